/*
 * Turns the XML body of a locations response into a GetLocationsResult tree. parse builds a DOM,
 * takes the first GetLocationsResult element, and reads from it the Result text, the site alerts,
 * every LocationInfo and one demand-response event. Each location goes to getLocationInfo, which
 * calls getThermostatInfo for every ThermostatInfo and getCurrentWeatherInfo for the weather
 * block; each thermostat in turn fans out to the fan, UI, humidification, alert and
 * demand-response helpers. Every helper creates a fresh model object and fills it through the
 * getTagValue, parseInt, parseBoolean and parseNumber helpers inherited from BaseXMLParser, so no
 * state is kept between calls.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.controller.parser.model.UiInfoParser;
import com.honeywell.mobile.android.totalComfort.model.CurrentWeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.DREventInterval;
import com.honeywell.mobile.android.totalComfort.model.DREventIntervalList;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.FanInfo;
import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetLocationsResult;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * Parse response of get locations api.
 */
public class GetLocationsResponseParser extends BaseXMLParser<GetLocationsResult>
{
    /**
     * Always returns a result object and never lets a parsing exception escape: on malformed XML
     * or any other failure the error is logged, and the caller gets the object holding only the
     * fields set before the failure.
     */
    @Override
    public GetLocationsResult parse(String response)
            throws InstantiationException, IllegalAccessException
    {
        // Created before the try block so that the same instance is returned whether parsing
        // succeeds, fails halfway, or finds no root element.
        GetLocationsResult respInfo = new GetLocationsResult();
        try
        {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = factory.newDocumentBuilder();
                // Every external entity, such as a DTD named in a DOCTYPE, resolves to an empty
                // reader, so parsing never opens the referenced file or URL.
                dBuilder.setEntityResolver(new EntityResolver()
                {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId)
                    {
                        return new InputSource(new StringReader(""));
                    }
                });
                // The whole response string is wrapped in a reader and parsed in memory; a null or
                // non-XML response throws here and ends up in the catch block.
                InputSource is = new InputSource(new StringReader(response));
                Document doc = dBuilder.parse(is);
                // normalize merges adjacent text nodes below the root, so an element's text is
                // held as one node rather than in split pieces.
                doc.getDocumentElement().normalize();

                final String TAG_GET_LOCATIONS_RESULT_ROOT = "GetLocationsResult";
                NodeList nodeList = doc.getElementsByTagName(TAG_GET_LOCATIONS_RESULT_ROOT);
                // When no GetLocationsResult element exists, the result is returned with every
                // field unset.
                if (nodeList.getLength() > 0)
                {
                    // Only the first GetLocationsResult element is read; any later ones are
                    // ignored.
                    Element getLocationsResultElement = (Element) nodeList.item(0);
                    final String TAG_RESULT = "Result";
                    String result = getTagValue(TAG_RESULT, getLocationsResultElement);
                    respInfo.setResult(result);

                    // Parse site Alerts
                    respInfo.setSiteAlerts(SiteAlertParser.getSiteAlertList(getLocationsResultElement));

                    final String TAG_LOCATION_INFO = "LocationInfo";
                    // getElementsByTagName searches all descendants in document order, not only
                    // direct children, so every LocationInfo anywhere under the root is collected.
                    NodeList locInfoNodeList = getLocationsResultElement.getElementsByTagName(TAG_LOCATION_INFO);
                    // The locations field stays unset, rather than holding an empty list, when
                    // there is no LocationInfo element.
                    if (locInfoNodeList.getLength() > 0)
                    {
                        ArrayList<LocationInfo> locationList = new ArrayList<LocationInfo>();
                        for (int i = 0; i < locInfoNodeList.getLength(); i++)
                        {
                            // The cast to Element holds because getElementsByTagName returns only
                            // element nodes.
                            LocationInfo locationInfo = getLocationInfo((Element) locInfoNodeList.item(i));
                            locationList.add(locationInfo);
                        }
                        respInfo.setLocations(locationList);
                    }

                    // Parse DR Event
                    final String TAG_DR_EVENT_RESPONSE_INFO = "DemandResponseEvent";
                    // Only the first DemandResponseEvent found anywhere under the root is used.
                    // Because the search covers all descendants in document order, this may be one
                    // that sits inside a location or thermostat.
                    NodeList drNodeList = getLocationsResultElement.getElementsByTagName(TAG_DR_EVENT_RESPONSE_INFO);
                    if (drNodeList != null && drNodeList.getLength() > 0)
                    {
                        Element _drEventResponseElement = (Element) drNodeList.item(0);
                        DREventResponseInfo drEventResponseInfo = getDREventResponseInfo(_drEventResponseElement);
                        respInfo.setDREventResponseInfo(drEventResponseInfo);
                    }
                }
        }
        catch (Exception e)
        {
            Timber.e(e);
        }

        return respInfo;
    }

    /**
     * Builds one LocationInfo from a LocationInfo element; it is public, so it can be called on
     * any element of that shape. Name, Type, Country, ZipCode and TimeZone are copied as text,
     * LocationID goes through parseInt and CanControl through parseBoolean.
     */
    public LocationInfo getLocationInfo(Element KeyValue)
    {
        LocationInfo locInfo = new LocationInfo();

        final String TAG_NAME = "Name";
        final String TAG_LOCATION_ID = "LocationID";
        final String TAG_TYPE = "Type";
        final String TAG_COUNTRY = "Country";
        final String TAG_ZIP_CODE = "ZipCode";
        final String TAG_TIME_ZONE = "TimeZone";
        final String TAG_CAN_CONTROL = "CanControl";
        final String TAG_THERMOSTAT_INFO = "ThermostatInfo";
        final String TAG_CURRENT_WEATHER = "CurrentWeather";

        locInfo.setName(getTagValue(TAG_NAME, KeyValue));
        locInfo.setLocationID(parseInt(getTagValue(TAG_LOCATION_ID, KeyValue)));
        locInfo.setType(getTagValue(TAG_TYPE, KeyValue));
        locInfo.setCountry(getTagValue(TAG_COUNTRY, KeyValue));
        locInfo.setZipCode(getTagValue(TAG_ZIP_CODE, KeyValue));
        locInfo.setCanControl(parseBoolean(getTagValue(TAG_CAN_CONTROL, KeyValue)));
        // Matches ThermostatInfo elements at any depth under this location, in document order.
        NodeList thermostatInfoNodeList = KeyValue.getElementsByTagName(TAG_THERMOSTAT_INFO);
        // The thermostats field stays unset when the location has no ThermostatInfo element;
        // otherwise each thermostat is parsed in order and stored as one list.
        if (thermostatInfoNodeList.getLength() > 0)
        {
            ArrayList<ThermostatInfo> thermoInfoList = new ArrayList<ThermostatInfo>();

            for (int i = 0; i < thermostatInfoNodeList.getLength(); i++)
            {
                ThermostatInfo thermostatInfo = getThermostatInfo((Element) thermostatInfoNodeList.item(i));
                thermoInfoList.add(thermostatInfo);
            }

            locInfo.setThermostats(thermoInfoList);

        }

        // item(0) returns null when the location has no CurrentWeather element, and that null is
        // passed on to getCurrentWeatherInfo as is.
        Element currentWeatherElement = (Element) KeyValue.getElementsByTagName(TAG_CURRENT_WEATHER).item(0);

        CurrentWeatherInfo weatherInfo = getCurrentWeatherInfo(currentWeatherElement);
        locInfo.setCurrentWeather(weatherInfo);

        locInfo.setTimeZone(getTagValue(TAG_TIME_ZONE, KeyValue));

        return locInfo;
    }

    /**
     * Fills a CurrentWeatherInfo from one CurrentWeather element. IsDefined and IsValid become
     * booleans, Temperature and Humidity go through parseNumber, and Condition, TempUnit and
     * PhraseKey stay strings.
     */
    private CurrentWeatherInfo getCurrentWeatherInfo(Element currentWeatherElement)
    {
        CurrentWeatherInfo weatherInfo = new CurrentWeatherInfo();

        final String TAG_CONDITION = "Condition";
        final String TAG_IS_DEFINED = "IsDefined";
        final String TAG_IS_VALID = "IsValid";
        final String TAG_TEMPERATURE = "Temperature";
        final String TAG_HUMIDITY = "Humidity";
        final String TAG_TEMP_UNIT = "TempUnit";
        final String TAG_PHRASE_KEY = "PhraseKey";

        weatherInfo.setCondition(getTagValue(TAG_CONDITION, currentWeatherElement));
        weatherInfo.setDefined(parseBoolean(getTagValue(TAG_IS_DEFINED, currentWeatherElement)));
        weatherInfo.setValid(parseBoolean(getTagValue(TAG_IS_VALID, currentWeatherElement)));
        weatherInfo.setTemperature(parseNumber(getTagValue(TAG_TEMPERATURE, currentWeatherElement)));
        weatherInfo.setHumidity(parseNumber(getTagValue(TAG_HUMIDITY, currentWeatherElement)));
        weatherInfo.setTempUnit(getTagValue(TAG_TEMP_UNIT, currentWeatherElement));
        weatherInfo.setPhraseKey(getTagValue(TAG_PHRASE_KEY, currentWeatherElement));
        return weatherInfo;
    }

    /**
     * Builds one ThermostatInfo from a ThermostatInfo element. It reads the scalar tags first,
     * then each nested block: the first Fan, UI and Humidification elements, an optional alert
     * list and an optional demand-response event.
     */
    public ThermostatInfo getThermostatInfo(Element KeyValue)
    {
        ThermostatInfo thermostatInfo = new ThermostatInfo();

        final String TAG_THERMOSTAT_ID = "ThermostatID";
        final String TAG_MAC_ID = "MacID";
        final String TAG_DOMAIN_ID = "DomainID";
        final String TAG_INSTANCE = "Instance";
        final String TAG_DEVICE_NAME = "DeviceName";
        final String TAG_USER_DEFINED_NAME = "UserDefinedDeviceName";
        final String TAG_CAN_CONTROL_SCHEDULE = "CanControlSchedule";
        final String TAG_WILL_SUPPORT_SCHEDULE = "WillSupportSchedule";
        final String TAG_EQUIPMENT_STATUS = "EquipmentStatus";
        final String TAG_FAN = "Fan";
        final String TAG_UI = "UI";
        final String TAG_HUMIDITY = "Humidification";
        final String TAG_THERMOSTAT_ALERTS = "ThermostatsAlerts";
        final String DR_EVENT_RESPONSE_INFO = "DemandResponseEvent";

        // ThermostatID, DomainID and Instance are numeric, while MacID and both names are kept as
        // raw text.
        thermostatInfo.setThermostatID(parseInt(getTagValue(TAG_THERMOSTAT_ID, KeyValue)));
        thermostatInfo.setMacID(getTagValue(TAG_MAC_ID, KeyValue));
        thermostatInfo.setDomainID(parseInt(getTagValue(TAG_DOMAIN_ID, KeyValue)));
        thermostatInfo.setInstance(parseInt(getTagValue(TAG_INSTANCE, KeyValue)));
        thermostatInfo.setDeviceName(getTagValue(TAG_DEVICE_NAME, KeyValue));
        thermostatInfo.setUserDefinedDeviceName(getTagValue(TAG_USER_DEFINED_NAME, KeyValue));
        // CanControlSchedule and WillSupportSchedule are separate flags, each parsed on its own by
        // parseBoolean.
        thermostatInfo.setCanControlSchedule(parseBoolean(getTagValue(TAG_CAN_CONTROL_SCHEDULE, KeyValue)));

        thermostatInfo.setWillSupportSchedule(parseBoolean(getTagValue(TAG_WILL_SUPPORT_SCHEDULE, KeyValue)));
        thermostatInfo.setEquipmentStatus(getTagValue(TAG_EQUIPMENT_STATUS, KeyValue));

        // When no Fan element exists, item(0) is null and getThermostatFan receives null. The same
        // holds for the UI and Humidification lookups below.
        Element thermostatFanLementElement = (Element) KeyValue.getElementsByTagName(TAG_FAN).item(0);

        FanInfo thermostatFanInfo = getThermostatFan(thermostatFanLementElement);
        thermostatInfo.setFan(thermostatFanInfo);

        Element thermostatUiElement = (Element) KeyValue.getElementsByTagName(TAG_UI).item(0);

        // The UI block is mapped by UiInfoParser rather than by a helper in this class.
        thermostatInfo.setThermostatUI(UiInfoParser.parseUiInfo(thermostatUiElement));

        Element thermostatHumidityElement = (Element) KeyValue.getElementsByTagName(TAG_HUMIDITY).item(0);

        // The humidification values are read from the first Humidification element only.
        HumidificationInfo humidificationInfo = getHumidification(thermostatHumidityElement);
        thermostatInfo.setHumidification(humidificationInfo);

        Element thermoAlertsElement = (Element) KeyValue.getElementsByTagName(TAG_THERMOSTAT_ALERTS).item(0);

        // Alerts end up null in two cases: when there is no ThermostatsAlerts element, and when it
        // has no ThermostatsAlert child, because getThermostatAlertsList returns null then.
        ArrayList<ThermostatAlerts> alertsList = thermoAlertsElement != null ? getThermostatAlertsList(thermoAlertsElement) : null;
        thermostatInfo.setThermostatAlerts(alertsList);

        // As in parse, only the first DemandResponseEvent below the thermostat is used, and the
        // field is left unset when there is none.
        NodeList drNodeList = KeyValue.getElementsByTagName(DR_EVENT_RESPONSE_INFO);
        if (drNodeList != null && drNodeList.getLength() > 0)
        {
            Element drEventResponseElement = (Element) drNodeList.item(0);
            DREventResponseInfo drEventResponseInfo = getDREventResponseInfo(drEventResponseElement);
            thermostatInfo.setDREventResponseInfo(drEventResponseInfo);
        }

        final String TAG_MODEL_TYPE_ID = "ModelTypeID";
        final String TAG_MODEL_TYPE_NAME = "ModelTypeName";
        // ModelTypeID is kept as a string, unlike the numeric IDs parsed above.
        thermostatInfo.setModelTypeID(getTagValue(TAG_MODEL_TYPE_ID, KeyValue));
        thermostatInfo.setModelTypeName(getTagValue(TAG_MODEL_TYPE_NAME, KeyValue));

        return thermostatInfo;
    }

    /**
     * Maps one Fan element to a FanInfo. The five capability flags and IsFanRunning go through
     * parseBoolean, and Position stays a string stored through setPossition.
     */
    private FanInfo getThermostatFan(Element KeyValue)
    {
        FanInfo ThermostatFan = new FanInfo();
        final String TAG_CAN_CONTROL = "CanControl";
        final String TAG_CAN_FOLLOW_SCHEDULE = "CanFollowSchedule";
        final String TAG_CAN_SET_AUTO = "CanSetAuto";
        final String TAG_CAN_SET_CIRCULATE = "CanSetCirculate";
        final String TAG_CAN_SET_ON = "CanSetOn";
        final String TAG_POSITION = "Position";
        final String TAG_FAN_RUNNING = "IsFanRunning";

        ThermostatFan.setCanControl(parseBoolean(getTagValue(TAG_CAN_CONTROL, KeyValue)));
        ThermostatFan.setCanFollowSchedule(parseBoolean(getTagValue(TAG_CAN_FOLLOW_SCHEDULE, KeyValue)));
        ThermostatFan.setCanSetAuto(parseBoolean(getTagValue(TAG_CAN_SET_AUTO, KeyValue)));
        ThermostatFan.setCanSetCirculate(parseBoolean(getTagValue(TAG_CAN_SET_CIRCULATE, KeyValue)));
        ThermostatFan.setCanSetOn(parseBoolean(getTagValue(TAG_CAN_SET_ON, KeyValue)));
        ThermostatFan.setPossition(getTagValue(TAG_POSITION, KeyValue));
        ThermostatFan.setIsFanRunning(parseBoolean(getTagValue(TAG_FAN_RUNNING, KeyValue)));

        return ThermostatFan;
    }

    /**
     * Maps one Humidification element. The two control flags become booleans; the set points,
     * upper and lower limits and Deadband go through parseInt; and the two mode values stay
     * strings.
     */
    private HumidificationInfo getHumidification(Element KeyValue)
    {
        HumidificationInfo Humidification = new HumidificationInfo();
        final String TAG_CAN_CONTROL_HUMIDIFICATION = "CanControlHumidification";
        final String TAG_CAN_CONTROL_DEHUMIDIFICATION = "CanControlDehumidification";
        final String TAG_HUMIDIFICATION_SET_POINT = "HumidificationSetPoint";
        final String TAG_HUMIDIFICATION_UPPER_LIMIT = "HumidificationUpperLimit";
        final String TAG_HUMIDIFICATION_LOWER_LIMIT = "HumidificationLowerLimit";
        final String TAG_HUMIDIFICATION_MODE = "HumidificationMode";
        final String TAG_DEHUMIDIFICATION_SET_POINT = "DehumidificationSetPoint";
        final String TAG_DEHUMIDIFICATION_UPPER_LIMIT = "DehumidificationUpperLimit";
        final String TAG_DEHUMIDIFICATION_LOWER_LIMIT = "DehumidificationLowerLimit";
        final String TAG_DEHUMIDFICATION_MODE = "DehumidificationMode";
        final String TAG_DEADBAND = "Deadband";

        Humidification.setCanControlHumidification(parseBoolean(getTagValue(TAG_CAN_CONTROL_HUMIDIFICATION, KeyValue)));
        Humidification.setCanControlDehumidification(parseBoolean(getTagValue(TAG_CAN_CONTROL_DEHUMIDIFICATION, KeyValue)));
        Humidification.setHumidificationSetPoint(parseInt(getTagValue(TAG_HUMIDIFICATION_SET_POINT, KeyValue)));
        Humidification.setHumidificationUpperLimit(parseInt(getTagValue(TAG_HUMIDIFICATION_UPPER_LIMIT, KeyValue)));
        Humidification.setHumidificationLowerLimit(parseInt(getTagValue(TAG_HUMIDIFICATION_LOWER_LIMIT, KeyValue)));
        Humidification.setHumidificationMode(getTagValue(TAG_HUMIDIFICATION_MODE, KeyValue));
        Humidification.setDehumidificationSetPoint(parseInt(getTagValue(TAG_DEHUMIDIFICATION_SET_POINT, KeyValue)));
        Humidification.setDehumidificationUpperLimit(parseInt(getTagValue(TAG_DEHUMIDIFICATION_UPPER_LIMIT, KeyValue)));
        Humidification.setDehumidificationLowerLimit(parseInt(getTagValue(TAG_DEHUMIDIFICATION_LOWER_LIMIT, KeyValue)));
        Humidification.setDehumidificationMode(getTagValue(TAG_DEHUMIDFICATION_MODE, KeyValue));
        Humidification.setDeadband(parseInt(getTagValue(TAG_DEADBAND, KeyValue)));

        return Humidification;
    }

    /**
     * Collects every ThermostatsAlert element under the given ThermostatsAlerts element, in
     * document order. It returns null instead of an empty list when there are none.
     */
    private ArrayList<ThermostatAlerts> getThermostatAlertsList(Element KeyValue)
    {
        ArrayList<ThermostatAlerts> thermostatAlertsList;
        final String TAG_THERMOSTAT_ALERT = "ThermostatsAlert";

        NodeList thermostatAlertNodeList = KeyValue.getElementsByTagName(TAG_THERMOSTAT_ALERT);
        if (thermostatAlertNodeList.getLength() > 0)
        {
            thermostatAlertsList = new ArrayList<ThermostatAlerts>();

            for (int i = 0; i < thermostatAlertNodeList.getLength(); i++)
            {
                ThermostatAlerts alerts = getThermostatAlertsMessage((Element) thermostatAlertNodeList.item(i));
                thermostatAlertsList.add(alerts);
            }
            return thermostatAlertsList;
        }
        return null;

    }

    /**
     * Maps one ThermostatsAlert element. IDForDismiss is parsed as an int and IsButtonVisible as a
     * boolean, while AlertMessageID, Type, the two texts, ButtonText and ButtonURL stay strings.
     */
    private ThermostatAlerts getThermostatAlertsMessage(Element KeyValue)
    {
        ThermostatAlerts thermostatAlerts = new ThermostatAlerts();
        final String TAG_ALERT_MESSAGE_ID = "AlertMessageID";
        final String TAG_IDF_FOR_DISMISS = "IDForDismiss";
        final String TAG_TYPE = "Type";
        final String TAG_SHORT_TEXT = "ShortText";
        final String TAG_LONG_TEXT = "LongText";
        final String TAG_BUTTON_VISIBLE = "IsButtonVisible";
        final String TAG_BUTTONT_TEXT = "ButtonText";
        final String TAG_BUTTON_URL = "ButtonURL";

        thermostatAlerts.setAlertMessageID(getTagValue(TAG_ALERT_MESSAGE_ID, KeyValue));
        thermostatAlerts.setiDForDismiss(parseInt(getTagValue(TAG_IDF_FOR_DISMISS, KeyValue)));
        thermostatAlerts.setType(getTagValue(TAG_TYPE, KeyValue));

        thermostatAlerts.setShortText(getTagValue(TAG_SHORT_TEXT, KeyValue));
        thermostatAlerts.setLongText(getTagValue(TAG_LONG_TEXT, KeyValue));
        thermostatAlerts.setButtonVisible(parseBoolean(getTagValue(TAG_BUTTON_VISIBLE, KeyValue)));
        thermostatAlerts.setButtonText(getTagValue(TAG_BUTTONT_TEXT, KeyValue));
        thermostatAlerts.setButtonUrl(getTagValue(TAG_BUTTON_URL, KeyValue));
        return thermostatAlerts;
    }

    /**
     * Fills a DREventResponseInfo from a DemandResponseEvent element and serves both the
     * root-level and the per-thermostat events. StartTime, EndTime and Phase are kept as raw
     * strings, DREventId is an int, and the two setpoint limits go through parseNumber.
     */
    private DREventResponseInfo getDREventResponseInfo(Element resultElement)
    {
        DREventResponseInfo _drEventResponseInfo = new DREventResponseInfo();
        final String TAG_DR_EVENT_ID = "DREventId";
        final String TAG_START_TIME = "StartTime";
        final String TAG_END_TIME = "EndTime";
        final String TAG_OPTED_OUT = "OptedOut";
        final String TAG_OPTOUTABLE = "Optoutable";
        final String TAG_PHASE = "Phase";
        final String TAG_HEAT_SETPOINT_LIMIT = "HeatSetpointLimit";
        final String TAG_COOL_SETPOINT_LIMIT = "CoolSetpointLimit";
        final String TAG_HIDDEN = "Hidden";

        _drEventResponseInfo.setDREventId(parseInt(getTagValue(TAG_DR_EVENT_ID, resultElement)));
        _drEventResponseInfo.setStartTime(getTagValue(TAG_START_TIME, resultElement));
        _drEventResponseInfo.setEndTime(getTagValue(TAG_END_TIME, resultElement));
        _drEventResponseInfo.setOptedOut(parseBoolean(getTagValue(TAG_OPTED_OUT, resultElement)));
        _drEventResponseInfo.setOptoutable(parseBoolean(getTagValue(TAG_OPTOUTABLE, resultElement)));
        _drEventResponseInfo.setPhase(getTagValue(TAG_PHASE, resultElement));
        _drEventResponseInfo.setHeatSetpointLimit(parseNumber(getTagValue(TAG_HEAT_SETPOINT_LIMIT, resultElement)));
        _drEventResponseInfo.setCoolSetpointLimit(parseNumber(getTagValue(TAG_COOL_SETPOINT_LIMIT, resultElement)));
        _drEventResponseInfo.setHidden(parseBoolean(getTagValue(TAG_HIDDEN, resultElement)));

        // get the <Intervals> xml tag
        final String TAG_INTERVALS = "Intervals";
        NodeList intervalsNodelist = resultElement.getElementsByTagName(TAG_INTERVALS);

        // The interval list stays unset when there is no Intervals element. When Intervals exists
        // but holds no DREventInterval, an empty list is set instead.
        if (intervalsNodelist != null && intervalsNodelist.getLength() > 0)
        {
            // get the first node for the <Intervals> xml tag
            Element intervalsElement = (Element) intervalsNodelist.item(0);

            // get all DREventInterval nodes
            final String TAG_DR_EVENT_INTERVAL = "DREventInterval";
            // Intervals are searched only under the first Intervals element and are kept in
            // document order; they are not sorted by SequenceNumber.
            NodeList drEventIntervalNodelist = intervalsElement.getElementsByTagName(TAG_DR_EVENT_INTERVAL);

            DREventIntervalList _drEventIntervalList = new DREventIntervalList();

            for (int i = 0; i < drEventIntervalNodelist.getLength(); i++)
            {
                DREventInterval drEventInterval = getDREventInterval((Element) drEventIntervalNodelist.item(i));
                _drEventIntervalList.add(drEventInterval);
            }

            _drEventResponseInfo.set_DREventIntervalList(_drEventIntervalList);
        }

        return _drEventResponseInfo;
    }

    /**
     * Maps one DREventInterval element. DurationSeconds and SequenceNumber are ints, while the
     * Celsius deltas, the setpoints and DutyCycle go through parseNumber.
     */
    private DREventInterval getDREventInterval(Element intervalElement)
    {
        DREventInterval _drEventInterval = new DREventInterval();
        final String TAG_COOL_DELTA_C = "CoolDeltaC";
        final String TAG_COOL_SETPOINT_C = "CoolSetpointC";
        final String TAG_DURATION_SECONDS = "DurationSeconds";
        final String TAG_DUTY_CYCLE = "DutyCycle";
        final String TAG_HEAT_DELTA_C = "HeatDeltaC";
        final String TAG_HEAT_SETPOINT_C = "HeatSetpointC";
        final String TAG_SEQUENCE_NUMBER = "SequenceNumber";

        _drEventInterval.setCoolDeltaC(parseNumber(getTagValue(TAG_COOL_DELTA_C, intervalElement)));
        _drEventInterval.setCoolSetpointC(parseNumber(getTagValue(TAG_COOL_SETPOINT_C, intervalElement)));
        _drEventInterval.setDurationSeconds(parseInt(getTagValue(TAG_DURATION_SECONDS, intervalElement)));
        _drEventInterval.setDutyCycle(parseNumber(getTagValue(TAG_DUTY_CYCLE, intervalElement)));
        _drEventInterval.setHeatDeltaC(parseNumber(getTagValue(TAG_HEAT_DELTA_C, intervalElement)));
        _drEventInterval.setHeatSetpointC(parseNumber(getTagValue(TAG_HEAT_SETPOINT_C, intervalElement)));
        _drEventInterval.setSequenceNumber(parseInt(getTagValue(TAG_SEQUENCE_NUMBER, intervalElement)));

        return _drEventInterval;
    }

}
