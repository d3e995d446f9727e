/*
 * Parses the XML body of a message log response into a GetMessageLogResult by reading ResultCode,
 * ResultData and Messages from the first GatewaySessionLogResult element. External entities
 * resolve to an empty reader, and any exception is logged, after which the partly filled result is
 * returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.GetMessageLogResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * Parser class for parsing GetMessageLog API call response
 */
public class GetMessageLogResponseParser extends BaseXMLParser<GetMessageLogResult>
{
    @Override
    public GetMessageLogResult parse(String response) throws InstantiationException, IllegalAccessException
    {
        GetMessageLogResult gatewaySessionLogResult = new GetMessageLogResult();

        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = factory.newDocumentBuilder();
            // Each external entity reference is answered with empty input, so no DTD or other
            // referenced resource is read.
            dBuilder.setEntityResolver(new EntityResolver()
            {
                @Override
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    return new InputSource(new StringReader(""));
                }
            });
            InputSource is = new InputSource(new StringReader(response));
            Document doc = dBuilder.parse(is);
            doc.getDocumentElement().normalize();

            final String TAG_GATEWAYSESSIONLOG_RESULT_ROOT = "GatewaySessionLogResult";
            NodeList nodeList = doc.getElementsByTagName(TAG_GATEWAYSESSIONLOG_RESULT_ROOT);
            // With no GatewaySessionLogResult element, the result comes back with no fields set.
            if (nodeList.getLength() > 0)
            {

                Element getLocationsResultElement = (Element) nodeList.item(0);

                final String TAG_RESULTCODE = "ResultCode";
                String resultCode = getTagValue(TAG_RESULTCODE, getLocationsResultElement);

                // ResultCode is converted with parseInt; ResultData and Messages below are kept as
                // raw tag text.
                gatewaySessionLogResult.setResultCode(parseInt(resultCode));

                final String TAG_TAG_RESULTDATA = "ResultData";
                String resultData = getTagValue(TAG_TAG_RESULTDATA, getLocationsResultElement);

                gatewaySessionLogResult.setResultData(resultData);

                final String TAG_MESSAGES = "Messages";
                String messages = getTagValue(TAG_MESSAGES, getLocationsResultElement);

                gatewaySessionLogResult.setMessages(messages);

            }
        }
        catch (Exception e)
        {
            Timber.e(e);
        }

        return gatewaySessionLogResult;
    }
}
