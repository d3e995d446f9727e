/*
 * Serializable bean holding one gateway's identity, owner, location and lock state, plus the
 * thermostats attached to it. Setting the device list also orders it: setDevices sorts the list in
 * place with DevicesComparator before keeping it. Any code that calls getDevices therefore sees
 * the thermostats in case-insensitive order of their user-defined names.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GatewayInfo implements Serializable
{

    private static final long serialVersionUID = 4221268828819624412L;

    private int gatewayID;

    private String macID;

    private String macCRC;

    private int locationID;

    private int userID;

    private boolean locked;

    private String lockedMessage;

    /**
     * Null until setDevices runs; after that it holds the sorted list that was passed in.
     */
    private ArrayList<ThermostatInfo> devices;

    
    public int getGatewayID()
    {
        return gatewayID;
    }

    
    public void setGatewayID(int gatewayID)
    {
        this.gatewayID = gatewayID;
    }

    
    public String getMacID()
    {
        return macID;
    }

    
    public void setMacID(String macID)
    {
        this.macID = macID;
    }

    
    public String getMacCRC()
    {
        return macCRC;
    }

    
    public void setMacCRC(String macCRC)
    {
        this.macCRC = macCRC;
    }

    
    public int getLocationID()
    {
        return locationID;
    }


    
    public void setLocationID(int locationID)
    {
        this.locationID = locationID;
    }


    
    public int getUserID()
    {
        return userID;
    }

    
    public void setUserID(int userID)
    {
        this.userID = userID;
    }


    
    public boolean isLocked()
    {
        return locked;
    }


    
    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }


    
    public String getLockedMessage()
    {
        return lockedMessage;
    }


    
    public void setLockedMessage(String lockedMessage)
    {
        this.lockedMessage = lockedMessage;
    }

    
    /**
     * @return the devices
     */
    public ArrayList<ThermostatInfo> getDevices()
    {
        return devices;
    }


    
    /**
     * @param devices the devices to set
     */
    public void setDevices(ArrayList<ThermostatInfo> devices)
    {
        // The sort reorders the caller's own list in place. A null list, or a device whose
        // user-defined name is null, throws NullPointerException before the field is assigned.
        Collections.sort(devices, new DevicesComparator());
        this.devices = devices;
    }


    /**
     * Orders thermostats by user-defined name, ignoring case; for example "hall", "Attic",
     * "bedroom" become "Attic", "bedroom", "hall". Names that are equal ignoring case keep their
     * order, because Collections.sort is stable.
     */
    public class DevicesComparator implements Comparator<ThermostatInfo>
    {

        @Override
        public int compare(final ThermostatInfo device1, final ThermostatInfo device2)
        {
            return device1.getUserDefinedDeviceName().compareToIgnoreCase(device2.getUserDefinedDeviceName());
        }

    }

}
