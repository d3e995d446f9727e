/*
 * Fills a caller-supplied GetZoneDataResult from one zone-data XML element in a single pass. Each
 * field is read by passing its tag name to BaseXMLParser.getTagValue. The text is then converted
 * by the BaseXMLParser helper that matches the setter's type (parseInt, parseNumber, parseBoolean,
 * parseByte or parseDate), or stored as raw text for string fields. Zone alerts are the one
 * exception: ZoneAlertParser reads them from the whole element. The class keeps no state, and the
 * object passed in is the one that is mutated and returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.GetZoneDataResult;

import org.w3c.dom.Element;

/**
 * A class to parse Zone Data from the given XML
 *
 */
public class ZoneDataResultParser {
	
	/**
	 * Method to set zone data to the object.
	 * @param zoneData
	 * @param element
	 * @return
	 */
	public static GetZoneDataResult getZoneData(GetZoneDataResult zoneData, Element element)	{
		// zoneData is dereferenced on this first statement, so the caller must pass a non-null
		// instance. The quoted tag names are the actual lookup keys, so renaming a setter does not
		// change which tag is read.
		zoneData.setResultCode(BaseXMLParser.parseInt(BaseXMLParser.getTagValue("ResultCode", element)));
		zoneData.setResultData(BaseXMLParser.getTagValue("ResultData", element));
		
		// The setter is spelled setuIDataID, but it is fed from the UIDataID tag; the tag string
		// and the setter name are independent of each other.
		zoneData.setuIDataID(BaseXMLParser.parseInt(BaseXMLParser.getTagValue("UIDataID", element)));
		zoneData.setOutdoorTemp(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("OutdoorTemp", element)));
		
		zoneData.setDispTemperature(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("DispTemperature", element)));
		zoneData.setHeatSetpoint(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("HeatSetpoint", element)));
		zoneData.setCoolSetpoint(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("CoolSetpoint", element)));
		
		// DisplayedUnits is copied through as the tag's text with no conversion, so any unit code
		// is left for the model's users to interpret.
		zoneData.setDisplayedUnits(BaseXMLParser.getTagValue("DisplayedUnits", element));
		
		zoneData.setStatusHeat(BaseXMLParser.parseInt(BaseXMLParser.getTagValue("StatusHeat", element)));
		zoneData.setStatusCool(BaseXMLParser.parseInt(BaseXMLParser.getTagValue("StatusCool", element)));
		
		// Capability and status flags such as HoldUntilCapable and ScheduleCapable go through
		// parseBoolean. VacationHold is read as an int instead, so it can hold more than two
		// values.
		zoneData.setHoldUntilCapable(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("HoldUntilCapable", element)));
		zoneData.setScheduleCapable(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("ScheduleCapable", element)));
		zoneData.setVacationHold(BaseXMLParser.parseInt(BaseXMLParser.getTagValue("VacationHold", element)));
		
		zoneData.setDualSetpointStatus(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("DualSetpointStatus", element)));
		zoneData.setHeatNextPeriod(BaseXMLParser.parseInt(BaseXMLParser.getTagValue("HeatNextPeriod", element)));
		zoneData.setSenseFromHereAllowed(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("SenseFromHereAllowed", element)));
		
		zoneData.setCoolNextPeriod(BaseXMLParser.parseInt(BaseXMLParser.getTagValue("CoolNextPeriod", element)));
		
		zoneData.setHeatLowerSetptLimit(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("HeatLowerSetptLimit", element)));
		zoneData.setHeatUpperSetptLimit(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("HeatUpperSetptLimit", element)));
		zoneData.setCoolLowerSetptLimit(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("CoolLowerSetptLimit", element)));
		zoneData.setCoolUpperSetptLimit(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("CoolUpperSetptLimit", element)));
		
		zoneData.setSchedHeatSp(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("SchedHeatSp", element)));
		zoneData.setSchedCoolSp(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("SchedCoolSp", element)));
		
		// Switch*Allowed tags here correspond to the CanSetSwitch* tags that UiInfoParser reads
		// for similar fields; the two responses use different tag names.
		zoneData.setSwitchAutoAllowed(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("SwitchAutoAllowed", element)));
		zoneData.setSwitchCoolAllowed(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("SwitchCoolAllowed", element)));
		zoneData.setSwitchOffAllowed(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("SwitchOffAllowed", element)));
		zoneData.setSwitchHeatAllowed(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("SwitchHeatAllowed", element)));
		zoneData.setSwitchEmergencyHeatAllowed(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("SwitchEmergencyHeatAllowed", element)));
		zoneData.setSouthernAwayAllowed(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("SouthernAwayAllowed", element)));
		
		zoneData.setSystemSwitchPosition(BaseXMLParser.parseInt(BaseXMLParser.getTagValue("SystemSwitchPosition", element)));
		
		// OBPolarity, BatteryStatus and TimeOfDayFlag are the only fields narrowed to byte via
		// parseByte. The OBPolarity tag feeds the setter spelled setoBPolarity.
		zoneData.setoBPolarity(BaseXMLParser.parseByte(BaseXMLParser.getTagValue("OBPolarity", element)));
		zoneData.setThermostatLocked(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("ThermostatLocked", element)));
		zoneData.setBatteryStatus(BaseXMLParser.parseByte(BaseXMLParser.getTagValue("BatteryStatus", element)));
		
		zoneData.setDeadband(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("Deadband", element)));
		zoneData.setOutdoorHumidity(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("OutdoorHumidity", element)));
		zoneData.setIndoorHumidity(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("IndoorHumidity", element)));
		zoneData.setSensorAveraging(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("SensorAveraging", element)));
		zoneData.setCommercial(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("Commercial", element)));
		zoneData.setTimeOfDayFlag(BaseXMLParser.parseByte(BaseXMLParser.getTagValue("TimeOfDayFlag", element)));
		zoneData.setStatSenseDispTemp(BaseXMLParser.parseNumber(BaseXMLParser.getTagValue("StatSenseDispTemp", element)));
		// ReceiveDate is the only field converted with parseDate; every other timestamp-like value
		// in this response is absent.
		zoneData.setReceiveDate(BaseXMLParser.parseDate(BaseXMLParser.getTagValue("ReceiveDate", element)));
		zoneData.setRawMessageID(BaseXMLParser.parseInt(BaseXMLParser.getTagValue("RawMessageID", element)));
		zoneData.setDeviceID(BaseXMLParser.parseInt(BaseXMLParser.getTagValue("DeviceID", element)));
		
		zoneData.setLocked(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("Locked", element)));
		// LockedMessage stays raw text, the same as ResultData and DisplayedUnits.
		zoneData.setLockedMessage(BaseXMLParser.getTagValue("LockedMessage", element));
		// The alert list is built from the whole element rather than from one tag value, so
		// ZoneAlertParser does its own child lookup.
		zoneData.setZoneAlerts(ZoneAlertParser.getZoneAlertList(element));
		// This is the same instance the caller passed in, now populated; no copy is made.
		return zoneData;
	}
}
