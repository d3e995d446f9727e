// Stand-in for the web service's data store: the state that StandInServer answers from and changes.
// It is loaded from data.json beside this file (Gson, field names as below); tests read and change it
// through StandInServer.state(), holding its lock (synchronized (server.state()) { ... }) while the app runs.
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    public Account account;
    public List<Location> locations = new ArrayList<>();
    public List<SiteAlert> siteAlerts = new ArrayList<>();
    public Eula eula;
    /** Every contractor the service knows: the preferred dealers list and the senders of invitations. */
    public List<Contractor> contractors = new ArrayList<>();
    public List<Invitation> invitations = new ArrayList<>();
    /** Each rebate as its element names and values in answer order; an IconImage starting with "/" is served here. */
    public List<LinkedHashMap<String, String>> rebates = new ArrayList<>();
    /** The marketplace service (Marketplace.java): its services, and the log-ins and transactions the app made. */
    public Marketplace.Store market = new Marketplace.Store();

    // What the app has sent and the server keeps.
    public List<String> sessions = new ArrayList<>();
    public List<Map<String, String>> rebateSubmissions = new ArrayList<>();
    public List<Map<String, String>> dealerEmails = new ArrayList<>();
    public List<DealerInvitationRequest> dealerInvitationRequests = new ArrayList<>();
    public List<CommTask> commTasks = new ArrayList<>();
    /** How many operations the app has called. */
    public int requests;
    /** The next id handed out for a new location, dealer record or command task. */
    public int nextId = 9000;

    public Location location(int id) {
        for (Location l : locations) if (l.locationID == id) return l;
        return null;
    }

    public Thermostat thermostat(int id) {
        for (Location l : locations) for (Thermostat t : l.thermostats) if (t.thermostatID == id) return t;
        return null;
    }

    public Contractor contractor(int id) {
        for (Contractor c : contractors) if (c.contractorID == id) return c;
        return null;
    }

    public Invitation invitation(String token) {
        for (Invitation i : invitations) if (i.token.equals(token)) return i;
        return null;
    }

    public static class Account {
        public int userID;
        public String userName, password, firstName, lastName, language;
        public boolean activated = true, eulaAccepted;
        public String acceptedEulaVersion;
        // user address info
        public String countryCode, stateName, streetAddress, city, zipCode, timeZone;
        public boolean useDayLightSavingTime;
    }

    public static class Location {
        public int locationID;
        public String name, type, countryCode, zipCode, timeZone, streetAddress, city, state, notificationEmails;
        public boolean canControl = true, useDayLightSavingTime;
        public Weather currentWeather = new Weather();
        public List<Forecast> forecast = new ArrayList<>();
        /** The contractor record of this location, null when it has none. */
        public Dealer dealer;
        public List<Thermostat> thermostats = new ArrayList<>();
    }

    public static class Weather {
        public String condition, tempUnit, phraseKey;
        public boolean isDefined, isValid;
        public Double temperature, humidity;
    }

    public static class Forecast {
        public String date, highUnit, lowUnit, phrase, condition;
        public double high, low;
    }

    public static class Dealer {
        public int dealerInfoID, contractorID;
        public String levelOfAccess;
        public boolean tradeThermostatInstalled;
        public String companyName, mainContact, streetAddress, city, state, country, zipcode, telephone, comments,
                email, website;
        public List<Contact> contacts = new ArrayList<>();
    }

    public static class Contact {
        public int contactPriority;
        public String contactType, contactName, contactValue;
    }

    public static class Contractor {
        public int contractorID;
        public String contractorPortalId, contractorName, country, state, city, zipCode, street, contactPerson,
                phoneNumber, website, email, tagLine;
        public double fiveStarRating;
    }

    public static class Invitation {
        public String token;
        public int contractorID;
        /** Pending, Accepted or Declined. */
        public String status = "Pending";
        public List<LocationAccess> locationsLevelAccess = new ArrayList<>();
        public List<Contact> contacts = new ArrayList<>();
    }

    public static class LocationAccess {
        public int locationId;
        public String levelOfAccess;
    }

    public static class DealerInvitationRequest {
        public String dealerPortalId;
        public int locationId;
        public List<Contact> contacts = new ArrayList<>();
    }

    public static class CommTask {
        public int commTaskID, thermostatID;
        public String operation, state;
    }

    public static class SiteAlert {
        public int alertID;
        public String message, expireDate;
        public boolean dismissable;
    }

    public static class Thermostat {
        public int thermostatID, domainID, instance;
        public String macID, deviceName, userDefinedDeviceName, equipmentStatus, modelTypeID, modelTypeName;
        public boolean canControlSchedule, willSupportSchedule, upgrading;
        public Fan fan;
        public Ui ui;
        public Humidification humidification;
        public List<Alert> alerts = new ArrayList<>();
        /** The energy (DR) event, null when there is none. */
        public DrEvent drEvent;
        public Schedule schedule;
        /** Changes staged by ChangeSchedule until SubmitScheduleChanges or CancelScheduleChanges; null when none. */
        public Schedule pendingSchedule;
    }

    public static class Fan {
        public boolean canControl, canFollowSchedule, canSetAuto, canSetCirculate, canSetOn, isFanRunning;
        public String position;
    }

    public static class Ui {
        public String created, displayedUnits;
        public boolean thermostatLocked, holdUntilCapable, scheduleCapable, dualSetpointStatus, commercial;
        public double outdoorTemp, dispTemperature, heatSetpoint, coolSetpoint;
        public int statusHeat, statusCool, vacationHold, heatNextPeriod, coolNextPeriod, systemSwitchPosition;
        public double heatLowerSetptLimit, heatUpperSetptLimit, coolLowerSetptLimit, coolUpperSetptLimit;
        public double schedHeatSp, schedCoolSp, deadband, indoorHumidity, outdoorHumidity;
        public boolean canSetSwitchAuto, canSetSwitchCool, canSetSwitchHeat, canSetSwitchOff,
                canSetSwitchEmergencyHeat, canSetSwitchSouthernAway;
        public ChangeSource systemSwitchChangeSource, heatSetpointChangeSource, coolSetpointChangeSource,
                vacationHoldChangeSource;
    }

    public static class ChangeSource {
        public String changeTag, partnerName;
    }

    public static class Humidification {
        public boolean canControlHumidification, canControlDehumidification;
        public int humidificationSetPoint, humidificationUpperLimit, humidificationLowerLimit;
        public int dehumidificationSetPoint, dehumidificationUpperLimit, dehumidificationLowerLimit, deadband;
        public String humidificationMode, dehumidificationMode;
    }

    public static class Alert {
        public String alertMessageID, type, shortText, longText, buttonText, buttonURL;
        public int idForDismiss;
        public boolean isButtonVisible;
    }

    public static class DrEvent {
        public int drEventId;
        public String startTime, endTime, phase;
        public boolean optedOut, optoutable, hidden;
        public double heatSetpointLimit, coolSetpointLimit;
        public List<Interval> intervals = new ArrayList<>();
    }

    public static class Interval {
        public double coolDeltaC, coolSetpointC, dutyCycle, heatDeltaC, heatSetpointC;
        public int durationSeconds, sequenceNumber;
    }

    public static class Schedule {
        public int maxNumberOfPeriodsInDay;
        public String displayedUnits;
        public List<Period> periods = new ArrayList<>();

        Schedule copy() {
            Schedule s = new Schedule();
            s.maxNumberOfPeriodsInDay = maxNumberOfPeriodsInDay;
            s.displayedUnits = displayedUnits;
            for (Period p : periods) {
                Period q = new Period();
                q.day = p.day; q.periodType = p.periodType; q.startTime = p.startTime; q.heatSetpoint = p.heatSetpoint;
                q.coolSetpoint = p.coolSetpoint; q.isModified = p.isModified; q.isCancelled = p.isCancelled;
                q.fanSwitch = p.fanSwitch;
                s.periods.add(q);
            }
            return s;
        }
    }

    public static class Period {
        public String day, periodType, fanSwitch;
        /** 15-minute slot of the day, 0..95. */
        public int startTime;
        public Double heatSetpoint, coolSetpoint;
        public boolean isModified, isCancelled;
    }

    public static class Eula {
        public String culture, version, created, validFrom, text;
        public int tenantID;
    }
}
