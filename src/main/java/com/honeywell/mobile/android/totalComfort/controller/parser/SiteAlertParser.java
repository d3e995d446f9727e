/*
 * Builds SiteAlertMessage objects from an already parsed DOM tree: getSiteAlertList finds every
 * SiteAlertMessage element under the given element and hands each one to getSiteAlertMessage,
 * which reads its four child values through BaseXMLParser's static helpers.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.SiteAlertMessage;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SiteAlertParser {

    public static ArrayList<SiteAlertMessage> getSiteAlertList(Element element) {
        // Stays null when no SiteAlertMessage element exists, so callers must test for null; an
        // empty list is never returned.
        ArrayList<SiteAlertMessage> siteAlertMessageList = null;
        // getElementsByTagName matches descendants at any depth, in document order, not only
        // direct children.
        NodeList siteAlertNodeList = element.getElementsByTagName("SiteAlertMessage");
        if (siteAlertNodeList.getLength() > 0) {
            siteAlertMessageList = new ArrayList<>();
            for (int iSiteAlert = 0; iSiteAlert < siteAlertNodeList.getLength(); iSiteAlert++) {
                siteAlertMessageList.add(getSiteAlertMessage((Element) siteAlertNodeList.item(iSiteAlert)));
            }
        }
        return siteAlertMessageList;
    }

    public static SiteAlertMessage getSiteAlertMessage(Element element) {
        SiteAlertMessage siteAlertMessage = new SiteAlertMessage();
        siteAlertMessage.setAlertID(BaseXMLParser.parseInt(BaseXMLParser.getTagValue("AlertID", element)));
        siteAlertMessage.setMessage(BaseXMLParser.getTagValue("Message", element));
        siteAlertMessage.setDismissable(BaseXMLParser.parseBoolean(BaseXMLParser.getTagValue("Dismissable", element)));
        siteAlertMessage.setExpireDate(BaseXMLParser.parseDate(BaseXMLParser.getTagValue("ExpireDate", element)));
        return siteAlertMessage;
    }
}
