/*
 * Shared error callbacks that API classes report through alongside their own listeners. Four of
 * them pass a response string. API status errors instead carry the parsed status model, an error
 * code and localised messages.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;

import java.util.List;

/**
 * Common exception listener
 */
public interface ExceptionListener {

    void onNetWorkUnavailableResponse(String response);

    void onRequestTimedoutResponse(String response);

    void onSessionExpiredResponse(String response);

    void onDeviceNotFoundResponse(String response);

    void onApiStatusError(ApiStatusModel apiStatusModel, String errorCode, List<LocalisedApiStatusMessageModel> localisedApiStatusMessageModels);
}
