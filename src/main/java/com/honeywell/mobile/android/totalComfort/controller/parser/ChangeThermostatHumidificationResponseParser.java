/*
 * Reads a humidification change response into a ChangeThermostatHumidificationResponse, taking
 * Result and CommTaskID from the direct children of the first ChangeRequestResult element.
 * Children are visited in document order and names are compared case-insensitively, so a repeated
 * Result or CommTaskID overwrites the earlier one. Errors from malformed XML or unparsable values
 * are logged and swallowed, and the response is returned in whatever state parsing reached.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatHumidificationResponse;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class ChangeThermostatHumidificationResponseParser extends BaseXMLParser<ChangeThermostatHumidificationResponse> {
    @Override
    public ChangeThermostatHumidificationResponse parse(final String e_WebSvcResponse) throws InstantiationException, IllegalAccessException {

        ChangeThermostatHumidificationResponse changeThermostatHumidityResponse = new ChangeThermostatHumidificationResponse();
        try {
            final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                    new InputSource(new StringReader(e_WebSvcResponse)));
            // normalize text representation
            document.getDocumentElement().normalize();

            NodeList nodes = document.getElementsByTagName("ChangeRequestResult");
            if (nodes.getLength() > 0) {
                Node baseNode = nodes.item(0);
                // Whitespace between tags appears as "#text" children, which fall through both
                // branches; only children named Result or CommTaskID change the response.
                for (int j = 0; j < baseNode.getChildNodes().getLength(); j++) {
                    Node node = baseNode.getChildNodes().item(j);

                    if (node.getNodeName().equalsIgnoreCase("Result")) {
                        changeThermostatHumidityResponse.setResult(node.getFirstChild()
                                .getNodeValue());
                    } else if (node.getNodeName().equalsIgnoreCase("CommTaskID")) {
                        // A CommTaskID of "7" gives 7, while non-numeric text throws
                        // NumberFormatException, which is caught below.
                        changeThermostatHumidityResponse.setCommTaskId(Integer
                                .parseInt(node.getFirstChild().getNodeValue()));
                    }
                }
            }
        } catch (final Exception e) {
            Timber.e(e);
        }
        return changeThermostatHumidityResponse;
    }
}
