/*
 * Parses a RequestDealerInvitation response into a RequestDealerInvitationResult holding only its
 * result string. parse builds a DOM with external entities turned off and scans the direct
 * children of the first RequestDealerInvitationResult element for one named Result. Errors are
 * logged, and the object is returned as far as it was filled.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.RequestDealerInvitationResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * Parses the RequestDealerInvitation response.
 *
 */
public class RequestDealerInvitationParser extends BaseXMLParser<RequestDealerInvitationResult> {

    @Override
    public RequestDealerInvitationResult parse(final String xmlString) throws InstantiationException, IllegalAccessException {

        RequestDealerInvitationResult dealerInvitationResult = new RequestDealerInvitationResult();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(new StringReader(xmlString)));
            document.getDocumentElement().normalize();
            NodeList node = document.getElementsByTagName("RequestDealerInvitationResult");

            if (node.getLength() > 0) {

                // Only direct children are scanned, so a Result nested deeper is not seen.
                Node gatewayNode = node.item(0);
                NodeList gatewayNodeList = gatewayNode.getChildNodes();
                // Look for the Result child element.
                for (int i = 0; i < gatewayNodeList.getLength(); i++) {
                    // Whitespace between tags appears here as text nodes named #text, which never
                    // match and are passed over.
                    Node gatewayChildNode = gatewayNodeList.item(i);
                    // Matching ignores case, and when Result appears more than once, the later one
                    // overwrites the earlier value.
                    if (gatewayChildNode.getNodeName().equalsIgnoreCase("Result")) {
                        // An empty Result has no first child, so this call throws and the catch
                        // below ends the scan, leaving the value unset or as an earlier match set
                        // it.
                        dealerInvitationResult.setResult(gatewayChildNode.getFirstChild().getNodeValue());
                    }
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return dealerInvitationResult;
    }

    /**
     * Turns off external general and parameter entities and external DTD loading, each in its own
     * try so that an unsupported name is only logged, and then disables entity expansion.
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
