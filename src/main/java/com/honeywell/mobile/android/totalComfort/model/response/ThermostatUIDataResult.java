/*
 * Holds one snapshot of a thermostat's user-interface data: indoor and outdoor readings, heat and
 * cool setpoints with their limits and scheduled values, the allowed system switch modes, switch
 * positions and status flags, plus receive time, raw message ID and device ID. Each field is a
 * plain value behind a getter and setter. Nothing here derives one value from another or checks
 * any value.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import java.util.Date;

public class ThermostatUIDataResult extends BaseResponseBean{

	/**
	 * Declared apart from the other readings and with a capital first letter; its getter and
	 * setter sit lower down, beside those for indoor humidity.
	 */
	private Number OutdoorHumidity;
	/**
	 * Receive time and the two IDs below come first among the fields, but their accessors come
	 * last.
	 */
	private Date receiveDate;
	/**
	 * A long, unlike the int IDs beside it, so values above Integer.MAX_VALUE fit only here.
	 */
	private long rawMessageID;
	/**
	 * The int IDs read 0 until set, so 0 looks the same as a missing ID.
	 */
	private int deviceID;
	private int uIDataID;
	/**
	 * Boxed Number fields start as null and may hold any numeric subclass. Readers must check for
	 * null and then pick a conversion: a Double of 72.5 gives 72 from intValue but 72.5 from
	 * doubleValue.
	 */
	private Number outdoorTemp;
	private Number dispTemperature;
	private Number heatSetpoint;
	private Number coolSetpoint;
	private String displayedUnits;
	/**
	 * Status and next-period values are raw ints, and nothing in this class gives meaning to any
	 * particular value.
	 */
	private int statusHeat;
	private int statusCool;
	private boolean holdUntilCapable;
	private boolean scheduleCapable;
	/**
	 * An int, unlike the boolean capability flags around it, so it can carry more than two states.
	 */
	private int vacationHold;
	private boolean dualSetpointStatus;
	private int heatNextPeriod;
	private boolean senseFromHereAllowed;
	private int coolNextPeriod;
	
	/**
	 * The limit pairs are independent fields. No code here checks that a lower limit is below its
	 * upper limit, or that heatSetpoint and coolSetpoint fall inside them.
	 */
	private Number heatLowerSetptLimit;
	private Number heatUpperSetptLimit;
	private Number coolLowerSetptLimit;
	private Number coolUpperSetptLimit;
	private Number schedHeatSp;
	private Number schedCoolSp;
	/**
	 * There is one flag per system switch mode, and each starts false, so a snapshot that never
	 * sets them reports every mode as disallowed.
	 */
	private boolean switchAutoAllowed;
	private boolean switchCoolAllowed;
	private boolean switchOffAllowed;
	private boolean switchHeatAllowed;
	private boolean switchEmergencyHeatAllowed;
	/**
	 * Switch positions are stored as raw ints, separate from the allowed-mode flags. Nothing here
	 * keeps a position consistent with the flags.
	 */
	private int systemSwitchPosition;
	private int fanSwitchPosition;
	private boolean southernAwayAllowed;
	/**
	 * The Byte fields are boxed, so they start as null rather than 0. Unboxing a null one into a
	 * byte throws NullPointerException.
	 */
	private Byte oBPolarity;
	private boolean thermostatLocked;
	private Byte batteryStatus;
	/**
	 * Like the setpoints, a Number that may be null, with no link enforced between it and the heat
	 * and cool setpoints.
	 */
	private Number deadband;
	private Number indoorHumidity;
	private boolean sensorAveraging;
	private boolean commercial;
	private Byte timeOfDayFlag;
	private Number statSenseDispTemp;
	
	/**
	 * The accessor names keep the field's lowercase first letter right after get, as getoBPolarity
	 * does below.
	 */
	public int getuIDataID() {
		return uIDataID;
	}
	public void setuIDataID(int uIDataID) {
		this.uIDataID = uIDataID;
	}
	public Number getOutdoorTemp() {
		return outdoorTemp;
	}
	public void setOutdoorTemp(Number outdoorTemp) {
		this.outdoorTemp = outdoorTemp;
	}
	public Number getDispTemperature() {
		return dispTemperature;
	}
	public void setDispTemperature(Number dispTemperature) {
		this.dispTemperature = dispTemperature;
	}
	public Number getHeatSetpoint() {
		return heatSetpoint;
	}
	public void setHeatSetpoint(Number heatSetpoint) {
		this.heatSetpoint = heatSetpoint;
	}
	public Number getCoolSetpoint() {
		return coolSetpoint;
	}
	public void setCoolSetpoint(Number coolSetpoint) {
		this.coolSetpoint = coolSetpoint;
	}
	public String getDisplayedUnits() {
		return displayedUnits;
	}
	public void setDisplayedUnits(String displayedUnits) {
		this.displayedUnits = displayedUnits;
	}
	public int getStatusHeat() {
		return statusHeat;
	}
	public void setStatusHeat(int statusHeat) {
		this.statusHeat = statusHeat;
	}
	public int getStatusCool() {
		return statusCool;
	}
	public void setStatusCool(int statusCool) {
		this.statusCool = statusCool;
	}
	public boolean isHoldUntilCapable() {
		return holdUntilCapable;
	}
	public void setHoldUntilCapable(boolean holdUntilCapable) {
		this.holdUntilCapable = holdUntilCapable;
	}
	public boolean isScheduleCapable() {
		return scheduleCapable;
	}
	public void setScheduleCapable(boolean scheduleCapable) {
		this.scheduleCapable = scheduleCapable;
	}
	public int getVacationHold() {
		return vacationHold;
	}
	public void setVacationHold(int vacationHold) {
		this.vacationHold = vacationHold;
	}
	public boolean isDualSetpointStatus() {
		return dualSetpointStatus;
	}
	public void setDualSetpointStatus(boolean dualSetpointStatus) {
		this.dualSetpointStatus = dualSetpointStatus;
	}
	public int getHeatNextPeriod() {
		return heatNextPeriod;
	}
	public void setHeatNextPeriod(int heatNextPeriod) {
		this.heatNextPeriod = heatNextPeriod;
	}
	public boolean isSenseFromHereAllowed() {
		return senseFromHereAllowed;
	}
	public void setSenseFromHereAllowed(boolean senseFromHereAllowed) {
		this.senseFromHereAllowed = senseFromHereAllowed;
	}
	public int getCoolNextPeriod() {
		return coolNextPeriod;
	}
	public void setCoolNextPeriod(int coolNextPeriod) {
		this.coolNextPeriod = coolNextPeriod;
	}
	public Number getHeatLowerSetptLimit() {
		return heatLowerSetptLimit;
	}
	public void setHeatLowerSetptLimit(Number heatLowerSetptLimit) {
		this.heatLowerSetptLimit = heatLowerSetptLimit;
	}
	public Number getHeatUpperSetptLimit() {
		return heatUpperSetptLimit;
	}
	public void setHeatUpperSetptLimit(Number heatUpperSetptLimit) {
		this.heatUpperSetptLimit = heatUpperSetptLimit;
	}
	public Number getCoolLowerSetptLimit() {
		return coolLowerSetptLimit;
	}
	public void setCoolLowerSetptLimit(Number coolLowerSetptLimit) {
		this.coolLowerSetptLimit = coolLowerSetptLimit;
	}
	public Number getCoolUpperSetptLimit() {
		return coolUpperSetptLimit;
	}
	public void setCoolUpperSetptLimit(Number coolUpperSetptLimit) {
		this.coolUpperSetptLimit = coolUpperSetptLimit;
	}
	public Number getSchedHeatSp() {
		return schedHeatSp;
	}
	public void setSchedHeatSp(Number schedHeatSp) {
		this.schedHeatSp = schedHeatSp;
	}
	public Number getSchedCoolSp() {
		return schedCoolSp;
	}
	public void setSchedCoolSp(Number schedCoolSp) {
		this.schedCoolSp = schedCoolSp;
	}
	public boolean isSwitchAutoAllowed() {
		return switchAutoAllowed;
	}
	public void setSwitchAutoAllowed(boolean switchAutoAllowed) {
		this.switchAutoAllowed = switchAutoAllowed;
	}
	public boolean isSwitchCoolAllowed() {
		return switchCoolAllowed;
	}
	public void setSwitchCoolAllowed(boolean switchCoolAllowed) {
		this.switchCoolAllowed = switchCoolAllowed;
	}
	public boolean isSwitchOffAllowed() {
		return switchOffAllowed;
	}
	public void setSwitchOffAllowed(boolean switchOffAllowed) {
		this.switchOffAllowed = switchOffAllowed;
	}
	public boolean isSwitchHeatAllowed() {
		return switchHeatAllowed;
	}
	public void setSwitchHeatAllowed(boolean switchHeatAllowed) {
		this.switchHeatAllowed = switchHeatAllowed;
	}
	public boolean isSwitchEmergencyHeatAllowed() {
		return switchEmergencyHeatAllowed;
	}
	public void setSwitchEmergencyHeatAllowed(boolean switchEmergencyHeatAllowed) {
		this.switchEmergencyHeatAllowed = switchEmergencyHeatAllowed;
	}
	public int getSystemSwitchPosition() {
		return systemSwitchPosition;
	}
	public void setSystemSwitchPosition(int systemSwitchPosition) {
		this.systemSwitchPosition = systemSwitchPosition;
	}
	public int getFanSwitchPosition() {
		return fanSwitchPosition;
	}
	public void setFanSwitchPosition(int fanSwitchPosition) {
		this.fanSwitchPosition = fanSwitchPosition;
	}
	public boolean isSouthernAwayAllowed() {
		return southernAwayAllowed;
	}
	public void setSouthernAwayAllowed(boolean southernAwayAllowed) {
		this.southernAwayAllowed = southernAwayAllowed;
	}
	/**
	 * Returns the boxed Byte as stored, which may be null if it was never set.
	 */
	public Byte getoBPolarity() {
		return oBPolarity;
	}
	public void setoBPolarity(Byte oBPolarity) {
		this.oBPolarity = oBPolarity;
	}
	public boolean isThermostatLocked() {
		return thermostatLocked;
	}
	public void setThermostatLocked(boolean thermostatLocked) {
		this.thermostatLocked = thermostatLocked;
	}
	public Byte getBatteryStatus() {
		return batteryStatus;
	}
	public void setBatteryStatus(Byte batteryStatus) {
		this.batteryStatus = batteryStatus;
	}
	public Number getDeadband() {
		return deadband;
	}
	public void setDeadband(Number deadband) {
		this.deadband = deadband;
	}
	public Number getOutdoorHumidity() {
		return OutdoorHumidity;
	}
	/**
	 * No this. is needed here, because the parameter starts in lowercase and the field in
	 * uppercase, so neither hides the other.
	 */
	public void setOutdoorHumidity(Number outdoorHumidity) {
		OutdoorHumidity = outdoorHumidity;
	}
	public Number getIndoorHumidity() {
		return indoorHumidity;
	}
	public void setIndoorHumidity(Number indoorHumidity) {
		this.indoorHumidity = indoorHumidity;
	}
	public boolean isSensorAveraging() {
		return sensorAveraging;
	}
	public void setSensorAveraging(boolean sensorAveraging) {
		this.sensorAveraging = sensorAveraging;
	}
	public boolean isCommercial() {
		return commercial;
	}
	public void setCommercial(boolean commercial) {
		this.commercial = commercial;
	}
	public Byte getTimeOfDayFlag() {
		return timeOfDayFlag;
	}
	public void setTimeOfDayFlag(Byte timeOfDayFlag) {
		this.timeOfDayFlag = timeOfDayFlag;
	}
	/**
	 * Returns a separate Number from getDispTemperature; nothing here ties the two together.
	 */
	public Number getStatSenseDispTemp() {
		return statSenseDispTemp;
	}
	public void setStatSenseDispTemp(Number statSenseDispTemp) {
		this.statSenseDispTemp = statSenseDispTemp;
	}	
	public Date getReceiveDate() {
		return receiveDate;
	}
	/**
	 * Stores the caller's Date object itself, so later changes to that object show through
	 * getReceiveDate.
	 */
	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
	}
	public long getRawMessageID() {
		return rawMessageID;
	}
	public void setRawMessageID(long rawMessageID) {
		this.rawMessageID = rawMessageID;
	}
	public int getDeviceID() {
		return deviceID;
	}
	/**
	 * Takes the same int type as the field, so the full int range is accepted unchecked, including
	 * 0 and negatives.
	 */
	public void setDeviceID(int deviceID) {
		this.deviceID = deviceID;
	}

}
