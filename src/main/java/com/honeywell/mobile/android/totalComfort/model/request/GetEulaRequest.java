package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request asking the eula document in the given language; needs no session.
 */
public class GetEulaRequest extends BaseRequestBean {

    /**
     * The only field; with no sessionID, the request needs no login.
     */
    private String language;

    public void setLanguage(String language) {
        this.language = language;
    }
}
