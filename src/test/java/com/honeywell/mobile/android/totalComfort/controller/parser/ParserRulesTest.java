/*
 * Feeds hand-written XML strings to the parser that XMLParserFactory returns for each response
 * class, then checks the beans it produces. `parse` puts an XML declaration in front of each
 * string and casts the result to the requested type. One test covers error results that arrive
 * with no body, and another covers elements that are absent or empty. The last covers a SOAP
 * envelope whose result sits inside wrapper elements and also contains a nested Detail/Result.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.response.AuthenticateUserLoginResult;
import com.honeywell.mobile.android.totalComfort.model.response.BaseResponseBean;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeScheduleResult;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatFanResponse;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatUIResult;
import com.honeywell.mobile.android.totalComfort.model.response.DismissThermostatAlertResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetLocationsResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatFanResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetVolatileThermostatResult;

import org.junit.Test;

/** The rules of the response parsers that the jobs rest on, through XMLParserFactory as WebserviceClient picks them. */
public class ParserRulesTest {

    @SuppressWarnings("unchecked")
    private static <T extends BaseResponseBean> T parse(Class<T> type, String xml) throws Exception {
        // The declaration lets each test string start at its root element. The cast is unchecked,
        // so a parser for another bean type would fail with ClassCastException where the caller
        // assigns the result.
        return (T) XMLParserFactory.getParser(type).parse("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml);
    }

    private static String thermostat(String alerts) {
        // Builds a minimal Success answer for thermostat 2001 with fan and UI parts. The argument
        // goes just before the closing ThermostatInfo tag, so tests vary only the alerts element.
        return "<GetThermostatResult><Result>Success</Result><ThermostatInfo><ThermostatID>2001</ThermostatID>"
                + "<Fan><CanControl>true</CanControl><Position>On</Position></Fan>"
                + "<UI><HeatSetpoint>68.5</HeatSetpoint><SystemSwitchPosition>1</SystemSwitchPosition></UI>"
                + alerts + "</ThermostatInfo></GetThermostatResult>";
    }

    @Test
    public void anErrorResultComesThroughWithoutTheBody() throws Exception {
        // Every session error below shares this Result element, wrapped in each response's own
        // root.
        String error = "<Result>InvalidSessionID</Result>";
        // Login answers under an AuthenticateLoginResult root, which differs from the bean's class
        // name.
        assertEquals("AuthenticationFailed", parse(AuthenticateUserLoginResult.class,
                "<AuthenticateLoginResult><Result>AuthenticationFailed</Result></AuthenticateLoginResult>").getResult());
        GetLocationsResult locations = parse(GetLocationsResult.class, "<GetLocationsResult>" + error + "</GetLocationsResult>");
        assertEquals("InvalidSessionID", locations.getResult());
        // With only Result present, the body objects stay null rather than becoming empty.
        assertNull(locations.getLocations());
        GetThermostatResult thermostat = parse(GetThermostatResult.class, "<GetThermostatResult>" + error + "</GetThermostatResult>");
        assertEquals("InvalidSessionID", thermostat.getResult());
        assertNull(thermostat.getThermostatInfo());
        assertEquals("InvalidSessionID", parse(GetVolatileThermostatResult.class,
                "<GetVolatileThermostatDataResult>" + error + "</GetVolatileThermostatDataResult>").getResult());
        // UI and fan changes share the ChangeRequestResult root but are read into different bean
        // classes.
        assertEquals("InvalidSessionID", parse(ChangeThermostatUIResult.class, "<ChangeRequestResult>" + error + "</ChangeRequestResult>").getResult());
        assertEquals("InvalidSessionID", parse(ChangeThermostatFanResponse.class, "<ChangeRequestResult>" + error + "</ChangeRequestResult>").getResult());
        assertEquals("InvalidSessionID", parse(GetScheduleResult.class, "<GetScheduleResult>" + error + "</GetScheduleResult>").getResult());
        // Alert dismissal answers under WebMethodResult and has its own error, InvalidAlertID.
        assertEquals("InvalidAlertID", parse(DismissThermostatAlertResult.class,
                "<WebMethodResult><Result>InvalidAlertID</Result></WebMethodResult>").getResult());
    }

    @Test
    public void aMissingElementLeavesItsPartUnset() throws Exception {
        // An empty ThermostatsAlerts element leaves the alert list null, the same as omitting the
        // element entirely further down.
        ThermostatInfo info = parse(GetThermostatResult.class, thermostat("<ThermostatsAlerts></ThermostatsAlerts>")).getThermostatInfo();
        assertEquals(2001, info.getThermostatID());
        assertEquals(68.5, info.getThermostatUI().getHeatSetpoint().doubleValue(), 0);
        assertEquals("On", info.getFan().getPossition());
        assertNull(info.getThermostatAlerts());
        assertNull(info.getDREventResponseInfo());
        assertNull(info.getThermostatUI().getCoolSetpoint());
        // HeatSetPointChangeSource is absent from the XML, yet its getter returns an object; only
        // its change tag is null.
        assertNull(info.getThermostatUI().getHeatSetPointChangeSource().getChangeTag());

        GetThermostatResult withoutAlerts = parse(GetThermostatResult.class, thermostat(""));
        assertEquals("Success", withoutAlerts.getResult());
        assertEquals(2001, withoutAlerts.getThermostatInfo().getThermostatID());
        assertNull(withoutAlerts.getThermostatInfo().getThermostatAlerts());

        GetThermostatFanResult withoutFan = parse(GetThermostatFanResult.class,
                "<GetThermostatFanResult><Result>Success</Result></GetThermostatFanResult>");
        assertEquals("Success", withoutFan.getResult());
        assertNull(withoutFan.getFanInfo());

        // An empty Result element reads as null, not as an empty string, and the CommTaskID given
        // here does not reach the bean.
        ChangeThermostatUIResult emptyResult = parse(ChangeThermostatUIResult.class,
                "<ChangeRequestResult><Result></Result><CommTaskID>9000</CommTaskID></ChangeRequestResult>");
        assertNull(emptyResult.getResult());
        assertEquals(0, emptyResult.getCommTaskID());
    }

    @Test
    public void aSoapAnswerIsReadFromItsFirstResultAndSchedule() throws Exception {
        // The parser has to find ChangeScheduleResult inside the soap Envelope, the Body and the
        // namespaced response wrapper.
        ChangeScheduleResult schedule = parse(ChangeScheduleResult.class,
                "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                        + "<ChangeScheduleResponse xmlns=\"http://services.example/\"><ChangeScheduleResult>"
                        + "<Result>Success</Result><Schedule><MaxNumberOfPeriodsInDay>4</MaxNumberOfPeriodsInDay>"
                        + "<DisplayedUnits>F</DisplayedUnits><ScheduledPeriods><ScheduledPeriodInfo><Day>Monday</Day>"
                        + "<PeriodType>WakeOcc1</PeriodType><StartTime>26</StartTime><HeatSetpoint>70</HeatSetpoint>"
                        + "<IsModified>true</IsModified><IsCancelled>false</IsCancelled><FanSwitch>Auto</FanSwitch>"
                        + "</ScheduledPeriodInfo></ScheduledPeriods></Schedule><Loading>false</Loading>"
                        + "<Detail><Result>Failed</Result></Detail>"
                        + "</ChangeScheduleResult></ChangeScheduleResponse></soap:Body></soap:Envelope>");
        // The top-level Result is Success although the Detail element holds a Result of Failed, so
        // the first Result read is the one kept.
        assertEquals("Success", schedule.getResult());
        assertEquals(4, schedule.getMaxNumberOfPeriodsInDay());
        assertEquals("F", schedule.getDisplayedUnits());
        assertEquals(26, schedule.getScheduleInfo().get(0).getStartTime());
        assertEquals(70, schedule.getScheduleInfo().get(0).getHeatSetpoint().intValue());
        // The period has no CoolSetpoint element, so the getter gives null, while HeatSetpoint 70
        // comes back as a boxed number.
        assertNull(schedule.getScheduleInfo().get(0).getCoolSetpoint());
    }
}
