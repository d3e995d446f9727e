/*
 * Holds the user's address object and a session id next to the inherited Result fields. The
 * address has a getter and setter, while the session id has only a setter.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.UserAddressInfo;

import java.io.Serializable;

/**
 * Result holding the address of the session's user.
 */
public class GetUserAddressInfoResult extends BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private UserAddressInfo userAddressInfo;
    private String sessionID;

    public UserAddressInfo getUserAddressInfo() {
        return userAddressInfo;
    }

    /**
     * Stores the given object itself, not a copy, so later changes to it show through
     * getUserAddressInfo.
     */
    public void setUserAddressInfo(UserAddressInfo userAddressInfo) {
        this.userAddressInfo = userAddressInfo;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
