/*
 * Handles a latest-thermostat-data reply by locating the first GetZoneDataResult element and
 * handing it to ZoneDataResultParser.getZoneData to fill a GetZoneDataResult. Parse failures are
 * logged, and the empty object created at the start is returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.GetZoneDataResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class GetLatestThermostatDataResponseParser extends BaseXMLParser<GetZoneDataResult>{
	
	@Override
	public GetZoneDataResult parse(String xmlResult) throws InstantiationException, IllegalAccessException{
		GetZoneDataResult zoneData = new GetZoneDataResult();
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new InputSource(new StringReader(xmlResult)));
			doc.getDocumentElement().normalize();
			
			NodeList nodeGetZoneDataResult = doc.getElementsByTagName("GetZoneDataResult");
			if (nodeGetZoneDataResult.getLength() > 0)
			{
				// zoneData is replaced by whatever getZoneData returns, so the caller receives
				// that object rather than necessarily the one passed in.
				zoneData = ZoneDataResultParser.getZoneData(zoneData, (Element) nodeGetZoneDataResult.item(0));
			}
			
		} catch (Exception e) {
			Timber.e(e);
		}
		
		return zoneData;
	}

}
