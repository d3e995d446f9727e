/*
 * Builds the SOAP request text for the EmailDealer call from an EmailContractorRequest.
 * convertEmailContractorReqToXml has createDocument put a new document into the dom field.
 * createEmailContractorDEOMTree then fills it with the envelope and the sessionID, dealerEmail,
 * subject and body elements, and the static domToString serializes the tree recursively.
 * createDocument must run before the tree builder on each conversion, because the builder writes
 * into whatever dom holds.
 */
package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.mobile.android.totalComfort.model.request.EmailContractorRequest;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import timber.log.Timber;

public class EmailContractorXmlUtils {
    /**
     * Replaced by createDocument on each conversion and then filled by the tree builder.
     */
    private Document dom;

    /**
     * Helper method to convert a Node Document to a String
     */
    public static String domToString(Node node) throws IOException {

        StringBuilder result = new StringBuilder();

        // Text values go through RequestDealerInvitationXmlUtils.escapeXml. Element nodes become
        // an open tag with their attributes, their children in order and a close tag, while the
        // document node adds only the XML declaration.
        if (node.getNodeType() == Node.TEXT_NODE) {
            result.append(RequestDealerInvitationXmlUtils.escapeXml(node.getNodeValue()));
        } else {
            if (node.getNodeType() != Node.DOCUMENT_NODE) {
                StringBuffer attrs = new StringBuffer();
                for (int k = 0; k < node.getAttributes().getLength(); k++) {
                    attrs.append(" ").append(node.getAttributes().item(k).getNodeName()).append("=\"").append(node.getAttributes().item(k).getNodeValue()).append("\" ");
                }

                // A space always follows the element name, so "<subject >" is the form of an
                // attribute-free tag, and empty elements are never self-closed.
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
     * Email Contractor API - Convert Request POJO to XML
     */
    public String convertEmailContractorReqToXml(EmailContractorRequest request) {
        String xmlString = "";

        createDocument();

        try {
            Document tree = createEmailContractorDEOMTree(request);
            xmlString = domToString(tree);
        } catch (IOException ex) {
            // On IOException the error is logged and the empty string is returned.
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

    private Document createEmailContractorDEOMTree(EmailContractorRequest request) {
        Element envelope = this.dom.createElement("soap:Envelope");
        envelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        envelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        envelope.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");

        this.dom.appendChild(envelope);

        Element body = this.dom.createElement("soap:Body");
        envelope.appendChild(body);

        Element emailDealer = this.dom.createElement("EmailDealer");
        emailDealer.setAttribute("xmlns", "http://services.example/Services/MobileV2/");
        body.appendChild(emailDealer);

        Element sessionID = this.dom.createElement("sessionID");
        // All four children of EmailDealer are always appended, in a fixed order, each left empty
        // when its value is null.
        if (request.getSessionId() != null) {
            sessionID.appendChild(this.dom.createTextNode(request.getSessionId()));
        }
        emailDealer.appendChild(sessionID);

        Element dealerEmail = this.dom.createElement("dealerEmail");
        if (request.getDealerEmail() != null) {
            dealerEmail.appendChild(this.dom.createTextNode(request.getDealerEmail()));
        }
        emailDealer.appendChild(dealerEmail);

        Element subject = this.dom.createElement("subject");
        if (request.getSubject() != null) {
            subject.appendChild(this.dom.createTextNode(request.getSubject()));
        }
        emailDealer.appendChild(subject);

        // Named body1 because body already holds the soap:Body element; this element carries the
        // message text inside EmailDealer.
        Element body1 = this.dom.createElement("body");
        if (request.getBody() != null) {
            body1.appendChild(this.dom.createTextNode(request.getBody()));
        }
        emailDealer.appendChild(body1);


        return this.dom;
    }

}
