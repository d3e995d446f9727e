/*
 * Reads an XML response string into an AcceptInvitationResult holding the text of the first Result
 * element, searched at any depth in document order. The result object is created before parsing
 * starts. Malformed XML or a missing element therefore yields a logged error and a result with no
 * Result value, rather than an exception.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.AcceptInvitationResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * To parse accept invitation response
 */
public class AcceptInvitationParser extends BaseXMLParser<AcceptInvitationResult> {
  /**
   * To parse accept invitation response
   * @param strResponse
   * @return
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  @Override
  public AcceptInvitationResult parse(String strResponse) throws InstantiationException, IllegalAccessException {
    AcceptInvitationResult acceptInvitationResult = new AcceptInvitationResult();
    try {
      final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(strResponse)));
      document.getDocumentElement().normalize();

      //parse AcceptInvitation Response
      NodeList nodes1 = document.getElementsByTagName("Result");
      if (nodes1.getLength() > 0) {
        Node baseNode1 = nodes1.item(0);
        // An empty Result element has no first child, so this line throws; the catch below logs it
        // and the result is returned unset.
        acceptInvitationResult.setResult(baseNode1.getFirstChild().getNodeValue());
      }

    } catch (Exception e) {
      Timber.e(e);
    }
    return acceptInvitationResult;
  }
}
