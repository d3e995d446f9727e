/*
 * Builds the SOAP request text for the EditPreferredDealerInformation call from an
 * EditPreferredDealerInformationRequest. convertEditPreferredDealerInformationReqToXml replaces
 * the dom field with a new document via createDocument. createScheduleDEOMTree fills it with the
 * envelope, sessionID and an info block, which holds one DealerInfoContact element per contact
 * built by createDealerInfoContactEle. The static domToString then turns the tree into a string.
 * Every info child is written even when unset, in which case it is left empty.
 */
package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.request.EditPreferredDealerInformationRequest;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import timber.log.Timber;

public class EditPreferredDealerInformationXmlUtils {
    /**
     * Holds the document that createDocument replaces and the two tree builders create and append
     * elements in.
     */
    private Document dom;

    /**
     * Helper method to convert a Node Document to a String
     */
    public static String domToString(Node node) throws IOException {

        StringBuilder result = new StringBuilder();

        // Serializes recursively: text is passed through
        // RequestDealerInvitationXmlUtils.escapeXml, other nodes become tags with their attributes
        // around their children, and the document node contributes only the XML declaration.
        if (node.getNodeType() == Node.TEXT_NODE) {
            result.append(RequestDealerInvitationXmlUtils.escapeXml(node.getNodeValue()));
        } else {
            if (node.getNodeType() != Node.DOCUMENT_NODE) {
                StringBuffer attrs = new StringBuffer();
                for (int k = 0; k < node.getAttributes().getLength(); k++) {
                    attrs.append(" ").append(node.getAttributes().item(k).getNodeName()).append("=\"").append(node.getAttributes().item(k).getNodeValue()).append("\" ");
                }

                // A space always follows the element name, so a tag without attributes opens as
                // "<info >", and empty elements are written as open and close pairs.
                result.append("<").append(node.getNodeName()).append(" ").append(attrs).append(">");
            } else {
                result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            }

            NodeList nodes = node.getChildNodes();
            int len = nodes.getLength();
            for (int i = 0; i < len; i++) {
                result.append(domToString(nodes.item(i)));
            }

            if (node.getNodeType() != Node.DOCUMENT_NODE) {
                result.append("</").append(node.getNodeName()).append(">");
            }
        }

        return result.toString();
    }

    /**
     * Edit Preferred Dealer API - Convert Request POJO to XML
     */
    public String convertEditPreferredDealerInformationReqToXml(EditPreferredDealerInformationRequest request) {
        String xmlString = "";

        // Runs first on every call so the tree is built in a fresh document; a document already
        // holding a root element would refuse a second envelope.
        createDocument();

        try {
            Document tree = createScheduleDEOMTree(request);
            xmlString = domToString(tree);
        } catch (IOException ex) {
            // On IOException the error is logged and the initial empty string is returned.
            Timber.e(ex);
        }
        return xmlString;
    }

    private void createDocument() {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder db;
            db = dbf.newDocumentBuilder();
            this.dom = db.newDocument();
        } catch (ParserConfigurationException ex) {
            // On configuration failure the error is only logged and dom keeps its previous value.
            Timber.e(ex);
        }
    }

    private Document createScheduleDEOMTree(EditPreferredDealerInformationRequest request) {
        Element envelope = this.dom.createElement("soap:Envelope");
        envelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        envelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        envelope.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");

        this.dom.appendChild(envelope);

        Element body = this.dom.createElement("soap:Body");
        envelope.appendChild(body);

        Element editPreferredDealerInformation = this.dom.createElement("EditPreferredDealerInformation");
        editPreferredDealerInformation.setAttribute("xmlns", "http://services.example/Services/MobileV2/");
        body.appendChild(editPreferredDealerInformation);

        Element sessionID = this.dom.createElement("sessionID");
        if (request.getSessionID() != null) {
            sessionID.appendChild(this.dom.createTextNode(request.getSessionID()));
        }
        editPreferredDealerInformation.appendChild(sessionID);


        //info
        Element info = this.dom.createElement("info");

        //LocationID
        Element locationID = this.dom.createElement("LocationID");
        // LocationID is always present but left empty for values of 0 or below, so 0 gives
        // "<LocationID ></LocationID>" while 42 gives "<LocationID >42</LocationID>".
        if (request.getLocationID() > 0) {
            locationID.appendChild(this.dom.createTextNode(String.valueOf(request.getLocationID())));
        }
        info.appendChild(locationID);

        Element dealerInfoContacts = this.dom.createElement("DealerInfoContacts");
        // The contact list must be non-null. An empty list yields an empty DealerInfoContacts
        // element, and contacts keep the list's order.
        for (DealerInfoContact contact : request.getDealerInfoContacts()) {
            dealerInfoContacts.appendChild(createDealerInfoContactEle(contact));
        }
        info.appendChild(dealerInfoContacts);

        //LevelOfAccess
        Element levelOfAccess = this.dom.createElement("LevelOfAccess");
        // LevelOfAccess and Comments are likewise always written and left empty when null.
        if (request.getLevelOfAccess() != null) {
            levelOfAccess.appendChild(this.dom.createTextNode(request.getLevelOfAccess()));
        }
        info.appendChild(levelOfAccess);

        //Comments
        Element comments = this.dom.createElement("Comments");
        if (request.getComments() != null) {
            comments.appendChild(this.dom.createTextNode(request.getComments()));
        }
        info.appendChild(comments);

        editPreferredDealerInformation.appendChild(info);

        return dom;
    }

    private Element createDealerInfoContactEle(DealerInfoContact dealerInfoContact) {

        Element dealerInfoContactEle = this.dom.createElement("DealerInfoContact");

        //ContactPriority
        Element contactPriority = this.dom.createElement("ContactPriority");
        // A priority of 0 or below is sent as "1", so priorities 0 and 1 both give "1", while 3
        // stays "3".
        if (dealerInfoContact.getContactPriority() > 0) {
            contactPriority.appendChild(this.dom.createTextNode(String.valueOf(dealerInfoContact.getContactPriority())));
        } else {
            contactPriority.appendChild(this.dom.createTextNode("1"));
        }
        dealerInfoContactEle.appendChild(contactPriority);

        //ContactType
        Element contactType = this.dom.createElement("ContactType");
        // The remaining contact fields are always written in this order and left empty when null.
        if (dealerInfoContact.getContactType() != null) {
            contactType.appendChild(this.dom.createTextNode(dealerInfoContact.getContactType()));
        }
        dealerInfoContactEle.appendChild(contactType);

        //ContactName
        Element contactName = this.dom.createElement("ContactName");
        if (dealerInfoContact.getContactName() != null) {
            contactName.appendChild(this.dom.createTextNode(dealerInfoContact.getContactName()));
        }
        dealerInfoContactEle.appendChild(contactName);

        //ContactValue
        Element contactValue = this.dom.createElement("ContactValue");
        if (dealerInfoContact.getContactValue() != null) {
            contactValue.appendChild(this.dom.createTextNode(dealerInfoContact.getContactValue()));
        }
        dealerInfoContactEle.appendChild(contactValue);

        return dealerInfoContactEle;
    }
}
