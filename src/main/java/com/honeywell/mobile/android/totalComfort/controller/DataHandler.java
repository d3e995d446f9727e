/*
 * Keeps the app-wide, serializable state of a signed-in user: the session ID, user and address
 * records, cached server results (weather, rebates, contractor, dealers, EULA), per-thermostat
 * zone data and alerts, and integer positions and IDs that record which list entry a screen has
 * selected or is about to delete or edit. Most members are a plain field with a getter and setter,
 * so one caller stores a value and another reads it back later; positions are stored as given,
 * with no bounds check. The zone-data map is created on its first write and the alert map on its
 * first read. The location list is not stored here but fetched from LocationListHelper on each
 * call.
 */
package com.honeywell.mobile.android.totalComfort.controller;

import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationLevelOfAccess;
import com.honeywell.mobile.android.totalComfort.model.PendingInvitationInfo;
import com.honeywell.mobile.android.totalComfort.model.Rebate;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.UserAddressInfo;
import com.honeywell.mobile.android.totalComfort.model.UserInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetEulaResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetPreferredDealersResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetWeatherForecastResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Because this is Serializable, every non-transient field it holds, including the maps, lists and
 * result objects, must itself be serializable for an instance to be written out.
 */
public class DataHandler implements Serializable
{
	/**
	 * Java serialization compares this value with the one in a stored instance, so it has to
	 * change when the field layout changes incompatibly.
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Both positions start at 0, so a caller that indexes with them before any setter runs gets
	 * the first entry.
	 */
	private int									_selectedSystemMode = 0;
    private int									_selectedLocationPosition = 0;
		
    private UserInfo									userInfo;
    private UserAddressInfo								userAddressInfo;
    private ArrayList<Rebate>							rebates;
    private GetWeatherForecastResult					getWeatherForecastResult;
    
    private String								_sessionID;						// Session ID of the user.	
    private int									_badgeCount;
    /**
     * Two-level map from an Integer key to a map of String to ThermostatAlerts; it stays null
     * until getAlertMap or setAlertMap gives it a value.
     */
    private Map<Integer, Map<String,ThermostatAlerts>>	alertMap;
    
    private ArrayList<ShortLocationInfo> ownedShortLocationInfo;
    private ArrayList<PendingInvitationInfo> pendingInvitationInfoList;
    
    private PendingInvitationInfo selectedPendingInvitationInfo;
    
    private int selectedLevelOfAccessPosition;
    
    private int deleteLocationId; /*id of the location to be deleted*/
    
    /**
     * Kept beside deleteLocationId so a caller can hold both the list position and the id of the
     * location being deleted.
     */
    private int deleteLocationPosition;
    
    private ArrayList<ShortLocationInfo> selectedShortLocations;
    
    private int editLocationButtonPosition;
    
    private ArrayList<LocationLevelOfAccess> locationLevelOfAccessList;
    
    private int _selectedDevicePosition = 0;  //device position starts as 0
    
    public int getDeleteLocationId() {
		return deleteLocationId;
	}

	public void setDeleteLocationId(int deleteLocationId) {
		this.deleteLocationId = deleteLocationId;
	}

	public int getSelectedDevicePosition()
    {
        return _selectedDevicePosition;
    }

    public void setSelectedDevicePosition(int _selectedDevicePosition)
    {
        this._selectedDevicePosition = _selectedDevicePosition;
    }
    /**
     * Values are typed Object, but this map is private and only setThermostatZoneData puts into
     * it, always a GetThermostatResult or null. That is what lets getThermostatZoneData cast
     * values back without a ClassCastException. The map stays null until the first put.
     */
    private Map<Integer, Object> _thermostatZoneDataMap;
    private int _selectedFanMode;
    
    public int getSelectedSystemMode()
    {
        return _selectedSystemMode;
    }

    public void setSelectedSystemMode(int selectedSystemMode)
    {
        this._selectedSystemMode = selectedSystemMode;
    }

    public int getSelectedLocationPosition()
    {
        return _selectedLocationPosition;
    }

    public void setSelectedLocationPosition(int selectedLocationPosition)
    {
        this._selectedLocationPosition = selectedLocationPosition;
    }

    /**
     * Nothing is cached in DataHandler, so each call sees whatever list LocationListHelper holds
     * at that moment.
     */
    public ArrayList<LocationInfo> getLocationList()
    {
        // The list itself is held by the locations result; see LocationListHelper.
        return LocationListHelper.getLocationList();
    }

    
    
    /**
     * Both branches give the field's value, so the result is userInfo itself, which is null until
     * setUserInfo runs.
     */
    public UserInfo getUserInfo()
    {
        if(userInfo != null )
            return userInfo;    
        else
            return null;
    }

    public void setUserInfo(UserInfo info)
    {
        // Set user info
        this.userInfo = info;
    }
    
    public UserAddressInfo getUserAddressInfo()
    {
        return userAddressInfo;
    }

    public void setUserAddressInfo(UserAddressInfo info)
    {
        // Set user address info
        this.userAddressInfo = info;
    }

    
    public ArrayList<Rebate> getRebates()
    {
        return rebates;
    }

    public void setRebates(ArrayList<Rebate> info)
    {
        // Set rebates
        this.rebates = info;
    }
    
    public int getBadgeCount()
    {
        return _badgeCount;
    }

    public void setBadgeCount(int badgeCount)
    {
        this._badgeCount = badgeCount;
    }
    
    public String getSessionID()
    {
        return _sessionID;
    }

    public void setSessionID(String sessionID)
    {
        this._sessionID= sessionID;
    }
    
    /**
     * Empties the map but keeps the instance; if nothing was ever stored, the map is still null
     * and the call does nothing.
     */
    public void clearThermostatZoneData()
    {
        if(_thermostatZoneDataMap != null)
        {
            _thermostatZoneDataMap.clear();
        }
    }
    
    public int getSelectedFanMode()
    {   
        return _selectedFanMode;
    }

    public void setSelectedFanMode(int selectedFanMode) 
    {
        this._selectedFanMode = selectedFanMode;
    }
    
    /**
     * Keeps one result per thermostat ID; a second call with the same ID replaces the first.
     */
    public void setThermostatZoneData(int thermostatID, GetThermostatResult result)
    {
        if(_thermostatZoneDataMap == null)
            _thermostatZoneDataMap = new HashMap<Integer, Object>();
        
         _thermostatZoneDataMap.put(thermostatID, result); 
    }
    
    public GetThermostatResult getThermostatZoneData(int thermostatID)
    {
        GetThermostatResult thermostatResult;
        
        // A missing ID and an ID mapped to null both give null. Example: after
        // setThermostatZoneData(5, r), ID 5 returns r and ID 6 returns null.
        if(null != _thermostatZoneDataMap && null != _thermostatZoneDataMap.get(thermostatID))
        {
            thermostatResult = (GetThermostatResult) _thermostatZoneDataMap.get(thermostatID);
        }
        else
        {
            thermostatResult = null;
        }
        
        return thermostatResult;
    }
    
    public GetWeatherForecastResult getGetWeatherForecastResult() {
		return getWeatherForecastResult;
	}

	public void setGetWeatherForecastResult(GetWeatherForecastResult getWeatherForecastResult) {
		this.getWeatherForecastResult = getWeatherForecastResult;
	}

    /**
	 * @return the alertMap
	 */
	public Map<Integer, Map<String, ThermostatAlerts>> getAlertMap() {
		// Creates an empty map on first read so callers can put into the result without a null
		// check. The same instance comes back until setAlertMap replaces it, and after
		// setAlertMap(null) the next read creates a fresh empty map.
		if(alertMap == null) {
			alertMap = new HashMap<Integer, Map<String,ThermostatAlerts>>();
		}
		return alertMap;
	}

	/**
	 * @param alertMap the alertMap to set
	 */
	public void setAlertMap(Map<Integer, Map<String, ThermostatAlerts>> alertMap) {
		this.alertMap = alertMap;
	}

	public ArrayList<ShortLocationInfo> getOwnedShortLocationInfo() {
		return ownedShortLocationInfo;
	}

	public void setOwnedShortLocationInfo(
			ArrayList<ShortLocationInfo> ownedShortLocationInfo) {
		this.ownedShortLocationInfo = ownedShortLocationInfo;
	}

	public ArrayList<PendingInvitationInfo> getPendingInvitationInfoList() {
		return pendingInvitationInfoList;
	}

	public void setPendingInvitationInfoList(
			ArrayList<PendingInvitationInfo> pendingInvitationInfoList) {
		this.pendingInvitationInfoList = pendingInvitationInfoList;
	}

	public PendingInvitationInfo getSelectedPendingInvitationInfo() {
		return selectedPendingInvitationInfo;
	}

	public void setSelectedPendingInvitationInfo(
			PendingInvitationInfo selectedPendingInvitationInfo) {
		this.selectedPendingInvitationInfo = selectedPendingInvitationInfo;
	}

	public int getEditLocationButtonPosition() {
		return editLocationButtonPosition;
	}

	public void setEditLocationButtonPosition(int editLocationButtonPosition) {
		this.editLocationButtonPosition = editLocationButtonPosition;
	}

	/**
	 * Starts null and stays null until setContractorInfoResult runs.
	 */
	private GetContractorInformationResult _getContractorInfoResult = null;
	
	public GetContractorInformationResult getContractorInfoResult()
    {
        return this._getContractorInfoResult;
    }
    
    public void setContractorInfoResult (GetContractorInformationResult contractorInfoResult)
    {
        this._getContractorInfoResult = contractorInfoResult;
    }
    
	private GetPreferredDealersResult _getPreferredDealersResult = null;
	
	public GetPreferredDealersResult getPreferredDealersResult()
    {
        return this._getPreferredDealersResult;
    }
    
    public void setPreferredDealersResult (GetPreferredDealersResult PreferredDealersResult)
    {
        this._getPreferredDealersResult = PreferredDealersResult;
    }
    
    /**
     * Starts at 0, and setPreferredDealersResult does not reset it, so it can point past the end
     * of a newly stored, shorter list.
     */
    private int _getSelectedPreferredDealerIndex = 0;
    
    public int getSelectedPreferredDealerIndex()
    {
        return this._getSelectedPreferredDealerIndex;
    }
    
    public void setSelectedPreferredDealerIndex(int selectedPreferredDealerIndex)
    {
        this._getSelectedPreferredDealerIndex = selectedPreferredDealerIndex;
    }

	public ArrayList<ShortLocationInfo> getSelectedShortLocations() {
		return selectedShortLocations;
	}

	public void setSelectedShortLocations(
			ArrayList<ShortLocationInfo> selectedShortLocations) {
		this.selectedShortLocations = selectedShortLocations;
	}

	public ArrayList<LocationLevelOfAccess> getLocationLevelOfAccessList() {
		return locationLevelOfAccessList;
	}

	public void setLocationLevelOfAccessList(
			ArrayList<LocationLevelOfAccess> locationLevelOfAccessList) {
		this.locationLevelOfAccessList = locationLevelOfAccessList;
	}

	public int getSelectedLevelOfAccessPosition() {
		return selectedLevelOfAccessPosition;
	}

	public void setSelectedLevelOfAccessPosition(int selectedLevelOfAccessPosition) {
		this.selectedLevelOfAccessPosition = selectedLevelOfAccessPosition;
	}


	public int getDeleteLocationPosition() {
		return deleteLocationPosition;
	}

	
	public void setDeleteLocationPosition(int deleteLocationPosition) {
		this.deleteLocationPosition = deleteLocationPosition;
	}
	
	private String currentContractorInformationType;
	
	/* service type of the contractor information being edited */
	public String getCurrentContractorInformationType() {
		return currentContractorInformationType;
	}

	public void setCurrentContractorInformationType(
			String currentContractorInformationType) {
		this.currentContractorInformationType = currentContractorInformationType;
	}

	/**
	 * Null until setGetEulaResult runs.
	 */
	private GetEulaResult _getEulaResult;
	
	public GetEulaResult getGetEulaResult() {
		return _getEulaResult;
		
	}

	public void setGetEulaResult(GetEulaResult getEulaResultObj) {
		this._getEulaResult = getEulaResultObj;
	}
}
