/*
 * Builds the SOAP envelope for a RequestDealerInvitation call and turns it into a string.
 * convertRequestDealerInvitationReqToXml first creates a fresh DOM document in the dom field.
 * createScheduleDEOMTree then fills that document with the envelope, the body, the request element
 * with session, portal and location ids, and one DealerInfoContact element per contact.
 * domToString finally walks the finished tree recursively. The tree builders read dom, so
 * createDocument must run before them, and each conversion replaces the previous document.
 */
package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.request.RequestDealerInvitationRequest;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import timber.log.Timber;

public class RequestDealerInvitationXmlUtils {
    /**
     * Document under construction; both tree-building methods append to it.
     */
    private Document dom;

    /**
     * Text nodes become escaped text. Elements become an opening tag with escaped attributes, then
     * their children in order, then a closing tag. The document node writes only the XML
     * declaration and then its children. Example: a sessionID element holding a&b renders as
     * <sessionID >a&amp;b</sessionID>.
     */
    public static String domToString(Node node) throws IOException {

        StringBuilder returnString = new StringBuilder();

        if (node.getNodeType() == Node.TEXT_NODE) {
            returnString.append(escapeXml(node.getNodeValue()));
        } else {

            if (node.getNodeType() != Node.DOCUMENT_NODE) {

                StringBuffer attrs = new StringBuffer();
                for (int i = 0; i < node.getAttributes().getLength(); i++) {
                    attrs.append(" ").append(node.getAttributes().item(i).getNodeName()).append("=\"").append(escapeXml(node.getAttributes().item(i).getNodeValue())).append("\" ");
                }
                // A space always follows the name and each attribute adds a trailing space, so one
                // attribute gives <name  a="v" >; XML allows this whitespace inside tags.
                returnString.append("<").append(node.getNodeName()).append(" ").append(attrs).append(">");

            } else {
                returnString.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            }

            NodeList children = node.getChildNodes();
            int len = children.getLength();
            for (int i = 0; i < len; i++) {
                returnString.append(domToString(children.item(i)));
            }

            if (node.getNodeType() != Node.DOCUMENT_NODE) {
                returnString.append("</").append(node.getNodeName()).append(">");
            }
        }
        return returnString.toString();
    }

    // Escapes characters that would otherwise break the generated markup
    static String escapeXml(String value) {
        // A null value comes back as null.
        if (value == null) {
            return null;
        }
        // & is replaced first so the entities added by later replaces are not escaped again.
        // Example: a<b becomes a&lt;b.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public String convertRequestDealerInvitationReqToXml(RequestDealerInvitationRequest requestDealerInvitationRequest) {
        // Returns "" if serialisation throws IOException.
        String xmlString = "";
        // If the parser cannot be configured, dom keeps its previous value (null on first use),
        // which the tree builder then dereferences.
        createDocument();
        try {
            Document doc = createScheduleDEOMTree(requestDealerInvitationRequest);
            xmlString = domToString(doc);

        } catch (IOException e) {
            Timber.e(e);
        }

        return xmlString;
    }

    private void createDocument() {
        // get an instance of factory
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // get an instance of builder
            DocumentBuilder db = dbf.newDocumentBuilder();

            // create an instance of DOM
            dom = db.newDocument();

        } catch (ParserConfigurationException pce) {
            Timber.e(pce);
        }
    }

    private Document createScheduleDEOMTree(RequestDealerInvitationRequest req) {

        // Prefixed names are plain strings here; the xmlns declarations are ordinary attributes
        // that domToString writes out as they are.
        Element rootEle = dom.createElement("soap:Envelope");
        rootEle.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        rootEle.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        rootEle.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        dom.appendChild(rootEle);

        Element bodyRootEle = dom.createElement("soap:Body");
        rootEle.appendChild(bodyRootEle);

        Element requestDealterInvitationElement = dom.createElement("RequestDealerInvitation");
        // This xmlns attribute makes the service namespace the default for the request element and
        // everything inside it.
        requestDealterInvitationElement.setAttribute("xmlns", "http://services.vendor.example/Services/MobileV2/");
        bodyRootEle.appendChild(requestDealterInvitationElement);

        Element sessionID = dom.createElement("sessionID");
        // A null session id still produces an empty sessionID element, so all three id elements
        // are always present.
        if (req.getSessionID() != null) {
            sessionID.appendChild(dom.createTextNode(req.getSessionID()));
        }
        requestDealterInvitationElement.appendChild(sessionID);

        Element dealerPortalID = dom.createElement("dealerPortalId");
        if (req.getPortalID() != null) {
            dealerPortalID.appendChild(dom.createTextNode(req.getPortalID()));
        }
        requestDealterInvitationElement.appendChild(dealerPortalID);

        Element locationID = dom.createElement("locationId");
        // Location ids of 0 or below leave locationId empty; for example, 42 gives <locationId
        // >42</locationId>.
        if (req.getLocationID() > 0) {
            locationID.appendChild(dom.createTextNode(String.valueOf(req.getLocationID())));
        }
        requestDealterInvitationElement.appendChild(locationID);

        Element dealerInfoContactsElements = dom.createElement("contacts");

        // getDealerInfoContacts must return non-null; an empty list yields an empty contacts
        // element.
        for (DealerInfoContact dealerInfoContact : req.getDealerInfoContacts()) {
            Element dealerInfoContactEle = createDealerInfoContactEle(dealerInfoContact);
            dealerInfoContactsElements.appendChild(dealerInfoContactEle);
        }
        requestDealterInvitationElement.appendChild(dealerInfoContactsElements);

        return dom;
    }

    private Element createDealerInfoContactEle(DealerInfoContact dealerInfoContact) {

        Element dealerInfoContact_Ele = dom.createElement("DealerInfoContact");

        Element contactPriority = dom.createElement("ContactPriority");
        // Positive priorities are sent as they are, and anything 0 or below is sent as 1; for
        // example, 3 gives "3" and 0 gives "1".
        if (dealerInfoContact.getContactPriority() > 0) {
            contactPriority.appendChild(dom.createTextNode(String.valueOf(dealerInfoContact.getContactPriority())));
        } else {
            contactPriority.appendChild(dom.createTextNode("1"));
        }
        dealerInfoContact_Ele.appendChild(contactPriority);

        Element contactType = dom.createElement("ContactType");

        // A null type, name or value leaves the matching element empty rather than omitting it.
        if (dealerInfoContact.getContactType() != null) {
            contactType.appendChild(dom.createTextNode(dealerInfoContact.getContactType()));
        }
        dealerInfoContact_Ele.appendChild(contactType);

        Element contactName = dom.createElement("ContactName");

        if (dealerInfoContact.getContactName() != null) {
            contactName.appendChild(dom.createTextNode(dealerInfoContact.getContactName()));
        }
        dealerInfoContact_Ele.appendChild(contactName);

        Element contactValue = dom.createElement("ContactValue");
        if (dealerInfoContact.getContactValue() != null) {
            contactValue.appendChild(dom.createTextNode(dealerInfoContact.getContactValue()));
        }
        dealerInfoContact_Ele.appendChild(contactValue);

        return dealerInfoContact_Ele;
    }
}
