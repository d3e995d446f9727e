/*
 * Parses a GetVolatileThermostatData response into a GetVolatileThermostatResult holding a result
 * string, UI info, an upgrading flag and an alert list. parse builds a DOM with external entities
 * turned off and reads from the first GetVolatileThermostatDataResult element. It passes the UI
 * section to UiInfoParser and the alerts to getThermostatAlertsList, which builds one
 * ThermostatAlerts for each ThermostatsAlert entry. Any exception is logged, and the result is
 * returned as filled so far.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.controller.parser.model.UiInfoParser;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.response.GetVolatileThermostatResult;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class GetVolatileThermostatDataResultParser extends BaseXMLParser<GetVolatileThermostatResult> {

    @Override
    public GetVolatileThermostatResult parse(String xmlString) throws InstantiationException, IllegalAccessException {

        GetVolatileThermostatResult result = new GetVolatileThermostatResult();

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(new StringReader(xmlString)));
            document.getDocumentElement().normalize();
            NodeList nodeList = document.getElementsByTagName("GetVolatileThermostatDataResult");
            Element element;
            if (nodeList.getLength() > 0) {
                element = (Element) nodeList.item(0);
                result.setResult(getTagValue("Result", element));
                // The first UI element at any depth is used; when there is none, item(0) is null
                // and is passed on as it is.
                result.setThermostatUI(UiInfoParser.parseUiInfo((Element) element.getElementsByTagName("UI").item(0)));
                String upgrading = getTagValue("Upgrading", element);
                result.setUpgrading(parseBoolean(upgrading));
                // Alerts are read last, so if this lookup throws, the catch below still returns
                // Result, UI and Upgrading as already set.
                result.setThermostatAlerts(getThermostatAlertsList((Element) element.getElementsByTagName("ThermostatsAlerts").item(0)));
            }
            // This return and the one after the catch hand back the same object, so callers cannot
            // tell a clean parse from a logged failure by the return value alone.
            return result;
        } catch (Exception e) {
            Timber.e(e);
        }
        return result;
    }

    /**
     * Turns off external general and parameter entities and external DTD loading, each in its own
     * try so that an unsupported name is only logged, and then leaves entity references
     * unexpanded.
     */
    private static void disableExternalEntities(DocumentBuilderFactory factory) {
        String[] features = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"};
        for (String feature : features) {
            try {
                factory.setFeature(feature, false);
            } catch (ParserConfigurationException e) {
                Timber.d(e);
            }
        }
        factory.setExpandEntityReferences(false);
    }

    /**
     * Parses the thermostat alert message.
     *
     * @param element thermostat alert element.
     * @return The thermostat alert ThermostatAlerts model object.
     */
    private ThermostatAlerts getThermostatAlertsMessage(Element element) {

        // Reads eight tags: IDForDismiss is the only one converted to a number and IsButtonVisible
        // the only one converted to a boolean.
        ThermostatAlerts thermostatAlerts = new ThermostatAlerts();
        thermostatAlerts.setAlertMessageID(getTagValue("AlertMessageID", element));
        thermostatAlerts.setiDForDismiss(parseInt(getTagValue("IDForDismiss", element)));
        thermostatAlerts.setType(getTagValue("Type", element));
        thermostatAlerts.setShortText(getTagValue("ShortText", element));
        thermostatAlerts.setLongText(getTagValue("LongText", element));
        thermostatAlerts.setButtonVisible(parseBoolean(getTagValue("IsButtonVisible", element)));
        thermostatAlerts.setButtonText(getTagValue("ButtonText", element));
        thermostatAlerts.setButtonUrl(getTagValue("ButtonURL", element));
        return thermostatAlerts;
    }

    /**
     * Parses the thermostat alerts list.
     *
     * @param element thermostat alert element.
     * @return The thermostat alert list.
     */
    private ArrayList<ThermostatAlerts> getThermostatAlertsList(Element element) {
        // Exact tag matching keeps the enclosing ThermostatsAlerts element out of this list.
        NodeList nodeList = element.getElementsByTagName("ThermostatsAlert");
        if (nodeList.getLength() > 0) {
            ArrayList<ThermostatAlerts> alerts = new ArrayList<>();
            for (int i = 0; i < nodeList.getLength(); i++) {
                ThermostatAlerts thermoAlerts = getThermostatAlertsMessage((Element) nodeList.item(i));
                alerts.add(thermoAlerts);
            }
            return alerts;
        }
        // No entries gives null rather than an empty list, so callers have to handle null; two
        // entries give a two-item list in document order.
        return null;
    }
}
