/*
 * Parses a LogOff response into a LogOffResult holding only the result string, taken from the
 * first LogOffResult element. parse builds a DOM with external entities turned off. Errors are
 * logged, and the object is returned unset.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.LogOffResult;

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
 * Parses the LogOff API response XML.
 *
 */
public class LogOffResponseParser extends BaseXMLParser<LogOffResult> {

    @Override
    public LogOffResult parse(final String xmlString) throws InstantiationException, IllegalAccessException {

        LogOffResult mLogOffResult = new LogOffResult();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(new StringReader(xmlString)));
            // normalize merges adjacent text nodes, so the Result text is read as one value.
            document.getDocumentElement().normalize();
            NodeList nodeList = document.getElementsByTagName("LogOffResult");

            // If the response has no LogOffResult element, the result stays unset.
            if (nodeList.getLength() > 0) {
                Element element = (Element) nodeList.item(0);
                // Result is looked up only within the wrapper element, through the inherited
                // getTagValue.
                String result = getTagValue("Result", element);
                mLogOffResult.setResult(result);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return mLogOffResult;
    }

    /**
     * Each of the three features is disabled in its own try, so one unsupported name does not stop
     * the others; entity expansion is then turned off.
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
