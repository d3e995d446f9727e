package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * GetWeatherForecastListener interface is used in case of server calls for get weather forecast listener updates
 */
public interface GetWeatherForecastListener {

    /**
     * This method invoked when the response arrives for weather forecast data request
     *
     * @param weatherForecastData WeatherForecast data
     */
    void onGetWeatherForecastResponseReceived(String weatherForecastData);

    /**
     * This method invoked when the response for weather forecast is failed to receive
     *
     * @param errorMessage error message
     */
    void onFailedToGetWeatherForecastResponse(String errorMessage);

    /**
     * This method invoked when the response for weather forecast request is received as session expiry
     *
     * @param errorMessage error message
     */
    void onExpiredSessionResponseReceived(String errorMessage);
}
