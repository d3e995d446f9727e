/*
 * Parses a KeepAlive response into a KeepAliveResult holding a numeric result code and a result
 * data string. parse builds a DOM with external entities turned off and reads both tags from the
 * first KeepAliveResult element. Failures are logged, and the object is returned with whatever was
 * set.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.KeepAliveResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * Parses the KeepAlive API Response XML.
 *
 */
public class KeepAliveResponseParser extends BaseXMLParser<KeepAliveResult> {

    @Override
    public KeepAliveResult parse(final String xmlString) throws InstantiationException, IllegalAccessException {

        // Created outside the try so that it is still returned when parsing fails.
        KeepAliveResult mResult = new KeepAliveResult();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(new StringReader(xmlString)));
            document.getDocumentElement().normalize();
            NodeList nodeList = document.getElementsByTagName("KeepAliveResult");

            Element element;
            // Without a KeepAliveResult element, neither field is set.
            if (nodeList.getLength() > 0) {
                element = (Element) nodeList.item(0);
                // The code is converted by the inherited parseInt before ResultData is read, so an
                // exception from this step leaves the data unset as well.
                mResult.setResultCode(parseInt(getTagValue("ResultCode", element)));
                mResult.setResultData(getTagValue("ResultData", element));
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return mResult;
    }

    /**
     * Turns off external entities and external DTD loading on the factory before any builder is
     * made, with each feature in its own try.
     */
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
}
