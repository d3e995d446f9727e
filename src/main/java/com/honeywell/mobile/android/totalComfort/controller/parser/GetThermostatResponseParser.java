/*
 * Turns the XML body of a GetThermostat response into a GetThermostatResult holding the result
 * string and a ThermostatInfo. parse builds a DOM with external entities turned off, finds the
 * first GetThermostatResult element and hands it to getThermostatInfo. That method reads scalar
 * fields through the inherited getTagValue, parseInt and parseBoolean helpers, and passes the UI,
 * Fan, Humidification, alerts and demand-response sections to UiInfoParser and the private helpers
 * below. Any exception in that chain is logged, and the result object is returned with whatever
 * fields were set before the failure.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.controller.parser.model.UiInfoParser;
import com.honeywell.mobile.android.totalComfort.model.DREventInterval;
import com.honeywell.mobile.android.totalComfort.model.DREventIntervalList;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.FanInfo;
import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;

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

/**
 * Parses the GetThermostat API Response XML.
 *
 */
public class GetThermostatResponseParser extends BaseXMLParser<GetThermostatResult> {

    /**
     * {@inheritDoc}
     */
    @Override
    public GetThermostatResult parse(final String xmlString) throws InstantiationException, IllegalAccessException {

        // Created before the try so the caller gets an object back even when the XML is malformed
        // or a nested read throws.
        GetThermostatResult thermostatResult = new GetThermostatResult();

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Features are set on the factory before newDocumentBuilder because a builder takes
            // its configuration from the factory when it is created.
            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // A SAXException from malformed text, or an IOException from the reader, lands in the
            // catch below.
            Document document = builder.parse(new InputSource(new StringReader(xmlString)));
            // normalize merges adjacent text nodes, so each tag's text sits in one node instead of
            // being split across several before any value is read.
            document.getDocumentElement().normalize();
            // getElementsByTagName searches the whole document at any depth, and only the first
            // match in document order is used.
            NodeList nodeList = document.getElementsByTagName("GetThermostatResult");
            Element element;
            // When the wrapper element is absent, the result comes back with nothing set rather
            // than being treated as an error.
            if (nodeList.getLength() > 0) {
                element = (Element) nodeList.item(0);
                thermostatResult.setResult(getTagValue("Result", element));
                // The wrapper element itself is passed on, not a nested info element, so every
                // lookup in getThermostatInfo searches all of its descendants.
                ThermostatInfo thermostatInfo = getThermostatInfo(element);
                thermostatResult.setThermostatInfo(thermostatInfo);
            }
        } catch (Exception e) {
            // Parse errors and field errors both end here; they are logged and not rethrown, so
            // fields set before the failure stay on the returned object.
            Timber.e(e);
        }
        return thermostatResult;
    }

    /**
     * Turns off external general and parameter entities and external DTD loading, then stops
     * entity references from being expanded; it must be called before the builder is created.
     */
    static void disableExternalEntities(DocumentBuilderFactory factory) {
        String[] features = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"};
        // Each feature is set in its own try so that a parser that does not recognise one name
        // still gets the others; a refusal is only logged at debug level.
        for (String feature : features) {
            try {
                factory.setFeature(feature, false);
            } catch (ParserConfigurationException e) {
                Timber.d(e);
            }
        }
        // With expansion off, entity references stay as reference nodes in the tree instead of
        // being replaced by their content.
        factory.setExpandEntityReferences(false);
    }

    /**
     * Parses the Thermostat Info.
     *
     * @param element thermostat info element.
     * @return ThermostatInfo model object.
     */
    public ThermostatInfo getThermostatInfo(Element element) {
        // Scalar fields are read first by tag name; turning strings into numbers and booleans is
        // left to the inherited parseInt and parseBoolean helpers.
        ThermostatInfo thermostatInfo = new ThermostatInfo();
        thermostatInfo.setThermostatID(parseInt(getTagValue("ThermostatID", element)));
        thermostatInfo.setMacID(getTagValue("MacID", element));
        thermostatInfo.setDomainID(parseInt(getTagValue("DomainID", element)));
        thermostatInfo.setInstance(parseInt(getTagValue("Instance", element)));
        thermostatInfo.setDeviceName(getTagValue("DeviceName", element));
        thermostatInfo.setUserDefinedDeviceName(getTagValue("UserDefinedDeviceName", element));
        thermostatInfo.setCanControlSchedule(parseBoolean(getTagValue("CanControlSchedule", element)));
        thermostatInfo.setWillSupportSchedule(parseBoolean(getTagValue("WillSupportSchedule", element)));
        thermostatInfo.setUpgrading(parseBoolean(getTagValue("Upgrading", element)));
        thermostatInfo.setEquipmentStatus(getTagValue("EquipmentStatus", element));
        // When there is no UI element, item(0) returns null and that null is passed on unchanged;
        // Fan and Humidification below are looked up the same way.
        NodeList uiLst = element.getElementsByTagName("UI");
        thermostatInfo.setThermostatUI(UiInfoParser.parseUiInfo((Element) uiLst.item(0)));

        NodeList fanLst = element.getElementsByTagName("Fan");
        thermostatInfo.setFan(getThermostatFan((Element) fanLst.item(0)));

        NodeList humidificationLst = element.getElementsByTagName("Humidification");
        thermostatInfo.setHumidification(getHumidification((Element) humidificationLst.item(0)));

        NodeList thermostatAlert = element.getElementsByTagName("ThermostatsAlerts");
        // The alerts element is optional; without it the alerts are left unset instead of failing.
        if (thermostatAlert.getLength() > 0) {
            // Only the first ThermostatsAlerts element is used, and the list stored here is null
            // when it holds no ThermostatsAlert entries.
            thermostatInfo.setThermostatAlerts(getThermostatAlertsList((Element) thermostatAlert.item(0)));
        }

        NodeList dreventresponse = element.getElementsByTagName("DemandResponseEvent");
        // Like the alerts, the demand-response event is optional, and only the first
        // DemandResponseEvent element is parsed.
        if (dreventresponse != null && dreventresponse.getLength() > 0) {
            thermostatInfo.setDREventResponseInfo(getDREventResponseInfo(((Element) dreventresponse.item(0))));
        }
        // The model type fields are read last, after all the nested sections, so an exception in
        // any section above leaves them unset.
        thermostatInfo.setModelTypeID(getTagValue("ModelTypeID", element));
        thermostatInfo.setModelTypeName(getTagValue("ModelTypeName", element));
        return thermostatInfo;
    }

    /**
     * Parses the thermostat alerts list.
     *
     * @param element thermostat alert element.
     * @return The thermostat alert list.
     */
    private ArrayList<ThermostatAlerts> getThermostatAlertsList(Element element) {
        // Tag names match exactly, so the ThermostatsAlert entries are collected without also
        // matching the enclosing ThermostatsAlerts element.
        NodeList nodeList = element.getElementsByTagName("ThermostatsAlert");
        // Stays null when there are no entries, so callers see null rather than an empty list;
        // with three entries the list holds three ThermostatAlerts in document order.
        ArrayList<ThermostatAlerts> alerts = null;
        if (nodeList.getLength() > 0) {
            alerts = new ArrayList<>();
            for (int i = 0; i < nodeList.getLength(); i++) {
                ThermostatAlerts thermoAlerts = getThermostatAlertsMessage((Element) nodeList.item(i));
                alerts.add(thermoAlerts);
            }
        }
        return alerts;
    }

    /**
     * Parses the thermostat alert message.
     *
     * @param element thermostat alert element.
     * @return The thermostat alert ThermostatAlerts model object.
     */
    private ThermostatAlerts getThermostatAlertsMessage(Element element) {
        // Reads the same eight tags as the helper of the same name in
        // GetVolatileThermostatDataResultParser, so a change to the alert format has to be made in
        // both.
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
     * Parses the thermostat fan info.
     *
     * @param element fan element.
     * @return The thermostat FanInfo object.
     */
    private FanInfo getThermostatFan(Element element) {
        // Five capability flags and the running flag go through parseBoolean, while Position is
        // kept as the raw string.
        FanInfo fan = new FanInfo();
        fan.setCanControl(parseBoolean(getTagValue("CanControl", element)));
        fan.setCanFollowSchedule(parseBoolean(getTagValue("CanFollowSchedule", element)));
        fan.setCanSetAuto(parseBoolean(getTagValue("CanSetAuto", element)));
        fan.setCanSetCirculate(parseBoolean(getTagValue("CanSetCirculate", element)));
        fan.setCanSetOn(parseBoolean(getTagValue("CanSetOn", element)));
        fan.setPossition(getTagValue("Position", element));
        fan.setIsFanRunning(parseBoolean(getTagValue("IsFanRunning", element)));
        return fan;
    }

    /**
     * Parses the humidification info.
     *
     * @param element the humidification element.
     * @return The HumidificationInfo object.
     */
    private HumidificationInfo getHumidification(Element element) {
        // Humidification and dehumidification each get a set point, an upper limit, a lower limit
        // and a mode, and Deadband is a single value read alongside them.
        HumidificationInfo humidification = new HumidificationInfo();
        humidification.setCanControlHumidification(parseBoolean(getTagValue("CanControlHumidification", element)));
        humidification.setCanControlDehumidification(parseBoolean(getTagValue("CanControlDehumidification", element)));
        humidification.setHumidificationSetPoint(parseInt(getTagValue("HumidificationSetPoint", element)));
        humidification.setHumidificationUpperLimit(parseInt(getTagValue("HumidificationUpperLimit", element)));
        humidification.setHumidificationLowerLimit(parseInt(getTagValue("HumidificationLowerLimit", element)));
        humidification.setHumidificationMode(getTagValue("HumidificationMode", element));
        humidification.setDehumidificationSetPoint(parseInt(getTagValue("DehumidificationSetPoint", element)));
        humidification.setDehumidificationUpperLimit(parseInt(getTagValue("DehumidificationUpperLimit", element)));
        humidification.setDehumidificationLowerLimit(parseInt(getTagValue("DehumidificationLowerLimit", element)));
        humidification.setDehumidificationMode(getTagValue("DehumidificationMode", element));
        humidification.setDeadband(parseInt(getTagValue("Deadband", element)));
        return humidification;
    }

    /**
     * Parses the DREventResponseInfo.
     *
     * @param element DREventResponseInfo element.
     * @return DREventResponseInfo object.
     */
    private DREventResponseInfo getDREventResponseInfo(Element element) {

        // The event ID goes through parseInt while the two set point limits go through
        // parseNumber, so changing a field's numeric type also means switching its helper here.
        DREventResponseInfo mDREventResponseInfo = new DREventResponseInfo();
        mDREventResponseInfo.setDREventId(parseInt(getTagValue("DREventId", element)));
        mDREventResponseInfo.setStartTime(getTagValue("StartTime", element));
        mDREventResponseInfo.setEndTime(getTagValue("EndTime", element));
        mDREventResponseInfo.setOptedOut(parseBoolean(getTagValue("OptedOut", element)));
        mDREventResponseInfo.setOptoutable(parseBoolean(getTagValue("Optoutable", element)));
        mDREventResponseInfo.setPhase(getTagValue("Phase", element));
        mDREventResponseInfo.setHeatSetpointLimit(parseNumber(getTagValue("HeatSetpointLimit", element)));
        mDREventResponseInfo.setCoolSetpointLimit(parseNumber(getTagValue("CoolSetpointLimit", element)));
        mDREventResponseInfo.setHidden(parseBoolean(getTagValue("Hidden", element)));

        // Intervals is optional, and without it no interval list is set. An Intervals element with
        // no DREventInterval children still gets an empty list, and one with two children gets a
        // list of two in document order.
        NodeList intervalNodeList = element.getElementsByTagName("Intervals");
        if (intervalNodeList != null && intervalNodeList.getLength() > 0) {
            // Only the first Intervals element is searched, and its DREventInterval descendants at
            // any depth are collected.
            NodeList drinterval = ((Element) intervalNodeList.item(0)).getElementsByTagName("DREventInterval");
            DREventIntervalList drinterallst = new DREventIntervalList();
            for (int i = 0; i < drinterval.getLength(); i++) {
                DREventInterval drinterobj = getDREventInterval((Element) drinterval.item(i));
                drinterallst.add(drinterobj);
            }
            mDREventResponseInfo.set_DREventIntervalList(drinterallst);
        }
        return mDREventResponseInfo;
    }

    /**
     * Parses a DREventInterval.
     *
     * @param dreventinterval DREventInterval element.
     * @return DREventInterval object.
     */
    private DREventInterval getDREventInterval(Element dreventinterval) {

        // The delta, set point and duty cycle fields go through parseNumber, and the duration and
        // sequence number go through parseInt.
        DREventInterval drinterval = new DREventInterval();
        drinterval.setCoolDeltaC(parseNumber(getTagValue("CoolDeltaC", dreventinterval)));
        drinterval.setCoolSetpointC(parseNumber(getTagValue("CoolSetpointC", dreventinterval)));
        drinterval.setDurationSeconds(parseInt(getTagValue("DurationSeconds", dreventinterval)));
        drinterval.setDutyCycle(parseNumber(getTagValue("DutyCycle", dreventinterval)));
        drinterval.setHeatDeltaC(parseNumber(getTagValue("HeatDeltaC", dreventinterval)));
        drinterval.setHeatSetpointC(parseNumber(getTagValue("HeatSetpointC", dreventinterval)));
        drinterval.setSequenceNumber(parseInt(getTagValue("SequenceNumber", dreventinterval)));
        return drinterval;
    }
}
