/*
 * Sends set-point, fan and humidity changes for the first zone's thermostat, then checks that the
 * server holds the new values and that a later read brings them back into the app. Each test opens
 * the first zone to get a ThermostatDataSession, builds the change request from that session's IDs
 * and submits it. It then issues the matching read API and inspects `cached(2001)` or the current
 * session. `heard` records each listener callback in order, and `server().thermostat(2001)`
 * exposes what the server stored.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatFanListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatHumidificationListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatUIDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetHumidificatiionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatFanListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatListener;
import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatFanRequest;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatHumidificationRequest;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatUIRequest;

import org.junit.Test;

import java.util.List;

import standin.server.State;

public class ThermostatChangeApiTest extends ApiTestCase {

    /** The request ThermostatDisplayActivity.changeUiData sends: every change flag set, the session's new values. */
    private static ChangeThermostatUIRequest changeUiRequest(ThermostatDataSession session) {
        ChangeThermostatUIRequest request = new ChangeThermostatUIRequest();
        // Every change flag is true, so each value goes from the session to the server, including
        // values the test never set, such as the cool set point.
        request.setChangeCoolNextPeriod(true);
        request.setChangeCoolSetpoint(true);
        request.setChangeHeatNextPeriod(true);
        request.setChangeHeatSetpoint(true);
        request.setChangeStatusCool(true);
        request.setChangeStatusHeat(true);
        request.setChangeSystemSwitch(true);
        request.setSessionID(session.getSessionID());
        request.setThermostatID(session.getDeviceID());
        request.setCoolNextPeriod(session.getNewCoolNextPeriod());
        request.setCoolSetpoint(session.getNewCoolSetPoint());
        request.setHeatNextPeriod(session.getNewHeatNextPeriod());
        request.setHeatSetpoint(session.getNewHeatSetPoint());
        request.setStatusCool(session.getNewStatusCool());
        request.setStatusHeat(session.getNewStatusHeat());
        request.setSystemSwitch(session.getNewSystemSwitchPosition());
        return request;
    }

    @Test
    public void aChangedSetPointModeAndHoldAreHeldAndReadBack() {
        ThermostatDataSession session = openFirstZone();
        // 71.5 checks that a half-degree set point survives the round trip; the other three values
        // change mode, heat status and next period together.
        session.setNewHeatSetPoint(71.5);
        session.setNewSystemSwitchPosition(4);
        session.setNewStatusHeat(2);
        session.setNewHeatNextPeriod(54);
        new ChangeThermostatUIApi().submit(changeUiRequest(session), listener(ChangeThermostatUIDataListener.class), failures);
        // awaitHeard blocks until this callback appears in `heard`, so the server state read next
        // is already updated.
        awaitHeard("onChangeThermostatUIDataResponseReceived:Success");

        State.Ui held = server().thermostat(2001).ui;
        assertEquals(71.5, held.heatSetpoint, 0);
        // The cool set point arrives as 76 even though only heat values were set, because the
        // request also carries the session's cool value.
        assertEquals(76.0, held.coolSetpoint, 0);
        assertEquals(4, held.systemSwitchPosition);
        assertEquals(2, held.statusHeat);
        assertEquals(54, held.heatNextPeriod);

        // A fresh read replaces the cached UI, so the asserts below show values as returned by the
        // server.
        new ThermostatApi().getData(2001, listener(GetThermostatListener.class), failures, "refresh");
        host.settle();
        UiInfo read = cached(2001).getThermostatUI();
        assertEquals(71.5, read.getHeatSetpoint().doubleValue(), 0);
        assertEquals(4, read.getSystemSwitchPosition());
        assertEquals(2, read.getStatusHeat());
    }

    @Test
    public void aChangedFanIsHeldAndReadBackIntoTheSession() {
        ThermostatDataSession session = openFirstZone();
        ChangeThermostatFanRequest request = new ChangeThermostatFanRequest();
        request.setSessionId(session.getSessionID());
        request.setThermostatId(session.getDeviceID());
        request.setFanSwitch("Circulate");
        new ChangeThermostatFanApi().change(request, listener(ChangeThermostatFanListener.class), failures);
        host.settle();
        // Only the callback name is checked because the entry carries more text after it; the
        // message shows the whole log on failure.
        assertTrue(heard.toString(), heard.get(0).startsWith("onChangeThermostatFanDataResponseReceived"));
        assertEquals("Circulate", server().thermostat(2001).fan.position);

        // The fan read takes no thermostat ID and works from the current thermostat session; its
        // result is checked both in that session's info and in cached(2001).
        new GetThermostatFanApi().getThermostatFan(listener(GetThermostatFanListener.class), failures, true);
        host.settle();
        assertEquals("onGetThermostatFanResponseReceived:Success", heard.get(1));
        assertEquals("Circulate", app().getCurrentThermostatDataSession().getCurrentThermostatInfo().getFan().getPossition());
        assertEquals("Circulate", cached(2001).getFan().getPossition());
    }

    @Test
    public void aChangedHumidityIsHeldAndReadBack() {
        ThermostatDataSession session = openFirstZone();
        // The current humidification info supplies the dehumidification mode, which is sent
        // unchanged, and the capability flags.
        HumidificationInfo info = session.getCurrentThermostatInfo().getHumidification();
        ChangeThermostatHumidificationRequest request = new ChangeThermostatHumidificationRequest();
        request.setThermostatId(session.getCurrentThermostatInfo().getThermostatID());
        request.setSessionId(session.getSessionID());
        request.setHumidificationMode("Off");
        request.setHumidificationSetPoint(45);
        request.setDehumidificationMode(info.getDehumidificationMode());
        request.setDehumidificationSetPoint(50);
        // Each set-flag follows whether the thermostat can control that function, so a value for a
        // function it cannot control is sent with its flag off.
        request.setSetHumidificationMode(info.CanControlHumidification());
        request.setSetHumidificationSetPoint(info.CanControlHumidification());
        request.setSetDehumidificationMode(info.CanControlDehumidification());
        request.setSetDehumidificationSetPoint(info.CanControlDehumidification());
        new ChangeThermostatHumidificationApi().change(request, listener(ChangeThermostatHumidificationListener.class), failures);
        host.settle();
        State.Humidification held = server().thermostat(2001).humidification;
        assertEquals(45, held.humidificationSetPoint);
        assertEquals("Off", held.humidificationMode);
        assertEquals(50, held.dehumidificationSetPoint);

        new GetHumidificationApi().getHumidification(listener(GetHumidificatiionListener.class), failures, true);
        host.settle();
        assertEquals(List.of("onChangeThermostatHumidificationResponseReceived", "onGetThermostatHumidificationResponseReceived:Success"),
                heard.stream().map(h -> h.replaceFirst(":com.*", "")).toList());
        assertEquals(45, cached(2001).getHumidification().getHumidificationSetPoint());
        assertEquals("Off", cached(2001).getHumidification().getHumidificationMode());
    }
}
