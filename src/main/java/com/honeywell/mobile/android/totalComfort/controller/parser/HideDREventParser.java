/*
 * Pulls the result string of a HideDREvent response into a HideDREventResult. parse builds a DOM
 * with external entities turned off and takes the text of the first Result element anywhere in the
 * document. Any failure is logged, and the result is returned unset.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.HideDREventResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class HideDREventParser extends BaseXMLParser<HideDREventResult> {

    /**
     * {@inheritDoc}
     */
    @Override
    public HideDREventResult parse(final String xmlString) throws InstantiationException, IllegalAccessException {

        HideDREventResult mHideDREvent = new HideDREventResult();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(new StringReader(xmlString)));
            document.getDocumentElement().normalize();
            // The search covers the whole document with no wrapper element, so the first Result in
            // document order is used, whatever element encloses it.
            NodeList nodeList = document.getElementsByTagName("Result");

            if (nodeList.getLength() > 0) {
                Node node = nodeList.item(0);
                // An empty Result element has no first child, so this call throws and the catch
                // leaves the result unset.
                mHideDREvent.setResult(node.getFirstChild().getNodeValue());
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return mHideDREvent;
    }

    /**
     * Each feature is turned off in its own try so that one the parser lacks is only logged, then
     * entity expansion is disabled.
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
