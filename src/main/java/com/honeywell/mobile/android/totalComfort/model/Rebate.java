/*
 * Holds one rebate or program offer as a flat set of mutable properties that are filled through
 * setters and read back through matching getters. Three fields are ints and the rest are Strings.
 * They cover service identity, descriptive text, links, keys and ids, enrollment details,
 * required-input flags and three customer questions. No method validates, trims, converts or links
 * one field to another. Every getter therefore returns exactly the last value stored, or null (0
 * for the ints) if nothing was set. Instances are Serializable, so a rebate can be passed or
 * stored whole.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so serialization uses the value Java computes from the class
 * shape. Adding, removing or retyping a field changes that value, and bytes written by the earlier
 * shape then fail to deserialize with InvalidClassException. The only constructor is the implicit
 * no-argument one, so every property starts empty.
 */
public class Rebate implements Serializable {

    /**
     * Kept as text rather than a boolean, so any required or not-required meaning comes from
     * callers comparing its content.
     */
    private String aclRequired;
    /**
     * The URL fields are all plain Strings with no parsing or format check. A malformed value is
     * stored as given and only fails where a caller tries to open it.
     */
    private String signUpURL;
    private String iconImage;
    /**
     * The numeric provider and serviceProviderName are separate fields, and nothing here keeps the
     * two consistent.
     */
    private int serviceProvider;
    private String serviceLongDescription;
    private String serviceShortDescription;
    /**
     * serviceId and serviceIdType read 0 when never set, so a real id of 0 cannot be told apart
     * from an unset one.
     */
    private int serviceId;
    private String serviceProviderName;
    private String serviceTitle;
    private int serviceIdType;
    private String actionText;
    private String urlForEmailSignup;
    /**
     * The key and id fields are stored exactly as given, and no method masks or derives them.
     * Because they are ordinary non-transient fields, they are written out whenever the object is
     * serialized.
     */
    private String tccApiKey;
    private String hhApiKey;
    private String hhPartnerId;
    private String rhAppApiKey;
    private String amazonApiKey;
    private String programProductType;
    private String inAppGoDirectURL;
    private String urlForHHOneClick;
    /**
     * Opaque strings; this class gives customField1 and customField2 no structure.
     */
    private String customField1;
    private String customField2;
    private String termsCondsUrl;
    private String programName;
    private String aggregator;
    private String enrollmentType;
    private String utilityName;
    private String programUrl;
    private String enrollmentUrl;
    /**
     * The fields whose names end in Ind are Strings, not booleans. Nothing here converts them, so
     * a caller must compare their text, and null means the value was never set.
     */
    private String utilityAccountNumberRequiredInd;
    private String url;
    private String deviceSupportsInd;
    private String heatingTypeSupportInd;
    private String squareFootageRequiredInd;
    private String phoneNumberRequiredInd;

    /**
     * Each of the three question groups has the same four parts: question text, required flag,
     * response type and a dropdown string. The group number ties them together; for example,
     * custQ2QuestionText goes with custQ2RequiredInd, custResponse2Type and
     * custQ2Response2Dropdown.
     */
    private String custQ1QuestionText;
    private String custQ1RequiredInd;
    private String custResponse1Type;
    /**
     * Dropdown choices arrive as one String, not a list, so any splitting into options happens
     * outside this class. Its accessors repeat the field name exactly: getCustQ1Respponse1Dropdown
     * and setCustQ1Respponse1Dropdown.
     */
    private String custQ1Respponse1Dropdown;

    private String custQ2QuestionText;
    private String custQ2RequiredInd;
    private String custResponse2Type;
    private String custQ2Response2Dropdown;

    private String custQ3QuestionText;
    private String custQ3RequiredInd;
    private String custResponse3Type;
    private String custQ3Response3Dropdown;


    /**
     * Returns 0 until setServiceId is called, because int fields start at 0.
     */
    public int getServiceId() {
        return serviceId;
    }

    /**
     * Accepts any int, including negatives; there is no range check.
     */
    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceIdType() {
        return serviceIdType;
    }

    public void setServiceIdType(int serviceIdType) {
        this.serviceIdType = serviceIdType;
    }

    public int getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(int serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * Independent of getServiceProvider; the name is not looked up from the number.
     */
    public String getServiceProviderName() {
        return serviceProviderName;
    }

    public void setServiceProviderName(String serviceProviderName) {
        this.serviceProviderName = serviceProviderName;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }

    public String getServiceShortDescription() {
        return serviceShortDescription;
    }

    public void setServiceShortDescription(String serviceShortDescription) {
        this.serviceShortDescription = serviceShortDescription;
    }

    public String getServiceLongDescription() {
        return serviceLongDescription;
    }

    /**
     * Stores the reference with no length limit; null clears the description.
     */
    public void setServiceLongDescription(String serviceLongDescription) {
        this.serviceLongDescription = serviceLongDescription;
    }

    /**
     * @return the iconImage
     */
    public String getIconImage() {
        return iconImage;
    }

    /**
     * @param iconImage the iconImage to set
     */
    public void setIconImage(String iconImage) {
        // Replaces the previous value outright, and passing null clears it.
        this.iconImage = iconImage;
    }



    public String getSignUpURL() {
        return signUpURL;
    }

    /**
     * Stored without any URL check, so an empty or null value is kept as is.
     */
    public void setSignUpURL(String signUpURL) {
        this.signUpURL = signUpURL;
    }


    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getAclRequired() {
        return aclRequired;
    }

    public void setAclRequired(String aclRequired) {
        // Stored verbatim; case and whitespace are kept, which matters to callers that compare the
        // text.
        this.aclRequired = aclRequired;
    }


    public String getUrlForEmailSignup() {
        return urlForEmailSignup;
    }

    public void setUrlForEmailSignup(String urlForEmailSignup) {
        this.urlForEmailSignup = urlForEmailSignup;
    }

    public String getTccApiKey() {
        return tccApiKey;
    }

    /**
     * Kept as a plain in-memory String, and it is included in the serialized form along with every
     * other field.
     */
    public void setTccApiKey(String tccApiKey) {
        this.tccApiKey = tccApiKey;
    }

    public String getHhApiKey() {
        return hhApiKey;
    }

    public void setHhApiKey(String hhApiKey) {
        this.hhApiKey = hhApiKey;
    }

    public String getHhPartnerId() {
        return hhPartnerId;
    }

    public void setHhPartnerId(String hhPartnerId) {
        this.hhPartnerId = hhPartnerId;
    }

    public String getRhAppApiKey() {
        return rhAppApiKey;
    }

    public void setRhAppApiKey(String rhAppApiKey) {
        this.rhAppApiKey = rhAppApiKey;
    }

    public String getAmazonApiKey() {
        return amazonApiKey;
    }

    public void setAmazonApiKey(String amazonApiKey) {
        this.amazonApiKey = amazonApiKey;
    }

    public String getProgramProductType() {
        return programProductType;
    }

    public void setProgramProductType(String programProductType) {
        this.programProductType = programProductType;
    }

    public String getInAppGoDirectURL() {
        return inAppGoDirectURL;
    }

    /**
     * Stored without validation, like the other link fields.
     */
    public void setInAppGoDirectURL(String inAppGoDirectURL) {
        this.inAppGoDirectURL = inAppGoDirectURL;
    }

    public String getUrlForHHOneClick() {
        return urlForHHOneClick;
    }

    /**
     * Stored without validation; it has no relation to signUpURL or urlForEmailSignup inside this
     * class.
     */
    public void setUrlForHHOneClick(String urlForHHOneClick) {
        this.urlForHHOneClick = urlForHHOneClick;
    }

    public String getCustomField1() {
        return customField1;
    }

    public void setCustomField1(String customField1) {
        this.customField1 = customField1;
    }

    public String getCustomField2() {
        return customField2;
    }

    public void setCustomField2(String customField2) {
        this.customField2 = customField2;
    }

    public String getTermsCondsUrl() {
        return termsCondsUrl;
    }

    public void setTermsCondsUrl(String termsCondsUrl) {
        this.termsCondsUrl = termsCondsUrl;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getAggregator() {
        return aggregator;
    }

    public void setAggregator(String aggregator) {
        this.aggregator = aggregator;
    }

    public String getEnrollmentUrl() {
        return enrollmentUrl;
    }

    public void setEnrollmentUrl(String enrollmentUrl) {
        this.enrollmentUrl = enrollmentUrl;
    }

    public String getProgramUrl() {
        return programUrl;
    }

    public void setProgramUrl(String programUrl) {
        this.programUrl = programUrl;
    }

    public String getEnrollmentType() {
        return enrollmentType;
    }

    public void setEnrollmentType(String enrollmentType) {
        this.enrollmentType = enrollmentType;
    }

    public String getUtilityName() {
        return utilityName;
    }

    public void setUtilityName(String utilityName) {
        this.utilityName = utilityName;
    }

    public String getUtilityAccountNumberRequiredInd() {
        return utilityAccountNumberRequiredInd;
    }

    /**
     * The flag is text; setting it does not change any other field.
     */
    public void setUtilityAccountNumberRequiredInd(String utilityAccountNumberRequiredInd) {
        this.utilityAccountNumberRequiredInd = utilityAccountNumberRequiredInd;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeviceSupportsInd() {
        return deviceSupportsInd;
    }

    public void setDeviceSupportsInd(String deviceSupportsInd) {
        this.deviceSupportsInd = deviceSupportsInd;
    }

    public String getHeatingTypeSupportInd() {
        return heatingTypeSupportInd;
    }

    public void setHeatingTypeSupportInd(String heatingTypeSupportInd) {
        this.heatingTypeSupportInd = heatingTypeSupportInd;
    }

    public String getSquareFootageRequiredInd() {
        return squareFootageRequiredInd;
    }

    public void setSquareFootageRequiredInd(String squareFootageRequiredInd) {
        this.squareFootageRequiredInd = squareFootageRequiredInd;
    }

    public String getPhoneNumberRequiredInd() {
        return phoneNumberRequiredInd;
    }

    public void setPhoneNumberRequiredInd(String phoneNumberRequiredInd) {
        this.phoneNumberRequiredInd = phoneNumberRequiredInd;
    }

    public String getCustQ1QuestionText() {
        return custQ1QuestionText;
    }

    public void setCustQ1QuestionText(String custQ1QuestionText) {
        this.custQ1QuestionText = custQ1QuestionText;
    }

    public String getCustQ1RequiredInd() {
        return custQ1RequiredInd;
    }

    /**
     * Only records the flag; nothing here checks that a required question has question text.
     */
    public void setCustQ1RequiredInd(String custQ1RequiredInd) {
        this.custQ1RequiredInd = custQ1RequiredInd;
    }

    public String getCustResponse1Type() {
        return custResponse1Type;
    }

    public void setCustResponse1Type(String custResponse1Type) {
        this.custResponse1Type = custResponse1Type;
    }

    /**
     * Returns the dropdown string exactly as it was set; null if never set.
     */
    public String getCustQ1Respponse1Dropdown() {
        return custQ1Respponse1Dropdown;
    }

    public void setCustQ1Respponse1Dropdown(String custQ1Respponse1Dropdown) {
        this.custQ1Respponse1Dropdown = custQ1Respponse1Dropdown;
    }

    public String getCustQ2QuestionText() {
        return custQ2QuestionText;
    }

    public void setCustQ2QuestionText(String custQ2QuestionText) {
        this.custQ2QuestionText = custQ2QuestionText;
    }

    public String getCustQ2RequiredInd() {
        return custQ2RequiredInd;
    }

    public void setCustQ2RequiredInd(String custQ2RequiredInd) {
        this.custQ2RequiredInd = custQ2RequiredInd;
    }

    public String getCustResponse2Type() {
        return custResponse2Type;
    }

    public void setCustResponse2Type(String custResponse2Type) {
        this.custResponse2Type = custResponse2Type;
    }

    public String getCustQ2Response2Dropdown() {
        return custQ2Response2Dropdown;
    }

    public void setCustQ2Response2Dropdown(String custQ2Response2Dropdown) {
        this.custQ2Response2Dropdown = custQ2Response2Dropdown;
    }

    public String getCustQ3QuestionText() {
        return custQ3QuestionText;
    }

    public void setCustQ3QuestionText(String custQ3QuestionText) {
        this.custQ3QuestionText = custQ3QuestionText;
    }

    public String getCustQ3RequiredInd() {
        return custQ3RequiredInd;
    }

    public void setCustQ3RequiredInd(String custQ3RequiredInd) {
        this.custQ3RequiredInd = custQ3RequiredInd;
    }

    public String getCustResponse3Type() {
        return custResponse3Type;
    }

    public void setCustResponse3Type(String custResponse3Type) {
        this.custResponse3Type = custResponse3Type;
    }

    public String getCustQ3Response3Dropdown() {
        return custQ3Response3Dropdown;
    }

    /**
     * Last accessor for the third question group; like all setters here, it performs no check.
     */
    public void setCustQ3Response3Dropdown(String custQ3Response3Dropdown) {
        this.custQ3Response3Dropdown = custQ3Response3Dropdown;
    }
}
