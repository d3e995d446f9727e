/*
 * Turns a GetUserAddressInfo response into a GetUserAddressInfoResult carrying a result string, a
 * UserAddressInfo and a session ID. parse builds a DOM with external entities turned off, then
 * walks only the direct children of the first GetUserAddressInfoResult element and handles each
 * one by its name. getUserAddressInfo fills the address model from tags under the element it is
 * given. Errors are logged, and the partly filled result is returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.UserAddressInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetUserAddressInfoResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * Parses the GetUserAddressInfo response.
 *
 */
public class GetUserAddressInfoParser extends BaseXMLParser<GetUserAddressInfoResult> {

    /**
     * {@inheritDoc}
     */
    @Override
    public GetUserAddressInfoResult parse(final String xmlString) throws InstantiationException, IllegalAccessException {

        GetUserAddressInfoResult getUserAddressInfoResult = new GetUserAddressInfoResult();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(new StringReader(xmlString)));
            document.getDocumentElement().normalize();
            NodeList node = document.getElementsByTagName("GetUserAddressInfoResult");

            // No wrapper element leaves an empty result rather than raising an exception.
            if (node.getLength() > 0) {

                Node element = node.item(0);
                // getChildNodes holds only direct children, including whitespace text nodes;
                // elements with the same names deeper down are not visited.
                NodeList nodeChildList = element.getChildNodes();
                // Read the result, address info and session ID from the non-empty child elements.
                for (int i = 0; i < nodeChildList.getLength(); i++) {
                    Node childElement = nodeChildList.item(i);
                    // Text nodes and empty elements have no children and are skipped, which also
                    // means getFirstChild below never returns null for the children read.
                    if (childElement.hasChildNodes()) {
                        // Names are compared ignoring case, so RESULT and result are read the same
                        // way; if a name appears twice, the later child overwrites the earlier
                        // value.
                        if (childElement.getNodeName().equalsIgnoreCase("Result")) {
                            // After normalize, the first child is the element's text node, and its
                            // value is the raw text with no trimming.
                            getUserAddressInfoResult.setResult(childElement.getFirstChild().getNodeValue());
                        } else if (childElement.getNodeName().equalsIgnoreCase("UserAddressInfo")) {
                            UserAddressInfo userAddressInfo = getUserAddressInfo((Element) childElement);
                            getUserAddressInfoResult.setUserAddressInfo(userAddressInfo);
                        } else if (childElement.getNodeName().equalsIgnoreCase("SessionID")) {
                            getUserAddressInfoResult.setSessionID(childElement.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return getUserAddressInfoResult;
    }

    private static void disableExternalEntities(DocumentBuilderFactory factory) {
        String[] features = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"};
        for (String feature : features) {
            try {
                factory.setFeature(feature, false);
            } catch (ParserConfigurationException e) {
                Timber.d(e);
            }
        }
        factory.setExpandEntityReferences(false);
    }

    /**
     * Parses the user address info.
     *
     * @param element the user address info element.
     * @return UserAddressInfo model object.
     */
    public UserAddressInfo getUserAddressInfo(Element element) {

        // Every field is read by tag name from the given element, and UseDayLightSavingTime is the
        // only one converted, through parseBoolean.
        UserAddressInfo accountDetails = new UserAddressInfo();
        accountDetails.setCountryCode(getTagValue("CountryCode", element));
        accountDetails.setStateName(getTagValue("StateName", element));

        accountDetails.setUserName(getTagValue("UserName", element));
        accountDetails.setFirstName(getTagValue("FirstName", element));
        accountDetails.setLastName(getTagValue("LastName", element));
        accountDetails.setStreetAddress(getTagValue("StreetAddress", element));
        accountDetails.setCity(getTagValue("City", element));
        accountDetails.setZipCode(getTagValue("ZipCode", element));
        accountDetails.setTimeZone(getTagValue("TimeZone", element));
        String useDayLightSavingTimeTag = getTagValue("UseDayLightSavingTime", element);
        accountDetails.setUseDayLightSavingTime(parseBoolean(useDayLightSavingTimeTag));
        return accountDetails;
    }
}
