package com.honeywell.mobile.android.totalComfort.util;

/**
 * The credentials entered on the login screen, kept by the application while an account still
 * needs its activation confirmation resent.
 */
public class UserInfoWrapper {

    /**
     * The password is held as entered, in memory, for as long as the application keeps this
     * object.
     */
    private final String username;
    private final String password;
    private final String language;

    /**
     * All fields are final; changing any value takes a new wrapper.
     */
    public UserInfoWrapper(String username, String password, String language) {
        this.username = username;
        this.password = password;
        this.language = language;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getLanguage() {
        return language;
    }
}
