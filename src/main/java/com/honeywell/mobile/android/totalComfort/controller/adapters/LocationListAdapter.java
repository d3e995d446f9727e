/*
 * Fills a list with one row per location, using a layout chosen by device type and reusing any
 * recycled row it is given. getView first points four shared view fields at the row through
 * initViews. It then sets the zone text, colors and background from the thermostat list, and
 * finally sets the type icon and the name. Those fields describe only the row bound most recently.
 * When LocationListHelper reports a changed thermostat count for a position and the context is a
 * LocationActivity, that activity is asked to log in again.
 */
package com.honeywell.mobile.android.totalComfort.controller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.view.activities.LocationActivity;

import java.util.ArrayList;

/**
 * Location list adapter implementation.
 *
 */
public class LocationListAdapter extends android.widget.BaseAdapter {

    private final Context _context;
    /**
     * Held by reference, so changes to the caller's list show up on the next count or view
     * request.
     */
    private ArrayList<LocationInfo> _locations;
    /**
     * These four fields are overwritten by initViews on every getView call, so they are valid only
     * inside that call.
     */
    private ImageView locationType;
    private TextView zoneCountView;
    private TextView locationName;
    private RelativeLayout locationsLayout;


    /**
     * Constructor.
     *
     * @param context context of the list adapter
     * @param locations list of locations to be displayed
     */

    public LocationListAdapter(Context context, ArrayList<LocationInfo> locations) {
        _context = context;
        _locations = locations;
    }


    @Override
    public int getCount() {
        return _locations.size();
    }


    @Override
    public Object getItem(int position) {
        return _locations.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The location ID serves as the row ID, so IDs follow the data rather than the position.
        return _locations.get(position).getLocationID();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row; isGalaxyNote is tested before
        // isLowRes7InchTablet, and every other device gets the default layout.
        if (convertView == null) {
            if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
                convertView = LayoutInflater.from(_context).inflate(R.layout.location_list_item_800x1280,null);
            } else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
                convertView = LayoutInflater.from(_context).inflate(R.layout.location_list_item_low_res_7_inch,null);
            } else {
                convertView = LayoutInflater.from(_context).inflate(R.layout.location_list_item,null);
            }
        }

        // Must run before any text or color is set below, or those writes would land on the
        // previously bound row.
        initViews(convertView);

        LocationInfo location = (LocationInfo) getItem(position);

        // A null location or a null thermostat list falls through to the "no thermostat installed"
        // styling; a null location then returns before the type and name code below.
        if (location != null && location.getThermostats() != null) {

            // The count sets the label: 1 gives "1" plus the single-zone string, 3 gives "3" plus
            // the plural string, and 0 replaces the text with the no-thermostat message.
            int thermostatSize = location.getThermostats().size();

            zoneCountView.setText(thermostatSize + "");
            // Defaults are reset on each bind because a recycled row may still show an earlier
            // location's white text and alert background.
            locationsLayout.setBackgroundResource(R.drawable.location_item_selector);
            setColor(zoneCountView, Color.BLACK);
            setColor(locationName, Color.BLACK);

            // Checked on every bind of this position, so reLogin is requested each time the helper
            // reports a change here.
            if(LocationListHelper.hasThermostatCountChanged(position)){
                if(_context instanceof  LocationActivity){
                    ((LocationActivity)_context).reLogin();
                }

            }

            if (thermostatSize == 1) {
                zoneCountView.append(" " + _context.getString(R.string.zone));
            } else if (thermostatSize == 0) {
                locationsLayout.setBackgroundResource(R.drawable.cell_location_alert_no_arrow);
                zoneCountView.setText(_context.getString(R.string.no_thermostat_installed));
                setColor(zoneCountView, Color.WHITE);
                setColor(locationName, Color.WHITE);
            } else {
                zoneCountView.append(" " + _context.getString(R.string.zones));
            }
            /**
             * check if any thermostat has alerts, if yes show the location with the alert background.
             */
            boolean hasAlerts = false;

            // One thermostat with a non-null alerts object is enough, and its contents are not
            // inspected; this styling replaces the black defaults with white text and the alert
            // background that keeps the arrow.
            if(location.getThermostats()!=null){
                for (ThermostatInfo thermostat : location.getThermostats()) {
                    if(thermostat.getThermostatAlerts()!=null){
                        hasAlerts = true;
                    }
                }
                if(hasAlerts){
                    setColor(zoneCountView, Color.WHITE);
                    setColor(locationName, Color.WHITE);
                    locationsLayout.setBackgroundResource(R.drawable.cell_location_alert);
                }
            }
        } else {
            zoneCountView.setText(_context.getString(R.string.no_thermostat_installed));
            locationsLayout.setBackgroundResource(R.drawable.cell_location_alert_no_arrow);
            setColor(zoneCountView, Color.WHITE);
            setColor(locationName, Color.WHITE);
        }


        // A null location returns here, so the icon and name stay as the recycled row had them.
        if (location == null) {
            return convertView;
        }

        // Type "c" in any case selects the commercial icons, while "r" and every other value get
        // the residential ones; the can_ drawables are used when isCanControl is true.
        if (location.getType().equalsIgnoreCase("c")) {

            // commercial
            if (location.isCanControl()) {
                locationType.setImageResource(R.drawable.can_cell_commercial_icon);
            } else {
                locationType.setImageResource(R.drawable.cell_commercial_icon);
            }

        } else if (location.getType().equalsIgnoreCase("r")) {

            // residential
            if (location.isCanControl()) {
                locationType.setImageResource(R.drawable.can_cell_residential_icon);
            } else {
                locationType.setImageResource(R.drawable.cell_residential_icon);
            }

        } else {

            if (location.isCanControl()) {
                locationType.setImageResource(R.drawable.can_cell_residential_icon);
            } else {
                locationType.setImageResource(R.drawable.cell_residential_icon);
            }
        }

        locationName.setText(location.getName());


        return convertView;
    }


    /**
     * Sets the text color of the given view.
     */
    private void setColor(TextView textView, int color) {
        textView.setTextColor(color);
    }

    /**
     * Initialize UI items in list item.
     */

    private void initViews(View v) {
        // Ids are looked up again on every bind, and each of the three layouts must define all
        // four of them, because they are used without null checks.
        this.locationName = (TextView) v.findViewById(R.id.title);
        this.zoneCountView = (TextView) v.findViewById(R.id.zone_count_text);
        this.locationType = (ImageView) v.findViewById(R.id.location_type_image);
        this.locationsLayout = (RelativeLayout) v.findViewById(R.id.location_item_layout);

    }
}
