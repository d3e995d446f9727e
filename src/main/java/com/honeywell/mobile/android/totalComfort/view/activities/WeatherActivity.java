/*
 * Shows a forecast list fragment declared in the layout and fills it from the forecast result kept
 * in the application's data handler. In demo mode the list is filled at once. Otherwise a forecast
 * request is sent and the list is filled when the response callback fires. Failures and expired
 * sessions go to prompts instead.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.os.Bundle;
import android.view.View;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.GetWeatherForecastApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetWeatherForecastListener;
import com.honeywell.mobile.android.totalComfort.model.response.GetWeatherForecastResult;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.WeatherListFragment;

/**
 * Five-day forecast of the selected location, in the thermostat's temperature unit ("temp_unit"
 * extra). The forecast is fetched on opening; demo mode shows the forecast the demo data holds.
 */
public class WeatherActivity extends BaseActivity implements GetWeatherForecastListener {

    private WeatherListFragment _weatherList;
    private GetWeatherForecastApi _getWeatherForecastApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_screen);
        setTitleFromActivityLabel(R.id.title_text, getString(R.string.weather_forecast_title));
        _weatherList = (WeatherListFragment) getSupportFragmentManager().findFragmentById(R.id.weather_list_fragment);
        // The unit is handed to the list before any forecast is shown; a missing extra passes
        // null.
        _weatherList.setThermostatTempUnit(getIntent().getStringExtra("temp_unit"));

        if (TotalComfortApp.getSharedApplication().isDemo()) {
            showForecast();
        } else {
            // Created only outside demo mode, so the field stays null in demo.
            _getWeatherForecastApi = new GetWeatherForecastApi();
            _getWeatherForecastApi.getWeatherForecast(this, this, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TotalComfortApp.getSharedApplication().setCurrentContext(this);
    }

    private void showForecast() {
        // Both paths read the forecast from the shared data handler; nothing is shown when it
        // holds no result or no forecast entries.
        GetWeatherForecastResult result = TotalComfortApp.getSharedApplication().getDataHandler().getGetWeatherForecastResult();
        if (result != null && result.getForecastInfo() != null) {
            _weatherList.inflateViews(result.getForecastInfo());
        }
    }

    @Override
    public void onGetWeatherForecastResponseReceived(String weatherForecastData) {
        // The response text is not used; the forecast is read back from the data handler.
        showForecast();
    }

    @Override
    public void onFailedToGetWeatherForecastResponse(String errorMessage) {
        PromptManager.showPromptOkWithGoBack(getString(R.string.web_service_error), errorMessage, this);
    }

    @Override
    public void onExpiredSessionResponseReceived(String errorMessage) {
        PromptManager.showInvalidSessionPrompt(errorMessage);
    }

    public void onBackClick(View view) {
        finish();
        // Called after finish so the closing screen slides out downward.
        overridePendingTransition(R.animator.slide_in_top, R.animator.slide_out_bottom);
    }
}
