/*
 * Picks the next screen after the current activity and starts it. pushActivity maps the caller's
 * activity class to an integer code; when the app is not in tablet mode, it may also use the
 * stored location and zone counts through doSkipLogic. It then turns that code into an Intent that
 * carries the given Bundle under "INTENT_EXTRAS" and has FLAG_ACTIVITY_CLEAR_TOP set. The
 * singleton keeps the context from the last pushActivity call in mContext, and doSkipLogic reads
 * it, so doSkipLogic gives meaningful results only after pushActivity has run. The other methods
 * start the login screen or an ACTION_VIEW intent directly.
 */
package com.honeywell.mobile.android.totalComfort.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.view.activities.ConnectActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.EULAActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.LocationActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.LoginActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ScheduleGuideMeThroughActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.SchedulePendingActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ScheduleQuickEditActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ZoneActivity;

public class NavigationManager {
	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static NavigationManager mNavigationController = null;
	/**
	 * Context of the most recent pushActivity call; doSkipLogic branches on its class.
	 */
	private Context mContext;
	/**
	 * Codes read by the switch in pushActivity; any other value, including 0, falls through to
	 * LoginActivity.
	 */
	private static final int CONNECTACTIVITY = 1; 
	private static final int LOCATIONACTIVITY = 2;
	private static final int ZONEACTIVITY = 3;
	private static final int THERMOSTATACTIVITY = 4;
	
	public static NavigationManager getInstance()
	{
		if (mNavigationController == null) 
		{
			mNavigationController = new NavigationManager();
		}
		return mNavigationController;
	}
	
	public void pushActivity(Context context, Bundle extras)
	{
		this.mContext = context;
		// 0 means no rule matched, so the default branch below builds a LoginActivity intent.
		int intentCode = 0;
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			// extras is read here before its null check further down, so a LocationActivity caller
			// must pass a non-null Bundle.
			if (context.getClass() == LocationActivity.class && extras.getCharSequence("username") != null) {
				// If both username and password are non-empty, the next screen is ConnectActivity.
				// Otherwise the login screen is started here, and because intentCode stays 0, the
				// switch below also builds and starts a LoginActivity intent.
				if (!TextUtils.equals(extras.getCharSequence("username"), "") && !TextUtils.equals(extras.getCharSequence("password"), "")) {
					intentCode = CONNECTACTIVITY;
				} else {
					pushLoginActivity(mContext);
				}
			} else if (context.getClass() == ConnectActivity.class || context.getClass() == LocationActivity.class || context.getClass() == EULAActivity.class) {
				intentCode = doSkipLogic();
			} else if (context.getClass() == ZoneActivity.class) {
				intentCode = THERMOSTATACTIVITY;
			} else if (context.getClass() == ScheduleQuickEditActivity.class || context.getClass() == ScheduleGuideMeThroughActivity.class
					|| context.getClass() == SchedulePendingActivity.class) {
				intentCode = ZONEACTIVITY;
			}
		}
		else {
            // In tablet mode every caller selects the first location and goes to the thermostat
            // display.
            TotalComfortApp.getSharedApplication().getDataHandler().setSelectedLocationPosition(0);
			intentCode = THERMOSTATACTIVITY;
		}

		// This runs after both branches, so a LoginActivity caller always goes to ConnectActivity,
		// even in tablet mode.
		if (context.getClass() == LoginActivity.class) {
			intentCode = CONNECTACTIVITY;
		}
 		
		Intent intent;
		switch (intentCode) {
		case CONNECTACTIVITY:
			intent = new Intent(mContext, ConnectActivity.class);
			break;
		case LOCATIONACTIVITY:
			intent = new Intent(mContext, LocationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case ZONEACTIVITY:
			intent = new Intent(mContext, ZoneActivity.class);	
			break;
		case THERMOSTATACTIVITY:
			intent= new Intent(mContext, ThermostatDisplayActivity.class);
			break;
		default:
			intent= new Intent(mContext, LoginActivity.class);
		}
		
		// The whole Bundle is nested under one key, so receiving activities must unwrap
		// "INTENT_EXTRAS" to reach the values.
		if (extras != null)
		{
			intent.putExtra("INTENT_EXTRAS", extras);
		}
		// If the target activity is already in the back stack, the activities above it are
		// finished rather than a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	public void pushLoginActivity(Context currentContext)
	{
		if (currentContext != null) {
			Intent intent = new Intent(currentContext, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			currentContext.startActivity(intent);
			
		}
	}
	
	/**
	 * Same as pushLoginActivity except for the boolean extra logoutFromBackground set to true.
	 */
	public void pushLoginActivityFromBackground(Context currentContext)
	{
		if (currentContext != null) {
			Intent intent = new Intent(currentContext, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("logoutFromBackground", true);
			currentContext.startActivity(intent);
			
		}
	}

	public void pushWebpage(Context context, String url){
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Zero locations gives the location list. One location with one zone gives the thermostat, and
	 * one location with more zones gives the zone list. Several locations give the location list
	 * from Connect or EULA and the zone list from LocationActivity. Only location 0's zone count
	 * is read. The method returns 0 (login) for one location with no zones, and for several
	 * locations when any other activity is the caller.
	 */
	public int doSkipLogic() {
		int locationCount = LocationListHelper.getLocationCount();
		int zoneCount = 0;
		if (locationCount == 0) {
			return LOCATIONACTIVITY;
		} else if (locationCount == 1) {
			zoneCount = LocationListHelper.getZoneCount(0);
		}
		if (locationCount == 1) {
			if (zoneCount == 1) {
				return THERMOSTATACTIVITY;
			} else if (zoneCount > 1){ // if greater than 1 zone
				return ZONEACTIVITY;
			}
		} else if (locationCount > 1){
			// mContext is the context stored by the last pushActivity call.
			if (mContext.getClass() == ConnectActivity.class || mContext.getClass() == EULAActivity.class) {
				return LOCATIONACTIVITY;
			} else if (mContext.getClass() == LocationActivity.class) {
				return ZONEACTIVITY;
			}
			
		} 
		return 0;
	}
	
}
