/*
 * Creates a fresh UiInfo from a thermostat UI-data XML element. Each child tag's text is read with
 * BaseXMLParser.getTagValue and converted with parseBoolean, parseNumber or parseInt to match its
 * setter, while Created and DisplayedUnits stay as raw text. Four change sources (system switch,
 * heat setpoint, cool setpoint and vacation hold) are then parsed from named child elements by
 * ChangeSourceParser. Unlike ZoneDataResultParser, it allocates its own result instead of filling
 * a passed-in object, and it reads no byte, date or alert fields.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser.model;

import com.honeywell.mobile.android.totalComfort.controller.parser.BaseXMLParser;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;

import org.w3c.dom.Element;

/**
 * Parse a UiInfo from the given XML element
 */
public class UiInfoParser {

    public static UiInfo parseUiInfo(Element element){
        // A new instance is made on every call, so results from separate parses never share state.
        UiInfo info = new UiInfo();

        // Created is kept as the tag's string; this parser does no date conversion, unlike the
        // parseDate used for ReceiveDate in ZoneDataResultParser.
        info.setCreated(                    BaseXMLParser.getTagValue(              "Created",                    element));
        info.setThermostatLocked(           BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue(   "ThermostatLocked",   element)));
        info.setOutdoorTemp(                BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "OutdoorTemp",        element)));
        info.setDispTemperature(            BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "DispTemperature",    element)));
        info.setHeatSetpoint(               BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "HeatSetpoint",       element)));
        info.setCoolSetpoint(               BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "CoolSetpoint",       element)));
        info.setDisplayedUnits(             BaseXMLParser.getTagValue(              "DisplayedUnits",          element));
        info.setStatusCool(                 BaseXMLParser.parseInt(    BaseXMLParser.getTagValue(   "StatusCool",          element)));
        info.setStatusHeat(                 BaseXMLParser.parseInt(    BaseXMLParser.getTagValue(   "StatusHeat",          element)));
        info.setHoldUntilCapable(           BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue(   "HoldUntilCapable",    element)));
        info.setScheduleCapable(            BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue(   "ScheduleCapable",     element)));
        info.setVacationHold(               BaseXMLParser.parseInt(    BaseXMLParser.getTagValue(   "VacationHold",        element)));
        info.setDualSetpointStatus(         BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue(   "DualSetpointStatus",  element)));
        info.setHeatNextPeriod(             BaseXMLParser.parseInt(    BaseXMLParser.getTagValue(   "HeatNextPeriod",      element)));
        info.setCoolNextPeriod(             BaseXMLParser.parseInt(    BaseXMLParser.getTagValue(   "CoolNextPeriod",      element)));
        // The setter spelled setHeatlowerSetptLimit takes the HeatLowerSetptLimit tag. The four
        // limits are read in the order heat-lower, cool-lower, heat-upper, cool-upper, and none
        // depends on another.
        info.setHeatlowerSetptLimit(        BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "HeatLowerSetptLimit", element)));
        info.setCoolLowerSetptLimit(        BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "CoolLowerSetptLimit", element)));
        info.setHeatUpperSetptLimit(        BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "HeatUpperSetptLimit", element)));
        info.setCoolUpperSetptLimit(        BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "CoolUpperSetptLimit", element)));
        info.setSchedCoolSp(                BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "SchedCoolSp",          element)));
        info.setSchedHeatSp(                BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "SchedHeatSp",          element)));
        // SystemSwitchPosition arrives as an int; the allowed switch positions are reported
        // separately by the CanSetSwitch* booleans that follow.
        info.setSystemSwitchPosition(       BaseXMLParser.parseInt(    BaseXMLParser.getTagValue(   "SystemSwitchPosition",           element)));
        // These CanSetSwitch* tags carry the permissions that ZoneDataResultParser reads from
        // Switch*Allowed tags. For example, CanSetSwitchSouthernAway here corresponds to
        // SouthernAwayAllowed there.
        info.setCanSetSwitchAuto(           BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue(   "CanSetSwitchAuto",     element)));
        info.setCanSetSwitchCool(           BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue(   "CanSetSwitchCool",     element)));
        info.setCanSetSwitchHeat(           BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue(   "CanSetSwitchHeat",     element)));
        info.setCanSetSwitchOff(            BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue(   "CanSetSwitchOff",      element)));
        info.setCanSetSwitchEmergencyHeat(  BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue(   "CanSetSwitchEmergencyHeat",   element)));
        info.setCanSetSwitchSouthernAway(   BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue(   "CanSetSwitchSouthernAway",          element)));
        info.setDeadband(                   BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "Deadband",                 element)));
        info.setIndoorHumidity(             BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "IndoorHumidity",           element)));
        info.setOutdoorHumidity(            BaseXMLParser.parseNumber( BaseXMLParser.getTagValue(   "OutdoorHumidity",          element)));
        info.setCommercial(                 BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue(   "Commercial",               element)));


        // Set the change sources
        info.setSystemSwitchChangeSource(ChangeSourceParser.parseChangeSource(element, "SystemSwitchChangeSource"));
        // The tag strings spell Setpoint with a lowercase p while the setters say SetPoint; only
        // the string decides which child element is searched for.
        info.setHeatSetPointChangeSource(ChangeSourceParser.parseChangeSource(element, "HeatSetpointChangeSource"));
        info.setCoolSetPointChangeSource(ChangeSourceParser.parseChangeSource(element, "CoolSetpointChangeSource"));
        // Each change-source call searches the whole subtree of element again and takes the first
        // element with that name, reading its ChangeTag and PartnerName.
        info.setVacationHoldChangeSource(ChangeSourceParser.parseChangeSource(element, "VacationHoldChangeSource"));


        // The caller receives a fully populated UiInfo, including the four ChangeSource objects,
        // each created freshly by ChangeSourceParser.
        return info;
    }

}
