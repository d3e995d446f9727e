/*
 * Collects a rebate sign-up: the session, three int ids, the user's contact and address details,
 * the home's square footage, and three custom question texts with three answers. The class is
 * write-only, with setters and no getters, and it stores every value exactly as given. The int
 * fields stay 0 and the String fields stay null until their setters run, so any required field has
 * to be checked by the caller.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request signing the user up for a rebate program.
 */
public class SubmitRebateRequest extends BaseRequestBean {

    private String sessionId;
    /**
     * Held as an int, unlike the String session id; it is 0 when never set.
     */
    private int tccApiKey;
    private int userId;
    private int deviceId;
    private String utilityAccountNumber;
    private String emailAddress;
    private String firstName;
    /**
     * Spelled lastname with a lower-case n, so its setter is setLastname while the first name uses
     * setFirstName.
     */
    private String lastname;
    private String phoneNumber;
    private String address;
    private String city;
    private String state;
    private String zipCode;
    /**
     * A String, so the value is kept as typed and is not parsed as a number here.
     */
    private String squareFootageOfHome;
    /**
     * Three answer fields and three question-text fields follow, numbered 1 to 3. The bean holds
     * no list, so a fourth question would need new fields and setters.
     */
    private String customAnswer1;
    private String customAnswer2;
    private String customAnswer3;
    private String customQuestionText1;
    private String customQuestionText2;
    private String customQuestionText3;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTccApiKey(int tccApiKey) {
        this.tccApiKey = tccApiKey;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setUtilityAccountNumber(String utilityAccountNumber) {
        this.utilityAccountNumber = utilityAccountNumber;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setSquareFootageOfHome(String squareFootageOfHome) {
        this.squareFootageOfHome = squareFootageOfHome;
    }

    public void setCustomAnswer1(String customAnswer1) {
        this.customAnswer1 = customAnswer1;
    }

    public void setCustomAnswer2(String customAnswer2) {
        this.customAnswer2 = customAnswer2;
    }

    public void setCustomAnswer3(String customAnswer3) {
        this.customAnswer3 = customAnswer3;
    }

    public void setCustomQuestionText1(String customQuestionText1) {
        this.customQuestionText1 = customQuestionText1;
    }

    public void setCustomQuestionText2(String customQuestionText2) {
        this.customQuestionText2 = customQuestionText2;
    }

    public void setCustomQuestionText3(String customQuestionText3) {
        this.customQuestionText3 = customQuestionText3;
    }
}
