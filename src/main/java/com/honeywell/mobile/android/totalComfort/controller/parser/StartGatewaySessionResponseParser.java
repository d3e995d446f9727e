/*
 * Reads a start-gateway-session reply into a StartGatewaySessionResult. parse configures a DOM
 * parser to skip external entities and external DTDs, parses the string, and takes the first
 * StartGatewaySessionResult element as the source of four fields: the numeric result code, the
 * result data text, the locked flag and the locked message. Parsing errors are caught and logged,
 * and the partly filled bean is returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.StartGatewaySessionResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class StartGatewaySessionResponseParser extends BaseXMLParser<StartGatewaySessionResult> {

    @Override
    public StartGatewaySessionResult parse(String totalComfortResponse) throws InstantiationException, IllegalAccessException{
        StartGatewaySessionResult resultBean = new StartGatewaySessionResult();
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
            // Only the first matching element is read; any later ones in the same reply are
            // ignored.
            NodeList nodeList = doc.getElementsByTagName("StartGatewaySessionResult");
            if (nodeList.getLength() > 0 ){
                Element element = (Element)nodeList.item(0);
                // The fields are set in this order, so if one conversion throws, the fields after
                // it stay unset while those before it keep their values.
                resultBean.setResultCode(parseInt(getTagValue("ResultCode", element)));
                resultBean.setResultData(getTagValue("ResultData", element));
                resultBean.setLocked(parseBoolean(getTagValue("Locked", element)));
                resultBean.setLockedMessage(getTagValue("LockedMessage", element));
            }

        } catch (Exception e) {
            Timber.e(e);
        }
        return resultBean;
    }

    /**
     * Swallows ParserConfigurationException so an implementation without this feature still
     * parses.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser implementation
        }
    }
}
