/*
 * Builds a GetDREventResult from a demand-response event reply. It stores the first Result text,
 * then turns the first DREvent element into a DREventResponseInfo. getDREventResponseInfo reads
 * scalar fields such as the event id, times, opt-out flags, phase, setpoint limits and hidden
 * flag. It also collects every DREventInterval under the first Intervals element through
 * getDREventInterval. Numeric and boolean text is converted by the inherited parseInt, parseNumber
 * and parseBoolean. Any exception is logged, and the partly filled result is returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.DREventInterval;
import com.honeywell.mobile.android.totalComfort.model.DREventIntervalList;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetDREventResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class GetDREventParser extends BaseXMLParser<GetDREventResult> {

	@Override
	public GetDREventResult parse(String xmlContent)
			throws InstantiationException, IllegalAccessException {
		GetDREventResult getDREventResult = new GetDREventResult();
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document doc = dBuilder.parse(new InputSource(new StringReader(xmlContent)));
			doc.getDocumentElement().normalize();
			
			// The Result lookup searches the whole document, so a Result element anywhere counts,
			// and the first one in document order is used.
			NodeList resultNodeList = doc.getElementsByTagName("Result");
			if (resultNodeList.getLength() > 0)
			{
				Node resultNode = resultNodeList.item(0);
				getDREventResult.setResult(resultNode.getFirstChild().getNodeValue());
			}
			
			
			// Only the first DREvent is read. Any later events in the same reply are ignored.
			NodeList dreventNodeList = doc.getElementsByTagName("DREvent");
			if (dreventNodeList.getLength() > 0)
			{
				getDREventResult.setDREventResponseInfo(getDREventResponseInfo((Element)dreventNodeList.item(0)));
			}
		} catch (Exception e) {
			Timber.e(e);
		}
		
		return getDREventResult;
	}

	/**
	 * Each field is set only when its element exists and has a text child, so missing or empty
	 * elements leave the model defaults in place.
	 */
	private DREventResponseInfo getDREventResponseInfo(Element eventResponseInfoElem)
	{
		DREventResponseInfo drEventResponseInfo = new DREventResponseInfo();
		
		NodeList dreventIntervalsNodeList = eventResponseInfoElem.getElementsByTagName("Intervals");
		if (dreventIntervalsNodeList.getLength() > 0)
		{
			Element dreventIntervalsElem = (Element)dreventIntervalsNodeList.item(0);
			// This collects all DREventInterval descendants of Intervals, at any depth. For
			// example, three such elements give a list of three in document order.
			NodeList dreventIntervalNodeList = dreventIntervalsElem.getElementsByTagName("DREventInterval");
			DREventIntervalList drEventIntervalList = new DREventIntervalList();
			for (int i = 0; i < dreventIntervalNodeList.getLength(); i++)
			{
				// The cast assumes each DREventInterval node is an element, which
				// getElementsByTagName guarantees.
				drEventIntervalList.add(getDREventInterval((Element)dreventIntervalNodeList.item(i)));
			}
			drEventResponseInfo.set_DREventIntervalList(drEventIntervalList);
		}
		
		// The getFirstChild null check skips an empty element such as <DREventId/> instead of
		// throwing, and the same guard is repeated for each field below.
		NodeList dreventIdNodelist = eventResponseInfoElem.getElementsByTagName("DREventId");
		if (dreventIdNodelist.getLength() > 0 && dreventIdNodelist.item(0).getFirstChild() != null)
		{
			drEventResponseInfo.setDREventId(parseInt(dreventIdNodelist.item(0).getFirstChild().getNodeValue()));
		}
		
		// getElementsByTagName matches descendants at any depth under DREvent, not only direct
		// children. The first match in document order is used.
		NodeList startTimeNodeList = eventResponseInfoElem.getElementsByTagName("StartTime");
		if (startTimeNodeList.getLength() > 0 && startTimeNodeList.item(0).getFirstChild() != null)
		{
			drEventResponseInfo.setStartTime(startTimeNodeList.item(0).getFirstChild().getNodeValue());
		}
		
		NodeList endTimeNodeList = eventResponseInfoElem.getElementsByTagName("EndTime");
		if (endTimeNodeList.getLength() > 0 && endTimeNodeList.item(0).getFirstChild() != null)
		{
			drEventResponseInfo.setEndTime(endTimeNodeList.item(0).getFirstChild().getNodeValue());
		}
		
		NodeList optedOutNodeList = eventResponseInfoElem.getElementsByTagName("OptedOut");
		if (optedOutNodeList.getLength() > 0 && optedOutNodeList.item(0).getFirstChild() != null)
		{
			// The text is passed unchanged to the inherited parseBoolean, so its accepted
			// spellings decide the flag.
			drEventResponseInfo.setOptedOut(parseBoolean(optedOutNodeList.item(0).getFirstChild().getNodeValue()));
		}
		
		NodeList optoutableNodeList = eventResponseInfoElem.getElementsByTagName("Optoutable");
		if (optoutableNodeList.getLength() > 0 && optoutableNodeList.item(0).getFirstChild() != null)
		{
			drEventResponseInfo.setOptoutable(parseBoolean(optoutableNodeList.item(0).getFirstChild().getNodeValue()));
		}
		
		NodeList phaseNodeList = eventResponseInfoElem.getElementsByTagName("Phase");
		if (phaseNodeList.getLength() > 0 && phaseNodeList.item(0).getFirstChild() != null)
		{
			drEventResponseInfo.setPhase(phaseNodeList.item(0).getFirstChild().getNodeValue());
		}
		
		NodeList heatSetpointLimitNodeList = eventResponseInfoElem.getElementsByTagName("HeatSetpointLimit");
		if (heatSetpointLimitNodeList.getLength() > 0 && heatSetpointLimitNodeList.item(0).getFirstChild() != null)
		{
			// Setpoint limits go through parseNumber, while the event id goes through parseInt.
			drEventResponseInfo.setHeatSetpointLimit(parseNumber(heatSetpointLimitNodeList.item(0).getFirstChild().getNodeValue()));  
		}
		
		NodeList coolSetpointLimitNodeList = eventResponseInfoElem.getElementsByTagName("CoolSetpointLimit");
		if (coolSetpointLimitNodeList.getLength() > 0 && coolSetpointLimitNodeList.item(0).getFirstChild() != null)
		{
			drEventResponseInfo.setCoolSetpointLimit(parseNumber(coolSetpointLimitNodeList.item(0).getFirstChild().getNodeValue()));
		}
		
		NodeList hiddenNodeList = eventResponseInfoElem.getElementsByTagName("Hidden");
		if (hiddenNodeList.getLength() > 0 && hiddenNodeList.item(0).getFirstChild() != null)
		{
			drEventResponseInfo.setHidden(parseBoolean(hiddenNodeList.item(0).getFirstChild().getNodeValue()));
		}
		
		return drEventResponseInfo;
	}
	
	/**
	 * Reads one interval's seven values with getTagValue and converts each one. Nothing here
	 * checks whether a tag is present, so what a missing tag gives depends on getTagValue and the
	 * parse helpers.
	 */
	private DREventInterval getDREventInterval(Element intervalElem)
	{
		DREventInterval drEventInterval = new DREventInterval();
		drEventInterval.setCoolDeltaC(parseNumber(getTagValue("CoolDeltaC", intervalElem)));
		drEventInterval.setCoolSetpointC(parseNumber(getTagValue("CoolSetpointC", intervalElem)));
		drEventInterval.setDurationSeconds(parseInt(getTagValue("DurationSeconds", intervalElem)));
		drEventInterval.setDutyCycle(parseNumber(getTagValue("DutyCycle", intervalElem)));
		drEventInterval.setHeatDeltaC(parseNumber(getTagValue("HeatDeltaC", intervalElem)));
		drEventInterval.setHeatSetpointC(parseNumber(getTagValue("HeatSetpointC", intervalElem)));
		drEventInterval.setSequenceNumber(parseInt(getTagValue("SequenceNumber", intervalElem)));
		return drEventInterval;
	}

}
