/*
 * Serializable holder for the logged-in user's id, names, language and eula flag, set and read
 * field by field with no checks.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

/**
 * The logged-in user, as returned by AuthenticateUserLogin.
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so an id that was never set reads as 0.
     */
    private int userID;
    private String userName;
    private String firstName;
    private String lastName;
    /**
     * Null until set; this class has a setter for it but no getter.
     */
    private String language;
    /**
     * Defaults to false, so a user whose flag was never set reads as not having accepted the
     * latest eula.
     */
    private boolean latestEulaAccepted;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isLatestEulaAccepted() {
        return latestEulaAccepted;
    }

    public void setLatestEulaAccepted(boolean latestEulaAccepted) {
        this.latestEulaAccepted = latestEulaAccepted;
    }
}
