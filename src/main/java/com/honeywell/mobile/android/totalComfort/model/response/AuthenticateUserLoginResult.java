/*
 * Holds the session id returned by a login and the user's info, on top of the Result fields of
 * BaseResponseBean. It is Serializable, so it can be put whole into a Bundle or Intent extra.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.UserInfo;

import java.io.Serializable;

/**
 * Result of a login: the new session id and the user's info.
 */
public class AuthenticateUserLoginResult extends BaseResponseBean implements Serializable {

    /**
     * An explicit value, so Java serialization does not compute one from the shape of the class.
     */
    private static final long serialVersionUID = 1L;

    private String sessionID;
    private UserInfo userInfo;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
