/*
 * Holds the session and the dealer details to write for one location, as a plain bean with a
 * getter and setter for each field and no checks of its own. Every value is stored exactly as
 * given, so a null string stays null and an unset locationID stays 0. Any defaulting or validation
 * has to happen in the caller or in the code that reads these getters to build the XML.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request editing the dealer information of a location; sent as XML by EditContractorInfoXmlUtils.
 */
public class EditContractorInformationRequest extends BaseRequestBean {

    /**
     * Spelled sessionId, with getSessionId and setSessionId, unlike the sessionID setters of
     * several other requests; code that looks the field up by name must use this spelling.
     */
    private String sessionId;
    /**
     * Selects the location whose dealer record is written; it is 0 until setLocationID is called.
     */
    private int locationID;
    private String companyName;
    private String mainContact;
    private String streetAddress;
    private String city;
    private String state;
    private String zipCode;
    private String country;
    private String telephone;
    /**
     * Free text, stored as given; nothing here limits its length or content.
     */
    private String comments;
    private String email;
    private String website;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMainContact() {
        return mainContact;
    }

    public void setMainContact(String mainContact) {
        this.mainContact = mainContact;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
