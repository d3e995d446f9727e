/*
 * Parses a preferred dealers response into a GetPreferredDealersResult that holds the Result text
 * and a list of contractors. parse finds the first ContracotrsForLocationResult element, reads
 * Result from it, then maps every ContractorInformation element through getContractorInfoList. The
 * list is created before the try block and attached to the result only after the loop finishes.
 * Exceptions are logged, and the partly filled result is returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetPreferredDealersResult;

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
 * Parse response of get preferred dealers api.
 */
public class GetPreferredDealersParser extends BaseXMLParser<GetPreferredDealersResult>
{
    @Override
    public GetPreferredDealersResult parse(String response) throws InstantiationException, IllegalAccessException
    {
        GetPreferredDealersResult getPreferredDealers = new GetPreferredDealersResult();
        ArrayList<ContractorInformationInfo> contrcatorsList = new ArrayList<ContractorInformationInfo>();

        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = factory.newDocumentBuilder();
            // External entities resolve to an empty reader, so no DTD or other referenced resource
            // is fetched.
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

            final String TAG_GET_CONTRCTORS_RESULT_ROOT = "ContracotrsForLocationResult";
            NodeList nodeList = doc.getElementsByTagName(TAG_GET_CONTRCTORS_RESULT_ROOT);

            // With no ContracotrsForLocationResult element, the result has neither Result nor a
            // contractor list; the tag name is matched exactly as written.
            if (nodeList.getLength() > 0)
            {
                Element getLocationsResultElement = (Element) nodeList.item(0);

                // Result tag
                final String TAG_RESULT = "Result";
                String result1 = getTagValue(TAG_RESULT, getLocationsResultElement);
                getPreferredDealers.setResult(result1);

                // Contractor Information
                final String TAG_LOCATIONS_INFO = "ContractorInformation";

                // This search runs on the whole document, not on the result element, so
                // ContractorInformation elements anywhere in the response are collected, in
                // document order.
                NodeList locInfoNodeList = doc.getElementsByTagName(TAG_LOCATIONS_INFO);

                if (locInfoNodeList.getLength() > 0)
                {

                    for (int i = 0; i < locInfoNodeList.getLength(); i++)
                    {

                        ContractorInformationInfo contractorListInfo = getContractorInfoList((Element) locInfoNodeList
                                .item(i));
                        contrcatorsList.add(contractorListInfo);
                    }
                    // Because the list is attached only after the loop, an exception inside the
                    // loop leaves the contractor list unset, even though some contractors were
                    // already added to the local list.
                    getPreferredDealers.setContractorList(contrcatorsList);

                }
            }
        }
        catch (Exception e)
        {
            Timber.e(e);
        }

        return getPreferredDealers;
    }

    /**
     * Returns an empty ContractorInformationInfo, with no setters called, for a null element.
     * Otherwise it copies each tag as text, except ContractorID, which goes through parseInt.
     */
    private ContractorInformationInfo getContractorInfoList(Element element)
    {
        ContractorInformationInfo contractorListInfo = new ContractorInformationInfo();

        if (element != null)
        {

            final String TAG_CONTRACTOR_ID = "ContractorID";
            final String TAG_CONTRACTOR_PORTAL_ID = "ContractorPortalId";
            final String TAG_CONTRACTOR_NAME = "ContractorName";
            final String TAG_COUNTRY = "Country";
            final String TAG_STATE = "State";
            final String TAG_CITY = "City";
            final String TAG_STREET = "Street";
            final String TAG_ZIP_CODE = "ZipCode";

            final String TAG_CONTACT_PERSON = "ContactPerson";
            final String TAG_PHONE_NUMBER = "PhoneNumber";
            final String TAG_EMAIL = "Email";
            final String TAG_WEBSITE = "Website";
            final String TAG_TAGLINE = "TagLine";
            final String TAG_FIVESTAR_RATING = "FiveStarRating";

            // temp holds the rating text, so the tag is read once for both the emptiness check and
            // the parse.
            String temp;

            contractorListInfo.setContractorID(parseInt(getTagValue(TAG_CONTRACTOR_ID, element)));
            contractorListInfo.setContractorPortalId(getTagValue(TAG_CONTRACTOR_PORTAL_ID, element));
            contractorListInfo.setContractorName(getTagValue(TAG_CONTRACTOR_NAME, element));
            contractorListInfo.setCountry(getTagValue(TAG_COUNTRY, element));
            contractorListInfo.setState(getTagValue(TAG_STATE, element));
            contractorListInfo.setCity(getTagValue(TAG_CITY, element));
            contractorListInfo.setStreet(getTagValue(TAG_STREET, element));
            contractorListInfo.setZipCode(getTagValue(TAG_ZIP_CODE, element));
            contractorListInfo.setContactPerson(getTagValue(TAG_CONTACT_PERSON, element));
            contractorListInfo.setPhoneNumber(getTagValue(TAG_PHONE_NUMBER, element));
            contractorListInfo.setEmail(getTagValue(TAG_EMAIL, element));
            contractorListInfo.setWebsite(getTagValue(TAG_WEBSITE, element));
            contractorListInfo.setTagLine(getTagValue(TAG_TAGLINE, element));
            // A missing or empty rating falls back to zero
            if (null != (temp = getTagValue(TAG_FIVESTAR_RATING, element))
                    && !temp.equalsIgnoreCase(""))
            {
                // Only non-empty rating text reaches parseNumber, for example a FiveStarRating of
                // 4.5.
                contractorListInfo.setFiveStarRating(parseNumber(temp));
            }
            else
            {
                contractorListInfo.setFiveStarRating(0);
            }
        }
        return contractorListInfo;
    }

}
