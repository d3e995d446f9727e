package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request for rebate lookup. userId and deviceId are ints defaulting to 0, so an unset id is
 * indistinguishable from 0. The string fields stay null until set.
 */
public class GetRebatesRequest extends BaseRequestBean {

    private String sessionId;
    private int userId;
    private int deviceId;
    private String userIdType;
    private String modelTypeId;
    private String serviceType;
    /**
     * Stored as a String, so leading zeros survive. Nothing here checks the format.
     */
    private String zipcode;

    /**
     * This Property holds the value for Session Id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param userId
     */
    public void setUserId(final int userId) {
        this.userId = userId;
    }

    /**
     * This Property holds the value for User Id
     */
    public int getUserId() {
        return userId;
    }

    /**
     * @param deviceId
     */
    public void setDeviceId(final int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * This Property holds the value for Device Id
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * @param sessionId
     */
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return the userIdType
     */
    public String getUserIdType() {
        return userIdType;
    }

    /**
     * @param userIdType the userIdType to set
     */
    public void setUserIdType(final String userIdType) {
        this.userIdType = userIdType;
    }

    /**
     * This Property holds the value for Model Type Id
     */
    public String getModelTypeId() {
        return modelTypeId;
    }

    /**
     * @param modelTypeId
     */
    public void setModelTypeId(final String modelTypeId) {
        this.modelTypeId = modelTypeId;
    }

    /**
     * This Property holds the value for Service Type
     */
    public String getServiceType() {
        return serviceType;
    }

    /**
     * @param serviceType
     */
    public void setServiceType(final String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * This Property holds the value for Zipcode
     */
    public String getZipcode() {
        return zipcode;
    }

    /**
     * @param zipcode
     */
    public void setZipcode(final String zipcode) {
        this.zipcode = zipcode;
    }
}
