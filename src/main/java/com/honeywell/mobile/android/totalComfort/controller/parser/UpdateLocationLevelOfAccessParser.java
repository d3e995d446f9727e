/*
 * Reads an update-location-level-of-access reply into an UpdateLocationLevelOfAccessResult by
 * taking the text of the first Result element anywhere in the document. The DOM parser is set up
 * with external entities and external DTD loading switched off. Any exception from parsing or
 * reading is logged, and the bean is returned with its result unset.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.UpdateLocationLevelOfAccessResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class UpdateLocationLevelOfAccessParser extends BaseXMLParser<UpdateLocationLevelOfAccessResult> {

    @Override
    public UpdateLocationLevelOfAccessResult parse(String totalComfortResponse) throws InstantiationException, IllegalAccessException{
        UpdateLocationLevelOfAccessResult resultBean = new UpdateLocationLevelOfAccessResult();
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
            // No wrapper element is required: a Result tag at any depth matches.
            NodeList nodeList = doc.getElementsByTagName("Result");
            if (nodeList.getLength() > 0) {
                // getFirstChild is null for an empty Result element, so the call throws and the
                // catch block handles it.
                resultBean.setResult(nodeList.item(0).getFirstChild().getNodeValue());
            }

        } catch (Exception e) {
            Timber.e(e);
        }
        return resultBean;
    }

    /**
     * Ignores features the parser does not recognise, so parsing can go on without them.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser implementation
        }
    }
}
