/*
 * Converts a create-location response into a CreateLocationResult by walking the direct children
 * of the first CreateLocationResult element and copying Result, LocationName and LocationID,
 * matched by name ignoring case. Elements absent from the response leave their fields unset, and
 * parse errors are logged instead of thrown.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.CreateLocationResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class CreateLocationResultParser extends BaseXMLParser<CreateLocationResult> {
  @Override
  public CreateLocationResult parse(String strResonse) throws InstantiationException, IllegalAccessException {
    CreateLocationResult createLocationResult = new CreateLocationResult();
    try {
      final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(strResonse)));
      document.getDocumentElement().normalize();

      NodeList nodes = document.getElementsByTagName("CreateLocationResult");
      if (nodes.getLength() > 0) {
        Node baseNode = nodes.item(0);
        for (int j = 0; j < baseNode.getChildNodes().getLength(); j++) {
          Node node = baseNode.getChildNodes().item(j);

          if (node.getNodeName().equalsIgnoreCase("Result")) {
            createLocationResult.setResult(node.getFirstChild().getNodeValue());
          } else if (node.getNodeName().equalsIgnoreCase("LocationName")) {
            createLocationResult.setLocationName(node.getFirstChild().getNodeValue());
          } else if (node.getNodeName().equalsIgnoreCase("LocationID")) {
            // Unlike the two text fields, LocationID goes through the base-class parseInt helper.
            // Children are visited in document order, so a failure on a later child still leaves
            // earlier fields set.
            createLocationResult.setLocationID(parseInt(node.getFirstChild().getNodeValue()));
          }
        }
      }
    } catch (Exception e) {
      Timber.e(e);
    }
    return createLocationResult;
  }
}
