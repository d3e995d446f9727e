/*
 * Turns the XML text of a resend-activation-confirmation reply into a
 * ResendActivationConfirmationResult. parse builds a fresh DOM parser with external entities and
 * external DTD loading switched off through setFeatureIfSupported, reads the whole string, and
 * copies the Result child of the first WebMethodResult element into the bean. Any exception is
 * caught and logged, so callers get a bean back rather than an exception when the reply is bad
 * XML.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.ResendActivationConfirmationResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class ResendActivationConfirmationResponseParser extends BaseXMLParser<ResendActivationConfirmationResult> {

    @Override
    public ResendActivationConfirmationResult parse(String totalComfortResponse) throws InstantiationException, IllegalAccessException{
        ResendActivationConfirmationResult resultBean = new ResendActivationConfirmationResult();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
            setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource inStream = new InputSource();
            inStream.setCharacterStream(new StringReader(totalComfortResponse));
            Document doc = db.parse(inStream);
            // normalize merges adjacent text nodes, so a value split across several text nodes is
            // read as one.
            doc.getDocumentElement().normalize();
            NodeList webMethodResult = doc.getElementsByTagName("WebMethodResult");
            // When the reply has no WebMethodResult element, the bean's result is never set.
            if (webMethodResult.getLength() > 0 ){
                resultBean.setResult(getTagValue("Result", (Element)webMethodResult.item(0)));
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return resultBean;
    }

    /**
     * Sets one parser feature and ignores ParserConfigurationException, so a parser that lacks the
     * feature still parses instead of failing the whole call.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser implementation
        }
    }
}
