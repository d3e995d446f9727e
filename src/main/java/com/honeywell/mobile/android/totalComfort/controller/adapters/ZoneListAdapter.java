/*
 * Builds one row per thermostat for a list view, showing name, temperature, humidity, system mode,
 * hold text, an alert line and an equipment icon. getView picks a layout, looks up the
 * thermostat's data by its ID, binds the row's child views into fields (initViews), resets them to
 * a loading state with a spinner (setViews), then takes one of four branches: communication or
 * device lost, other alerts, upgrading, or no alert, with or without a demand-response event. Each
 * branch sets text, background, visibility and label colour, and also sets shouldShowES, which
 * setEquipmentStatus reads afterwards. All view fields, _position and shouldShowES are overwritten
 * on every getView call, so they describe only the row currently being bound.
 */
package com.honeywell.mobile.android.totalComfort.controller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.SystemModeHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Adapter whose view fields point into whichever row getView is binding at the moment; they are
 * reassigned on every call and are not valid between calls.
 */
public class ZoneListAdapter extends BaseAdapter {

    private final Context _context;
    private LinearLayout _zoneItemLayout;
    private TextView _zoneName;
    private TextView _temperature;
    private TextView _humidity;
    private TextView _humidityText;
    private TextView _humidityPercentage;
    private TextView _systemMode;
    private TextView _holdStatus;
    private ImageView _alertImage;
    private ImageView _onNowStatus;
    private TextView _alerttext;
    private TextView _systemTitle;
    /**
     * Set by every branch of getView that has data and read by setEquipmentStatus; it is false
     * only when a CommunicationLost or DeviceLost alert is found.
     */
    private boolean shouldShowES = false;
    private ProgressBar _loading;
    /**
     * Holds the list reference passed to the constructor, not a copy, so count, items and IDs
     * follow later changes to that list.
     */
    private final ArrayList<ThermostatInfo> _deviceArray;
    /**
     * Constructor ZoneListAdapter.
     *
     * @param context
     *            context of calling activity
     * @param deviceInfo
     *            list of thermostats to display
     */
    public ZoneListAdapter(Context context, ArrayList<ThermostatInfo> deviceInfo) {
        super();
        _deviceArray = deviceInfo;
        _context = context;

    }

    /**
     * Written at the start of getView so that setViews can read the name of the row being bound.
     */
    private int _position;

    @Override
    public int getCount() {
        // The catch covers a null list, in which case the list shows no rows.
        try {
            return _deviceArray.size();
        } catch (Exception e) {

            Timber.e(e);
            return 0;
        }
    }

    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is out of range.
        try {

            return _deviceArray.get(position);
        } catch (Exception e) {

            Timber.e(e);
            return null;
        }
    }

    /**
     * The thermostat ID is what getView uses, cast to int, to fetch live data; on failure 0 is
     * returned and used as the lookup key.
     */
    public long getItemId(int position) {
        try {
            return _deviceArray.get(position).getThermostatID();
        } catch (Exception e) {

            Timber.e(e);
            return 0;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        _position = position;
        View view = convertView;
        // A recycled row is reused as is; a new one is inflated from the Galaxy Note layout, the
        // low-resolution 7-inch layout, or the default, checked in that order.
        if (view == null) {
            if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
                view = LayoutInflater.from(_context).inflate(R.layout.zone_list_item_800x1280, null);
            } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
                view = LayoutInflater.from(_context).inflate(R.layout.zone_list_item_low_res_7_inch, null);
            }
            else {
                view = LayoutInflater.from(_context).inflate(R.layout.zone_list_item, null);
            }
        }
        GetThermostatResult gmd;
        // Phones outside demo mode read zone data from the data handler; tablets and demo mode
        // read from the application's own thermostat data.
        if (!TotalComfortApp.getSharedApplication().isTab() && !TotalComfortApp.getSharedApplication().isDemo()) {

            gmd = TotalComfortApp.getSharedApplication().getDataHandler()
                    .getThermostatZoneData((int) getItemId(position));
        } else {

            gmd = TotalComfortApp.getSharedApplication().getThermostatData((int) getItemId(position));
        }
        // initViews must run before setViews, which uses the fields it fills; if gmd is null the
        // row keeps the reset state, showing only the name and the spinner.
        initViews(view);
        setViews();
        view.setTag("Clickable");

        //are we displaying a zone or a spinner in the cell waiting for data.
        if (gmd != null) {
            ArrayList<ThermostatAlerts> tsArray = gmd.getThermostatInfo().getThermostatAlerts();
            DREventResponseInfo drEvent = gmd.getThermostatInfo().getDREventResponseInfo();
            //if device is in alert mode...
            if (tsArray != null && !tsArray.isEmpty()) {
                String sAlerts = "";
                boolean communicationLost = false;
                // Scans for the first CommunicationLost or DeviceLost alert and stops there,
                // showing that alert's short text; for example, with alerts [X, DeviceLost] index
                // 0 is skipped and index 1 is shown. Every alert's message ID must be non-null, as
                // equalsIgnoreCase is called on it.
                for (int i = 0; i < tsArray.size(); i++) {
                    sAlerts = tsArray.get(i).getShortText();

                    String iD = tsArray.get(i).getAlertMessageID();
                    if (iD.equalsIgnoreCase("CommunicationLost") || iD.equalsIgnoreCase("DeviceLost")) {

                        _alerttext.setMaxLines(4);
                        _alerttext.setText(sAlerts);

                        // Temperature and humidity are shown as dashes because readings from a
                        // device that lost contact are not displayed.
                        showTemperature("--");
                        showIndoorHumidity("--", gmd.getThermostatInfo().getThermostatUI().getIndoorHumidity());
                        _zoneItemLayout.setBackgroundResource(R.drawable.cell_zone_alert_no_arrow);
                        _alertImage.setImageResource(R.drawable.cell_alert_icon_small);
                        view.setTag("Clickable");

                        /* NOTE: Catch Communication Lost first since it takes priority over other alerts. */
                        shouldShowES = false;
                        communicationLost = true;
                        break;
                    }
                }

                // Without a lost-contact alert, two or more alerts show the generic
                // multiple-alerts text and exactly one shows that alert's short text, both with
                // live temperature and humidity.
                if (!communicationLost) {
                    shouldShowES = true;
                    /* Set alert text and background color. */
                    if (tsArray.size() > 1) {//more than one alerts are active.
                        _alerttext.setText(_context.getString(R.string.multiple_alerts));

                        showTemperature(gmd.getThermostatInfo().getThermostatUI().getDispTemperature(), gmd
                                .getThermostatInfo().getThermostatUI().getDisplayedUnits());
                        showIndoorHumidity("", gmd.getThermostatInfo().getThermostatUI().getIndoorHumidity());

                        _zoneItemLayout.setBackgroundResource(R.drawable.cell_zone_alert);
                        shouldShowES = true;

                    } else {//only single alert is present.
                        String alertText = tsArray.get(0).getShortText();
                        _alerttext.setText(alertText);
                        _zoneItemLayout.setBackgroundResource(R.drawable.cell_zone_alert);
                        showTemperature(gmd.getThermostatInfo().getThermostatUI().getDispTemperature(), gmd
                                .getThermostatInfo().getThermostatUI().getDisplayedUnits());
                        showIndoorHumidity("", gmd.getThermostatInfo().getThermostatUI().getIndoorHumidity());
                        _zoneItemLayout.setBackgroundResource(R.drawable.cell_zone_alert);
                        shouldShowES = true;
                    }

                    // An upgrading thermostat overrides the alert text and icon with the upgrading
                    // text and a lock icon, on the no-arrow background.
                    if (gmd.getThermostatInfo().isUpgrading()) {
                        _zoneItemLayout.setBackgroundResource(R.drawable.cell_zone_alert_no_arrow);
                        _alertImage.setImageResource(R.drawable.cell_icon_lock);
                        _alerttext.setText(_context.getString(R.string.thermostat_upgrading));

                    } else {
                        _alertImage.setImageResource(R.drawable.cell_alert_icon_small);
                    }
                }

                // Common to every alert case: hold status and system labels are hidden, the alert
                // line and icon are shown, and all labels turn white.
                _alertImage.setVisibility(View.VISIBLE);
                _holdStatus.setVisibility(View.INVISIBLE);
                _alerttext.setVisibility(View.VISIBLE);
                setAllLabelsColor(Color.WHITE);
                _systemTitle.setVisibility(View.INVISIBLE);
                _systemMode.setVisibility(View.INVISIBLE);
            } else if (gmd.getThermostatInfo().isUpgrading()) {
                _zoneItemLayout.setBackgroundResource(R.drawable.cell_zone_no_arrows);
                _alertImage.setImageResource(R.drawable.cell_icon_lock);

                showTemperature(gmd.getThermostatInfo().getThermostatUI().getDispTemperature(), gmd.getThermostatInfo()
                        .getThermostatUI().getDisplayedUnits());
                showIndoorHumidity("", gmd.getThermostatInfo().getThermostatUI().getIndoorHumidity());
                _alerttext.setText(_context.getString(R.string.thermostat_upgrading));

                _alerttext.setVisibility(View.VISIBLE);
                _alertImage.setVisibility(View.VISIBLE);
                _systemTitle.setVisibility(View.INVISIBLE);
                _systemMode.setVisibility(View.INVISIBLE);
                _holdStatus.setVisibility(View.INVISIBLE);
                setAllLabelsColor(Color.BLACK);
                shouldShowES = true;
            } else {
                // A demand-response event counts only when present, not opted out and not hidden;
                // otherwise the row falls through to the normal display.
                if (drEvent != null && !drEvent.isOptedOut() && !drEvent.getHidden()) {//no alerts, but is in DR mode

                    // Phases other than NotStarted and Phase1 to Phase3 give an empty alert line.
                    _alerttext.setText(getDREventAlertText(drEvent.getPhase()));
                    _zoneItemLayout.setBackgroundResource(R.drawable.zone_item_selector);


                    showTemperature(gmd.getThermostatInfo().getThermostatUI().getDispTemperature(), gmd
                            .getThermostatInfo().getThermostatUI().getDisplayedUnits());
                    showIndoorHumidity("", gmd.getThermostatInfo().getThermostatUI().getIndoorHumidity());

                    _alertImage.setImageResource(R.drawable.cell_alert_icon_small);
                    _holdStatus.setVisibility(View.INVISIBLE);
                    _alerttext.setVisibility(View.VISIBLE);
                    setAllLabelsColor(Color.BLACK);
                    _systemTitle.setVisibility(View.INVISIBLE);
                    _systemMode.setVisibility(View.INVISIBLE);
                    _alertImage.setVisibility(View.VISIBLE);
                    shouldShowES = true;
                } else {

                    //all is ok, so set next arrow and color it black
                    _zoneItemLayout.setBackgroundResource(R.drawable.zone_item_selector);


                    showTemperature(gmd.getThermostatInfo().getThermostatUI().getDispTemperature(), gmd
                            .getThermostatInfo().getThermostatUI().getDisplayedUnits());
                    showIndoorHumidity("", gmd.getThermostatInfo().getThermostatUI().getIndoorHumidity());

                    // Normal state: system mode and hold text come from the helpers using the
                    // thermostat's switch position, setpoint statuses and capability flags.
                    _systemMode.setText(SystemModeHelper.getSystemStatus(gmd.getThermostatInfo().getThermostatUI()
                            .getSystemSwitchPosition()));
                    _holdStatus.setText(HoldStatusHelper.getZoneTextForHoldStatusInThermostatList(gmd
                            .getThermostatInfo().getThermostatUI().isDualSetpointStatus(), gmd.getThermostatInfo()
                            .getThermostatUI().getSystemSwitchPosition(), gmd.getThermostatInfo().getThermostatUI()
                            .getStatusHeat(), gmd.getThermostatInfo().getThermostatUI().getStatusCool(), gmd
                            .getThermostatInfo().getThermostatUI().isCommercial(), gmd.getThermostatInfo().getThermostatUI()
                            .isScheduleCapable(), gmd.getThermostatInfo().getThermostatUI().getVacationHold()));

                    // A thermostat that is not schedule-capable gets an empty hold line regardless
                    // of what the helper returned.
                    if(!gmd.getThermostatInfo().getThermostatUI().isScheduleCapable()){
                        _holdStatus.setText("");
                    }

                    _systemMode.setVisibility(View.VISIBLE);
                    _systemTitle.setVisibility(View.VISIBLE);
                    _alerttext.setVisibility(View.INVISIBLE);
                    _alertImage.setVisibility(View.INVISIBLE);
                    setAllLabelsColor(Color.BLACK);
                    _holdStatus.setVisibility(View.VISIBLE);
                    shouldShowES = true;
                }

            }
            // Runs after the branch because it depends on the shouldShowES value that the branch
            // just set.
            setEquipmentStatus(gmd);
            _loading.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Method for setting equipment status
     *
     * @param gmd thermostat data holding the fan and equipment status
     */
    private void setEquipmentStatus(GetThermostatResult gmd) {

        // Chooses the icon from the equipment status string, compared without case against
        // localized resource strings: off with the fan running shows the fan icon, off without it
        // hides the icon, heating shows the furnace, cooling shows the AC, and anything else hides
        // it. A null or blank status leaves the icon in the hidden state set by setViews.
        if (shouldShowES) {
            boolean fanRunning = gmd.getThermostatInfo().getFan().isFanRunning();
            String equipStatus = gmd.getThermostatInfo().getEquipmentStatus();
            if (equipStatus != null && equipStatus.trim().length() > 0) {
                _onNowStatus.setVisibility(View.VISIBLE);
                if (equipStatus.equalsIgnoreCase(_context.getString(R.string.equipment_off))) {
                    if (fanRunning) {
                        _onNowStatus.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.fan_on));
                    } else {
                        _onNowStatus.setVisibility(View.INVISIBLE);
                    }

                } else if (equipStatus.equalsIgnoreCase(_context.getString(R.string.equipment_heating))) {
                    _onNowStatus.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.furnace_on));
                } else if (equipStatus.equalsIgnoreCase(_context.getString(R.string.equipment_cooling))) {
                    _onNowStatus.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.ac_on));
                } else
                    _onNowStatus.setVisibility(View.INVISIBLE);

            }
        } else {
            _onNowStatus.setVisibility(View.INVISIBLE);
        }

    }

    private String getDREventAlertText(String eventState) {
        // eventState must not be null, since equalsIgnoreCase is called on it.
        if (eventState.equalsIgnoreCase("NotStarted")) {
            return _context.getString(R.string.event_scheduled);

        } else if (eventState.equalsIgnoreCase("Phase1") ||
                eventState.equalsIgnoreCase("Phase2") ||
                eventState.equalsIgnoreCase("Phase3")) {
            return _context.getString(R.string.energy_savings_event);
        }
        return "";
    }

    private void initViews(View view) {
        // Lookups run on every bind, including recycled rows, because the fields must point into
        // the row being bound now.
        _loading = (ProgressBar) view.findViewById(R.id.progressBar1);

        _zoneName = (TextView) view.findViewById(R.id.title);
        _temperature = (TextView) view.findViewById(R.id.thermostat_value_text);
        _humidity = (TextView) view.findViewById(R.id.thermostat_humidity_value_text);
        _humidityText = (TextView) view.findViewById(R.id.thermostat_humidity_text);
        _humidityPercentage = (TextView) view.findViewById(R.id.thermostat_humidity_percentagesymbol);
        _systemMode = (TextView) view.findViewById(R.id.mode_text);
        _holdStatus = (TextView) view.findViewById(R.id.schedule_text);
        _systemTitle = (TextView) view.findViewById(R.id.system_title_text);
        // The system title is rebuilt each time as the localized word followed by a colon.
        _systemTitle.setText(_context.getString(R.string.system) + ":");
        _zoneItemLayout = (LinearLayout) view.findViewById(R.id.zone_item_layout);
        _alertImage = (ImageView) view.findViewById(R.id.alert_icon_image);
        _onNowStatus = (ImageView) view.findViewById(R.id.equipment_status);
        _alerttext = (TextView) view.findViewById(R.id.alert_text);
    }

    private void setViews() {
        // Resets everything to the loading state so a recycled row does not keep the previous
        // thermostat's alerts, readings or icon.
        _zoneName.setText(_deviceArray.get(_position).getUserDefinedDeviceName());
        _zoneItemLayout.setBackgroundResource(R.drawable.cell_zone_no_arrows);
        _alertImage.setVisibility(View.INVISIBLE);
        _holdStatus.setVisibility(View.INVISIBLE);
        _humidity.setVisibility(View.INVISIBLE);
        _humidityPercentage.setVisibility(View.INVISIBLE);
        _humidityText.setVisibility(View.INVISIBLE);
        _temperature.setVisibility(View.INVISIBLE);
        _systemMode.setVisibility(View.INVISIBLE);
        _systemTitle.setVisibility(View.INVISIBLE);
        _alerttext.setVisibility(View.INVISIBLE);
        _loading.setVisibility(View.VISIBLE);
        _onNowStatus.setVisibility(View.INVISIBLE);
    }

    private void showIndoorHumidity(String unavailableText, Number indoorHumidity) {
        // Visibility of all three humidity views depends on
        // TemperatureHelper.outdoorSensorIsAvailable applied to the indoor humidity's int value.
        // When visible, "--" shows dashes and "" shows the number, so 45 becomes "45"; any other
        // string leaves the previous text. indoorHumidity must not be null.
        if (TemperatureHelper.outdoorSensorIsAvailable(indoorHumidity.intValue())) {
            _humidity.setVisibility(View.VISIBLE);
            _humidityText.setVisibility(View.VISIBLE);
            _humidityPercentage.setVisibility(View.VISIBLE);

            if (unavailableText.equals("--"))
                _humidity.setText(unavailableText);
            else if (unavailableText.equals(""))
                _humidity.setText(indoorHumidity + "");

        } else {
            _humidity.setVisibility(View.INVISIBLE);
            _humidityText.setVisibility(View.INVISIBLE);
            _humidityPercentage.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Fahrenheit drops the fraction through intValue, so 72.6 shows as 72°, at 40dip; Celsius
     * passes the float and 1 to Utilities.Round and uses 30dip; any other unit keeps the raw
     * number and the current size. Values whose int part is not strictly between -128 and 128 show
     * "--°" for Fahrenheit and "--.-°" otherwise, so 128 shows "--°".
     */
    private void showTemperature(Number disp, String displayedUnit) {
        _temperature.setVisibility(View.VISIBLE);
        Number temperatureText = disp;

        if (TemperatureHelper.isFahrenheit(displayedUnit)) {
            _temperature.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);//field sized for fahrenheit
            temperatureText = disp.intValue();

        } else if (TemperatureHelper.isCelsius(displayedUnit)) {
            temperatureText = Utilities.Round(disp.floatValue(), 1);
            _temperature.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);//smaller size to fit the Celsius decimal.
        }

        if (temperatureText != null && temperatureText.intValue() < 128 &&
                temperatureText.intValue() > -128)
            _temperature.setText(temperatureText + "°");
        else {
            //draw default value
            if (TemperatureHelper.isFahrenheit(displayedUnit))
                _temperature.setText("--" + "°");
            else
                _temperature.setText("--.-" + "°");
        }

    }

    /**
     * Used for lost-contact rows: shows the given text followed by a degree sign, at the 30dip
     * size.
     */
    private void showTemperature(String unavailableText) {
        _temperature.setVisibility(View.VISIBLE);
        _temperature.setText(unavailableText + "°");
        _temperature.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
    }

    /**
     * The humidity label spans three views, so colouring the value also colours its caption and
     * percent sign.
     */
    private void setTextColor(TextView textView, int textColor) {
        textView.setTextColor(textColor);
        if (textView == _humidity) {// special handling as the Label is displays in 2 TextViews.
            _humidityPercentage.setTextColor(textColor);
            _humidityText.setTextColor(textColor);

        }

    }

    /**
     * getView passes white for rows on an alert background and black for the others; the zone name
     * is coloured along with the rest.
     */
    private void setAllLabelsColor(int textColor) {
        setTextColor(_alerttext, textColor);
        setTextColor(_temperature, textColor);
        setTextColor(_humidity, textColor);
        setTextColor(_systemTitle, textColor);
        setTextColor(_systemMode, textColor);
        setTextColor(_holdStatus, textColor);
        setTextColor(_zoneName, textColor);

    }
}
