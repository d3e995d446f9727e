/*
 * Parses a pending invitations response into a GetPendingInvitationsResult. parse reads the Result
 * text from the first PendingInvitationsResult element, then hands each PendingInvitation element
 * to getPendingInvitationInfo. That method reads the Token and passes the first
 * ContractorInformation child to getContractorInformation. Each call builds fresh model objects;
 * any exception during parsing is logged, and the result is returned with whatever had been filled
 * in.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;
import com.honeywell.mobile.android.totalComfort.model.PendingInvitationInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetPendingInvitationsResult;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * Parse response of get pending invitations api
 */
public class GetPendingInvitationsResponseParser extends BaseXMLParser<GetPendingInvitationsResult>
{
    @Override
    public GetPendingInvitationsResult parse(String response)
            throws InstantiationException, IllegalAccessException
    {
        GetPendingInvitationsResult respInfo = new GetPendingInvitationsResult();

        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = factory.newDocumentBuilder();
            // External entities resolve to an empty reader, so no DTD or other referenced resource
            // is read during parsing.
            dBuilder.setEntityResolver(new EntityResolver()
            {
                @Override
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    return new InputSource(new StringReader(""));
                }
            });
            InputSource is = new InputSource(new StringReader(response));
            Document doc = dBuilder.parse(is);
            doc.getDocumentElement().normalize();

            final String TAG_PENDING_INVITATIONS_RESULT_ROOT = "PendingInvitationsResult";
            NodeList nodeList = doc.getElementsByTagName(TAG_PENDING_INVITATIONS_RESULT_ROOT);

            // An absent root element leaves both Result and the invitation list unset.
            if (nodeList.getLength() > 0)
            {

                final String TAG_RESULT = "Result";
                final String TAG_APPLICATION_INSTANCES = "PendingInvitation";

                Element getLocationsResultElement = (Element) nodeList.item(0);
                String result = getTagValue(TAG_RESULT, getLocationsResultElement);
                respInfo.setResult(result);

                // Matches PendingInvitation elements at any depth under the root, in document
                // order.
                NodeList sessionInfoNodeList = getLocationsResultElement
                        .getElementsByTagName(TAG_APPLICATION_INSTANCES);

                // The list is set only when at least one invitation exists, so for none the caller
                // sees the field unset rather than an empty list.
                if (sessionInfoNodeList.getLength() > 0)
                {

                    ArrayList<PendingInvitationInfo> pendingInvitationsList = new ArrayList<PendingInvitationInfo>();

                    for (int i = 0; i < sessionInfoNodeList.getLength(); i++)
                    {

                        PendingInvitationInfo pendingInvitationsInfo = getPendingInvitationInfo((Element) sessionInfoNodeList
                                .item(i));
                        pendingInvitationsList.add(pendingInvitationsInfo);
                    }
                    respInfo.setPendingInvitations(pendingInvitationsList);
                }

            }

        }
        catch (Exception e)
        {
            Timber.e(e);
        }

        return respInfo;
    }

    /**
     * Public so it can be used on a single PendingInvitation element. A missing
     * ContractorInformation child makes item(0) return null, and that null is passed unchanged to
     * getContractorInformation.
     */
    public PendingInvitationInfo getPendingInvitationInfo(Element KeyValue)
    {

        PendingInvitationInfo _pendingInvitations = new PendingInvitationInfo();
        final String TAG_TOKEN = "Token";

        _pendingInvitations.setToken(getTagValue(TAG_TOKEN, KeyValue));

        final String TAG_CONTRACTOR_INFORMATION = "ContractorInformation";
        Element contractorInformationElement = (Element) KeyValue.getElementsByTagName(TAG_CONTRACTOR_INFORMATION)
                .item(0);

        ContractorInformationInfo contractorInfo = getContractorInformation(contractorInformationElement);
        _pendingInvitations.setContractorInformation(contractorInfo);

        return _pendingInvitations;
    }

    /**
     * Copies the contractor fields. ContractorID goes through parseInt and FiveStarRating through
     * parseNumber, and every other field keeps the raw tag text. The preferred dealers parser has
     * its own version of this mapping with a null check and a zero rating default, whereas this
     * one passes the element and the rating text straight through.
     */
    public ContractorInformationInfo getContractorInformation(Element KeyValue)
    {

        ContractorInformationInfo _contractorInfo = new ContractorInformationInfo();

        final String TAG_ContractorID = "ContractorID";
        final String CONTRACTOR_PORTAL_ID = "ContractorPortalId";
        final String CONTRACTOR_NAME = "ContractorName";
        final String COUNTRY = "Country";
        final String STATE = "State";
        final String CITY = "City";
        final String ZIP_CODE = "ZipCode";
        final String STREET = "Street";
        final String CONTACT_PERSON = "ContactPerson";
        final String PHONE_NUMBER = "PhoneNumber";
        final String WEBSITE = "Website";
        final String EMAIL = "Email";
        final String TAGLINE = "TagLine";
        final String FIVESTAR_RATING = "FiveStarRating";

        _contractorInfo.setContractorID(parseInt(getTagValue(TAG_ContractorID, KeyValue)));
        _contractorInfo.setContractorPortalId(getTagValue(CONTRACTOR_PORTAL_ID, KeyValue));

        _contractorInfo.setContractorName(getTagValue(CONTRACTOR_NAME, KeyValue));

        _contractorInfo.setCountry(getTagValue(COUNTRY, KeyValue));

        _contractorInfo.setState(getTagValue(STATE, KeyValue));

        _contractorInfo.setCity(getTagValue(CITY, KeyValue));

        _contractorInfo.setZipCode(getTagValue(ZIP_CODE, KeyValue));

        _contractorInfo.setStreet(getTagValue(STREET, KeyValue));

        _contractorInfo.setContactPerson(getTagValue(CONTACT_PERSON, KeyValue));

        _contractorInfo.setPhoneNumber(getTagValue(PHONE_NUMBER, KeyValue));

        _contractorInfo.setWebsite(getTagValue(WEBSITE, KeyValue));

        _contractorInfo.setEmail(getTagValue(EMAIL, KeyValue));

        _contractorInfo.setTagLine(getTagValue(TAGLINE, KeyValue));

        _contractorInfo.setFiveStarRating(parseNumber(getTagValue(FIVESTAR_RATING, KeyValue)));
        return _contractorInfo;
    }
}
