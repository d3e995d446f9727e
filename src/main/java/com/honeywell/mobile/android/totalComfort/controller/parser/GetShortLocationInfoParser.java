/*
 * Turns a location-list response XML string into a GetShortLocationInfoResult. parse reads the
 * first Result text in the document. It then walks GetShortLocationInfoResult, its first Locations
 * element and every ShortLocationInfo below that, turning each into a ShortLocationInfo with
 * getshortLocationInfo. Any exception is logged, and the result object built so far is returned
 * rather than thrown.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetShortLocationInfoResult;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class GetShortLocationInfoParser extends BaseXMLParser<GetShortLocationInfoResult> {


    @Override
    public GetShortLocationInfoResult parse(String responseXml)
            throws InstantiationException, IllegalAccessException {
        GetShortLocationInfoResult getShortLocationInfoResult = new GetShortLocationInfoResult();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(responseXml));

            Document doc = db.parse(is);

            doc.getDocumentElement().normalize();

            NodeList resultNodeList = doc.getElementsByTagName("Result");
            if (resultNodeList.getLength() > 0) {
                Node node = resultNodeList.item(0);
                // With an empty Result element, getFirstChild returns null and this line throws;
                // the catch logs it and the locations are skipped, so an empty result comes back.
                getShortLocationInfoResult.setResult(node.getFirstChild().getNodeValue());
            }

            // The location list is read only under this element, while Result above is searched
            // over the whole document and may come from anywhere in the tree.
            NodeList shortLocationInfoNodeList = doc.getElementsByTagName("GetShortLocationInfoResult");

            if (shortLocationInfoNodeList.getLength() > 0) {
                Element shortLocationInfoElement = (Element) shortLocationInfoNodeList.item(0);

                NodeList locationsNodeList = shortLocationInfoElement.getElementsByTagName("Locations");

                if (locationsNodeList.getLength() > 0) {
                    Element locationsElement = (Element) locationsNodeList.item(0);

                    // Matches ShortLocationInfo elements at any depth below Locations, in document
                    // order.
                    NodeList shortLocationInfoList = locationsElement.getElementsByTagName("ShortLocationInfo");

                    // The list is built and set even when no ShortLocationInfo element exists, so
                    // an empty Locations gives an empty list, while a missing Locations leaves the
                    // list unset.
                    ArrayList<ShortLocationInfo> shortLocationInfoArrayList = new ArrayList<ShortLocationInfo>();

                    for (int y = 0; y < shortLocationInfoList.getLength(); y++) {
                        ShortLocationInfo shortLocationInfo = getshortLocationInfo((Element) shortLocationInfoList.item(y));
                        shortLocationInfoArrayList.add(shortLocationInfo);
                    }

                    getShortLocationInfoResult.setShortLocationInfo(shortLocationInfoArrayList);
                }
            }

        } catch (Exception ex) {
            Timber.e(ex);
        }

        return getShortLocationInfoResult;
    }


    /**
     * Each field is read by tag name from the given element. LocationID goes through parseInt, and
     * CanControl and UseDayLightSavingTime go through parseBoolean. The rest, including the time
     * zone, address and contractor fields, are stored as raw text.
     */
    public ShortLocationInfo getshortLocationInfo(Element aElement) {
        ShortLocationInfo tempLocationInfo = new ShortLocationInfo();

        tempLocationInfo.setLocationID(parseInt(getTagValue("LocationID", aElement)));
        tempLocationInfo.setName(getTagValue("Name", aElement));
        tempLocationInfo.setType(getTagValue("Type", aElement));
        tempLocationInfo.setCountryCode(getTagValue("CountryCode", aElement));
        tempLocationInfo.setZipCode(getTagValue("ZipCode", aElement));
        tempLocationInfo.setTimeZone(getTagValue("TimeZone", aElement));
        tempLocationInfo.setCanControl(parseBoolean(getTagValue("CanControl", aElement)));
        tempLocationInfo.setUseDayLightSavingTime(parseBoolean(getTagValue("UseDayLightSavingTime", aElement)));
        tempLocationInfo.setStreetAddress(getTagValue("StreetAddress", aElement));
        tempLocationInfo.setCity(getTagValue("City", aElement));
        tempLocationInfo.setState(getTagValue("State", aElement));
        tempLocationInfo.setNotificationEmails(getTagValue("NotificationEmails", aElement));
        tempLocationInfo.setContractorId(getTagValue("ContractorId", aElement));
        tempLocationInfo.setContractorCompanyName(getTagValue("ContractorCompanyName", aElement));

        return tempLocationInfo;
    }
}
