package com.honeywell.mobile.android.totalComfort.controller.helpers;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.SiteAlertMessage;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetLocationsResult;

import java.util.ArrayList;
import java.util.Comparator;

import timber.log.Timber;

/**
 * Location list helper class include methods to handle location details List
 */
public class LocationListHelper {

	/**
	 * Method to get location list
	 * 
	 * @return Location list
	 */
	public static ArrayList<LocationInfo> getLocationList() {

		// Returns the cached locations list, or null when no locations result is held.
		final TotalComfortApp tccApp = TotalComfortApp.getSharedApplication();
		// If is locations list available
		if (tccApp.getGetLocationsResult() != null) {
			return tccApp.getGetLocationsResult().getLocations();
		}
		return null;

	}

	/**
	 * Method to get location count
	 * 
	 * @return location count
	 */
	public static int getLocationCount() {

		final TotalComfortApp tccApp = TotalComfortApp.getSharedApplication();
		GetLocationsResult getLocationsResult = tccApp.getGetLocationsResult();
		// Returns 0 when there is no result or no locations list.
		if (getLocationsResult != null && getLocationsResult.getLocations() != null) {

			ArrayList<LocationInfo> locationList = getLocationsResult.getLocations();
			return locationList.size();
		}
		return 0;
	}

	/**
	 * Method used to get zone count
	 * 
	 * @param locationIndex
	 *            location index
	 * @return child zone count
	 */
	public static int getZoneCount(int locationIndex) {

		final TotalComfortApp tccApp = TotalComfortApp.getSharedApplication();
		GetLocationsResult getLocationsResult = tccApp.getGetLocationsResult();

		// locationIndex must be in range, and getLocations() must be non-null when a result
		// exists, or this throws instead of returning 0.
		if (getLocationsResult != null && getLocationsResult.getLocations().get(locationIndex).getThermostats() != null) {
			return getLocationsResult.getLocations().get(locationIndex).getThermostats().size();
		}
		return 0;
	}

	/**
	 * Method used to get deviceInfo for selected Device
	 * 
	 * @return deviceInfo
	 */
	public static ThermostatInfo getDeviceInfoForSelectedDevice() {

		// Uses the selected positions as list indexes; an out-of-range device position throws
		// IndexOutOfBoundsException.
		final TotalComfortApp tccApp = TotalComfortApp.getSharedApplication();
		int locationId = tccApp.getDataHandler().getSelectedLocationPosition();
		int deviceId = tccApp.getDataHandler().getSelectedDevicePosition();

		// getThermostatList sorts the shared list in place on each call, so positions refer to
		// name order.
		if (getThermostatList(locationId) != null) {
			return getThermostatList(locationId).get(deviceId);
		}
		return null;
	}

	/**
	 * Method to get the site alerts
	 * 
	 * @return site alert message list
	 */
	public static ArrayList<SiteAlertMessage> getSiteAlerts() {

		final TotalComfortApp tccApp = TotalComfortApp.getSharedApplication();
		// If is locations list available
		if (tccApp.getGetLocationsResult() != null) {
			return tccApp.getGetLocationsResult().getSiteAlerts();
		}
		return null;
	}

	/**
	 * Returns the thermostats of a location, sorted by name
	 * 
	 * @param locationIndex
	 *            index of the location
	 */
	public static ArrayList<ThermostatInfo> getThermostatList(int locationIndex) {

		// Sorts the stored list in place, case-insensitively by user-defined name, so every holder
		// of that list sees the new order. A null result, locations list or thermostat list gives
		// null.
		GetLocationsResult getLocationsResult = TotalComfortApp.getSharedApplication().getGetLocationsResult();
		ArrayList<ThermostatInfo> thermostatList = null;
		ArrayList<LocationInfo> locationList = null;
		LocationInfo location = null;

		if (getLocationsResult != null) {
			locationList = getLocationsResult.getLocations();
		}

		if (locationList != null) {
			location = locationList.get(locationIndex);
			thermostatList = location.getThermostats();
		}

		if (thermostatList != null) {
			thermostatList.sort(new DevicesComparator());
		}
		return thermostatList;
	}

	public static int getThermostatCount() {

		// As in the other methods, a null locations result gives 0 here.
		GetLocationsResult getLocationsResult = TotalComfortApp.getSharedApplication().getGetLocationsResult();
		ArrayList<LocationInfo> location = getLocationsResult != null ? getLocationsResult.getLocations() : null;

		if (location == null) {
			return 0;
		}
		int totalCount = 0;
		for (int i = 0; i < location.size(); i++) {
			ArrayList<ThermostatInfo> thermostat = location.get(i).getThermostats();
			if (thermostat != null) {
				totalCount += thermostat.size();
			}
		}

		return totalCount;

	}

	/**
	 * It returns the list of thermostats available for the selected location
	 * 
	 */
	public static ArrayList<ThermostatInfo> getThermostatListForSelectedLocation() {

		// Same as getThermostatList for the selected location position, including the in-place
		// sort.
		int locationIndex = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
		GetLocationsResult getLocationsResult = TotalComfortApp.getSharedApplication().getGetLocationsResult();
		ArrayList<ThermostatInfo> thermostatList = null;
		ArrayList<LocationInfo> locationList = null;
		LocationInfo location = null;

		if (getLocationsResult != null) {
			locationList = getLocationsResult.getLocations();

			if (locationList != null) {
				location = locationList.get(locationIndex);
				thermostatList = location.getThermostats();
			}

			if (thermostatList != null) {
				thermostatList.sort(new DevicesComparator());
			}
		}
		return thermostatList;
	}

	/**
	 * This method will check for any changes are there in the new thermostat count response from the previous response
	 * 
	 * @param locationIndex
	 *            - location index
	 * @return boolean whether the device count is changed or not
	 */
	public static boolean hasThermostatCountChanged(int locationIndex) {

		GetLocationsResult getLocationsResult = TotalComfortApp.getSharedApplication().getGetLocationsResult();
		GetLocationsResult PrevGetLocationsResult = TotalComfortApp.getSharedApplication().getPreviousGetLocationsResult();
		int newThermostatCount = 0;
		int presistedThermostatCount = 0;
		// Any missing piece or bad index in either result lands in the catch.
		try {
			// New thermostat count
			newThermostatCount = getLocationsResult.getLocations().get(locationIndex).getThermostats().size();

			// Presisted thermostat count
			presistedThermostatCount = PrevGetLocationsResult.getLocations().get(locationIndex).getThermostats().size();
		} catch (Exception e) {
			Timber.e(e);
			// If the new count was read but the previous one was not, a nonzero new count counts
			// as a change. Example: 2 new thermostats and no previous result gives true.
			return newThermostatCount != 0;
		}
		return newThermostatCount != presistedThermostatCount;
	}

	/**
	 * devices comparator used for sorting the thermostats name
	 */
	public static class DevicesComparator implements Comparator<ThermostatInfo> {
		/**
		 * A null user-defined name on the left side throws NullPointerException while sorting.
		 */
		@Override
		public int compare(ThermostatInfo lhs, ThermostatInfo rhs) {
			return lhs.getUserDefinedDeviceName().compareToIgnoreCase(rhs.getUserDefinedDeviceName());
		}
	}
}
