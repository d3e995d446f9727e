/*
 * Exposes methods implemented in the native library "nativelib", loaded once by the static
 * initializer when the class is first initialized; no method has a Java body, so every result
 * comes from that library.
 */
package com.honeywell.connector;

public class Connector {
    static {
        // Runs before any native method can be called; if the library cannot be found, this throws
        // UnsatisfiedLinkError and the class becomes unusable.
        System.loadLibrary("nativelib");
    }

    /**
     * Every native method here is an instance method, so callers need a Connector object.
     */
    public native String a();

    public native int b();

    public native float f();

    public native String hello();

    public native String ps();

    public native String pr();

    public native String pi();

    public native String pm();

    public native String qs();

    public native String qr();

    public native String qi();

    public native String qm();

    public native String rm();

    public native double s();

    public native String ss();

    public native String sr();

    public native String si();

    public native String sm();

    public native String tm();

    public native String um();

    public native String wm();

    public native String al2();

    public native String random();

    public native String randomizer();
}
