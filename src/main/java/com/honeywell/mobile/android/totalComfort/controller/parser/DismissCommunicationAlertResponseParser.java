/*
 * Parses the response to dismissing a communication alert into a DismissCommunicationAlertResult,
 * whose only field is the Result value taken from the first WebMethodResult element. Parse
 * failures are logged, and the possibly empty result is returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.DismissCommunicationAlertResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * The dismissCommunicationAlert WebMethod's response parser
 */
public class DismissCommunicationAlertResponseParser extends BaseXMLParser<DismissCommunicationAlertResult> {

    @Override
    public DismissCommunicationAlertResult parse(final String strResonse) throws InstantiationException, IllegalAccessException {
        DismissCommunicationAlertResult retVal = new DismissCommunicationAlertResult();
        try {
            final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(strResonse)));
            document.getDocumentElement().normalize();

            NodeList nodes = document.getElementsByTagName("WebMethodResult");
            if (nodes.getLength() > 0) {
                Element webMethodResult = (Element) nodes.item(0);
                // Unlike the sibling parsers that search the whole document for Result, this one
                // passes the WebMethodResult element to the base-class getTagValue for the lookup.
                retVal.setResult(getTagValue("Result", webMethodResult));
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return retVal;
    }
}
