/*
 * Parses the response to a fan change request into a ChangeThermostatFanResponse by scanning the
 * direct children of the first ChangeRequestResult element for Result and CommTaskID, matched by
 * name without regard to case. Any failure, including a CommTaskID that is not a whole number, is
 * logged, and the partly filled response is returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatFanResponse;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * The Change Thermostat fan response parser
 */

public class ChangeThermostatFanResponseParser extends BaseXMLParser<ChangeThermostatFanResponse> {
  @Override
  public ChangeThermostatFanResponse parse(String value) throws InstantiationException, IllegalAccessException {
    ChangeThermostatFanResponse changeThermostatFanResponse = new ChangeThermostatFanResponse();
    try {
      final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(value)));
      document.getDocumentElement().normalize();

      NodeList nodes = document.getElementsByTagName("ChangeRequestResult");
      if (nodes.getLength() > 0) {
        Node baseNode = nodes.item(0);
        for (int j = 0; j < baseNode.getChildNodes().getLength(); j++) {
          Node node = baseNode.getChildNodes().item(j);

          if (node.getNodeName().equalsIgnoreCase("Result")) {
            changeThermostatFanResponse.setResult(node.getFirstChild().getNodeValue());
          } else if (node.getNodeName().equalsIgnoreCase("CommTaskID")) {
            // Integer.parseInt is called directly here. For example, text "42" gives task id 42,
            // while "4.2" or blank text throws and ends the loop, and a Result read earlier in
            // document order keeps its value.
            changeThermostatFanResponse.setCommTaskId(Integer.parseInt(node.getFirstChild().getNodeValue()));
          }
        }
      }
    } catch (Exception e) {
      Timber.e(e);
    }

    return changeThermostatFanResponse;
  }
}
