/*
 * Turns a submit-schedule-changes reply into a SubmitScheduleChangesResult holding a result
 * string, the returned schedule periods, the per-day period limit, the displayed units and a
 * loading flag. parse builds a DOM parser with external entities and DTDs disabled, then reads
 * these sections from the whole document one after another. getScheduleInfo converts each
 * ScheduledPeriodInfo element into a ScheduleInfo. Because every step sits in one try block, an
 * exception in an earlier section stops the later ones, and the bean is returned with only the
 * fields set before the failure.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.response.SubmitScheduleChangesResult;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class SubmitScheduleChangesParser extends BaseXMLParser<SubmitScheduleChangesResult> {

    @Override
    public SubmitScheduleChangesResult parse(String totalComfortResponse) throws InstantiationException, IllegalAccessException{
        SubmitScheduleChangesResult resultBean = new SubmitScheduleChangesResult();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
            setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource inStream = new InputSource();
            inStream.setCharacterStream(new StringReader(totalComfortResponse));
            Document doc = db.parse(inStream);
            doc.getDocumentElement().normalize();
            // The search covers the whole document, so the first Result element in document order
            // is used wherever it sits.
            NodeList nodeList = doc.getElementsByTagName("Result");
            if (nodeList.getLength() > 0) {
                resultBean.setResult(nodeList.item(0).getFirstChild().getNodeValue());
            }

            nodeList = doc.getElementsByTagName("Schedule");
            if (nodeList.getLength() > 0){
                Element currentElement = (Element)nodeList.item(0);
                NodeList innerNodeList = currentElement.getElementsByTagName("ScheduledPeriods");
                if (innerNodeList.getLength() > 0){
                    // Only the first ScheduledPeriods element under the first Schedule is read;
                    // its ScheduledPeriodInfo descendants are added in document order.
                    NodeList scheduledPeriodsInfoList = ((Element)innerNodeList.item(0)).getElementsByTagName("ScheduledPeriodInfo");
                    // The list is set even when it stays empty. That differs from a missing
                    // ScheduledPeriods element, where setScheduleInfo is never called.
                    ScheduleInfoList scheduleInfoList = new ScheduleInfoList();
                    for (int index=0; index < scheduledPeriodsInfoList.getLength(); index ++){
                        scheduleInfoList.add(getScheduleInfo((Element)scheduledPeriodsInfoList.item(index)));
                    }
                    resultBean.setScheduleInfo(scheduleInfoList);
                }

                innerNodeList = currentElement.getElementsByTagName("MaxNumberOfPeriodsInDay");
                if (innerNodeList.getLength() > 0) {
                    // The value is read from the first text child directly; an empty element has
                    // no child, and the resulting exception ends parsing here.
                    resultBean.setMaxNumberOfPeriodsInDay(parseInt(innerNodeList.item(0).getFirstChild().getNodeValue()));
                }
                innerNodeList = currentElement.getElementsByTagName("DisplayedUnits");
                if (innerNodeList.getLength() > 0) {
                    resultBean.setDisplayedUnits(innerNodeList.item(0).getFirstChild().getNodeValue());
                }
            }

            // Loading is looked up across the whole document, not inside Schedule, so it is read
            // even when no Schedule element exists.
            nodeList = doc.getElementsByTagName("Loading");
            if (nodeList.getLength() > 0) {
                resultBean.setLoading(parseBoolean(nodeList.item(0).getFirstChild().getNodeValue()));
            }

        } catch (Exception e) {
            Timber.e(e);
        }
        return resultBean;
    }

    private static void setFeatureIfSupported(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser implementation
        }
    }

    /**
     * Maps the child values of one ScheduledPeriodInfo element onto a ScheduleInfo: StartTime goes
     * through parseInt, both setpoints go through parseNumber, the two flags go through
     * parseBoolean, and Day, PeriodType and FanSwitch are copied as read.
     */
    public ScheduleInfo getScheduleInfo(Element element){
        ScheduleInfo scheduleInfo = new ScheduleInfo();
        scheduleInfo.setStartTime(parseInt(getTagValue("StartTime", element)));
        scheduleInfo.setCoolSetpoint(parseNumber(getTagValue("CoolSetpoint", element)));
        scheduleInfo.setHeatSetpoint(parseNumber(getTagValue("HeatSetpoint", element)));
        scheduleInfo.setIsModified(parseBoolean(getTagValue("IsModified", element)));
        scheduleInfo.setIsCancelled(parseBoolean(getTagValue("IsCancelled", element)));
        scheduleInfo.setDay(getTagValue("Day", element));
        scheduleInfo.setPeriodType(getTagValue("PeriodType", element));
        scheduleInfo.setFanSwitch(getTagValue("FanSwitch", element));
        return scheduleInfo;
    }
}
