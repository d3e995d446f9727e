/*
 * Parses a login response into an AuthenticateUserLoginResult by walking the direct children of
 * the first AuthenticateLoginResult element and routing Result, SessionID and UserInfo by name.
 * The UserInfo child is handed to getUserInfo, which builds a UserInfo from its named sub-elements
 * through the base-class tag helpers. Any exception stops the walk and is logged, and fields
 * already set are kept.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.UserInfo;
import com.honeywell.mobile.android.totalComfort.model.response.AuthenticateUserLoginResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * To parse AuthenticateUserLogin response
 */
public class AuthenticateUserLoginResponseParser extends BaseXMLParser<AuthenticateUserLoginResult> {

  //To parse AuthenticateUserLogin response result
  @Override
  public AuthenticateUserLoginResult parse(String value) throws InstantiationException, IllegalAccessException {
    AuthenticateUserLoginResult authenticateUserLoginResult = new AuthenticateUserLoginResult();
    try {
      final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(value)));
      document.getDocumentElement().normalize();

      //Parse AuthenticateUserLogin result
      NodeList nodes = document.getElementsByTagName("AuthenticateLoginResult");
      if (nodes.getLength() > 0) {
        Node baseNode = nodes.item(0);
        // Only direct children are visited, and names are compared ignoring case. Whitespace text
        // nodes are named "#text", match no branch and are skipped.
        for (int j = 0; j < baseNode.getChildNodes().getLength(); j++) {
          Node node = baseNode.getChildNodes().item(j);

          if (node.getNodeName().equalsIgnoreCase("Result")) {
            authenticateUserLoginResult.setResult(node.getFirstChild().getNodeValue());
          } else if (node.getNodeName().equalsIgnoreCase("UserInfo")) {
            // Children are matched in document order, so a later duplicate UserInfo or Result
            // replaces the earlier value.
            authenticateUserLoginResult.setUserInfo(getUserInfo((Element) node));
          } else if (node.getNodeName().equalsIgnoreCase("SessionID")) {
            authenticateUserLoginResult.setSessionID(node.getFirstChild().getNodeValue());
          }
        }
      }
    } catch (Exception e) {
      Timber.e(e);
    }
    return authenticateUserLoginResult;
  }


  //To parse AuthenticateUserLogin response user info
  public UserInfo getUserInfo(final Element e_BaseElement) {

    UserInfo userInfo = new UserInfo();
    // UserID and LatestEulaAccepted are converted from text through the base-class parseInt and
    // parseBoolean helpers; the other four fields are stored as the raw tag text.
    userInfo.setUserID(parseInt(getTagValue("UserID", e_BaseElement)));
    userInfo.setUserName(getTagValue("UserName", e_BaseElement));
    userInfo.setFirstName(getTagValue("FirstName", e_BaseElement));
    userInfo.setLastName(getTagValue("LastName", e_BaseElement));
    userInfo.setLanguage(getTagValue("Language", e_BaseElement));
    userInfo.setLatestEulaAccepted(parseBoolean(getTagValue("LatestEulaAccepted", e_BaseElement)));

    return userInfo;
  }
}
