/*
 * Gathers what the app holds about one thermostat into a single mutable Serializable object. This
 * covers identity numbers and names, status flags, UI, fan and humidification details, alerts,
 * demand-response data, and schedule data in three shapes: the schedule result, grouped days, and
 * a map from a day key to its ScheduleInfoList. Each field has a plain getter and setter, and no
 * method derives one field from another, so keeping the schedule views in step is up to callers.
 * Lists, maps and nested objects are stored and returned by reference, so changes made through a
 * returned list or map show up in this object.
 */
package com.honeywell.mobile.android.totalComfort.model;

import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This Class is Used to represent the structure for all the thermostat instance.
 */
public class ThermostatInfo implements Serializable
{
    /**
     * Fixed at 1 so that data written before a compatible change still deserializes. Java
     * serialization also needs every non-transient field's object, such as UiInfo or
     * GetScheduleResult, to be serializable at write time, or it throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    private int     thermostatID; // Identification of the thermostat
    private String  macID; // MAC Id of the thermostat.
    private int     domainID;
    private int     instance;
    private String  deviceName;
    private boolean active; //  Tells if it is an active thermostat or not.
    private String  userDefinedDeviceName;
    private boolean upgrading;
    /**
     * Null until set, so code iterating getThermostatAlerts must handle null as well as an empty
     * list.
     */
    private ArrayList<ThermostatAlerts> thermostatAlerts;
    private UiInfo  thermostatUI; //  Contains the properties of a thermostat
    private int     gatewayID;
    private FanInfo fan;
    private HumidificationInfo humidification; // Details of the humidification of the thermostat.
    private boolean canControlSchedule; // Indicates whether the schedule of this device can be controlled
    private boolean willSupportSchedule; // Indicates whether the device supports schedules
    private GetScheduleResult scheduleResult; // Details of Schedule instance
    private ArrayList<GroupedDaysSet> scheduleGroupedDays; // grouped schedule days
    /**
     * Keys are Strings matched by equals, so lookups must use exactly the key text that was used
     * when the map was built.
     */
    private HashMap<String, ScheduleInfoList> scheduleDayMap; // schedule map for every schedule days
    /**
     * This field has the same name as its type. In expressions inside this class, the simple name
     * refers to the field, which is why the setter can assign to it without this.
     */
    private DREventResponseInfo DREventResponseInfo;
	private String equipmentStatus;
	private String modelTypeID;
	private String modelTypeName;

    /**
     * Returns a single String, not a collection. The field it reads is declared further down,
     * which is allowed for instance fields.
     */
    public String getCurrentSelectedDaysList() {
        return currentSelectedDaysList;
    }

    public void setCurrentSelectedDaysList(String currentSelectedDaysList) {
        this.currentSelectedDaysList = currentSelectedDaysList;
    }

    /**
     * Null until setCurrentSelectedDaysList is called; nothing here parses or checks its content.
     */
    private String currentSelectedDaysList;

    public int getThermostatID()
    {
        return thermostatID;
    }

    public void setThermostatID(int thermostatID)
    {
        this.thermostatID = thermostatID;
    }

    public String getMacID()
    {
        return macID;
    }

    public void setMacID(String macID)
    {
        this.macID = macID;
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

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public String getUserDefinedDeviceName()
    {
        return userDefinedDeviceName;
    }

    public void setUserDefinedDeviceName(String userDefinedDeviceName)
    {
        this.userDefinedDeviceName = userDefinedDeviceName;
    }

    public boolean isUpgrading()
    {
        return upgrading;
    }

    public void setUpgrading(boolean upgrading)
    {
        this.upgrading = upgrading;
    }

    public ArrayList<ThermostatAlerts> getThermostatAlerts()
    {
        return thermostatAlerts;
    }

    public void setThermostatAlerts(ArrayList<ThermostatAlerts> thermostatAlerts)
    {
        this.thermostatAlerts = thermostatAlerts;
    }

    public UiInfo getThermostatUI()
    {
        return thermostatUI;
    }

    public void setThermostatUI(UiInfo thermostatUI)
    {
        this.thermostatUI = thermostatUI;
    }

    public int getGatewayID()
    {
        return gatewayID;
    }

    public void setGatewayID(int gatewayID)
    {
        this.gatewayID = gatewayID;
    }

    public FanInfo getFan()
    {
        return fan;
    }

    public void setFan(FanInfo fan)
    {
        this.fan = fan;
    }

    public HumidificationInfo getHumidification()
    {
        return humidification;
    }

    public void setHumidification(HumidificationInfo humidification)
    {
        this.humidification = humidification;
    }

    /**
     * canControlSchedule and willSupportSchedule are independent booleans, and nothing here ties
     * one to the other. Both read false until set.
     */
    public boolean canControlSchedule()
    {
        return canControlSchedule;
    }

    public void setCanControlSchedule(boolean canControlSchedule)
    {
        this.canControlSchedule = canControlSchedule;
    }

    public boolean willSupportSchedule()
    {
        return willSupportSchedule;
    }

    public void setWillSupportSchedule(boolean willSupportSchedule)
    {
        this.willSupportSchedule = willSupportSchedule;
    }

    public GetScheduleResult getScheduleResult()
    {
        return scheduleResult;
    }

    /**
     * Replaces the whole schedule result; the grouped days and the day map are not updated to
     * match.
     */
    public void setScheduleResult(GetScheduleResult scheduleResult)
    {
        this.scheduleResult = scheduleResult;
    }

    public ArrayList<GroupedDaysSet> getScheduleGroupedDays()
    {
        return scheduleGroupedDays;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list change this thermostat's grouped
     * days.
     */
    public void setScheduleGroupedDays(ArrayList<GroupedDaysSet> scheduleGroupedDays)
    {
        this.scheduleGroupedDays = scheduleGroupedDays;
    }

    public HashMap<String, ScheduleInfoList> getScheduleDayMap()
    {
        return scheduleDayMap;
    }

    /**
     * Keeps the caller's map itself, so entries added to or removed from it later are seen here.
     */
    public void setScheduleDayMap(HashMap<String, ScheduleInfoList> scheduleDayMap)
    {
        this.scheduleDayMap = scheduleDayMap;
    }

    public DREventResponseInfo getDREventResponseInfo()
    {
        return DREventResponseInfo;
    }

    public void setDREventResponseInfo(DREventResponseInfo dREventResponseInfo)
    {
        // Assigns to the field, because here the unqualified name means the field and not the
        // type.
        DREventResponseInfo = dREventResponseInfo;
    }

	public String getEquipmentStatus() {
		return equipmentStatus;
	}

	public void setEquipmentStatus(String equipmentStatus) {
		this.equipmentStatus = equipmentStatus;
	}

	public String getModelTypeID() {
		return modelTypeID;
	}

	public void setModelTypeID(String modelTypeID) {
		this.modelTypeID = modelTypeID;
	}

	public String getModelTypeName() {
		return modelTypeName;
	}

	public void setModelTypeName(String modelTypeName) {
		this.modelTypeName = modelTypeName;
	}

	/**
	 * Static, so it reads no instance state and always returns the constant 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
