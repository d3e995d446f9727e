/*
 * Turns a schedule response XML string into a GetScheduleResult. parse builds a DOM tree and
 * copies the first Result and Loading texts found anywhere in it. It reads the period list, the
 * period count and the displayed units only from inside the first Schedule element. Each
 * ScheduledPeriodInfo element becomes one ScheduleInfo through getScheduleInfo, kept in document
 * order. Any exception stops parsing at that point and is logged, and the partly filled result is
 * still returned rather than thrown.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class GetScheduleResponseParser extends BaseXMLParser<GetScheduleResult> {

    @Override
    public GetScheduleResult parse(String responseXml)
            throws InstantiationException, IllegalAccessException {

        GetScheduleResult getScheduleResult = new GetScheduleResult();
        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(responseXml));

            Document doc = db.parse(is);

            // Merges adjacent text nodes, so each getFirstChild().getNodeValue() below sees an
            // element's text as one node instead of a fragment.
            doc.getDocumentElement().normalize();

            // getElementsByTagName searches the whole tree in document order, so the first Result
            // anywhere is used, even one nested below other elements.
            NodeList nodeListForResult = doc.getElementsByTagName("Result");
            if (nodeListForResult.getLength() > 0) {
                Node node = nodeListForResult.item(0);
                // An empty Result element has no first child, so the next line throws; the catch
                // logs it, and Schedule and Loading are then never read.
                Node nodeforValue = node.getFirstChild();

                getScheduleResult.setResult(nodeforValue.getNodeValue());
            }

            NodeList nodeListForSchedule = doc.getElementsByTagName("Schedule");
            if (nodeListForSchedule.getLength() > 0) {
                Element scheduleElement = (Element) nodeListForSchedule.item(0);

                NodeList nodeListForScheduledPeriods = scheduleElement.getElementsByTagName("ScheduledPeriods");
                if (nodeListForScheduledPeriods.getLength() > 0) {
                    Element periodsElement = (Element) nodeListForScheduledPeriods.item(0);

                    NodeList nodeListForScheduledList = periodsElement.getElementsByTagName("ScheduledPeriodInfo");
                    // If ScheduledPeriods holds no ScheduledPeriodInfo, an empty list is still
                    // set; if ScheduledPeriods is missing, the schedule info is not set at all.
                    ScheduleInfoList scheduleInfoList = new ScheduleInfoList();
                    for (int scheduleCount = 0; scheduleCount < nodeListForScheduledList.getLength(); scheduleCount++) {
                        ScheduleInfo scheduleInfo = getScheduleInfo((Element) nodeListForScheduledList.item(scheduleCount));
                        scheduleInfoList.add(scheduleInfo);
                    }

                    getScheduleResult.setScheduleInfo(scheduleInfoList);
                }

                NodeList nodeListForPeriodsInDay = scheduleElement.getElementsByTagName("MaxNumberOfPeriodsInDay");
                if (nodeListForPeriodsInDay.getLength() > 0) {
                    Node numberOfPeriods = nodeListForPeriodsInDay.item(0);
                    getScheduleResult.setMaxNumberOfPeriodsInDay(parseInt(numberOfPeriods.getFirstChild().getNodeValue()));
                }

                NodeList nodeListForDisplayedUnits = scheduleElement.getElementsByTagName("DisplayedUnits");
                if (nodeListForDisplayedUnits.getLength() > 0) {
                    Node numberOfPeriods = nodeListForDisplayedUnits.item(0);
                    // The variable name is reused from the block above; here it holds the
                    // DisplayedUnits element, whose text is stored unconverted.
                    getScheduleResult.setDisplayedUnits(numberOfPeriods.getFirstChild().getNodeValue());
                }
            }

            // Looked up over the whole document, outside the Schedule block, so Loading is read
            // even when no Schedule element exists.
            NodeList nodeListForLoading = doc.getElementsByTagName("Loading");
            if (nodeListForLoading.getLength() > 0) {
                Node loading = nodeListForLoading.item(0);

                getScheduleResult.setLoading(parseBoolean(loading.getFirstChild().getNodeValue()));
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }

        return getScheduleResult;
    }

    /**
     * Public, so one ScheduleInfo can be built from any ScheduledPeriodInfo element. StartTime
     * goes through parseInt, both setpoints go through parseNumber and the two flags go through
     * parseBoolean, while Day, PeriodType and FanSwitch stay as text.
     */
    public ScheduleInfo getScheduleInfo(Element aElement) {
        ScheduleInfo tempScheduleInfo = new ScheduleInfo();

        // Start Time
        tempScheduleInfo.setStartTime(parseInt(getTagValue("StartTime", aElement)));

        // Cool Set Point
        tempScheduleInfo.setCoolSetpoint(parseNumber(getTagValue("CoolSetpoint", aElement)));

        // Heat Set Point
        tempScheduleInfo.setHeatSetpoint(parseNumber(getTagValue("HeatSetpoint", aElement)));

        // isModified
        tempScheduleInfo.setIsModified(parseBoolean(getTagValue("IsModified", aElement)));

        // iscancelled
        tempScheduleInfo.setIsCancelled(parseBoolean(getTagValue("IsCancelled", aElement)));

        // day
        tempScheduleInfo.setDay(getTagValue("Day", aElement));

        // PeriodType
        tempScheduleInfo.setPeriodType(getTagValue("PeriodType", aElement));

        // FanSwitch
        tempScheduleInfo.setFanSwitch(getTagValue("FanSwitch", aElement));

        return tempScheduleInfo;
    }
}
