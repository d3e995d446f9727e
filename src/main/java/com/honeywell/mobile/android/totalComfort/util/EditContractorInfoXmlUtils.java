/*
 * Builds the SOAP request text for the EditDealerInformation call from an
 * EditContractorInformationRequest. convertEditContractorReqToXml first has createDocument put a
 * new empty DOM Document into the dom field. createEditContractorDEOMTree then fills that shared
 * document with the envelope, body, sessionID and info elements, and the static domToString walks
 * the finished tree recursively into a string. The tree builder writes into whatever dom holds, so
 * createDocument must run before it on every conversion.
 */
package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.mobile.android.totalComfort.model.request.EditContractorInformationRequest;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import timber.log.Timber;

public class EditContractorInfoXmlUtils {
    /**
     * Holds the document that createDocument replaces and the tree builder adds elements to; a DOM
     * document accepts only one root element, so each conversion needs a fresh one.
     */
    private Document dom;

    /**
     * Helper method to convert a Node Document to a String
     */
    public static String domToString(Node node) throws IOException {

        StringBuilder result = new StringBuilder();

        // Text nodes go through RequestDealerInvitationXmlUtils.escapeXml. Every other node
        // becomes an open tag, then its children in order, then a close tag. The document node
        // adds only the XML declaration in front of its children.
        if (node.getNodeType() == Node.TEXT_NODE) {
            result.append(RequestDealerInvitationXmlUtils.escapeXml(node.getNodeValue()));
        } else {
            if (node.getNodeType() != Node.DOCUMENT_NODE) {
                StringBuffer attrs = new StringBuffer();
                for (int k = 0; k < node.getAttributes().getLength(); k++) {
                    // Each attribute is written as a leading space, name="value" and a trailing
                    // space, so an attribute xmlns="X" becomes ` xmlns="X" `.
                    attrs.append(" ").append(node.getAttributes().item(k).getNodeName()).append("=\"").append(node.getAttributes().item(k).getNodeValue()).append("\" ");
                }

                // A space always follows the name, so an element without attributes opens as
                // "<sessionID >". Empty elements are still written as an open and close pair and
                // never self-closed.
                result.append("<").append(node.getNodeName()).append(" ").append(attrs).append(">");
            } else {
                // The document node has no tag of its own, and the check below skips its closing
                // tag, so the output is this declaration followed by the root element.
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
     * Edit Contractor Info API - Convert Request POJO to XML
     */
    public String convertEditContractorReqToXml(EditContractorInformationRequest request) {
        String xmlString = "";

        // Must come before the tree is built, because the builder appends a new root element to
        // dom, and a document that already holds one would reject a second.
        createDocument();

        try {
            Document tree = createEditContractorDEOMTree(request);
            xmlString = domToString(tree);
        } catch (IOException ex) {
            // On IOException the error is logged and the method returns the empty string it
            // started with.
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
            // If no builder can be configured, the error is only logged and dom keeps its previous
            // value.
            Timber.e(ex);
        }
    }

    private Document createEditContractorDEOMTree(EditContractorInformationRequest request) {
        // Elements are made with createElement rather than a namespace-aware call, so
        // "soap:Envelope" is a plain name. The xmlns declarations are ordinary attributes that
        // domToString writes out like any other.
        Element envelope = this.dom.createElement("soap:Envelope");
        envelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        envelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        envelope.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");

        this.dom.appendChild(envelope);

        Element body = this.dom.createElement("soap:Body");
        envelope.appendChild(body);

        Element editDealerInformation = this.dom.createElement("EditDealerInformation");
        editDealerInformation.setAttribute("xmlns", "http://services.example/Services/MobileV2/");
        body.appendChild(editDealerInformation);

        Element sessionID = this.dom.createElement("sessionID");
        // sessionID is appended in every case and left empty when the request has none, while the
        // info children below are added only when set.
        if (request.getSessionId() != null) {
            sessionID.appendChild(this.dom.createTextNode(request.getSessionId()));
        }
        editDealerInformation.appendChild(sessionID);

        Element info = this.dom.createElement("info");
        editDealerInformation.appendChild(info);

        //CompanyName
        Element companyName = this.dom.createElement("CompanyName");
        // Each optional field is appended only when non-null, so info lists just the supplied
        // fields, in the fixed order below; an element built for a null field is never attached.
        if (request.getCompanyName() != null) {
            companyName.appendChild(this.dom.createTextNode(String.valueOf(request.getCompanyName())));
            info.appendChild(companyName);
        }

        //MainContact
        Element mainContact = this.dom.createElement("MainContact");
        if (request.getMainContact() != null) {
            mainContact.appendChild(this.dom.createTextNode(String.valueOf(request.getMainContact())));
            info.appendChild(mainContact);
        }

        //StreetAddress
        Element streetAddress = this.dom.createElement("StreetAddress");
        if (request.getStreetAddress() != null) {
            streetAddress.appendChild(this.dom.createTextNode(String.valueOf(request.getStreetAddress())));
            info.appendChild(streetAddress);
        }

        //City
        Element city = this.dom.createElement("City");
        if (request.getCity() != null) {
            city.appendChild(this.dom.createTextNode(String.valueOf(request.getCity())));
            info.appendChild(city);
        }

        //State
        Element state = this.dom.createElement("State");
        if (request.getState() != null) {
            state.appendChild(this.dom.createTextNode(String.valueOf(request.getState())));
            info.appendChild(state);
        }

        //ZipCode
        Element zipCode = this.dom.createElement("Zipcode");
        if (request.getZipCode() != null) {
            zipCode.appendChild(this.dom.createTextNode(String.valueOf(request.getZipCode())));
            info.appendChild(zipCode);
        }

        //Country
        Element country = this.dom.createElement("Country");
        if (request.getCountry() != null) {
            country.appendChild(this.dom.createTextNode(String.valueOf(request.getCountry())));
            info.appendChild(country);
        }

        //Telephone
        Element telephone = this.dom.createElement("Telephone");
        if (request.getTelephone() != null) {
            telephone.appendChild(this.dom.createTextNode(String.valueOf(request.getTelephone())));
            info.appendChild(telephone);
        }

        //Comments
        Element comments = this.dom.createElement("Comments");
        if (request.getComments() != null) {
            comments.appendChild(this.dom.createTextNode(String.valueOf(request.getComments())));
            info.appendChild(comments);
        }

        //Email
        Element email = this.dom.createElement("Email");
        if (request.getEmail() != null) {
            email.appendChild(this.dom.createTextNode(String.valueOf(request.getEmail())));
            info.appendChild(email);
        }

        //Website
        Element website = this.dom.createElement("Website");
        if (request.getWebsite() != null) {
            website.appendChild(this.dom.createTextNode(String.valueOf(request.getWebsite())));
            info.appendChild(website);
        }

        //LocationID
        Element locationID = this.dom.createElement("LocationID");
        // LocationID is sent only when positive: an ID of 0 leaves the element out, while 42 gives
        // "<LocationID >42</LocationID>".
        if (request.getLocationID() > 0) {
            locationID.appendChild(this.dom.createTextNode(String.valueOf(request.getLocationID())));
            info.appendChild(locationID);
        }

        return this.dom;
    }

}
