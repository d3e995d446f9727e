package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

/**
 * Plain serializable holder for one thermostat's UI state. Every field is set only through its
 * setter, and nothing is checked, so any combination of values can be stored.
 */
public class UiInfo implements Serializable {

    /**
     * Fixed at 1, so instances serialized before a field is added or removed still deserialize. A
     * changed field type or removed field needs this bumped deliberately.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Several field names start with a capital letter while their accessors use the usual bean
     * casing. Anything that maps fields by name, such as reflection-based serializers, sees the
     * capitalized name, so renaming these changes the mapped key.
     */
    private String Created;
    private boolean ThermostatLocked;
    /**
     * Number-typed fields default to null rather than zero, so callers must null-check before
     * calling intValue or doubleValue.
     */
    private Number OutdoorTemp;
    private Number DispTemperature;
    private Number heatSetpoint;
    private Number coolSetpoint;
    private String displayedUnits;
    /**
     * int fields default to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int statusHeat;
    private int statusCool;
    private boolean HoldUntilCapable;
    private boolean scheduleCapable;
    private int vacationHold;
    private boolean dualSetpointStatus;
    private int heatNextPeriod;
    private int coolNextPeriod;
    private Number heatlowerSetptLimit;
    private Number heatUpperSetptLimit;
    private Number coolLowerSetptLimit;
    private Number coolUpperSetptLimit;
    private Number schedHeatSp;
    private Number schedCoolSp;
    private int systemSwitchPosition;
    private boolean canSetSwitchAuto;
    private boolean canSetSwitchCool;
    private boolean canSetSwitchOff;
    private boolean canSetSwitchHeat;
    private boolean canSetSwitchEmergencyHeat;
    private boolean canSetSwitchSouthernAway;
    private Number deadband;
    private Number outdoorHumidity;
    private Number indoorHumidity;
    private boolean commercial;
    /**
     * ChangeSource must itself be serializable, or serializing a UiInfo with these fields set
     * fails with NotSerializableException.
     */
    private ChangeSource systemSwitchChangeSource;
    private ChangeSource heatSetPointChangeSource;
    private ChangeSource coolSetPointChangeSource;
    private ChangeSource vacationHoldChangeSource;

    /**
     * @return the created
     */
    public String getCreated() {
        return Created;
    }

    /**
     * @param created the created to set
     */
    public void setCreated(final String created) {
        Created = created;
    }

    /**
     * @return the thermostatLocked
     */
    public boolean isThermostatLocked() {
        // Both isThermostatLocked and getThermostatLocked return the same field. Keep them in
        // step, because a bean introspector may pick either accessor.
        return ThermostatLocked;
    }

    /**
     * @return the thermostatLocked
     */
    public boolean getThermostatLocked() {
        return ThermostatLocked;
    }

    /**
     * @param thermostatLocked the thermostatLocked to set
     */
    public void setThermostatLocked(final boolean thermostatLocked) {
        ThermostatLocked = thermostatLocked;
    }

    /**
     * @return the outdoorTemp
     */
    public Number getOutdoorTemp() {
        return OutdoorTemp;
    }

    /**
     * @param outdoorTemp the outdoorTemp to set
     */
    public void setOutdoorTemp(final Number outdoorTemp) {
        OutdoorTemp = outdoorTemp;
    }

    /**
     * @return the dispTemperature
     */
    public Number getDispTemperature() {
        return DispTemperature;
    }

    /**
     * @param dispTemperature the dispTemperature to set
     */
    public void setDispTemperature(final Number dispTemperature) {
        DispTemperature = dispTemperature;
    }

    /**
     * @return the heatSetpoint
     */
    public Number getHeatSetpoint() {
        return heatSetpoint;
    }

    /**
     * @param heatSetpoint the heatSetpoint to set
     */
    public void setHeatSetpoint(final Number heatSetpoint) {
        this.heatSetpoint = heatSetpoint;
    }

    /**
     * @return the coolSetpoint
     */
    public Number getCoolSetpoint() {
        return coolSetpoint;
    }

    /**
     * @param coolSetpoint the coolSetpoint to set
     */
    public void setCoolSetpoint(final Number coolSetpoint) {
        this.coolSetpoint = coolSetpoint;
    }

    /**
     * @return the displayedUnits
     */
    public String getDisplayedUnits() {
        return displayedUnits;
    }

    /**
     * @param displayedUnits the displayedUnits to set
     */
    public void setDisplayedUnits(final String displayedUnits) {
        this.displayedUnits = displayedUnits;
    }

    /**
     * @return the statusHeat
     */
    public int getStatusHeat() {
        return statusHeat;
    }

    /**
     * @param statusHeat the statusHeat to set
     */
    public void setStatusHeat(final int statusHeat) {
        this.statusHeat = statusHeat;
    }

    /**
     * @return the statusCool
     */
    public int getStatusCool() {
        return statusCool;
    }

    /**
     * @param statusCool the statusCool to set
     */
    public void setStatusCool(final int statusCool) {
        this.statusCool = statusCool;
    }

    /**
     * @return the holdUntilCapable
     */
    public boolean isHoldUntilCapable() {
        return HoldUntilCapable;
    }

    /**
     * @param holdUntilCapable the holdUntilCapable to set
     */
    public void setHoldUntilCapable(final boolean holdUntilCapable) {
        HoldUntilCapable = holdUntilCapable;
    }

    /**
     * @return the scheduleCapable
     */
    public boolean isScheduleCapable() {
        return scheduleCapable;
    }

    /**
     * @param scheduleCapable the scheduleCapable to set
     */
    public void setScheduleCapable(final boolean scheduleCapable) {
        this.scheduleCapable = scheduleCapable;
    }

    /**
     * @return the vacationHold
     */
    public int getVacationHold() {
        return vacationHold;
    }

    /**
     * @param vacationHold the vacationHold to set
     */
    public void setVacationHold(final int vacationHold) {
        this.vacationHold = vacationHold;
    }

    /**
     * @return the dualSetpointStatus
     */
    public boolean isDualSetpointStatus() {
        return dualSetpointStatus;
    }

    /**
     * @param dualSetpointStatus the dualSetpointStatus to set
     */
    public void setDualSetpointStatus(final boolean dualSetpointStatus) {
        this.dualSetpointStatus = dualSetpointStatus;
    }

    /**
     * @return the heatNextPeriod
     */
    public int getHeatNextPeriod() {
        return heatNextPeriod;
    }

    /**
     * @param heatNextPeriod the heatNextPeriod to set
     */
    public void setHeatNextPeriod(final int heatNextPeriod) {
        this.heatNextPeriod = heatNextPeriod;
    }

    /**
     * @return the coolNextPeriod
     */
    public int getCoolNextPeriod() {
        return coolNextPeriod;
    }

    /**
     * @param coolNextPeriod the coolNextPeriod to set
     */
    public void setCoolNextPeriod(final int coolNextPeriod) {
        this.coolNextPeriod = coolNextPeriod;
    }

    /**
     * @return the heatlowerSetptLimit
     */
    public Number getHeatlowerSetptLimit() {
        return heatlowerSetptLimit;
    }

    /**
     * @param heatlowerSetptLimit the heatlowerSetptLimit to set
     */
    public void setHeatlowerSetptLimit(final Number heatlowerSetptLimit) {
        this.heatlowerSetptLimit = heatlowerSetptLimit;
    }

    /**
     * @return the heatUpperSetptLimit
     */
    public Number getHeatUpperSetptLimit() {
        return heatUpperSetptLimit;
    }

    /**
     * @param heatUpperSetptLimit the heatUpperSetptLimit to set
     */
    public void setHeatUpperSetptLimit(final Number heatUpperSetptLimit) {
        this.heatUpperSetptLimit = heatUpperSetptLimit;
    }

    /**
     * @return the coolLowerSetptLimit
     */
    public Number getCoolLowerSetptLimit() {
        return coolLowerSetptLimit;
    }

    /**
     * @param coolLowerSetptLimit the coolLowerSetptLimit to set
     */
    public void setCoolLowerSetptLimit(final Number coolLowerSetptLimit) {
        this.coolLowerSetptLimit = coolLowerSetptLimit;
    }

    /**
     * @return the coolUpperSetptLimit
     */
    public Number getCoolUpperSetptLimit() {
        return coolUpperSetptLimit;
    }

    /**
     * @param coolUpperSetptLimit the coolUpperSetptLimit to set
     */
    public void setCoolUpperSetptLimit(final Number coolUpperSetptLimit) {
        this.coolUpperSetptLimit = coolUpperSetptLimit;
    }

    /**
     * @return the schedHeatSp
     */
    public Number getSchedHeatSp() {
        return schedHeatSp;
    }

    /**
     * @param schedHeatSp the schedHeatSp to set
     */
    public void setSchedHeatSp(final Number schedHeatSp) {
        this.schedHeatSp = schedHeatSp;
    }

    /**
     * @return the schedCoolSp
     */
    public Number getSchedCoolSp() {
        return schedCoolSp;
    }

    /**
     * @param schedCoolSp the schedCoolSp to set
     */
    public void setSchedCoolSp(final Number schedCoolSp) {
        this.schedCoolSp = schedCoolSp;
    }

    /**
     * @return the systemSwitchPosition
     */
    public int getSystemSwitchPosition() {
        return systemSwitchPosition;
    }

    /**
     * @param systemSwitchPosition the systemSwitchPosition to set
     */
    public void setSystemSwitchPosition(final int systemSwitchPosition) {
        this.systemSwitchPosition = systemSwitchPosition;
    }

    /**
     * @return the canSetSwitchAuto
     */
    public boolean isCanSetSwitchAuto() {
        return canSetSwitchAuto;
    }

    /**
     * @param canSetSwitchAuto the canSetSwitchAuto to set
     */
    public void setCanSetSwitchAuto(final boolean canSetSwitchAuto) {
        this.canSetSwitchAuto = canSetSwitchAuto;
    }

    /**
     * @return the canSetSwitchCool
     */
    public boolean isCanSetSwitchCool() {
        return canSetSwitchCool;
    }

    /**
     * @param canSetSwitchCool the canSetSwitchCool to set
     */
    public void setCanSetSwitchCool(final boolean canSetSwitchCool) {
        this.canSetSwitchCool = canSetSwitchCool;
    }

    /**
     * @return the canSetSwitchOff
     */
    public boolean isCanSetSwitchOff() {
        return canSetSwitchOff;
    }

    /**
     * @param canSetSwitchOff the canSetSwitchOff to set
     */
    public void setCanSetSwitchOff(final boolean canSetSwitchOff) {
        this.canSetSwitchOff = canSetSwitchOff;
    }

    /**
     * @return the canSetSwitchHeat
     */
    public boolean isCanSetSwitchHeat() {
        return canSetSwitchHeat;
    }

    /**
     * @param canSetSwitchHeat the canSetSwitchHeat to set
     */
    public void setCanSetSwitchHeat(final boolean canSetSwitchHeat) {
        this.canSetSwitchHeat = canSetSwitchHeat;
    }

    /**
     * @return the canSetSwitchEmergencyHeat
     */
    public boolean isCanSetSwitchEmergencyHeat() {
        return canSetSwitchEmergencyHeat;
    }

    /**
     * @param canSetSwitchEmergencyHeat the canSetSwitchEmergencyHeat to set
     */
    public void setCanSetSwitchEmergencyHeat(final boolean canSetSwitchEmergencyHeat) {
        this.canSetSwitchEmergencyHeat = canSetSwitchEmergencyHeat;
    }

    /**
     * @return the canSetSwitchSouthernAway
     */
    public boolean isCanSetSwitchSouthernAway() {
        return canSetSwitchSouthernAway;
    }

    /**
     * @param canSetSwitchSouthernAway the canSetSwitchSouthernAway to set
     */
    public void setCanSetSwitchSouthernAway(final boolean canSetSwitchSouthernAway) {
        this.canSetSwitchSouthernAway = canSetSwitchSouthernAway;
    }

    /**
     * @return the deadband
     */
    public Number getDeadband() {
        return deadband;
    }

    /**
     * @param deadband the deadband to set
     */
    public void setDeadband(final Number deadband) {
        this.deadband = deadband;
    }

    /**
     * @return the outdoorHumidity
     */
    public Number getOutdoorHumidity() {
        return outdoorHumidity;
    }

    /**
     * @param outdoorHumidity the outdoorHumidity to set
     */
    public void setOutdoorHumidity(final Number outdoorHumidity) {
        this.outdoorHumidity = outdoorHumidity;
    }

    /**
     * @return the indoorHumidity
     */
    public Number getIndoorHumidity() {
        return indoorHumidity;
    }

    /**
     * @param indoorHumidity the indoorHumidity to set
     */
    public void setIndoorHumidity(final Number indoorHumidity) {
        this.indoorHumidity = indoorHumidity;
    }

    /**
     * @return the commercial
     */
    public boolean isCommercial() {
        return commercial;
    }

    /**
     * @param commercial the commercial to set
     */
    public void setCommercial(final boolean commercial) {
        this.commercial = commercial;
    }

    /**
     * @return the systemSwitchChangeSource
     */
    public ChangeSource getSystemSwitchChangeSource() {
        return systemSwitchChangeSource;
    }

    /**
     * @param systemSwitchChangeSource the systemSwitchChangeSource to set
     */
    public void setSystemSwitchChangeSource(final ChangeSource systemSwitchChangeSource) {
        this.systemSwitchChangeSource = systemSwitchChangeSource;
    }

    /**
     * @return the heatSetPointChangeSource
     */
    public ChangeSource getHeatSetPointChangeSource() {
        return heatSetPointChangeSource;
    }

    /**
     * @param heatSetPointChangeSource the heatSetPointChangeSource to set
     */
    public void setHeatSetPointChangeSource(final ChangeSource heatSetPointChangeSource) {
        this.heatSetPointChangeSource = heatSetPointChangeSource;
    }

    /**
     * @return the coolSetPointChangeSource
     */
    public ChangeSource getCoolSetPointChangeSource() {
        return coolSetPointChangeSource;
    }

    /**
     * @param coolSetPointChangeSource the coolSetPointChangeSource to set
     */
    public void setCoolSetPointChangeSource(ChangeSource coolSetPointChangeSource) {
        // Unlike the other setters, this parameter is not final. That has no effect on behavior.
        this.coolSetPointChangeSource = coolSetPointChangeSource;
    }

    /**
     * @return the vacationHoldChangeSource
     */
    public ChangeSource getVacationHoldChangeSource() {
        return vacationHoldChangeSource;
    }

    /**
     * @param vacationHoldChangeSource the vacationHoldChangeSource to set
     */
    public void setVacationHoldChangeSource(final ChangeSource vacationHoldChangeSource) {
        this.vacationHoldChangeSource = vacationHoldChangeSource;
    }

}
