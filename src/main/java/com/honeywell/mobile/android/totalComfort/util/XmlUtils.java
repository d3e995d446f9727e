/*
 * Builds the SOAP envelope XML for a ChangeSchedule request and turns DOM trees into strings.
 * convertChangeScheduleReqToXml first gives the dom field a fresh Document. createScheduleDEOMTree
 * then fills it from the request, calling createScheduleInfoEle once per scheduled period.
 * domToString serializes the finished tree by recursive descent. The private builders all write
 * into dom, so they work only after createDocument has set it.
 */
package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeScheduleRequest;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import timber.log.Timber;

public class XmlUtils {
	/**
	 * Document under construction; each createDocument call replaces it, and the tree-building
	 * helpers share it.
	 */
	private Document dom;

    /**
     * Text nodes yield their value; a document node yields an XML declaration followed by its
     * children; any other node yields an opening tag, its children and a closing tag. For example,
     * an element sessionID holding text abc, with no attributes, becomes <sessionID
     * >abc</sessionID>.
     */
    public static String domToString(Node node) throws IOException{
        StringBuilder result = new StringBuilder();
        if (node.getNodeType() == Node.TEXT_NODE) {
            result.append(node.getNodeValue());
        }
        else {
            if (node.getNodeType() != Node.DOCUMENT_NODE) {
                StringBuffer attrs = new StringBuffer();
                // Each attribute becomes a leading space, name="value" and a trailing space, so an
                // element with one xmlns attribute opens as <ChangeSchedule  xmlns="..." >.
                for (int i = 0; i < node.getAttributes().getLength(); i++) {
                    attrs.append(" ").append(node.getAttributes().item(i).getNodeName())
                            .append("=\"").append(node.getAttributes().item(i).getNodeValue())
                            .append("\" ");
                }
                result.append("<").append(node.getNodeName()).append(" ").append(attrs)
                        .append(">");
            }
            else {
                // A document node has no tag of its own, so the declaration is written in its
                // place and the closing-tag check below skips it too.
                result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            }
            NodeList nodes = node.getChildNodes();
            for (int i = 0, j = nodes.getLength(); i < j; i++) {
                Node child = nodes.item(i);
                result.append(domToString(child));
            }

            if (node.getNodeType() != Node.DOCUMENT_NODE) {
                result.append("</").append(node.getNodeName()).append(">");
            }
        }
        return result.toString();
    }

	/**
	 * Returns the serialized envelope, or an empty string if serialization throws IOException,
	 * which is only logged.
	 */
	public String convertChangeScheduleReqToXml(ChangeScheduleRequest req) {

		// Must run first, so that each call builds into an empty document instead of the tree left
		// by an earlier call.
		createDocument();

		// Create the xmlString response used for the ChangeSchedule
		String xmlString = "";
		try {
			Document doc = createScheduleDEOMTree(req);
			xmlString = domToString(doc);
		} catch (IOException e) {
			Timber.e(e);
		}
		return xmlString;
	}

	/**
	 * If the parser cannot be configured, the error is logged and dom keeps its previous value.
	 */
	private void createDocument() {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
			dom = db.newDocument();
		} catch (ParserConfigurationException e) {
			Timber.e(e);
		}
	}

	/**
	 * Nests soap:Envelope, soap:Body and ChangeSchedule. Under ChangeSchedule come sessionID,
	 * thermostatID and scheduleInfo, and scheduleInfo holds MaxNumberOfPeriodsInDay,
	 * DisplayedUnits and ScheduledPeriods. Each of these elements is added even when the request
	 * value is missing; it is then left empty.
	 */
	private Document createScheduleDEOMTree(ChangeScheduleRequest req) {
		// create the root element
		Element rootEle = dom.createElement("soap:Envelope");
		// set the attribute to element
		rootEle.setAttribute("xmlns:xsi",
				"http://www.w3.org/2001/XMLSchema-instance");
		rootEle.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		rootEle.setAttribute("xmlns:soap",
				"http://schemas.xmlsoap.org/soap/envelope/");
		dom.appendChild(rootEle);

		// create the data element and add the child nodes
		Element body = dom.createElement("soap:Body");
		rootEle.appendChild(body);

		Element changeScheduleEle = dom.createElement("ChangeSchedule");
		// set the attribute to element
		changeScheduleEle.setAttribute("xmlns",
				"http://services.alarmnet.com/Services/MobileV2/");
		body.appendChild(changeScheduleEle);
		// Session ID
		Element sessionIDEle = dom.createElement("sessionID");
		if (req.getSessionID() != null) {
			sessionIDEle.appendChild(dom.createTextNode(req.getSessionID()));
		}
		changeScheduleEle.appendChild(sessionIDEle);

		// Thermostat ID
		Element thermostatIDEle = dom.createElement("thermostatID");
		// A zero or negative ID leaves the element empty; MaxNumberOfPeriodsInDay below follows
		// the same rule.
		if (req.getThermostatID() > 0) {
			thermostatIDEle.appendChild(dom.createTextNode(String.valueOf(req
					.getThermostatID())));
		}
		changeScheduleEle.appendChild(thermostatIDEle);

		Element scheduleInfoEle = dom.createElement("scheduleInfo");
		Element maxNumbersEle = dom.createElement("MaxNumberOfPeriodsInDay");
		if (req.getMaxNumberOfPeriodsInDay() > 0) {
			maxNumbersEle.appendChild(dom.createTextNode(String.valueOf(req
					.getMaxNumberOfPeriodsInDay())));
		}
		scheduleInfoEle.appendChild(maxNumbersEle);
		Element displayedUniEle = dom.createElement("DisplayedUnits");
		if (req.getDisplayedUnits() != null) {
			displayedUniEle
					.appendChild(dom.createTextNode(req.getDisplayedUnits()));
		}
		scheduleInfoEle.appendChild(displayedUniEle);

		// scheduled Periods Ele
		Element schedulePeriodsEle = dom.createElement("ScheduledPeriods");
		// Adds one ScheduledPeriodInfo per period, in list order; an empty list gives an empty
		// ScheduledPeriods element.
		for (ScheduleInfo info : req.getScheduledPeriods()) {
			schedulePeriodsEle.appendChild(createScheduleInfoEle(info));
		}
		scheduleInfoEle.appendChild(schedulePeriodsEle);
		changeScheduleEle.appendChild(scheduleInfoEle);

		return dom;
	}

	/**
	 * Writes Day, PeriodType, IsModified, StartTime, IsCancelled, HeatSetpoint, CoolSetpoint and
	 * FanSwitch in that order. The other elements appear even when empty, but the two setpoints
	 * are added only when non-null.
	 */
	private Element createScheduleInfoEle(ScheduleInfo info) {
		Element scheduledPeriodsInfoEle = dom
				.createElement("ScheduledPeriodInfo");

		Element dayEle = dom.createElement("Day");
		if (info.getDay() != null) {
			dayEle.appendChild(dom.createTextNode(info.getDay()));
		}
		scheduledPeriodsInfoEle.appendChild(dayEle);

		Element periodEle = dom.createElement("PeriodType");
		if (info.getPeriodType() != null) {
			periodEle.appendChild(dom.createTextNode(info.getPeriodType()));
		}
		scheduledPeriodsInfoEle.appendChild(periodEle);
		Element isModifiedEle = dom.createElement("IsModified");
		// IsModified and IsCancelled always get text from String.valueOf, with no missing-value
		// check.
		String isModifiedTxt = String.valueOf(info.isIsModified());
		isModifiedEle.appendChild(dom.createTextNode(isModifiedTxt));
		scheduledPeriodsInfoEle.appendChild(isModifiedEle);

		Element startTimeEle = dom.createElement("StartTime");
		// Zero is written as a start time; only a negative value leaves the element empty.
		if (info.getStartTime() >= 0) {
			startTimeEle.appendChild(dom.createTextNode(String.valueOf(info
					.getStartTime())));
		}
		scheduledPeriodsInfoEle.appendChild(startTimeEle);

		Element isCanceEle = dom.createElement("IsCancelled");
		String isCanecel = String.valueOf(info.isIsCancelled());
		isCanceEle.appendChild(dom.createTextNode(isCanecel));
		scheduledPeriodsInfoEle.appendChild(isCanceEle);

		Element heatTempEle = dom.createElement("HeatSetpoint");
		if (info.getHeatSetpoint() != null) {
			heatTempEle.appendChild(dom.createTextNode(String.valueOf(info
					.getHeatSetpoint())));
			// The append sits inside the check, so a null setpoint drops the element entirely
			// rather than leaving it empty.
			scheduledPeriodsInfoEle.appendChild(heatTempEle);
		}
		Element coolTempEle = dom.createElement("CoolSetpoint");
		if (info.getCoolSetpoint() != null) {
			coolTempEle.appendChild(dom.createTextNode(String.valueOf(info
					.getCoolSetpoint())));
			scheduledPeriodsInfoEle.appendChild(coolTempEle);
		}

		Element fanSwitchEle = dom.createElement("FanSwitch");
		if (info.getFanSwitch() != null) {
			fanSwitchEle.appendChild(dom.createTextNode(info.getFanSwitch()));
		}
		scheduledPeriodsInfoEle.appendChild(fanSwitchEle);

		return scheduledPeriodsInfoEle;
	}
}
