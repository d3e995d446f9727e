/*
 * Serializable result holding forecast entries as a list of WeatherInfo.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.WeatherInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class GetWeatherForecastResult extends BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Stored as the caller's list, so its order and length are whatever the setter received, and
     * it is null if never set.
     */
    private ArrayList<WeatherInfo> forecastInfo;


    public ArrayList<WeatherInfo> getForecastInfo() {
        return forecastInfo;
    }

    public void setForecastInfo(ArrayList<WeatherInfo> forecastInfo) {
        this.forecastInfo = forecastInfo;
    }
}
