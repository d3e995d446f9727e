/*
 * Carries the same three values as the hide request (session, thermostat and event id) for a
 * separate request type. The fields are plain storage; nothing here checks that the ids are
 * positive or that the session is non-null.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

public class OptOutDREventRequest extends BaseRequestBean {
    private String sessionID;
    private int thermostatID;
    private int eventId;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public int getThermostatID() {
        return thermostatID;
    }

    public void setThermostatID(int thermostatID) {
        this.thermostatID = thermostatID;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}
