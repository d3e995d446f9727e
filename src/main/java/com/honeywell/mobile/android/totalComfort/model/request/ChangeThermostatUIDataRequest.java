package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request carrying a thermostat's new switch, setpoints and hold status; the session ID ties it to
 * a logged-in session.
 */
public class ChangeThermostatUIDataRequest extends BaseRequestBean
{

    private String sessionID;

    private int thermostatID;

    private int systemSwitch;

    /**
     * Unset ints default to 0, so a request sends 0 for any of these that were not set.
     */
    private int statusHeat, statusCool, heatNextPeriod, coolNextPeriod;

    /**
     * Number rather than int allows fractional setpoints and lets an unset setpoint stay null.
     */
    private Number heatSetpoint, coolSetpoint;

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
     * @return the thermostatID
     */
    public int getThermostatID()
    {
        return thermostatID;
    }

    /**
     * @param thermostatID the thermostatID to set
     */
    public void setThermostatID(int thermostatID)
    {
        this.thermostatID = thermostatID;
    }

    /**
     * @return the systemSwitch
     */
    public int getSystemSwitch()
    {
        return systemSwitch;
    }

    /**
     * @param systemSwitch the systemSwitch to set
     */
    public void setSystemSwitch(int systemSwitch)
    {
        this.systemSwitch = systemSwitch;
    }

    /**
     * @return the heatSetpoint
     */
    public Number getHeatSetpoint()
    {
        return heatSetpoint;
    }

    /**
     * @param heatSetpoint the heatSetpoint to set
     */
    public void setHeatSetpoint(Number heatSetpoint)
    {
        this.heatSetpoint = heatSetpoint;
    }

    /**
     * @return the coolSetpoint
     */
    public Number getCoolSetpoint()
    {
        return coolSetpoint;
    }

    /**
     * @param coolSetpoint the coolSetpoint to set
     */
    public void setCoolSetpoint(Number coolSetpoint)
    {
        this.coolSetpoint = coolSetpoint;
    }

    /**
     * @return the heatNextPeriod
     */
    public int getHeatNextPeriod()
    {
        return heatNextPeriod;
    }

    /**
     * @param heatNextPeriod the heatNextPeriod to set
     */
    public void setHeatNextPeriod(int heatNextPeriod)
    {
        this.heatNextPeriod = heatNextPeriod;
    }

    /**
     * @return the coolNextPeriod
     */
    public int getCoolNextPeriod()
    {
        return coolNextPeriod;
    }

    /**
     * @param coolNextPeriod the coolNextPeriod to set
     */
    public void setCoolNextPeriod(int coolNextPeriod)
    {
        this.coolNextPeriod = coolNextPeriod;
    }

    public int getStatusHeat()
    {
        return statusHeat;
    }

    public void setStatusHeat(int statusHeat)
    {
        this.statusHeat = statusHeat;
    }

    public int getStatusCool()
    {
        return statusCool;
    }

    public void setStatusCool(int statusCool)
    {
        this.statusCool = statusCool;
    }
}
