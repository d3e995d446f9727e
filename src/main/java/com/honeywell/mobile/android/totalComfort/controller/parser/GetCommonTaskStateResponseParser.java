/*
 * Turns the XML reply of the common-task-state service into a GetCommonTaskStateResult. A DOM
 * parser is built with DOCTYPE declarations refused, the string is parsed, and the Result,
 * CommTaskID and State values under the first GetCommTaskStateResult element are copied into the
 * result. Any failure is logged and the object is still returned, so callers get a partly or
 * wholly empty result rather than an exception.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.GetCommonTaskStateResult;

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
 * Parse the response of xml for GetCommonTaskStateResponse web service method
 */
public class GetCommonTaskStateResponseParser extends BaseXMLParser<GetCommonTaskStateResult> {

    @Override
    public GetCommonTaskStateResult parse(String xmlString) throws InstantiationException, IllegalAccessException {
        GetCommonTaskStateResult getCommonTaskStateResponse = new GetCommonTaskStateResult();
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // Refuse DOCTYPE declarations so external entities are never resolved
            try {
                docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // Parsers that reject this feature fall back to not expanding entity references.
                docFactory.setExpandEntityReferences(false);
            }
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document document = docBuilder.parse(new InputSource(new StringReader(xmlString)));
            // normalize merges adjacent text nodes, so each tag value is read back as a single
            // string.
            document.getDocumentElement().normalize();
            NodeList tagNodeList = document.getElementsByTagName("GetCommTaskStateResult");

            // With no matching element the result keeps its default field values.
            if (tagNodeList.getLength() > 0) {
                Element postResponse = (Element) tagNodeList.item(0);
                getCommonTaskStateResponse.setResult(getTagValue("Result", postResponse));
                getCommonTaskStateResponse.setCommonTaskID(parseInt(getTagValue("CommTaskID", postResponse)));
                getCommonTaskStateResponse.setState(getTagValue("State", postResponse));
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        return getCommonTaskStateResponse;
    }
}
