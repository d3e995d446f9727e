/*
 * Builds a DismissThermostatAlertResult from a dismissal reply. It parses the XML into a DOM and
 * copies the Result value found under the first WebMethodResult element. Any exception from the
 * factory, the parser or the lookup is logged rather than thrown, so the caller always receives a
 * non-null object.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.DismissThermostatAlertResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class DismissThermostatAlertResponseParser extends BaseXMLParser<DismissThermostatAlertResult>{

	@Override
	public DismissThermostatAlertResult parse(String xmlResult)
			throws InstantiationException, IllegalAccessException {
		DismissThermostatAlertResult dismissThermostatAlertResult = new DismissThermostatAlertResult();
		
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new InputSource(new StringReader(xmlResult)));
			// normalize merges adjacent text nodes, so the Result text is read as one value.
			doc.getDocumentElement().normalize();
			
			NodeList nodeWebMethodResult = doc.getElementsByTagName("WebMethodResult");
			// If there is no WebMethodResult element, the Result field stays at the model's
			// default.
			if (nodeWebMethodResult.getLength() > 0)
			{
				Element webMethodResult = (Element) nodeWebMethodResult.item(0);
				dismissThermostatAlertResult.setResult(getTagValue("Result", webMethodResult));
			}
			
		} catch (Exception e) {
			Timber.e(e);
		}
		
		return dismissThermostatAlertResult;
	}

}
