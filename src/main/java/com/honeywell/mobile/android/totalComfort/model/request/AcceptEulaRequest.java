package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request accepting the given eula version for the session.
 */
public class AcceptEulaRequest extends BaseRequestBean {

    /**
     * No getters are needed, because toMap reads these fields by reflection and uses their names
     * as the form keys.
     */
    private String sessionID;
    private String eulaVersion;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setEulaVersion(String eulaVersion) {
        this.eulaVersion = eulaVersion;
    }
}
