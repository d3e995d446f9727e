/*
 * Callback pair that reports data update results or errors, each delivered as a string-keyed map.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import java.util.Map;

public interface DataListener {

    void onDataUpdated(Map<String, Object> dataUpdateResults);
    void onFailedToUpdateData(Map<String, Object> dataUpdateErrors);
}
