/*
 * Serializable pair linking a device ID to an alert message ID. DeviceInfo keeps a list of these
 * as its zone alerts.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

public class ZoneAlertMessage implements Serializable
{

    private static final long serialVersionUID = 5040261943065879729L;

    /**
     * Both IDs default to 0 until their setters are called.
     */
    private int deviceID, messageID;
    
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

    
    public int getMessageID()
    {
        return messageID;
    }

    
    public void setMessageID(int messageID)
    {
        this.messageID = messageID;
    }
    
}
