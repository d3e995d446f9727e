/*
 * Serializable bean describing one device: its numeric IDs, factory and user-chosen names, the ID
 * of the gateway it belongs to, its zone alert messages and an active flag. Each field is read and
 * written only through its plain getter and setter, with no checks or derived values.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceInfo implements Serializable
{

    /**
     * Fixed stream ID, so that serialized instances can still be read after compatible edits to
     * the class; changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5809320327855448713L;

    private int deviceID, domainID;
    
    private int instance;
    
    private String deviceName;

    private String userDefinedDeviceName;
    
    private int gatewayID;
    
    /**
     * Stays null until setZoneAlerts is called, so readers must check for null before iterating.
     */
    private ArrayList<ZoneAlertMessage> zoneAlerts;
    
    private boolean active;
    
    public int getDeviceID()
    {
        return deviceID;
    }

    
    public void setDeviceID(int deviceID)
    {
        this.deviceID = deviceID;
    }


    
    public int getDomainID()
    {
        return domainID;
    }


    
    public void setDomainID(int domainID)
    {
        this.domainID = domainID;
    }


    
    public int getInstance()
    {
        return instance;
    }


    
    public void setInstance(int instance)
    {
        this.instance = instance;
    }


    
    public String getDeviceName()
    {
        return deviceName;
    }


    
    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }


    
    public String getUserDefinedDeviceName()
    {
        return userDefinedDeviceName;
    }


    
    public void setUserDefinedDeviceName(String userDefinedDeviceName)
    {
        this.userDefinedDeviceName = userDefinedDeviceName;
    }


    
    public int getGatewayID()
    {
        return gatewayID;
    }


    
    public void setGatewayID(int gatewayID)
    {
        this.gatewayID = gatewayID;
    }


    
    /**
     * @return the zoneAlerts
     */
    public ArrayList<ZoneAlertMessage> getZoneAlerts()
    {
        return zoneAlerts;
    }


    
    /**
     * @param zoneAlerts the zoneAlerts to set
     */
    public void setZoneAlerts(ArrayList<ZoneAlertMessage> zoneAlerts)
    {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getZoneAlerts.
        this.zoneAlerts = zoneAlerts;
    }


    /**
     * @return the active
     */
    public boolean isActive()
    {
        return active;
    }


    /**
     * @param active the active to set
     */
    public void setActive(boolean active)
    {
        this.active = active;
    }

}
