/*
 * Parses a cancel-schedule-changes response into a CancelScheduleChangesResult in separate passes.
 * It reads the first Result element, then the first Schedule element with its periods, maximum
 * periods per day and displayed units, and finally the first Loading element. Each
 * ScheduledPeriodInfo under ScheduledPeriods becomes a ScheduleInfo through getScheduleInfo and is
 * gathered into a ScheduleInfoList. All passes share one try block, so an exception in any pass is
 * logged and every later pass is skipped, while fields set earlier are kept.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.response.CancelScheduleChangesResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

/**
 * To parse CancelScheduleChanges response
 */
public class CancelScheduleChangesParser extends BaseXMLParser<CancelScheduleChangesResult> {
  /**
   * To parse CancelScheduleChanges response
   * @param value
   * @return
   * @throws InstantiationException
   * @throws IllegalAccessException
   */
  @Override
  public CancelScheduleChangesResult parse(String value) throws InstantiationException, IllegalAccessException {
    CancelScheduleChangesResult cancelScheduleChangesResult = new CancelScheduleChangesResult();
    try {
      final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(value)));
      document.getDocumentElement().normalize();

      //Parse cancel schedule response
      NodeList nodes = document.getElementsByTagName("Result");
      if (nodes.getLength() > 0) {
        Node baseNode = nodes.item(0);
        cancelScheduleChangesResult.setResult(baseNode.getFirstChild().getNodeValue());
      }

      //Parse cancel schedule response schedule parameters
      NodeList nodes2 = document.getElementsByTagName("Schedule");
      if (nodes2.getLength() > 0) {
        Node baseNode2 = nodes2.item(0);
        Element scheduleElement = (Element) baseNode2;

        NodeList schedulePeriodNodes = scheduleElement.getElementsByTagName("ScheduledPeriods");
        if (schedulePeriodNodes.getLength() > 0) {
          Element scheduledPeriodsElement = (Element) schedulePeriodNodes.item(0);

          // ScheduledPeriodInfo elements are collected at any depth below ScheduledPeriods, in
          // document order, which fixes the order of the resulting list. For example, three such
          // elements yield a three-entry list, and zero yield an empty list that is still set.
          NodeList scheduledPeriodInfoNodes = scheduledPeriodsElement.getElementsByTagName("ScheduledPeriodInfo");

          ScheduleInfoList scheduleInfoList = new ScheduleInfoList();
          for (int k = 0; k < scheduledPeriodInfoNodes.getLength(); k++) {
            scheduleInfoList.add(getScheduleInfo((Element) scheduledPeriodInfoNodes.item(k)));
          }

          cancelScheduleChangesResult.setScheduleInfo(scheduleInfoList);
        }

        NodeList maxNumberOfPeriodsInDayNodes = scheduleElement.getElementsByTagName("MaxNumberOfPeriodsInDay");
        if (maxNumberOfPeriodsInDayNodes.getLength() > 0) {
          Node baseNode3 = maxNumberOfPeriodsInDayNodes.item(0);

          // MaxNumberOfPeriodsInDay, DisplayedUnits and Loading are each read from their first
          // matching element only. Each block is skipped when no such element exists, leaving that
          // field unset.
          cancelScheduleChangesResult.setMaxNumberOfPeriodsInDay(parseInt(baseNode3.getFirstChild().getNodeValue()));
        }

        NodeList displayedNodes = scheduleElement.getElementsByTagName("DisplayedUnits");
        if (displayedNodes.getLength() > 0) {
          Node baseNode4 = displayedNodes.item(0);

          cancelScheduleChangesResult.setDisplayedUnits(baseNode4.getFirstChild().getNodeValue());
        }
      }

      //Parse loading value
      NodeList nodes3 = document.getElementsByTagName("Loading");
      if (nodes3.getLength() > 0) {
        Node baseNode3 = nodes3.item(0);
        cancelScheduleChangesResult.setLoading(parseBoolean(baseNode3.getFirstChild().getNodeValue()));
      }
    } catch (Exception e) {
      Timber.e(e);
    }
    return cancelScheduleChangesResult;
  }

  /**
   * To pass the scheduled info node for parsing
   * @param e_BaseElement
   * @return
   */
  public ScheduleInfo getScheduleInfo(final Element e_BaseElement) {

    ScheduleInfo scheduleInfo = new ScheduleInfo();
    // Each lookup is relative to this ScheduledPeriodInfo element. StartTime goes through
    // parseInt, the two setpoints through parseNumber and the two flags through parseBoolean, all
    // base-class helpers, while Day, PeriodType and FanSwitch keep their raw text.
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
