/*
 * Setter-only request bean. Through BaseRequestBean.toMap its five String fields become form keys
 * named after the fields, and any left null are left out.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request logging a user in with the application id and version.
 */
public class AuthenticateUserLoginRequest extends BaseRequestBean {

    private String applicationID;
    private String applicationVersion;
    /**
     * Field names are the form keys, so renaming a field changes the request that is sent.
     */
    private String username;
    private String password;
    private String uiLanguage;

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUiLanguage(String uiLanguage) {
        this.uiLanguage = uiLanguage;
    }
}
