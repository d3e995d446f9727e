/*
 * Drives periodic fetching of the marketplace badge count for the selected thermostat, only
 * outside demo mode and in marketplace-enabled countries. getGlobalObject hands out one shared
 * instance and on every call stores the context and builds a new MarketApi. callMarketPlaceV2Login
 * cancels any pending poll and starts a login with the stored user and password.
 * setupBadgeCountFetch fetches once, then again every minute until stopPolling runs or
 * fetchBadgeCount finds no session ID. The static screen-present flag skips fetches while the
 * marketplace screen is shown.
 */
package com.honeywell.mobile.android.totalComfort.marketplace;

import android.content.Context;
import android.os.Handler;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.MarketApi;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request.MarketplaceGetBadgeCountRequestBean;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UserInfo;
import com.honeywell.mobile.android.totalComfort.util.SecurePreferences;

public class MarketPlaceBadgeCountManager {
	/**
	 * 60,000 milliseconds, so one fetch per minute while polling runs.
	 */
	private final int BADGE_COUNT_FETCH_INTERVAL = 1000*60;
	private Runnable runnable;
	/**
	 * Built with the no-argument constructor, so it posts to the looper of whichever thread
	 * constructs the shared instance.
	 */
	private Handler handler = new Handler();
	public static MarketPlaceBadgeCountManager globalObject;
	private static boolean isMarketPlaceScreenPresent = false;
	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		MarketPlaceBadgeCountManager.context = context;
	}

	private static MarketApi marketApi;

	/**
	 * The static context and MarketApi are replaced on every call, even when the instance already
	 * exists, so all later requests use the newest context.
	 */
	public static MarketPlaceBadgeCountManager getGlobalObject(Context ctx) {
        context=ctx;
        marketApi=new MarketApi(context);
        if (globalObject == null) {
            globalObject = new MarketPlaceBadgeCountManager();
        }
        return globalObject;
    }

	public static boolean isMarketPlaceScreenPresent() {
		return isMarketPlaceScreenPresent;
	}

	public static void setIsMarketPlaceScreenPresent(boolean isMarketPlaceScreenPresent) {
		MarketPlaceBadgeCountManager.isMarketPlaceScreenPresent = isMarketPlaceScreenPresent;
	}

	public void callMarketPlaceV2Login() {
		if((TotalComfortApp.getSharedApplication().isDemo() == false) && Utils.isMarketplaceEnabledCountry()) {
			if (marketApi == null) {
				marketApi = new MarketApi(context);
			}

			// Cancels the scheduled poll; nothing here restarts it, so polling stays off until
			// setupBadgeCountFetch is called again.
			handler.removeCallbacks(runnable);

			// The password comes from the "myPrefs" secure preferences; the login is skipped when
			// there is no data handler or no user info.
			SecurePreferences securePreferences = new SecurePreferences(context, "myPrefs", true);
			String password = securePreferences.getString("new password");
			UserInfo userInfo = null;
            if (TotalComfortApp.getSharedApplication().getDataHandler() != null) {
                userInfo = TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo();
                if (userInfo != null) {
                    Utils.showDebugToast(context, "v2 login api called");
                    marketApi.loginV2(userInfo.getUserID(), userInfo.getUserName(), password);
                }
            }
		}
	}

	public void setupBadgeCountFetch() {

		if((TotalComfortApp.getSharedApplication().isDemo() == false) && Utils.isMarketplaceEnabledCountry()) {
			// Immediate first fetch unless the marketplace screen is showing.
			if(isMarketPlaceScreenPresent == false) {
				fetchBadgeCount();
			}


			// Removing the old runnable first keeps repeated setup calls from stacking several
			// polling loops.
			handler.removeCallbacks(runnable);
			runnable = new Runnable() {
				@Override
				public void run() {
					// Reposts itself before fetching, so the one-minute cycle continues whatever
					// the screen flag is; fetchBadgeCount can still cancel this newly posted run.
					handler.postDelayed(this, BADGE_COUNT_FETCH_INTERVAL);
					if(isMarketPlaceScreenPresent == false) {
						fetchBadgeCount();
					}
				}
			};
			handler.postDelayed(runnable, BADGE_COUNT_FETCH_INTERVAL);
		}

	}

	public void stopPolling() {
		// Cancels only in marketplace-enabled countries; the runnable field stays assigned and is
		// replaced on the next setup.
		if(handler != null && Utils.isMarketplaceEnabledCountry()) {
			handler.removeCallbacks(runnable);
		}

	}

	public void fetchBadgeCount() {

		if (getContext() != null) {
			String sessionID = TotalComfortApp.getSharedApplication().getDataHandler().getMarketPlaceV2SessionID();
			// With no session ID there is nothing to send, so pending polls are cancelled and
			// polling stays off until set up again.
			if (sessionID == null || sessionID.equalsIgnoreCase("")) {
				handler.removeCallbacks(runnable);
				return;
			}

			MarketplaceGetBadgeCountRequestBean getBadgeCountRequestBean;
			LocationInfo selectedLocation = null;
			// The stored positions index the location list and that location's thermostat list;
			// e.g. location position 0 and device position 1 send the ID of the first location's
			// second thermostat.
			int selectedDevicePosition = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedDevicePosition();
			if(TotalComfortApp.getSharedApplication().getDataHandler().getLocationList() != null) {
				selectedLocation = (LocationInfo) TotalComfortApp.getSharedApplication().getDataHandler()
						.getLocationList().get(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition());
			}

			// No request is made when there is no location list or the location has no
			// thermostats.
			if (selectedLocation != null && selectedLocation.getThermostats() != null) {
				getBadgeCountRequestBean = new MarketplaceGetBadgeCountRequestBean(selectedLocation.getLocationID(),
						((ThermostatInfo) selectedLocation.getThermostats().get(selectedDevicePosition)).getThermostatID(),
						selectedLocation.getZipCode());
				Utils.showDebugToast(context, "fetch Badge Count api called");
				marketApi.getBadgeCount(getBadgeCountRequestBean, sessionID,context);
			}
		}
	}
}
