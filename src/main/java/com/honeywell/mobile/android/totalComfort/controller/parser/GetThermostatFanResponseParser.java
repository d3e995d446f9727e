/*
 * Turns a thermostat fan response XML string into a GetThermostatFanResult holding the Result text
 * and a FanInfo built from the first Fan element. Both are read only below the first
 * GetThermostatFanResult element. Any exception is logged and the partly filled result is
 * returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.FanInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatFanResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class GetThermostatFanResponseParser extends BaseXMLParser<GetThermostatFanResult> {

    @Override
    public GetThermostatFanResult parse(String responseXml)
            throws InstantiationException, IllegalAccessException {

        GetThermostatFanResult getThermostatFanResult = new GetThermostatFanResult();
        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);
            // Applied to the factory before newDocumentBuilder, because a builder takes the
            // factory's settings when it is created; moved after that call, it would not affect
            // this builder.
            GetThermostatResponseParser.disableExternalEntities(dbf);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(responseXml));

            Document doc = db.parse(is);

            doc.getDocumentElement().normalize();

            NodeList nodeListForFanControlResult = doc.getElementsByTagName("GetThermostatFanResult");
            if (nodeListForFanControlResult.getLength() > 0) {
                Element rootElement = (Element) nodeListForFanControlResult.item(0);
                // Read through getTagValue on the root element, so this Result text comes only
                // from within GetThermostatFanResult.
                getThermostatFanResult.setResult(getTagValue("Result", rootElement));

                NodeList nodeForFan = rootElement.getElementsByTagName("Fan");
                if (nodeForFan.getLength() > 0) {
                    Element fanElement = (Element) nodeForFan.item(0);
                    // Created only when a Fan element exists, otherwise the fan info stays unset.
                    // Six flags go through parseBoolean, and Position is kept as text.
                    FanInfo fanInfo = new FanInfo();
                    fanInfo.setCanControl(parseBoolean(getTagValue("CanControl", fanElement)));
                    fanInfo.setPossition(getTagValue("Position", fanElement));
                    fanInfo.setCanSetAuto(parseBoolean(getTagValue("CanSetAuto", fanElement)));
                    fanInfo.setCanSetOn(parseBoolean(getTagValue("CanSetOn", fanElement)));
                    fanInfo.setCanSetCirculate(parseBoolean(getTagValue("CanSetCirculate", fanElement)));
                    fanInfo.setCanFollowSchedule(parseBoolean(getTagValue("CanFollowSchedule", fanElement)));
                    fanInfo.setIsFanRunning(parseBoolean(getTagValue("IsFanRunning", fanElement)));

                    getThermostatFanResult.setFanInfo(fanInfo);
                }
            }

        } catch (Exception ex) {
            Timber.e(ex);
        }

        return getThermostatFanResult;
    }
}
