/*
 * Turns a thermostat humidification response XML string into a GetThermostatHumidificationResult.
 * parse finds the first GetThermostatHumidificationResult element and reads its Result text. When
 * a Humidification element lies below it, parse copies that element's settings into one
 * HumidificationInfo. The factory setup matches the fan parser, including the shared
 * disableExternalEntities call made before the builder is created. Failures are logged and the
 * partly filled result is returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatHumidificationResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class GetThermostatHumidificationResponseParser extends BaseXMLParser<GetThermostatHumidificationResult> {

    @Override
    public GetThermostatHumidificationResult parse(String responseXml)
            throws InstantiationException, IllegalAccessException {

        GetThermostatHumidificationResult getThermostatHumidificationResult = new GetThermostatHumidificationResult();
        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);
            // Must come before newDocumentBuilder, so the builder is created with whatever
            // settings this helper puts on the factory.
            GetThermostatResponseParser.disableExternalEntities(dbf);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(responseXml));

            Document doc = db.parse(is);

            doc.getDocumentElement().normalize();

            // If this element is absent, nothing is set and the returned result is empty, without
            // any exception being raised.
            NodeList nodeListForHumidificationResult = doc.getElementsByTagName("GetThermostatHumidificationResult");
            if (nodeListForHumidificationResult.getLength() > 0) {
                Element rootElement = (Element) nodeListForHumidificationResult.item(0);
                getThermostatHumidificationResult.setResult(getTagValue("Result", rootElement));

                // Searched at any depth below the root, and only the first match is used.
                NodeList nodeForHumidification = rootElement.getElementsByTagName("Humidification");
                if (nodeForHumidification.getLength() > 0) {
                    Element humidificationElement = (Element) nodeForHumidification.item(0);
                    HumidificationInfo humidificationInfo = new HumidificationInfo();
                    // The two capability flags are booleans. The setpoints, the upper and lower
                    // limits for both humidification and dehumidification, and the deadband go
                    // through parseInt, seven values in all. The two modes stay as text.
                    humidificationInfo.setCanControlHumidification(parseBoolean(getTagValue("CanControlHumidification",humidificationElement)));
                    humidificationInfo.setCanControlDehumidification(parseBoolean(getTagValue("CanControlDehumidification",humidificationElement)));
                    humidificationInfo.setHumidificationSetPoint(parseInt(getTagValue("HumidificationSetPoint",humidificationElement)));
                    humidificationInfo.setHumidificationUpperLimit(parseInt(getTagValue("HumidificationUpperLimit",humidificationElement)));
                    humidificationInfo.setHumidificationLowerLimit(parseInt(getTagValue("HumidificationLowerLimit",humidificationElement)));
                    humidificationInfo.setHumidificationMode(getTagValue("HumidificationMode",humidificationElement));
                    humidificationInfo.setDehumidificationSetPoint(parseInt(getTagValue("DehumidificationSetPoint",humidificationElement)));
                    humidificationInfo.setDehumidificationUpperLimit(parseInt(getTagValue("DehumidificationUpperLimit",humidificationElement)));
                    humidificationInfo.setDehumidificationLowerLimit(parseInt(getTagValue("DehumidificationLowerLimit",humidificationElement)));
                    humidificationInfo.setDehumidificationMode(getTagValue("DehumidificationMode",humidificationElement));
                    humidificationInfo.setDeadband(parseInt(getTagValue("Deadband",humidificationElement)));

                    // If any call above throws, this line is skipped and the result keeps no
                    // humidification info, though the Result text set earlier remains.
                    getThermostatHumidificationResult.setHumidificationInfo(humidificationInfo);
                }
            }

        } catch (Exception ex) {
            Timber.e(ex);
        }

        return getThermostatHumidificationResult;
    }
}
