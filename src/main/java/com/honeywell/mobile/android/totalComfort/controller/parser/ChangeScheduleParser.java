/*
 * Builds a ChangeScheduleResult from a change-schedule response in order: first the Result value,
 * then the period list, maximum periods per day and displayed units from the first Schedule
 * element, then the first Loading flag. getScheduleInfo maps one ScheduledPeriodInfo element to a
 * ScheduleInfo. A single try covers every step, so the first failure is logged and ends parsing,
 * and the partly filled result is still returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeScheduleResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * To parse change schedule response
 */
public class ChangeScheduleParser extends BaseXMLParser<ChangeScheduleResult> {
  /**
   * To parse change schedule response
   * @param value
   * @return
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  @Override
  public ChangeScheduleResult parse(String value) throws InstantiationException, IllegalAccessException {
    ChangeScheduleResult result = new ChangeScheduleResult();
    try {
      final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(value)));
      document.getDocumentElement().normalize();

      //parse change schedule response result
      NodeList nodes1 = document.getElementsByTagName("Result");
      if (nodes1.getLength() > 0) {
        Node baseNode0 = nodes1.item(0);
        result.setResult(baseNode0.getFirstChild().getNodeValue());
      }

      //parse change schedule response schedule parameters
      NodeList nodes2 = document.getElementsByTagName("Schedule");
      if (nodes2.getLength() > 0) {
        Node baseNode1 = nodes2.item(0);
        // The cast holds because getElementsByTagName returns only element nodes.
        Element scheduleElement = (Element) baseNode1;

        NodeList schedulePeriodNodes = scheduleElement.getElementsByTagName("ScheduledPeriods");
        if (schedulePeriodNodes.getLength() > 0) {
          Element scheduledPeriodsElement = (Element) schedulePeriodNodes.item(0);

          NodeList scheduledPeriodInfoNodes = scheduledPeriodsElement.getElementsByTagName("ScheduledPeriodInfo");

          ScheduleInfoList scheduleInfoList = new ScheduleInfoList();
          // One ScheduleInfo is added per ScheduledPeriodInfo found anywhere below
          // ScheduledPeriods, in document order. With none found, the list is empty but is still
          // stored.
          for (int k = 0; k < scheduledPeriodInfoNodes.getLength(); k++) {
            scheduleInfoList.add(getScheduleInfo((Element) scheduledPeriodInfoNodes.item(k)));
          }

          result.setScheduleInfo(scheduleInfoList);
        }

        NodeList maxNumberOfPeriodsInDayNodes = scheduleElement.getElementsByTagName("MaxNumberOfPeriodsInDay");
        if (maxNumberOfPeriodsInDayNodes.getLength() > 0) {
          Node baseNode3 = maxNumberOfPeriodsInDayNodes.item(0);

          // Only the first MaxNumberOfPeriodsInDay below Schedule is read. Its text must be
          // present, since an empty element has no first child and ends the whole parse in the
          // catch.
          result.setMaxNumberOfPeriodsInDay(parseInt(baseNode3.getFirstChild().getNodeValue()));
        }

        NodeList displayedNodes = scheduleElement.getElementsByTagName("DisplayedUnits");
        if (displayedNodes.getLength() > 0) {
          Node baseNode4 = displayedNodes.item(0);

          result.setDisplayedUnits(baseNode4.getFirstChild().getNodeValue());
        }
      }

      //parse loading value
      NodeList nodes3 = document.getElementsByTagName("Loading");
      // Loading is looked up across the whole document, not only under Schedule, so it is read
      // even when no Schedule element exists.
      if (nodes3.getLength() > 0) {
        Node baseNode3 = nodes3.item(0);
        result.setLoading(parseBoolean(baseNode3.getFirstChild().getNodeValue()));
      }
    } catch (Exception e) {
      Timber.e(e);
    }
    return result;
  }

  /**
   * To pass the scheduled info node for parsing
   * @param e_BaseElement
   * @return
   */
  public ScheduleInfo getScheduleInfo(final Element e_BaseElement) {

    ScheduleInfo scheduleInfo = new ScheduleInfo();
    // Tags are read relative to this period element. StartTime becomes an int, CoolSetpoint and
    // HeatSetpoint go through parseNumber, and IsModified and IsCancelled through parseBoolean,
    // while Day, PeriodType and FanSwitch stay text.
    scheduleInfo.setStartTime(parseInt(getTagValue("StartTime", e_BaseElement)));
    scheduleInfo.setCoolSetpoint(parseNumber(getTagValue("CoolSetpoint", e_BaseElement)));
    scheduleInfo.setHeatSetpoint(parseNumber(getTagValue("HeatSetpoint", e_BaseElement)));
    scheduleInfo.setIsModified(parseBoolean(getTagValue("IsModified", e_BaseElement)));
    scheduleInfo.setIsCancelled(parseBoolean(getTagValue("IsCancelled", e_BaseElement)));
    scheduleInfo.setDay(getTagValue("Day", e_BaseElement));
    scheduleInfo.setPeriodType(getTagValue("PeriodType", e_BaseElement));
    scheduleInfo.setFanSwitch(getTagValue("FanSwitch", e_BaseElement));

    return scheduleInfo;
  }
}
