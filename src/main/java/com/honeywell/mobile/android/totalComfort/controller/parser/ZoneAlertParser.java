/*
 * Converts ZoneAlertMessage elements from an already parsed DOM tree into ThermostatAlerts
 * objects. getZoneAlertList collects every such element under the given one and passes each to
 * getZoneAlertMessage, which reads five child values through BaseXMLParser's static helpers.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ZoneAlertParser {
    public static ArrayList<ThermostatAlerts> getZoneAlertList(Element element) {
        // Returned as null, not as an empty list, when no ZoneAlertMessage element is present.
        ArrayList<ThermostatAlerts> ZoneAlertList = null;
        NodeList zoneAlertNodeList = element.getElementsByTagName("ZoneAlertMessage");
        if (zoneAlertNodeList.getLength() > 0) {
            ZoneAlertList = new ArrayList<>();
            for (int iZoneAlert = 0; iZoneAlert < zoneAlertNodeList.getLength(); iZoneAlert++) {
                ZoneAlertList.add(getZoneAlertMessage((Element) zoneAlertNodeList.item(iZoneAlert)));
            }
        }
        return ZoneAlertList;
    }

    public static ThermostatAlerts getZoneAlertMessage(Element element) {
        ThermostatAlerts zoneAlertMessage = new ThermostatAlerts();
        zoneAlertMessage.setAlertMessageID(BaseXMLParser.getTagValue("MessageID", element));
        // Only IDForDismiss is converted to a number; MessageID stays the text read from the
        // element.
        zoneAlertMessage.setiDForDismiss(BaseXMLParser.parseInt(BaseXMLParser.getTagValue("IDForDismiss", element)));
        zoneAlertMessage.setType(BaseXMLParser.getTagValue("Type", element));
        zoneAlertMessage.setShortText(BaseXMLParser.getTagValue("ShortText", element));
        zoneAlertMessage.setLongText(BaseXMLParser.getTagValue("LongText", element));
        return zoneAlertMessage;
    }
}
