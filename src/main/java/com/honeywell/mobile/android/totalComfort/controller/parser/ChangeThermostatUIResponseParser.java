/*
 * Extracts the outcome of a thermostat UI change request, the Result text and the integer
 * CommTaskID, from the direct children of the first ChangeRequestResult element into a
 * ChangeThermostatUIResult. Missing elements leave their fields unset, and any exception is logged
 * rather than passed to the caller.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatUIResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class ChangeThermostatUIResponseParser extends BaseXMLParser<ChangeThermostatUIResult> {

  @Override
  public ChangeThermostatUIResult parse(String value) throws InstantiationException, IllegalAccessException {
    ChangeThermostatUIResult changeThUIResult = new ChangeThermostatUIResult();
    try {
      Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(value)));
      //normalize text representation
      document.getDocumentElement().normalize();

      NodeList nodes1 = document.getElementsByTagName("ChangeRequestResult");
      if (nodes1.getLength() > 0) {
        Node baseNode1 = nodes1.item(0);
        // The child list is fetched again on every pass, but the loop only reads the document, so
        // its length stays fixed while iterating.
        for (int j = 0; j < baseNode1.getChildNodes().getLength(); j++) {
          Node node1 = baseNode1.getChildNodes().item(j);
          if (node1.getNodeName().equalsIgnoreCase("Result")) {
            changeThUIResult.setResult(node1.getFirstChild().getNodeValue());
          } else if (node1.getNodeName().equalsIgnoreCase("CommTaskID")) {
            // Integer.parseInt throws on text such as "abc". That skips any later children, and
            // the result is returned with only the fields set so far.
            changeThUIResult.setCommTaskID(Integer.parseInt(node1.getFirstChild().getNodeValue()));
          }
        }
      } 
    } catch (Exception e) {
      Timber.e(e);
    }
    return changeThUIResult;
  }
}
