/*
 * Reports whether an XML parse succeeded or failed, each outcome carried as a string-keyed map.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import java.util.Map;

public interface XMLParserListener {

    void onParseCompleted(Map<String, Object> stringObjectMap);

    void onFailedToParse(Map<String, Object> stringObjectMap);
}
