/*
 * Parses a gateway data session check from the first CheckGatewayDataSessionResult element.
 * ZoneDataResultParser.getZoneData fills it first. Then the Initialized, Open and
 * WaitingForResponse flags, the Status text and the site alert list from SiteAlertParser are added
 * on top. Any exception is logged, and the result built so far is returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.CheckGatewayDataSessionResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class CheckGatewayDataSessionResponseParser extends BaseXMLParser<CheckGatewayDataSessionResult> {

  @Override
  public CheckGatewayDataSessionResult parse(String e_WebSvcResponse) throws InstantiationException, IllegalAccessException {

    CheckGatewayDataSessionResult retVal = new CheckGatewayDataSessionResult();
    try {
      final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(e_WebSvcResponse)));
      document.getDocumentElement().normalize();

      NodeList nodes = document.getElementsByTagName("CheckGatewayDataSessionResult");
      if (nodes.getLength() > 0) {
        Element element = (Element) nodes.item(0);

        // The returned object replaces retVal after a cast, so the following setters act on
        // whatever getZoneData hands back. If it is not a CheckGatewayDataSessionResult the cast
        // throws and the remaining fields stay unset.
        retVal = (CheckGatewayDataSessionResult) ZoneDataResultParser.getZoneData(retVal, element);
        retVal.setInitialized(parseBoolean(getTagValue("Initialized", element)));
        retVal.setOpen(parseBoolean(getTagValue("Open", element)));
        retVal.setWaitingForResponse(parseBoolean(getTagValue("WaitingForResponse", element)));
        retVal.setStatus(getTagValue("Status", element));
        retVal.setSiteAlerts(SiteAlertParser.getSiteAlertList(element));
      }

    } catch (Exception e) {
      Timber.e(e);
    }

    return retVal;
  }
}
