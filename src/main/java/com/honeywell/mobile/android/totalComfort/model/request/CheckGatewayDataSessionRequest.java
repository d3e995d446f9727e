package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request that checks the data session for one device on a gateway, keyed by the session ID.
 */
public class CheckGatewayDataSessionRequest extends BaseRequestBean
{
    private String sessionID;

    /**
     * Unset IDs default to 0, so both gatewayID and deviceID should be set before sending.
     */
    private int gatewayID;

    private int deviceID;

    /**
     * @return the sessionID
     */
    public String getSessionID()
    {
        return sessionID;
    }

    /**
     * @param sessionID the sessionID to set
     */
    public void setSessionID(String sessionID)
    {
        this.sessionID = sessionID;
    }

    /**
     * @return the gatewayID
     */
    public int getGatewayID()
    {
        return gatewayID;
    }

    /**
     * @param gatewayID the gatewayID to set
     */
    public void setGatewayID(int gatewayID)
    {
        this.gatewayID = gatewayID;
    }

    /**
     * @return the deviceID
     */
    public int getDeviceID()
    {
        return deviceID;
    }

    /**
     * @param deviceID the deviceID to set
     */
    public void setDeviceID(int deviceID)
    {
        this.deviceID = deviceID;
    }
}
