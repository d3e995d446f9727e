/*
 * Parses an OptOutDREvent response into an OptOutDREventResult holding a result string and a
 * numeric comm task ID. parse builds a DOM with external entities turned off, reads the first
 * Result anywhere in the document, and then reads CommTaskID under the first OptOutDREventResult
 * element. Failures are logged, and the partly filled object is returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.OptOutDREventResult;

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

public class OptOutDREventParser extends BaseXMLParser<OptOutDREventResult> {

    @Override
    public OptOutDREventResult parse(final String xmlString) throws InstantiationException, IllegalAccessException {
        OptOutDREventResult mOptOutDREventResult = new OptOutDREventResult();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(new StringReader(xmlString)));
            document.getDocumentElement().normalize();
            // Result is searched across the whole document, not only inside OptOutDREventResult.
            NodeList nodeList = document.getElementsByTagName("Result");

            if (nodeList.getLength() > 0) {
                Node node = nodeList.item(0);
                // An empty Result element has no first child, so this call throws and the catch
                // skips the CommTaskID read below.
                mOptOutDREventResult.setResult(node.getFirstChild().getNodeValue());
            }

            NodeList nodeList1 = document.getElementsByTagName("OptOutDREventResult");

            // This does not depend on finding Result, so a response with no Result element still
            // gets its CommTaskID.
            if (nodeList1.getLength() > 0) {
                Element element = (Element) nodeList1.item(0);
                mOptOutDREventResult.setCommTaskID(parseInt(getTagValue("CommTaskID", element)));
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return mOptOutDREventResult;
    }

    /**
     * Disables external entities and external DTD loading, each feature in its own try, and then
     * turns off entity expansion.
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
