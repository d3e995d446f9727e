/*
 * Turns a GetWeatherForecast response into a GetWeatherForecastResult holding the result string
 * and a list of WeatherInfo, with one entry for each ForecastDayInfo element. parse builds a DOM
 * with external entities turned off, reads the first GetWeatherForecastResult element and maps
 * each day through getForecastinfo. Errors are logged, and the partly filled result is returned.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.WeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetWeatherForecastResult;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import timber.log.Timber;

public class GetWeatherForecastResponseParser extends BaseXMLParser<GetWeatherForecastResult> {

    @Override
    public GetWeatherForecastResult parse(String xmlString) throws InstantiationException, IllegalAccessException {

        GetWeatherForecastResult getWeatherForecastResult = new GetWeatherForecastResult();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            disableExternalEntities(factory);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new InputSource(new StringReader(xmlString)));
            document.getDocumentElement().normalize();
            NodeList nodeList = document.getElementsByTagName("GetWeatherForecastResult");

            // A response without the wrapper element leaves the result empty.
            if (nodeList.getLength() > 0) {
                Element element = (Element) nodeList.item(0);
                getWeatherForecastResult.setResult(getTagValue("Result", element));

                // Day entries are found at any depth below the wrapper, in document order, so a
                // three-day forecast yields three WeatherInfo objects in that order.
                NodeList dayInfoNodeList = element.getElementsByTagName("ForecastDayInfo");

                // With no day entries, no list is set at all rather than an empty one.
                if (dayInfoNodeList.getLength() > 0) {
                    ArrayList<WeatherInfo> weatherForecasts = new ArrayList<>();
                    for (int i = 0; i < dayInfoNodeList.getLength(); i++) {
                        WeatherInfo weatherForecast = getForecastinfo((Element) dayInfoNodeList.item(i));
                        weatherForecasts.add(weatherForecast);
                    }
                    // The list is stored only after every day has been parsed; if one day throws,
                    // the catch leaves the forecast unset while Result stays set.
                    getWeatherForecastResult.setForecastInfo(weatherForecasts);
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return getWeatherForecastResult;
    }

    /**
     * Disables external general and parameter entities and external DTD loading, each in its own
     * try, and then turns off entity expansion.
     */
    private static void disableExternalEntities(DocumentBuilderFactory factory) {
        String[] features = {
                "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd"};
        for (String feature : features) {
            try {
                factory.setFeature(feature, false);
            } catch (ParserConfigurationException e) {
                Timber.d(e);
            }
        }
        factory.setExpandEntityReferences(false);
    }

    private WeatherInfo getForecastinfo(Element element) {

        // High and Low go through parseNumber, while their units, the date, the phrase and the
        // condition stay as strings.
        WeatherInfo mWeatherForecastInfo = new WeatherInfo();
        mWeatherForecastInfo.setDate(getTagValue("Date", element));
        mWeatherForecastInfo.setHigh(parseNumber(getTagValue("High", element)));
        mWeatherForecastInfo.setHighUnit(getTagValue("HighUnit", element));
        mWeatherForecastInfo.setLow(parseNumber(getTagValue("Low", element)));
        mWeatherForecastInfo.setLowUnit(getTagValue("LowUnit", element));
        mWeatherForecastInfo.setPhrase(getTagValue("Phrase", element));
        mWeatherForecastInfo.setCondition(getTagValue("Condition", element));
        return mWeatherForecastInfo;
    }
}
