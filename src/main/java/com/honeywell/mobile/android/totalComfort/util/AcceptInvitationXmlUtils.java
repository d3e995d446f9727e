/*
 * Turns an AcceptInvitationRequest into the text of a SOAP envelope, building a fresh DOM document
 * on each call. convertAcceptInvitationReqToXml creates the document,
 * createAcceptInvitationDOMTree fills it, and RequestDealerInvitationXmlUtils.domToString turns it
 * into a String. appendText adds each child element. The document lives in the dom field, which
 * the helpers share, and each conversion replaces it, so one instance must not be used by two
 * threads at once.
 */
package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.LocationLevelOfAccess;
import com.honeywell.mobile.android.totalComfort.model.request.AcceptInvitationRequest;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import timber.log.Timber;

/**
 * Builds the AcceptInvitation SOAP envelope: sessionID, token, locationsLevelAccess
 * (LocationLevelOfAccess: LocationId, LevelOfAccess) and contacts (DealerInfoContact). Text is
 * escaped by RequestDealerInvitationXmlUtils.domToString.
 */
public class AcceptInvitationXmlUtils {
    /**
     * Set at the start of each conversion and read by both helpers; it is null before the first
     * call.
     */
    private Document dom;

    /**
     * Returns "" if the document cannot be built or serialised.
     */
    public String convertAcceptInvitationReqToXml(AcceptInvitationRequest request) {
        try {
            // A new empty document for each call, so nothing from an earlier request carries over.
            dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            return RequestDealerInvitationXmlUtils.domToString(createAcceptInvitationDOMTree(request));
        } catch (ParserConfigurationException | IOException e) {
            Timber.e(e);
            return "";
        }
    }

    private Document createAcceptInvitationDOMTree(AcceptInvitationRequest request) {
        // Prefixed names such as soap:Envelope are plain strings here. The xmlns attributes set
        // below bind the prefixes when the resulting text is read as XML.
        Element envelope = dom.createElement("soap:Envelope");
        envelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        envelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        envelope.setAttribute("xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
        dom.appendChild(envelope);

        Element body = dom.createElement("soap:Body");
        envelope.appendChild(body);

        Element acceptInvitation = dom.createElement("AcceptInvitation");
        // In the written XML this becomes the default namespace of AcceptInvitation and of all its
        // unprefixed children.
        acceptInvitation.setAttribute("xmlns", "http://services.example/Services/MobileV2/");
        body.appendChild(acceptInvitation);

        // Children appear in the order they are appended: sessionID, token, locationsLevelAccess,
        // then contacts.
        appendText(acceptInvitation, "sessionID", request.getSessionID());
        appendText(acceptInvitation, "token", request.getToken());

        // The wrapper element is appended even when the list is null, so a null list yields an
        // empty locationsLevelAccess element rather than no element at all.
        Element locations = dom.createElement("locationsLevelAccess");
        if (request.getLocationsLevelAccess() != null) {
            for (LocationLevelOfAccess levelOfAccess : request.getLocationsLevelAccess()) {
                Element location = dom.createElement("LocationLevelOfAccess");
                // String.valueOf turns the id into text, for example 42 becomes "42".
                appendText(location, "LocationId", String.valueOf(levelOfAccess.getLocationId()));
                appendText(location, "LevelOfAccess", levelOfAccess.getLevelOfAccess());
                locations.appendChild(location);
            }
        }
        acceptInvitation.appendChild(locations);

        // Like the locations wrapper, this element is always written and stays empty when the
        // contacts list is null.
        Element contacts = dom.createElement("contacts");
        if (request.getContacts() != null) {
            for (DealerInfoContact dealerInfoContact : request.getContacts()) {
                // Each contact gets its own DealerInfoContact element. With the Math.max below,
                // priorities 0 and -3 both become 1, while 2 stays 2.
                Element contact = dom.createElement("DealerInfoContact");
                // A priority of 0 or less is sent as 1, as in the other dealer requests.
                appendText(contact, "ContactPriority", String.valueOf(Math.max(1, dealerInfoContact.getContactPriority())));
                appendText(contact, "ContactType", dealerInfoContact.getContactType());
                appendText(contact, "ContactName", dealerInfoContact.getContactName());
                appendText(contact, "ContactValue", dealerInfoContact.getContactValue());
                contacts.appendChild(contact);
            }
        }
        acceptInvitation.appendChild(contacts);

        // Returns the shared dom field, which now holds the whole envelope.
        return dom;
    }

    // A null value still writes the element, empty.
    private void appendText(Element parent, String name, String value) {
        Element element = dom.createElement(name);
        if (value != null) {
            element.appendChild(dom.createTextNode(value));
        }
        // The element is attached to its parent in both cases, so the number and order of the
        // envelope's elements do not depend on which values are null.
        parent.appendChild(element);
    }
}
