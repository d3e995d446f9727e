/*
 * Builds a contractor result from SAX events. It keeps the text of the element being read and
 * assigns it when that element closes. A DealerInfoContact start tag opens a contact object, and
 * until its end tag, closing tags go only to that contact. Its end tag appends the contact to the
 * list the result already holds. Outside a contact, closing tags set the matching result field,
 * with numbers and flags converted through BaseXMLParser.
 */
package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.mobile.android.totalComfort.controller.parser.BaseXMLParser;
import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads a DealerInfoResult answer (GetDealerInformation) into one
 * GetContractorInformationResult, with the same tags as GetContractorInformationResponseParser.
 * Each DealerInfoContact element becomes one contact; the contact list is empty, not null, when
 * there are none.
 */
public class ContractorInfoHandler extends DefaultHandler {

    private final GetContractorInformationResult result = new GetContractorInformationResult();
    private final ArrayList<DealerInfoContact> contacts = new ArrayList<>();
    /**
     * Collects every character chunk of one element, since a SAX parser may deliver a single text
     * value over several characters calls.
     */
    private final StringBuilder text = new StringBuilder();
    /**
     * Non-null only between a DealerInfoContact start tag and its end tag; this is what sends
     * child tags to the contact instead of to the result.
     */
    private DealerInfoContact contact;

    public ContractorInfoHandler() {
        result.setContacts(contacts);
    }

    /**
     * Returns the result read so far (all of it once parsing has ended).
     */
    public GetContractorInformationResult retrievePersonList() {
        return result;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing at every start tag drops whitespace or text lying between elements, so a leaf's
        // value is only its own text.
        text.setLength(0);
        if (qName.equals("DealerInfoContact")) {
            contact = new DealerInfoContact();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString();
        // Cleared again so text after a child's end tag does not join the next value; a parent's
        // own end tag sees only such trailing text, which the defaults below ignore.
        text.setLength(0);
        // Inside a contact, tags other than these five are dropped, so a Telephone or Email nested
        // in a contact never overwrites the dealer's fields.
        if (contact != null) {
            switch (qName) {
                case "ContactPriority": contact.setContactPriority(BaseXMLParser.parseInt(value)); return;
                case "ContactType": contact.setContactType(value); return;
                case "ContactName": contact.setContactName(value); return;
                case "ContactValue": contact.setContactValue(value); return;
                case "DealerInfoContact": contacts.add(contact); contact = null; return;
                default: return;
            }
        }
        switch (qName) {
            case "Result": result.setResult(value); break;
            case "DealerInfoID": result.setDealerInfoID(BaseXMLParser.parseInt(value)); break;
            case "LocationID": result.setLocationID(BaseXMLParser.parseInt(value)); break;
            case "ContractorID": result.setContractorID(BaseXMLParser.parseInt(value)); break;
            case "LevelOfAccess": result.setLevelOfAccess(value); break;
            case "TradeThermostatInstalled": result.setTradeThermostatInstalled(BaseXMLParser.parseBoolean(value)); break;
            case "CompanyName": result.setCompanyName(value); break;
            case "MainContact": result.setMainContact(value); break;
            case "StreetAddress": result.setStreetAddress(value); break;
            case "City": result.setCity(value); break;
            case "State": result.setState(value); break;
            case "Country": result.setCountry(value); break;
            case "Zipcode": result.setZipCode(value); break;
            case "Telephone": result.setTelephone(value); break;
            case "Comments": result.setComments(value); break;
            case "Email": result.setEmail(value); break;
            case "Website": result.setWebsite(value); break;
            default: break;
        }
    }
}
