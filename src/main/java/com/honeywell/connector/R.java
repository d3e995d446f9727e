package com.honeywell.connector;

public final class R {

    private R() {
    }
}
