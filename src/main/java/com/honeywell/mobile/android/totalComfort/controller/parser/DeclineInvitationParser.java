/*
 * Parses a decline-invitation response into a DeclineInvitationResult containing only the text of
 * the first Result element found at any depth. The result object exists before parsing starts, so
 * even unparsable input returns an object, with the error logged.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.DeclineInvitationResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * To parse decline invitation response
 */
public class DeclineInvitationParser extends BaseXMLParser<DeclineInvitationResult> {
  /**
   * To parse decline invitation response
   * @param strResponse
   * @return
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  @Override
  public DeclineInvitationResult parse(String strResponse) throws InstantiationException, IllegalAccessException {
    DeclineInvitationResult declineInvitationResult = new DeclineInvitationResult();
    try {
      final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(strResponse)));
      document.getDocumentElement().normalize();

      //Parse decline invitation response
      NodeList nodes1 = document.getElementsByTagName("Result");
      // With no Result element this block is skipped. With an empty one, getFirstChild yields no
      // node, the call below throws and the catch logs it. Both cases return an unset result.
      if (nodes1.getLength() > 0) {
        Node baseNode1 = nodes1.item(0);
        declineInvitationResult.setResult(baseNode1.getFirstChild().getNodeValue());
      }

    } catch (Exception e) {
      Timber.e(e);
    }
    return declineInvitationResult;
  }
}
