// Stand-in for the thermostat web service that the app's controller/api classes call: a local HTTP server
// (JDK com.sun.net.httpserver) on 127.0.0.1 that answers every operation from its State, loaded afresh from
// data.json beside this file on each start, and applies to that State what the app sends.
// Form posts go to {base}/{Op}; SOAP posts go to {base} and are told apart by their SOAPAction header (or the
// first element of soap:Body). Request keys are matched case-insensitively. GET /images/... serves a small
// solid PNG for each rebate whose IconImage names that path.
//
//     StandInServer server = StandInServer.start();   // the app's base URL setting: server.baseUrl()
//     synchronized (server.state()) { ... }           // read or change what the server holds
//     server.stop();
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import standin.server.State.Account;
import standin.server.State.Alert;
import standin.server.State.ChangeSource;
import standin.server.State.CommTask;
import standin.server.State.Contact;
import standin.server.State.Contractor;
import standin.server.State.Dealer;
import standin.server.State.DrEvent;
import standin.server.State.Forecast;
import standin.server.State.Interval;
import standin.server.State.Invitation;
import standin.server.State.Location;
import standin.server.State.LocationAccess;
import standin.server.State.Period;
import standin.server.State.Schedule;
import standin.server.State.Thermostat;
import standin.server.State.Ui;

/**
 * Serves the thermostat service's form and SOAP operations from one in-memory State on a loopback
 * port, and passes the marketplace paths to Marketplace on the same server. Every request that
 * reads or changes State does so inside synchronized(state), the lock callers must also take.
 * Commands to a thermostat are applied to State at once. Nothing reaches a device, sends mail or
 * pays out, and nothing is written back to data.json, so changes last only until stop.
 */
public final class StandInServer {
    /** The path of the service under the server, as the app's base URL names it. */
    public static final String PATH = "/ws/MobileV2.asmx";
    private static final int[] COLOURS = {0x2E7D32, 0x1565C0, 0xC62828, 0xF9A825};

    private final State state;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in server");
        t.setDaemon(true);
        return t;
    });

    private StandInServer(State state) throws IOException {
        this.state = state;
        // Port 0 lets the system pick a free port on each start, so the URLs differ from run to
        // run and must be read from baseUrl or marketplaceUrl after start.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.createContext(Marketplace.PATH, new Marketplace(state, this::root)::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Loads stubs/host/standin/server/data.json (under the system property stubs.dir, else ./stubs) and starts. */
    public static StandInServer start() throws IOException {
        File data = new File(System.getProperty("stubs.dir", "stubs"), "host/standin/server/data.json");
        try (Reader in = new InputStreamReader(Files.newInputStream(data.toPath()), StandardCharsets.UTF_8)) {
            return new StandInServer(new Gson().fromJson(in, State.class));
        }
    }

    public String baseUrl() {
        return root() + PATH;
    }

    /** The marketplace's base URL, for the app's marketplaceBaseUrlType setting. */
    public String marketplaceUrl() {
        return root() + Marketplace.API;
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            answer(ex);
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/images/")) {
                int i = 0;
                synchronized (state) {
                    while (i < state.rebates.size() && !path.equals(state.rebates.get(i).get("IconImage"))) i++;
                    if (i == state.rebates.size()) i = -1;
                }
                if (i < 0) send(ex, 404, null, new byte[0]);
                else send(ex, 200, "image/png", png(64, 64, COLOURS[i % COLOURS.length]));
                return;
            }
            String reply = null;
            // Only POST reaches an operation; any other method outside /images/ falls through to
            // the 404 below.
            if ("POST".equals(ex.getRequestMethod())) {
                synchronized (state) {
                    state.requests++;
                    if (path.equalsIgnoreCase(PATH)) {
                        reply = soap(ex.getRequestHeaders().getFirst("SOAPAction"), body);
                    } else if (path.regionMatches(true, 0, PATH + "/", 0, PATH.length() + 1)) {
                        reply = form(path.substring(PATH.length() + 1), Req.form(body));
                    }
                }
            }
            if (reply == null) {
                System.err.println("stand-in server: no operation for " + ex.getRequestMethod() + " " + path);
                send(ex, 404, null, new byte[0]);
            } else {
                // Failures such as an unknown session still go out as 200; the outcome is carried
                // in the Result or ResultCode element.
                send(ex, 200, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- form operations: POST {base}/{Op}

    private String form(String op, Req r) {
        Xml x = new Xml();
        switch (op) {
            case "AuthenticateUserLogin" -> login(r, x.open("AuthenticateLoginResult"));
            // No mail is sent; the answer only tells whether the user name and password match the
            // one account.
            case "ResendAccountActivationEmail" -> x.open("WebMethodResult")
                    .el("Result", credentialsOk(r) ? "Success" : "AuthenticationFailed");
            case "LogOff" -> x.open("LogOffResult")
                    .el("Result", state.sessions.remove(r.str("sessionID")) ? "Success" : "InvalidSessionID");
            case "KeepAlive" -> {
                // KeepAlive only checks that the session exists; sessions have no expiry to
                // extend.
                boolean ok = state.sessions.contains(r.str("sessionID"));
                x.open("KeepAliveResult").el("ResultCode", ok ? 0 : -102).el("ResultData", ok ? "Success" : "InvalidSessionID");
            }
            case "GetMessageLog" -> messageLog(r, x.open("GatewaySessionLogResult"));
            case "GetCommTaskState" -> commTaskState(r, x.open("GetCommTaskStateResult"));
            case "GetEulaDocument" -> eula(x.open("EulaResult"));
            case "AcceptEula" -> acceptEula(r, x.open("AcceptEulaResult"));
            case "GetLocations" -> locations(r, x.open("GetLocationsResult"));
            case "GetThermostat" -> withThermostat(r, x.open("GetThermostatResult"), t -> writeThermostat(x, t));
            case "GetVolatileThermostatData" -> withThermostat(r, x.open("GetVolatileThermostatDataResult"), t -> {
                writeUi(x, t.ui);
                x.el("Upgrading", t.upgrading);
                writeAlerts(x, t.alerts);
            });
            case "ChangeThermostatUI" -> changeUi(r, x.open("ChangeRequestResult"));
            case "GetThermostatFan" -> withThermostat(r, x.open("GetThermostatFanResult"), t -> writeFan(x, t));
            case "ChangeThermostatFan" -> changeFan(r, x.open("ChangeRequestResult"));
            case "GetThermostatHumidification" ->
                    withThermostat(r, x.open("GetThermostatHumidificationResult"), t -> writeHumidification(x, t));
            case "ChangeThermostatHumidification" -> changeHumidification(r, x.open("ChangeRequestResult"));
            case "GetSchedule" -> withThermostat(r, x.open("GetScheduleResult"),
                    t -> writeSchedule(x, t.pendingSchedule != null ? t.pendingSchedule : t.schedule));
            case "SubmitScheduleChanges" -> withThermostat(r, x.open("SubmitScheduleChangesResult"), t -> {
                if (t.pendingSchedule != null) {
                    t.schedule = t.pendingSchedule;
                    t.pendingSchedule = null;
                    for (Period p : t.schedule.periods) p.isModified = false;
                }
                writeSchedule(x, t.schedule);
            });
            case "CancelScheduleChanges" -> withThermostat(r, x.open("CancelScheduleChangesResult"), t -> {
                t.pendingSchedule = null;
                writeSchedule(x, t.schedule);
            });
            case "GetWeatherForecast" -> withLocation(r, x.open("GetWeatherForecastResult"), l -> {
                for (Forecast f : l.forecast) {
                    x.open("ForecastDayInfo").el("Date", f.date).el("High", f.high).el("HighUnit", f.highUnit)
                            .el("Low", f.low).el("LowUnit", f.lowUnit).el("Phrase", f.phrase)
                            .el("Condition", f.condition).close();
                }
            });
            case "DismissSiteAlert" -> dismiss(r, x.open("WebMethodResult"), "SiteAlerts");
            case "DismissThermostatAlert" -> dismiss(r, x.open("WebMethodResult"), "ThermostatFaults");
            case "DismissCommunicationAlert" -> dismiss(r, x.open("WebMethodResult"), "Communication");
            case "GetDREvent" -> withThermostat(r, x.open("GetDREventResult"), t -> {
                if (t.drEvent != null) writeDrEvent(x, "DREvent", t.drEvent);
            });
            case "HideDREvent" -> drEvent(r, x.open("HideDREventResult"), false);
            case "OptOutDREvent" -> drEvent(r, x.open("OptOutDREventResult"), true);
            case "GetDealerInformation" -> withLocation(r, x.open("DealerInfoResult"), l -> writeDealer(x, l));
            case "GetPreferredDealers" -> withLocation(r, x.open("ContracotrsForLocationResult"), l -> {
                for (Contractor c : state.contractors) writeContractor(x, c);
            });
            case "UpdateLocationLevelOfAccess" -> withLocation(r, x.open("UpdateLocationLevelOfAccessResult"), l -> {
                if (l.dealer != null && r.has("LevelOfAccess")) l.dealer.levelOfAccess = r.str("LevelOfAccess");
                // "None" takes the contractor off the location, as the app's demo data does (dealer and contractor ids 0).
                if (l.dealer != null && "None".equalsIgnoreCase(l.dealer.levelOfAccess)) l.dealer = null;
            });
            case "GetPendingInvitations" -> pendingInvitations(r, x.open("PendingInvitationsResult"));
            case "DeclineInvitation" -> declineInvitation(r, x.open("WebMethodResult"));
            case "CreateLocation" -> createLocation(r, x.open("CreateLocationResult"));
            case "EditLocation" -> editLocation(r, x.open("EditLocationResult"));
            case "GetShortLocationInfo" -> shortLocations(r, x.open("GetShortLocationInfoResult"));
            case "GetUserAddressInfo" -> userAddress(r, x.open("GetUserAddressInfoResult"));
            case "GetRebatesV2" -> rebates(r, x.open("RebateResponseResult"));
            case "SubmitRebateV2" -> submitRebate(r, x.open("WebMethodResult"));
            default -> {
                return null;
            }
        }
        return x.toString();
    }

    // ---- SOAP operations: POST {base}, SOAPAction .../{Op}

    private String soap(String action, String body) {
        Xml.Node envelope = Xml.parse(body);
        Xml.Node soapBody = envelope.find("Body");
        if (soapBody == null || soapBody.kids.isEmpty()) return null;
        Xml.Node call = soapBody.kids.get(0);
        // The operation is the last path part of SOAPAction with its quotes removed, so an action
        // ending in /ChangeSchedule gives ChangeSchedule. Without the header, the first element in
        // soap:Body names the operation.
        String op = action == null ? "" : action.replace("\"", "").trim();
        op = op.substring(op.lastIndexOf('/') + 1);
        if (op.isEmpty()) op = call.name;
        Req r = Req.soap(call);
        Xml x = new Xml().open("soap:Envelope", "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"",
                "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"",
                "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .open("soap:Body").open(op + "Response").open(op + "Result");
        switch (op) {
            case "ChangeSchedule" -> withThermostat(r, x, t -> changeSchedule(r, x, t));
            case "EditDealerInformation" -> editDealer(r, x, false);
            case "EditPreferredDealerInformation" -> editDealer(r, x, true);
            case "EmailDealer" -> {
                if (!session(r, x)) return x.toString();
                // The mail is not sent; it is only kept in state.dealerEmails, with keys matched
                // without regard to case and the account's user name added.
                Map<String, String> mail = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                mail.put("userName", state.account.userName);
                for (String key : new String[] {"dealerEmail", "subject", "body"}) mail.put(key, r.str(key));
                state.dealerEmails.add(mail);
                x.el("Result", "Success");
            }
            case "RequestDealerInvitation" -> withLocation(r, x, l -> {
                // Only the request is recorded. No Invitation is made from it, so
                // GetPendingInvitations does not list it.
                State.DealerInvitationRequest request = new State.DealerInvitationRequest();
                request.dealerPortalId = r.str("dealerPortalId");
                request.locationId = l.locationID;
                request.contacts = contacts(r.node);
                state.dealerInvitationRequests.add(request);
            });
            case "AcceptInvitation" -> acceptInvitation(r, x);
            default -> {
                return null;
            }
        }
        return x.toString();
    }

    // ---- account and session

    private boolean credentialsOk(Req r) {
        Account a = state.account;
        return a.userName.equalsIgnoreCase(r.str("username")) && a.password.equals(r.str("password"));
    }

    private void login(Req r, Xml x) {
        Account a = state.account;
        if (!credentialsOk(r)) {
            x.el("Result", "AuthenticationFailed");
        } else if (!a.activated) {
            x.el("Result", "AccountNotActivated");
        } else {
            // Each login adds a fresh random session id, and only LogOff removes one, so several
            // ids can be live at once.
            String id = UUID.randomUUID().toString();
            state.sessions.add(id);
            x.el("Result", "Success").el("SessionID", id).open("UserInfo").el("UserID", a.userID)
                    .el("UserName", a.userName).el("FirstName", a.firstName).el("LastName", a.lastName)
                    .el("Language", a.language).el("LatestEulaAccepted", a.eulaAccepted).close();
        }
    }

    /** Writes InvalidSessionID and answers false unless the request carries a live session id. */
    private boolean session(Req r, Xml x) {
        // A session id is only checked for being present. It is not tied to a user, and with the
        // one account every live id acts for that account.
        if (state.sessions.contains(r.str("sessionID"))) return true;
        x.el("Result", "InvalidSessionID");
        return false;
    }

    private void withLocation(Req r, Xml x, Consumer<Location> then) {
        if (!session(r, x)) return;
        Location l = state.location(r.integer("locationID"));
        if (l == null) {
            x.el("Result", "InvalidLocationID");
        } else {
            x.el("Result", "Success");
            then.accept(l);
        }
    }

    /** The thermostat named by thermostatID, or by thermostatId as some requests spell it. */
    private void withThermostat(Req r, Xml x, Consumer<Thermostat> then) {
        if (!session(r, x)) return;
        Thermostat t = state.thermostat(r.integer("thermostatID"));
        if (t == null) {
            x.el("Result", "InvalidThermostatID");
        } else {
            x.el("Result", "Success");
            then.accept(t);
        }
    }

    private void eula(Xml x) {
        State.Eula e = state.eula;
        x.el("Result", "Success").el("Culture", e.culture).el("Version", e.version).el("Created", e.created)
                .el("ValidFrom", e.validFrom).cdata("Text", e.text).el("TenantID", e.tenantID);
    }

    private void acceptEula(Req r, Xml x) {
        if (!session(r, x)) return;
        if (!state.eula.version.equals(r.str("eulaVersion"))) {
            x.el("Result", "InvalidEulaVersion");
            return;
        }
        state.account.eulaAccepted = true;
        state.account.acceptedEulaVersion = r.str("eulaVersion");
        x.el("Result", "Success");
    }

    private void userAddress(Req r, Xml x) {
        if (!session(r, x)) return;
        Account a = state.account;
        x.el("Result", "Success").open("UserAddressInfo").el("CountryCode", a.countryCode)
                .el("StateName", a.stateName).el("UserName", a.userName).el("FirstName", a.firstName)
                .el("LastName", a.lastName).el("StreetAddress", a.streetAddress).el("City", a.city)
                .el("ZipCode", a.zipCode).el("TimeZone", a.timeZone)
                .el("UseDayLightSavingTime", a.useDayLightSavingTime).close();
    }

    private void messageLog(Req r, Xml x) {
        if (!state.sessions.contains(r.str("sessionID"))) {
            x.el("ResultCode", -102).el("ResultData", "InvalidSessionID");
            return;
        }
        int gateway = r.integer("gatewayID");
        StringBuilder log = new StringBuilder();
        for (CommTask c : state.commTasks) {
            Thermostat t = state.thermostat(c.thermostatID);
            if (c.thermostatID == gateway || t != null && t.domainID == gateway) {
                log.append(log.length() == 0 ? "" : "; ").append(c.commTaskID).append(' ').append(c.operation)
                        .append(' ').append(c.state);
            }
        }
        x.el("ResultCode", 0).el("ResultData", "Success").el("Messages", log);
    }

    private void commTaskState(Req r, Xml x) {
        if (!session(r, x)) return;
        for (CommTask c : state.commTasks) {
            if (c.commTaskID == r.integer("commTaskID")) {
                x.el("Result", "Success").el("CommTaskID", c.commTaskID).el("State", c.state);
                return;
            }
        }
        x.el("Result", "InvalidCommTaskID");
    }

    /** Records a command sent to a thermostat; the stand-in applies it at once, so it has succeeded. */
    private int commTask(Thermostat t, String operation) {
        CommTask c = new CommTask();
        // state.nextId is one counter shared by comm tasks, new dealer records and new locations,
        // so their ids do not repeat within a run.
        c.commTaskID = state.nextId++;
        c.thermostatID = t.thermostatID;
        c.operation = operation;
        c.state = "Succeeded";
        state.commTasks.add(c);
        return c.commTaskID;
    }

    // ---- locations and thermostats

    private void locations(Req r, Xml x) {
        if (!session(r, x)) return;
        x.el("Result", "Success");
        if (!state.siteAlerts.isEmpty()) {
            x.open("SiteAlerts");
            for (State.SiteAlert a : state.siteAlerts) {
                x.open("SiteAlertMessage").el("AlertID", a.alertID).el("Message", a.message)
                        .el("Dismissable", a.dismissable).el("ExpireDate", a.expireDate).close();
            }
            x.close();
        }
        x.open("Locations");
        for (Location l : state.locations) {
            // the location's own fields come before its thermostats, whose elements reuse some names
            x.open("LocationInfo").el("LocationID", l.locationID).el("Name", l.name).el("Type", l.type)
                    .el("Country", l.countryCode).el("ZipCode", l.zipCode).el("TimeZone", l.timeZone)
                    .el("CanControl", l.canControl);
            State.Weather w = l.currentWeather;
            x.open("CurrentWeather").el("Condition", w.condition).el("IsDefined", w.isDefined)
                    .el("IsValid", w.isValid).el("Temperature", w.temperature).el("Humidity", w.humidity)
                    .el("TempUnit", w.tempUnit).el("PhraseKey", w.phraseKey).close();
            x.open("Thermostats");
            for (Thermostat t : l.thermostats) writeThermostat(x, t);
            x.close().close();
        }
        x.close();
    }

    private void writeThermostat(Xml x, Thermostat t) {
        x.open("ThermostatInfo").el("ThermostatID", t.thermostatID).el("MacID", t.macID).el("DomainID", t.domainID)
                .el("Instance", t.instance).el("DeviceName", t.deviceName)
                .el("UserDefinedDeviceName", t.userDefinedDeviceName).el("CanControlSchedule", t.canControlSchedule)
                .el("WillSupportSchedule", t.willSupportSchedule).el("Upgrading", t.upgrading)
                .el("EquipmentStatus", t.equipmentStatus).el("ModelTypeID", t.modelTypeID)
                .el("ModelTypeName", t.modelTypeName);
        writeFan(x, t);
        writeUi(x, t.ui);
        writeHumidification(x, t);
        writeAlerts(x, t.alerts);
        if (t.drEvent != null) writeDrEvent(x, "DemandResponseEvent", t.drEvent);
        x.close();
    }

    private static void writeFan(Xml x, Thermostat t) {
        State.Fan f = t.fan;
        x.open("Fan").el("CanControl", f.canControl).el("CanFollowSchedule", f.canFollowSchedule)
                .el("CanSetAuto", f.canSetAuto).el("CanSetCirculate", f.canSetCirculate).el("CanSetOn", f.canSetOn)
                .el("Position", f.position).el("IsFanRunning", f.isFanRunning).close();
    }

    private static void writeUi(Xml x, Ui u) {
        x.open("UI").el("Created", u.created).el("ThermostatLocked", u.thermostatLocked)
                .el("OutdoorTemp", u.outdoorTemp).el("DispTemperature", u.dispTemperature)
                .el("HeatSetpoint", u.heatSetpoint).el("CoolSetpoint", u.coolSetpoint)
                .el("DisplayedUnits", u.displayedUnits).el("StatusCool", u.statusCool).el("StatusHeat", u.statusHeat)
                .el("HoldUntilCapable", u.holdUntilCapable).el("ScheduleCapable", u.scheduleCapable)
                .el("VacationHold", u.vacationHold).el("DualSetpointStatus", u.dualSetpointStatus)
                .el("HeatNextPeriod", u.heatNextPeriod).el("CoolNextPeriod", u.coolNextPeriod)
                .el("HeatLowerSetptLimit", u.heatLowerSetptLimit).el("CoolLowerSetptLimit", u.coolLowerSetptLimit)
                .el("HeatUpperSetptLimit", u.heatUpperSetptLimit).el("CoolUpperSetptLimit", u.coolUpperSetptLimit)
                .el("SchedCoolSp", u.schedCoolSp).el("SchedHeatSp", u.schedHeatSp)
                .el("SystemSwitchPosition", u.systemSwitchPosition).el("CanSetSwitchAuto", u.canSetSwitchAuto)
                .el("CanSetSwitchCool", u.canSetSwitchCool).el("CanSetSwitchHeat", u.canSetSwitchHeat)
                .el("CanSetSwitchOff", u.canSetSwitchOff).el("CanSetSwitchEmergencyHeat", u.canSetSwitchEmergencyHeat)
                .el("CanSetSwitchSouthernAway", u.canSetSwitchSouthernAway).el("Deadband", u.deadband)
                .el("IndoorHumidity", u.indoorHumidity).el("OutdoorHumidity", u.outdoorHumidity)
                .el("Commercial", u.commercial);
        writeChangeSource(x, "SystemSwitchChangeSource", u.systemSwitchChangeSource);
        writeChangeSource(x, "HeatSetpointChangeSource", u.heatSetpointChangeSource);
        writeChangeSource(x, "CoolSetpointChangeSource", u.coolSetpointChangeSource);
        writeChangeSource(x, "VacationHoldChangeSource", u.vacationHoldChangeSource);
        x.close();
    }

    private static void writeChangeSource(Xml x, String name, ChangeSource c) {
        x.open(name).el("ChangeTag", c.changeTag).el("PartnerName", c.partnerName).close();
    }

    private static void writeHumidification(Xml x, Thermostat t) {
        State.Humidification h = t.humidification;
        x.open("Humidification").el("CanControlHumidification", h.canControlHumidification)
                .el("CanControlDehumidification", h.canControlDehumidification)
                .el("HumidificationSetPoint", h.humidificationSetPoint)
                .el("HumidificationUpperLimit", h.humidificationUpperLimit)
                .el("HumidificationLowerLimit", h.humidificationLowerLimit)
                .el("HumidificationMode", h.humidificationMode)
                .el("DehumidificationSetPoint", h.dehumidificationSetPoint)
                .el("DehumidificationUpperLimit", h.dehumidificationUpperLimit)
                .el("DehumidificationLowerLimit", h.dehumidificationLowerLimit)
                .el("DehumidificationMode", h.dehumidificationMode).el("Deadband", h.deadband).close();
    }

    /** The container is written even when empty: the app's parsers require it. */
    private static void writeAlerts(Xml x, List<Alert> alerts) {
        x.open("ThermostatsAlerts");
        for (Alert a : alerts) {
            x.open("ThermostatsAlert").el("AlertMessageID", a.alertMessageID).el("IDForDismiss", a.idForDismiss)
                    .el("Type", a.type).el("ShortText", a.shortText).el("LongText", a.longText)
                    .el("IsButtonVisible", a.isButtonVisible).el("ButtonText", a.buttonText)
                    .el("ButtonURL", a.buttonURL).close();
        }
        x.close();
    }

    private static void writeDrEvent(Xml x, String name, DrEvent d) {
        x.open(name).el("DREventId", d.drEventId).el("StartTime", d.startTime).el("EndTime", d.endTime)
                .el("OptedOut", d.optedOut).el("Optoutable", d.optoutable).el("Phase", d.phase)
                .el("HeatSetpointLimit", d.heatSetpointLimit).el("CoolSetpointLimit", d.coolSetpointLimit)
                .el("Hidden", d.hidden).open("Intervals");
        for (Interval i : d.intervals) {
            x.open("DREventInterval").el("CoolDeltaC", i.coolDeltaC).el("CoolSetpointC", i.coolSetpointC)
                    .el("DurationSeconds", i.durationSeconds).el("DutyCycle", i.dutyCycle)
                    .el("HeatDeltaC", i.heatDeltaC).el("HeatSetpointC", i.heatSetpointC)
                    .el("SequenceNumber", i.sequenceNumber).close();
        }
        x.close().close();
    }

    private void changeUi(Req r, Xml x) {
        withThermostat(r, x, t -> {
            Ui u = t.ui;
            // Values are stored as sent, with no check against the setpoint limits or the
            // CanSetSwitch flags in Ui.
            if (r.changes("changeSystemSwitch", "systemSwitch")) {
                u.systemSwitchPosition = r.integer("systemSwitch");
                // Whatever the request holds, the change source gets the fixed partner name TCC.
                u.systemSwitchChangeSource.partnerName = "TCC";
            }
            if (r.changes("changeHeatSetpoint", "heatSetpoint")) {
                u.heatSetpoint = r.num("heatSetpoint");
                u.heatSetpointChangeSource.partnerName = "TCC";
            }
            if (r.changes("changeCoolSetpoint", "coolSetpoint")) {
                u.coolSetpoint = r.num("coolSetpoint");
                u.coolSetpointChangeSource.partnerName = "TCC";
            }
            if (r.changes("changeHeatNextPeriod", "heatNextPeriod")) u.heatNextPeriod = r.integer("heatNextPeriod");
            if (r.changes("changeCoolNextPeriod", "coolNextPeriod")) u.coolNextPeriod = r.integer("coolNextPeriod");
            if (r.changes("changeStatusHeat", "statusHeat")) u.statusHeat = r.integer("statusHeat");
            if (r.changes("changeStatusCool", "statusCool")) u.statusCool = r.integer("statusCool");
            // Created is the JVM's local clock time to the second, written without a zone.
            u.created = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
            x.el("CommTaskID", commTask(t, "ChangeThermostatUI"));
        });
    }

    private void changeFan(Req r, Xml x) {
        withThermostat(r, x, t -> {
            if (r.has("fanSwitch")) t.fan.position = r.str("fanSwitch");
            x.el("CommTaskID", commTask(t, "ChangeThermostatFan"));
        });
    }

    private void changeHumidification(Req r, Xml x) {
        withThermostat(r, x, t -> {
            State.Humidification h = t.humidification;
            if (r.changes("setHumidificationSetPoint", "humidificationSetPoint")) {
                h.humidificationSetPoint = r.integer("humidificationSetPoint");
            }
            if (r.changes("setHumidificationMode", "humidificationMode")) h.humidificationMode = r.str("humidificationMode");
            if (r.changes("setDehumidificationSetPoint", "dehumidificationSetPoint")) {
                h.dehumidificationSetPoint = r.integer("dehumidificationSetPoint");
            }
            if (r.changes("setDehumidificationMode", "dehumidificationMode")) {
                h.dehumidificationMode = r.str("dehumidificationMode");
            }
            x.el("CommTaskID", commTask(t, "ChangeThermostatHumidification"));
        });
    }

    private void dismiss(Req r, Xml x, String type) {
        if (!session(r, x)) return;
        int id = r.integer("alertID");
        boolean found = type.equals("SiteAlerts") && state.siteAlerts.removeIf(a -> a.alertID == id);
        for (Location l : state.locations) {
            for (Thermostat t : l.thermostats) {
                found |= t.alerts.removeIf(a -> a.idForDismiss == id && type.equalsIgnoreCase(a.type));
            }
        }
        x.el("Result", found ? "Success" : "InvalidAlertID");
    }

    private void drEvent(Req r, Xml x, boolean optOut) {
        if (!session(r, x)) return;
        Thermostat t = state.thermostat(r.integer("thermostatID"));
        DrEvent d = t == null ? null : t.drEvent;
        if (d == null || d.drEventId != r.integer("eventId")) {
            x.el("Result", "InvalidDREventID");
        } else if (!optOut) {
            // Hiding only sets the flag and makes no comm task; opting out makes one.
            d.hidden = true;
            x.el("Result", "Success");
        } else if (!d.optoutable) {
            x.el("Result", "DREventNotOptoutable");
        } else {
            d.optedOut = true;
            x.el("Result", "Success").el("CommTaskID", commTask(t, "OptOutDREvent"));
        }
    }

    // ---- schedules

    private static void writeSchedule(Xml x, Schedule s) {
        x.open("Schedule").el("MaxNumberOfPeriodsInDay", s.maxNumberOfPeriodsInDay)
                .el("DisplayedUnits", s.displayedUnits).open("ScheduledPeriods");
        for (Period p : s.periods) {
            x.open("ScheduledPeriodInfo").el("Day", p.day).el("PeriodType", p.periodType)
                    .el("StartTime", p.startTime).el("HeatSetpoint", p.heatSetpoint)
                    .el("CoolSetpoint", p.coolSetpoint).el("IsModified", p.isModified)
                    .el("IsCancelled", p.isCancelled).el("FanSwitch", p.fanSwitch).close();
        }
        x.close().close().el("Loading", false);
    }

    /** Stages the sent periods over the schedule (or the changes already staged); a changed period is marked modified. */
    private static void changeSchedule(Req r, Xml x, Thermostat t) {
        Schedule staged = (t.pendingSchedule != null ? t.pendingSchedule : t.schedule).copy();
        for (Xml.Node n : r.node.all("ScheduledPeriodInfo")) {
            Period p = null;
            for (Period q : staged.periods) {
                if (q.day.equalsIgnoreCase(n.text("Day")) && q.periodType.equalsIgnoreCase(n.text("PeriodType"))) p = q;
            }
            if (p == null) {
                p = new Period();
                p.day = n.text("Day");
                p.periodType = n.text("PeriodType");
                staged.periods.add(p);
            }
            String before = p.startTime + " " + p.heatSetpoint + " " + p.coolSetpoint + " " + p.isCancelled + " " + p.fanSwitch;
            if (!blank(n.text("StartTime"))) p.startTime = (int) Double.parseDouble(n.text("StartTime"));
            if (!blank(n.text("HeatSetpoint"))) p.heatSetpoint = Double.valueOf(n.text("HeatSetpoint"));
            if (!blank(n.text("CoolSetpoint"))) p.coolSetpoint = Double.valueOf(n.text("CoolSetpoint"));
            if (!blank(n.text("FanSwitch"))) p.fanSwitch = n.text("FanSwitch");
            // A missing IsCancelled counts as false, so a period sent without it is un-cancelled.
            p.isCancelled = "true".equalsIgnoreCase(n.text("IsCancelled"));
            String after = p.startTime + " " + p.heatSetpoint + " " + p.coolSetpoint + " " + p.isCancelled + " " + p.fanSwitch;
            // A period counts as modified when the request flags it or any of the five compared
            // fields changed, and the flag stays set once on. For example, a StartTime of 390.0
            // over 360 gives before "360 ..." and after "390 ...".
            p.isModified |= "true".equalsIgnoreCase(n.text("IsModified")) || !before.equals(after);
        }
        // GetSchedule answers with this staged schedule until SubmitScheduleChanges or
        // CancelScheduleChanges clears pendingSchedule.
        t.pendingSchedule = staged;
        writeSchedule(x, staged);
    }

    // ---- dealers, contractors and invitations

    private static void writeDealer(Xml x, Location l) {
        Dealer d = l.dealer;
        x.el("DealerInfoID", d == null ? 0 : d.dealerInfoID).el("LocationID", l.locationID)
                .el("ContractorID", d == null ? 0 : d.contractorID).el("LevelOfAccess", d == null ? "None" : d.levelOfAccess)
                .el("TradeThermostatInstalled", d != null && d.tradeThermostatInstalled);
        if (d == null) return;
        x.el("CompanyName", d.companyName).el("MainContact", d.mainContact).el("StreetAddress", d.streetAddress)
                .el("City", d.city).el("State", d.state).el("Country", d.country).el("Zipcode", d.zipcode)
                .el("Telephone", d.telephone).el("Comments", d.comments).el("Email", d.email).el("Website", d.website)
                .open("DealerInfoContacts");
        for (Contact c : d.contacts) {
            x.open("DealerInfoContact").el("ContactPriority", c.contactPriority).el("ContactType", c.contactType)
                    .el("ContactName", c.contactName).el("ContactValue", c.contactValue).close();
        }
        x.close();
    }

    private static void writeContractor(Xml x, Contractor c) {
        x.open("ContractorInformation").el("ContractorID", c.contractorID).el("ContractorPortalId", c.contractorPortalId)
                .el("ContractorName", c.contractorName).el("Country", c.country).el("State", c.state)
                .el("City", c.city).el("ZipCode", c.zipCode).el("Street", c.street)
                .el("ContactPerson", c.contactPerson).el("PhoneNumber", c.phoneNumber).el("Website", c.website)
                .el("Email", c.email).el("TagLine", c.tagLine).el("FiveStarRating", c.fiveStarRating).close();
    }

    private static List<Contact> contacts(Xml.Node node) {
        List<Contact> list = new ArrayList<>();
        for (Xml.Node n : node.all("DealerInfoContact")) {
            Contact c = new Contact();
            String priority = n.text("ContactPriority");
            c.contactPriority = blank(priority) ? 1 : Integer.parseInt(priority);
            c.contactType = n.text("ContactType");
            c.contactName = n.text("ContactName");
            c.contactValue = n.text("ContactValue");
            list.add(c);
        }
        return list;
    }

    /** EditDealerInformation sets the contractor details; EditPreferredDealerInformation its contacts, access and comments. */
    private void editDealer(Req r, Xml x, boolean preferred) {
        // The contractor fields may come wrapped in an info element or sit directly under the
        // call. The sessionID is copied from the outer request because Req.soap(info) only sees
        // info's children.
        Xml.Node info = r.node.find("info") != null ? r.node.find("info") : r.node;
        withLocation(Req.soap(info).session(r.str("sessionID")), x, l -> {
            if (l.dealer == null) {
                l.dealer = new Dealer();
                l.dealer.dealerInfoID = state.nextId++;
                l.dealer.levelOfAccess = "None";
            }
            Dealer d = l.dealer;
            if (preferred && info.find("DealerInfoContacts") != null) d.contacts = contacts(info);
            for (Xml.Node n : info.kids) {
                String v = n.text();
                switch (n.name.toLowerCase(Locale.ROOT)) {
                    case "levelofaccess" -> { if (preferred) d.levelOfAccess = v; }
                    // The app sends EditPreferredDealerInformation's Comments always empty (it sets none there).
                    case "comments" -> { if (!preferred || !v.isEmpty()) d.comments = v; }
                    case "companyname" -> { if (!preferred) d.companyName = v; }
                    case "maincontact" -> { if (!preferred) d.mainContact = v; }
                    case "streetaddress" -> { if (!preferred) d.streetAddress = v; }
                    case "city" -> { if (!preferred) d.city = v; }
                    case "state" -> { if (!preferred) d.state = v; }
                    case "zipcode" -> { if (!preferred) d.zipcode = v; }
                    case "country" -> { if (!preferred) d.country = v; }
                    case "telephone" -> { if (!preferred) d.telephone = v; }
                    case "email" -> { if (!preferred) d.email = v; }
                    case "website" -> { if (!preferred) d.website = v; }
                    default -> { }
                }
            }
        });
    }

    private void pendingInvitations(Req r, Xml x) {
        if (!session(r, x)) return;
        x.el("Result", "Success");
        for (Invitation i : state.invitations) {
            Contractor c = state.contractor(i.contractorID);
            if (!"Pending".equals(i.status) || c == null) continue;
            x.open("PendingInvitation").el("Token", i.token);
            writeContractor(x, c);
            x.close();
        }
    }

    private void declineInvitation(Req r, Xml x) {
        if (!session(r, x)) return;
        Invitation i = state.invitation(r.str("token"));
        if (i == null || !"Pending".equals(i.status)) {
            x.el("Result", "InvalidToken");
            return;
        }
        i.status = "Declined";
        x.el("Result", "Success");
    }

    /** Gives each location named in the request (any element holding a LocationId) the inviting contractor. */
    private void acceptInvitation(Req r, Xml x) {
        if (!session(r, x)) return;
        Invitation i = state.invitation(r.str("token"));
        Contractor c = i == null ? null : state.contractor(i.contractorID);
        if (c == null || !"Pending".equals(i.status)) {
            x.el("Result", "InvalidToken");
            return;
        }
        List<LocationAccess> access = new ArrayList<>();
        // Every element below the call that has a LocationId child counts as one location entry. A
        // single unknown location fails the whole call before anything changes. A LocationId that
        // is not a number throws, and answer turns that into a 500.
        for (Xml.Node n : r.node.all("*")) {
            String id = null;
            for (Xml.Node k : n.kids) if (k.name.equalsIgnoreCase("LocationId")) id = k.text();
            if (id == null) continue;
            LocationAccess a = new LocationAccess();
            a.locationId = (int) Double.parseDouble(id);
            a.levelOfAccess = n.text("LevelOfAccess");
            if (state.location(a.locationId) == null) {
                x.el("Result", "InvalidLocationID");
                return;
            }
            access.add(a);
        }
        i.status = "Accepted";
        i.locationsLevelAccess = access;
        i.contacts = contacts(r.node);
        for (LocationAccess a : access) {
            Dealer d = new Dealer();
            d.dealerInfoID = state.nextId++;
            d.contractorID = c.contractorID;
            d.levelOfAccess = a.levelOfAccess;
            d.companyName = c.contractorName;
            d.mainContact = c.contactPerson;
            d.streetAddress = c.street;
            d.city = c.city;
            d.state = c.state;
            d.country = c.country;
            d.zipcode = c.zipCode;
            d.telephone = c.phoneNumber;
            d.email = c.email;
            d.website = c.website;
            d.contacts = i.contacts;
            // Acceptance replaces any dealer the location had, with the contractor's details
            // copied in.
            state.location(a.locationId).dealer = d;
        }
        x.el("Result", "Success");
    }

    // ---- location details (invitation flow)

    private void createLocation(Req r, Xml x) {
        if (!session(r, x)) return;
        Location l = new Location();
        // New locations get the fixed type r unless the request names one.
        l.type = "r";
        setLocation(l, r);
        if (blank(l.name)) {
            x.el("Result", "InvalidLocationName");
            return;
        }
        l.locationID = state.nextId++;
        state.locations.add(l);
        x.el("Result", "Success").el("LocationName", l.name).el("LocationID", l.locationID);
    }

    private void editLocation(Req r, Xml x) {
        if (!session(r, x)) return;
        Location l = state.location(r.integer("LocationID"));
        if (l == null) {
            x.el("Result", "InvalidLocationID");
            return;
        }
        setLocation(l, r);
        x.el("Result", "Success").el("LocationName", l.name).el("LocationID", l.locationID);
    }

    /** Nested location beans may arrive flattened ("locationdetails.Name"); Req also keeps such keys by their last part. */
    private static void setLocation(Location l, Req r) {
        if (r.has("Name")) l.name = r.str("Name");
        else if (r.has("LocationName")) l.name = r.str("LocationName");
        if (r.has("Type")) l.type = r.str("Type");
        if (r.has("CountryCode")) l.countryCode = r.str("CountryCode");
        if (r.has("ZipCode")) l.zipCode = r.str("ZipCode");
        if (r.has("TimeZone")) l.timeZone = r.str("TimeZone");
        if (r.has("StreetAddress")) l.streetAddress = r.str("StreetAddress");
        if (r.has("City")) l.city = r.str("City");
        if (r.has("State")) l.state = r.str("State");
        if (r.has("NotificationEmails")) l.notificationEmails = r.str("NotificationEmails");
        if (r.has("UseDayLightSavingTime")) l.useDayLightSavingTime = r.bool("UseDayLightSavingTime");
    }

    private void shortLocations(Req r, Xml x) {
        if (!session(r, x)) return;
        x.el("Result", "Success").open("Locations");
        for (Location l : state.locations) {
            boolean contractor = l.dealer != null && !"None".equalsIgnoreCase(l.dealer.levelOfAccess);
            x.open("ShortLocationInfo").el("LocationID", l.locationID).el("Name", l.name).el("Type", l.type)
                    .el("CountryCode", l.countryCode).el("ZipCode", l.zipCode).el("TimeZone", l.timeZone)
                    .el("CanControl", l.canControl).el("UseDayLightSavingTime", l.useDayLightSavingTime)
                    .el("StreetAddress", l.streetAddress).el("City", l.city).el("State", l.state)
                    .el("NotificationEmails", l.notificationEmails)
                    .el("ContractorId", contractor ? l.dealer.contractorID : 0)
                    .el("ContractorCompanyName", contractor ? l.dealer.companyName : null).close();
        }
        x.close();
    }

    // ---- rebates

    private void rebates(Req r, Xml x) {
        if (!session(r, x)) return;
        x.el("Result", "Success").open("Rebates");
        for (Map<String, String> rebate : state.rebates) {
            x.open("Rebate");
            for (Map.Entry<String, String> e : rebate.entrySet()) {
                boolean served = e.getKey().equals("IconImage") && e.getValue().startsWith("/");
                // An IconImage path under /images/ is sent as a full URL on this server, so the
                // app then fetches the picture from the image branch of answer.
                x.el(e.getKey(), served ? root() + e.getValue() : e.getValue());
            }
            x.close();
        }
        x.close();
    }

    private void submitRebate(Req r, Xml x) {
        if (!session(r, x)) return;
        boolean known = false;
        for (Map<String, String> rebate : state.rebates) known |= rebate.get("TccApiKey").equals(r.str("tccApiKey"));
        if (!known) {
            x.el("Result", "InvalidTccApiKey");
            return;
        }
        Map<String, String> submission = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        submission.putAll(r.p);
        submission.remove("sessionID");
        // Submissions are only recorded in state.rebateSubmissions, without the sessionID.
        state.rebateSubmissions.add(submission);
        x.el("Result", "Success");
    }

    // ---- helpers

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    /** A solid-colour PNG of the given size. */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            // Each row is a filter byte 0 followed by w RGB triples, so 64 by 64 gives 64 × (1 +
            // 192) = 12352 bytes before deflating. In IHDR, 8 and 2 mean 8 bits per sample and
            // truecolour.
            rows.write(0);
            for (int i = 0; i < w; i++) rows.writeBytes(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            rows.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(name);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A request's values by key, matched case-insensitively; for SOAP also the call element. */
    static final class Req {
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Xml.Node node;

        static Req form(String body) {
            Req r = new Req();
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                // putIfAbsent keeps the first value sent for a key. Each pair is also stored under
                // its last part: items[0].Name=Home gives both items[0].Name and Name.
                r.p.putIfAbsent(key, value);
                r.p.putIfAbsent(key.replaceAll(".*[.\\[]", "").replace("]", ""), value);
            }
            return r;
        }

        /** The text of every element without children below the call element, the first of each name. */
        static Req soap(Xml.Node call) {
            Req r = new Req();
            r.node = call;
            for (Xml.Node n : call.all("*")) if (n.kids.isEmpty()) r.p.putIfAbsent(n.name, n.text());
            return r;
        }

        Req session(String id) {
            if (id != null) p.put("sessionID", id);
            return this;
        }

        String str(String key) {
            return p.get(key);
        }

        boolean has(String key) {
            return !blank(p.get(key));
        }

        double num(String key) {
            return Double.parseDouble(p.get(key).trim());
        }

        int integer(String key) {
            try {
                // A missing or non-numeric value gives 0, and 2.5 rounds to 3.
                return (int) Math.round(num(key));
            } catch (RuntimeException e) {
                return 0;
            }
        }

        boolean bool(String key) {
            return "true".equalsIgnoreCase(blank(p.get(key)) ? "" : p.get(key).trim());
        }

        /** A value is applied when it is sent and its change flag is true or not sent. */
        boolean changes(String flag, String key) {
            // For example, heatSetpoint=70 with changeHeatSetpoint=false leaves the setpoint
            // alone, while heatSetpoint=70 on its own applies it.
            return has(key) && (!has(flag) || bool(flag));
        }
    }
}
