/*
 * Holds the working state of one thermostat while it is viewed and edited: session, gateway and
 * device IDs, a connection state code with prompt counters, the thermostat, UI, humidification and
 * schedule data the session started from, and the pending "new" values entered by the user. The
 * constructor fills all of that at once from the shared application. It takes the session ID from
 * the DataHandler and the selected device from LocationListHelper, then reads that device's
 * thermostat data, so both must be in place before a session is created. initDisplayData copies
 * the current UI values into the pending fields, and setDelayedHoldType calls it to start an edit
 * before writing a hold status. The two alert maps are created on first read.
 */
package com.honeywell.mobile.android.totalComfort.controller;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.model.GroupedDaysSet;
import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Because this is Serializable, every non-transient field, including the UiInfo, ThermostatInfo
 * and schedule objects, must itself be serializable for a session to be written out.
 */
public class ThermostatDataSession implements Serializable 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Plain int codes 0 to 5 for currentState; setCurrentState accepts any int and does not check
	 * it against these values.
	 */
	public interface ThermostatDataSessionState
	{
		int ThermostatDataSessionStateDisconnected = 0;
		int ThermostatDataSessionStateConnecting = 1;
        int ThermostatDataSessionStateConnected = 2;
        int ThermostatDataSessionStateLocked = 3;
        int ThermostatDataSessionRoundRobinLock = 4;
        int ThermostatDataSessionTimeout = 5;
	}
	
	/**
	 * These fields are package-private, so classes in the controller package can read and write
	 * them directly as well as through the accessors.
	 */
	String sessionID;
	int gatewayID;
	int deviceID;

	
	/**
	 * returns the session ID of the user
	 */
	public String getSessionID()
	{
		return sessionID;
	}

	public void setSessionID(String sessionID)
	{
		this.sessionID = sessionID;
	}

	public int getGatewayID()
	{
		return gatewayID;
	}

	public void setGatewayID(int gatewayID)
	{
		this.gatewayID = gatewayID;
	}

	public int getDeviceID()
	{
		return deviceID;
	}

	public void setDeviceID(int deviceID)
	{
		this.deviceID = deviceID;
	}

	public boolean isConnected()
	{
		return isConnected;
	}

	public void setConnected(boolean isConnected)
	{
		this.isConnected = isConnected;
	}

	public boolean isEditing()
	{
		return isEditing;
	}

	public void setEditing(boolean isEditing)
	{
		this.isEditing = isEditing;
	}

	public boolean isNewUIDataIsEntered()
	{
		return newUIDataIsEntered;
	}

	public void setNewUIDataIsEntered(boolean newUIDataIsEntered)
	{
		this.newUIDataIsEntered = newUIDataIsEntered;
	}

	public boolean isInProcessOfSavingData()
	{
		return isInProcessOfSavingData;
	}

	public void setInProcessOfSavingData(boolean isInProcessOfSavingData)
	{
		this.isInProcessOfSavingData = isInProcessOfSavingData;
	}

	public int getCurrentState()
	{
		return currentState;
	}

	public void setCurrentState(int currentState)
	{
		this.currentState = currentState;
	}

	public Number getNewHeatSetPoint()
	{
		return newHeatSetPoint;
	}

	public void setNewHeatSetPoint(Number newHeatSetPoint)
	{
		this.newHeatSetPoint = newHeatSetPoint;
	}

	public Number getNewCoolSetPoint()
	{
		return newCoolSetPoint;
	}

	public void setNewCoolSetPoint(Number newCoolSetPoint)
	{
		this.newCoolSetPoint = newCoolSetPoint;
	}

	public int getNewStatusHeat()
	{
		return newStatusHeat;
	}

	public void setNewStatusHeat(int newStatusHeat)
	{
		this.newStatusHeat = newStatusHeat;
	}

	public int getNewStatusCool()
	{
		return newStatusCool;
	}

	public void setNewStatusCool(int newStatusCool)
	{
		this.newStatusCool = newStatusCool;
	}

	public int getNewSystemSwitchPosition()
	{
		return newSystemSwitchPosition;
	}

	public void setNewSystemSwitchPosition(int newSystemSwitchPosition)
	{
		this.newSystemSwitchPosition = newSystemSwitchPosition;
	}

	public int getNewFanSwitchPosition()
	{
		return newFanSwitchPosition;
	}

	public void setNewFanSwitchPosition(int newFanSwitchPosition)
	{
		this.newFanSwitchPosition = newFanSwitchPosition;
	}

	public int getNewHeatNextPeriod()
	{
		return newHeatNextPeriod;
	}

	public void setNewHeatNextPeriod(int newHeatNextPeriod)
	{
		this.newHeatNextPeriod = newHeatNextPeriod;
	}

	public int getNewCoolNextPeriod()
	{
		return newCoolNextPeriod;
	}

	public void setNewCoolNextPeriod(int newCoolNextPeriod)
	{
		this.newCoolNextPeriod = newCoolNextPeriod;
	}

	public UiInfo getCurrentUIData()
	{
		return currentUIData;
	}

	public void setCurrentUIData(UiInfo currentUIData)
	{
		this.currentUIData = currentUIData;
	}

	public boolean isDataIsLoaded()
	{
		return dataIsLoaded;
	}

	public void setDataIsLoaded(boolean dataIsLoaded)
	{
		this.dataIsLoaded = dataIsLoaded;
	}

	public ThermostatInfo getDeviceInfo()
	{
		return deviceInfo;
	}

	public void setDeviceInfo(ThermostatInfo deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}

	/**
	 * isEditing decides whether setDelayedHoldType first reloads the pending values from
	 * currentUIData; once it is true, later calls keep the values already entered.
	 */
	boolean isConnected;
	boolean isEditing = false;
	boolean newUIDataIsEntered;
	boolean isInProcessOfSavingData;
	/**
	 * Starts at 1, the value of ThermostatDataSessionStateConnecting, so a new session reports
	 * connecting until setCurrentState changes it.
	 */
	int currentState = 1;
	/**
	 * The setpoints are Number objects, so they stay null until initDisplayData or a setter fills
	 * them, unlike the int fields, which start at 0.
	 */
	Number newHeatSetPoint;
	Number newCoolSetPoint;
	int newStatusHeat;
	int newStatusCool;
	int newSystemSwitchPosition;
	int newFanSwitchPosition;
	int newHeatNextPeriod;
	int newCoolNextPeriod;
	
	UiInfo currentUIData;
	boolean dataIsLoaded;
	ThermostatInfo deviceInfo;

	/**
	 * Both counters start at 0, and nothing in this class increments them; they change only
	 * through their setters.
	 */
	private int	connecting_prompt_count = 0;
	private int	disconnect_prompt_count = 0;
	
	/**
	 * Separate from deviceInfo: deviceInfo comes from LocationListHelper's selected device, while
	 * this comes from the application's thermostat data for that device's ID.
	 */
	private ThermostatInfo thermostatInfo;

    /**
     * @return the currentHumidificationInfo
     */
    public HumidificationInfo getCurrentHumidificationInfo() {
        return currentHumidificationInfo;
    }

    /**
     * @param currentHumidificationInfo the currentHumidificationInfo to set
     */
    public void setCurrentHumidificationInfo(HumidificationInfo currentHumidificationInfo) {
        this.currentHumidificationInfo = currentHumidificationInfo;
    }

    /**
	 * @return the disconnect_prompt_count
	 */
	public int getDisconnectPromptCount() 
	{
		return disconnect_prompt_count;
	}

	/**
	 * @param disconnect_prompt_count the disconnect_prompt_count to set
	 */
	public void setDisconnectPromptCount(int disconnect_prompt_count) {
		this.disconnect_prompt_count = disconnect_prompt_count;
	}

	/**
	 * @return the connecting_prompt_count
	 */
	public int getConnectingPromptCount() {
		return connecting_prompt_count;
	}

	/**
	 * @param connecting_prompt_count the connecting_prompt_count to set
	 */
	public void setConnectingPromptCount(int connecting_prompt_count) {
		this.connecting_prompt_count = connecting_prompt_count;
	}
	private HumidificationInfo currentHumidificationInfo;

	/**
	 * Copies seven values from currentUIData into the pending fields so an edit starts from what
	 * the UI data reports. The fan switch position and humidification modes are not copied. When
	 * currentUIData is null, the pending fields keep their earlier values.
	 */
	public void initDisplayData() 
	{
		if(currentUIData !=null)
		{
			this.setNewCoolNextPeriod(currentUIData.getCoolNextPeriod());
			this.setNewCoolSetPoint(currentUIData.getCoolSetpoint());
			this.setNewHeatNextPeriod(currentUIData.getHeatNextPeriod());
			this.setNewHeatSetPoint(currentUIData.getHeatSetpoint());
			this.setNewStatusCool(currentUIData.getStatusCool());
			this.setNewStatusHeat(currentUIData.getStatusHeat());
			this.setNewSystemSwitchPosition(currentUIData.getSystemSwitchPosition());			
		}
	}
	
	/**
	 * @return the currentThermostatInfo
	 */
	public ThermostatInfo getCurrentThermostatInfo() {
		return thermostatInfo;
	}

	/**
	 * All setup runs here, so a session cannot be built without a shared application, a selected
	 * device and thermostat data for it. For example, a null from getDeviceInfoForSelectedDevice
	 * makes the deviceInfo.getThermostatID() call throw a NullPointerException.
	 */
	public ThermostatDataSession()
	{
		initDefaultValues();
	}
	
	/**
	 * Setup all default values
	 */
	private void initDefaultValues()
	{
		// Order matters: deviceInfo must be set before deviceID is read from it. deviceID must be
		// set before the getThermostatData lookups, which would otherwise use the int default 0.
		setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
		setDeviceInfo(LocationListHelper.getDeviceInfoForSelectedDevice());
		setDeviceID(deviceInfo.getThermostatID());
		// This line and the three after it each call getThermostatData(deviceID) again and read a
		// different part of the thermostat info for the same ID.
		setCurrentThermostatInfo(TotalComfortApp.getSharedApplication().getThermostatData(deviceID).getThermostatInfo());
		setCurrentUIData(TotalComfortApp.getSharedApplication().getThermostatData(deviceID).getThermostatInfo().getThermostatUI());
		setCurrentHumidificationInfo(TotalComfortApp.getSharedApplication().getThermostatData(deviceID).getThermostatInfo().getHumidification());
		setCurrentScheduleInfo(TotalComfortApp.getSharedApplication().getThermostatData(deviceID).getThermostatInfo().getScheduleResult());
	}

	public void setCurrentThermostatInfo(ThermostatInfo thermostatInfo) {
		this.thermostatInfo = thermostatInfo;
	}

    
    // Humidification/Dehumidification
    private String newHumidificationMode;
    /**
     * Both modes start null, and initDisplayData does not fill them, so they stay null until their
     * setters run.
     */
    private String newDehumidificationMode;

    /**
     * @return the newHumidificationMode
     */
    public String getNewHumidificationMode() {
        return newHumidificationMode;
    }

    /**
     * @param newHumidificationMode the newHumidificationMode to set
     */
    public void setNewHumidificationMode(String newHumidificationMode) {
        this.newHumidificationMode = newHumidificationMode;
    }

    /**
     * @return the newDehumidificationMode
     */
    public String getNewDehumidificationMode() {
        return newDehumidificationMode;
    }

    /**
     * @param newDehumidificationMode the newDehumidificationMode to set
     */
    public void setNewDehumidificationMode(String newDehumidificationMode) {
        this.newDehumidificationMode = newDehumidificationMode;
    }

    // End of Humidification/Dehumidification

    /**
     * @return the shownThermostatAlertsMap
     */
    public Map<String, ThermostatAlerts> getShownThermostatAlertsMap() {
    	// Creates an empty map on first read so callers can add to it directly; after
    	// setShownThermostatAlertsMap(null), the next read starts a fresh empty map.
    	if(shownThermostatAlertsMap == null) {
    		shownThermostatAlertsMap = new HashMap<String, ThermostatAlerts>();
    	}
        return shownThermostatAlertsMap;
    }

    /**
     * @param shownThermostatAlertsMap the shownThermostatAlertsMap to set
     */
    public void setShownThermostatAlertsMap(
            Map<String, ThermostatAlerts> shownThermostatAlertsMap) {
        this.shownThermostatAlertsMap = shownThermostatAlertsMap;
    }
    
    private	Map<String, ThermostatAlerts>		shownThermostatAlertsMap;
    
    private Map<Integer, ThermostatAlerts>		dismissedAlerts;

    public Map<Integer, ThermostatAlerts> getDismissedAlerts() {
    	// Same lazy creation as the shown-alerts map, but these entries are keyed by Integer
    	// rather than String.
    	if(dismissedAlerts == null) {
    		dismissedAlerts = new HashMap<Integer, ThermostatAlerts>();
    	}
        return dismissedAlerts;
    }

    public void setDismissedAlerts(
            Map<Integer, ThermostatAlerts> dismissedAlertsId) {
        this.dismissedAlerts = dismissedAlertsId;
    }
    
    
    /**
     * Filled by the constructor from the thermostat info's getScheduleResult.
     */
    GetScheduleResult currentScheduleInfo;
    
    /**
     * @return the currentScheduleInfo
     */
    public GetScheduleResult getCurrentScheduleInfo() {
        return currentScheduleInfo;
    }

    public void setCurrentScheduleInfo(GetScheduleResult scheduleInfo) {
        this.currentScheduleInfo = scheduleInfo;
    }
    int currentScheduleMode=0;
    
    public int getCurrentScheduleMode() {
    	return currentScheduleMode;
    }
    
    public void setCurrentScheduleMode(int scheduleMode) {
    	this.currentScheduleMode = scheduleMode;
    }
    
    private ScheduleInfoList initialDemoScheduleData;
    
/**
 * 
 * @return the initial state of demo schedule data
 */
public ScheduleInfoList getInitialDemoScheduleData() {
	return initialDemoScheduleData;
}

/**
 * stores initial state of demo schedule data
 * @param scheduleInfoList - list of available demo schedule data
 */
public void setInitialDemoScheduleData(ScheduleInfoList scheduleInfoList) {
	this.initialDemoScheduleData = scheduleInfoList;
}

private ScheduleInfoList defaultInfoListForGuideMeThrough; 

/**
 * returns default scheduleInfoList for Guideme Through screen 
 */
public ScheduleInfoList getDefaultInfoListForGuideMeThrough() {
	return defaultInfoListForGuideMeThrough;
}

/**
 * stores default scheduleInfoList for Guideme Through screen 
 * @param defaultInfoListForGuideMeThrough
 */
public void setDefaultInfoListForGuideMeThrough(
		ScheduleInfoList defaultInfoListForGuideMeThrough) {
	this.defaultInfoListForGuideMeThrough = defaultInfoListForGuideMeThrough;
}

/**
 * store default group of days
 */
private GroupedDaysSet defaultDaysListForGuideMeThrough;

public ArrayList<String> getSelectedDayListForGuideMeThrough() {
	return selectedDayListForGuideMeThrough;
}

public void setSelectedDayListForGuideMeThrough(
		ArrayList<String> selectedDayListForGuideMeThrough) {
	this.selectedDayListForGuideMeThrough = selectedDayListForGuideMeThrough;
}

/**
 * 
 * @return the list of selected days before entering Guide Me Through screen
 */
public GroupedDaysSet getDefaultSelectedDayList() {
	// Returns the field defaultDaysListForGuideMeThrough, a GroupedDaysSet, while
	// selectedDayListForGuideMeThrough holds a plain list of Strings.
	return defaultDaysListForGuideMeThrough;
}

/**
 * stores the list of selected days before entering Guide Me Through screen
 * @param defaultSelectedDayList
 */
public void setDefaultSelectedDayList(GroupedDaysSet defaultSelectedDayList) {
	this.defaultDaysListForGuideMeThrough = defaultSelectedDayList;
}

private ArrayList<String> selectedDayListForGuideMeThrough;

private String dsIndicator;

public String getDSindicator() {
	return dsIndicator;
}

public void setDSindicator(String dsIndicator) {
	this.dsIndicator = dsIndicator;
}

/**
 * applies the given hold status to cool and/or heat, depending on the dual setpoint status and system switch position
 * @param cm the hold status to apply
 */
	public void setDelayedHoldType(int cm) {
		// The first call of an edit reloads the pending values from currentUIData and marks the
		// session as editing; later calls skip this so values already changed are not overwritten.
		if (!isEditing) {
			initDisplayData();
			setEditing(true);
		}
		// currentUIData must be non-null here, even when initDisplayData skipped its copy. With
		// dual setpoints, system switch positions 1 and 2 set only the cool status, and any other
		// position sets only the heat status. Example: position 1 with cm 2 gives newStatusCool 2
		// and leaves newStatusHeat unchanged. Without dual setpoints, both become 2.
		if (currentUIData.isDualSetpointStatus()) {
			if (newSystemSwitchPosition == 1 || newSystemSwitchPosition == 2) {

				setNewStatusCool(cm);

			}else{
				this.newStatusHeat = cm;
			}
		} else{
			this.newStatusCool = cm;
			this.newStatusHeat = cm;
		}
	  // Marks that unsaved UI input exists, whichever branch ran.
	  setNewUIDataIsEntered(true);

	}
	
}
