/*
 * Reads a submit-rebate reply into a SubmitRebateResult by walking the children of the first
 * WebMethodResult element and copying the text of a child named Result. Unlike the parsers that
 * use getTagValue, it compares node names case-insensitively and looks only at direct children.
 * The DOM parser is set to skip external entities and external DTDs. Any exception is logged, and
 * the bean is returned as filled so far.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.SubmitRebateResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class SubmitRebateParser extends BaseXMLParser<SubmitRebateResult> {

    @Override
    public SubmitRebateResult parse(String totalComfortResponse) throws InstantiationException, IllegalAccessException {
        SubmitRebateResult result = new SubmitRebateResult();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
            setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource inStream = new InputSource();
            inStream.setCharacterStream(new StringReader(totalComfortResponse));
            Document doc = db.parse(inStream);
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getElementsByTagName("WebMethodResult");
            if (nodeList.getLength() > 0) {
                Node node = nodeList.item(0);
                // getChildNodes also returns the whitespace text nodes between elements, and the
                // name test skips them. If several children are named Result, the last one wins.
                for (int index = 0; index < node.getChildNodes().getLength(); index++) {
                    Node n = node.getChildNodes().item(index);
                    if(n.getNodeName().equalsIgnoreCase("Result")){
                        // An empty Result element has no first child, so this call throws and the
                        // catch below leaves the result unset.
                        result.setResult(n.getFirstChild().getNodeValue());
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return result;
    }

    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser implementation
        }
    }
}
