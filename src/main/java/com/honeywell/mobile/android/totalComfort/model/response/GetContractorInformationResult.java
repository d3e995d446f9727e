/*
 * Holds one location's dealer record: ids, level of access, a trade-thermostat flag, the company's
 * name, address and contact details, and a list of contacts. Every field has a setter and, except
 * locationID, a getter. All values are stored as given, with no checks or copying. The class
 * comment's rule that the location has a dealer is read from dealerInfoID, so anything building
 * this object must set that field for the rule to hold.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Dealer (contractor) record of a location. A DealerInfoID above 0 means the location has one.
 */
public class GetContractorInformationResult extends BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 when never set, which by the rule above reads as no dealer for the location.
     */
    private int dealerInfoID;
    /**
     * The only field without a getter, so it can be filled but not read back through this class.
     */
    private int locationID;
    /**
     * A separate int from dealerInfoID; each is set and read on its own, and neither is derived
     * from the other.
     */
    private int contractorID;
    /**
     * Free text stored as given; the class does not check it against any fixed set of values.
     */
    private String levelOfAccess;
    /**
     * Defaults to false while setTradeThermostatInstalled has not run.
     */
    private boolean tradeThermostatInstalled;
    private String companyName;
    private String mainContact;
    private String streetAddress;
    private String city;
    private String state;
    private String country;
    private String zipCode;
    private String telephone;
    private String comments;
    private String email;
    private String website;
    /**
     * Stored and returned as the same list object, not copied, so changes made through getContacts
     * alter this result; it is null until setContacts runs.
     */
    private ArrayList<DealerInfoContact> contacts;

    public int getDealerInfoID() {
        return dealerInfoID;
    }

    public void setDealerInfoID(int dealerInfoID) {
        this.dealerInfoID = dealerInfoID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public int getContractorID() {
        return contractorID;
    }

    public void setContractorID(int contractorID) {
        this.contractorID = contractorID;
    }

    public String getLevelOfAccess() {
        return levelOfAccess;
    }

    public void setLevelOfAccess(String levelOfAccess) {
        this.levelOfAccess = levelOfAccess;
    }

    public boolean isTradeThermostatInstalled() {
        return tradeThermostatInstalled;
    }

    public void setTradeThermostatInstalled(boolean tradeThermostatInstalled) {
        this.tradeThermostatInstalled = tradeThermostatInstalled;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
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

    public ArrayList<DealerInfoContact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<DealerInfoContact> contacts) {
        this.contacts = contacts;
    }
}
