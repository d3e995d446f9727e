/*
 * Keeps a per-rebate retry counter in the private "myPrefs" shared preferences, keyed by the
 * rebate's service id, and reports it to Localytics along with the caller's status. Each write is
 * committed synchronously, and clearRebateRetriesFromPreferences deletes every counter at once.
 */
package com.honeywell.mobile.android.totalComfort.controller.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.model.Rebate;
import com.honeywell.mobile.android.totalComfort.model.UserInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;

import java.util.HashMap;
import java.util.Map;

public class RebateRetryCountHelper {

	/**
	 * The prefix is joined with the service id; for example, service id 42 gives the key
	 * "RebateRetryCountKey-42".
	 */
	static String RebateRetryCountKey = "RebateRetryCountKey-";
	
	public static void increaseRebateRetryCount(Context context, Rebate rebate){
		SharedPreferences pref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		
		String key = RebateRetryCountKey + rebate.getServiceId();
		// The first call only creates the key with 0, so after n calls the stored count is n-1;
		// for example, three calls store 0, then 1, then 2.
		if (pref.contains(key)){
			int rebateRetryCount = pref.getInt(key, 0);
			rebateRetryCount++;
			pref.edit().putInt(key, rebateRetryCount).commit();
		}else{
			//first try: initialize the counter to 0
			pref.edit().putInt(key, 0).commit();
		}
	}
	
	public static int getRebateRetryCount(Context context, Rebate rebate){
		SharedPreferences pref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		// A missing key reads as 0, the same value stored after the first increase.
		return pref.getInt(RebateRetryCountKey + rebate.getServiceId(), 0);
	}
	
	public static void resetRebateCount(Context context, Rebate rebate){
		SharedPreferences pref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		String key = RebateRetryCountKey + rebate.getServiceId();
		// Writes 0 instead of removing the key, so the next increase goes straight to 1.
		pref.edit().putInt(key, 0).commit();
	}
	
	/**
	 * Sends the rebate retry count event so we can measure the rebate failure with localytics
	 */
	public static void sendRebateRetryEvent(Context context,Rebate rebate, String status)
	{	
		UserInfo usrInfo = TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo();
		HashMap<String,String> map = new HashMap<String,String>();
		int retryCount = getRebateRetryCount(context, rebate);
		int serviceId = rebate.getServiceId();
		map.put("Count", String.valueOf(retryCount));
		map.put("ServiceId", String.valueOf(serviceId));
		map.put("UserId", String.valueOf(usrInfo.getUserID()));
		map.put("Status", status );
		
		LocalyticsUtils.tagEventRebateRetryCount("Rebates Retry Count", map);
	}
	
	public static void clearRebateRetriesFromPreferences(Context context){
		SharedPreferences pref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		Map<String,?> prefs = pref.getAll();
		SharedPreferences.Editor editor = pref.edit();
		for (String key : prefs.keySet()) {
			// Matches the prefix anywhere in the key, so the counters for every service id are
			// removed.
			if (key.contains(RebateRetryCountKey)){
				editor.remove(key);
			}
		}
		// All removals are applied in one commit after the loop.
		editor.commit();
	}
	
}
