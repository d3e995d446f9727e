/*
 * Sends a request to opt a thermostat out of an energy savings event and updates the home tab's
 * event banner texts from the result. The constructor reads the two banner TextViews from the
 * fragment once. callOptOutDREventApi then starts the request, passing this object as both the
 * response listener and the exception listener. Every outcome except an API status error makes
 * whichever banners are shown clickable again. Success also hides those banners, and the network,
 * timeout and device-not-found outcomes show a single error prompt guarded by PromptManager's
 * shared flag.
 */
package com.honeywell.mobile.android.totalComfort.controller.helpers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.OptOutDREventApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.OptOutDREventListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;

import java.util.List;
import java.util.Map;

/**
 * Helper class for Opt Out DREvent Api
 *
 * Makes the request for opting out of an ongoing energy savings event.
 *
 */
public class OptOutDREventHelper implements OptOutDREventListener, ExceptionListener {

    /**
     * Holds the request in flight; it is null before the first call and after a cancel.
     */
    private OptOutDREventApi _optOutDREventApi;
    private final Context _context;
    private final int _thermostatID;
    private final int _eventId;
    private Fragment _fragment;
    /**
     * Both banner references are captured once at construction and used only for the null and
     * isShown checks; the callbacks fetch the view again from the fragment before changing it.
     */
    private final TextView energySavingsEventTextForFollowingFragment;
    private final TextView energySavingsEventTextForHoldFragment;


    /**
     * Instance initializers run before the constructor body, so this cast sees a null _fragment
     * and yields null; the constructor assigns the real value afterwards.
     */
    private HomeTabFragment homeTabFragment = (HomeTabFragment) _fragment;


    /**
     * Constructor
     *
     * @param context - as context
     * @param thermostatId - as thermostatId
     * @param eventId  - as eventId
     * @param fragment - as fragment
     */
    public OptOutDREventHelper(Context context, int thermostatId, int eventId, Fragment fragment) {
        _context = context;
        _thermostatID = thermostatId;
        _eventId = eventId;
        _fragment = fragment;
        // The fragment must be a non-null HomeTabFragment: any other type throws
        // ClassCastException here, and null throws on the getter call below.
        homeTabFragment = (HomeTabFragment) _fragment;
        energySavingsEventTextForFollowingFragment = homeTabFragment.getEnergySavingsEventTextForFollowingFragment();
        energySavingsEventTextForHoldFragment = homeTabFragment.getEnergySavingsEventTextForHoldFragment();
    }

    /**
     * Initiates the Opt Out DREvent Api
     */
    public void callOptOutDREventApi() {
        // Cancelling first means a second call drops the earlier request, so this helper never
        // holds more than one.
        cancelOptOutDREventApi();
        _optOutDREventApi = new OptOutDREventApi();
        _optOutDREventApi.getOptOutDREvent(_thermostatID, _eventId, this, this);
    }

    /**
     * Cancels the OptOutDREvent Api Request
     */
    public void cancelOptOutDREventApi() {

        if (_optOutDREventApi != null) {
            _optOutDREventApi.cancelTask();
            _optOutDREventApi = null;
        }

    }

    @Override
    public void onOptOutDREventResponseReceived(String thermostatID) {
        if (_fragment instanceof HomeTabFragment) {
            setClickableEnergySavingsEventTextForFollowingFragment();
            setClickableEnergySavingsEventTextForHoldFragment();
            // A banner is hidden only if it is currently on screen; isShown also requires every
            // ancestor to be visible and the view to be attached.
            if (energySavingsEventTextForFollowingFragment != null && energySavingsEventTextForFollowingFragment.isShown()) {
                ((HomeTabFragment) _fragment).getEnergySavingsEventTextForFollowingFragment().setVisibility(View.INVISIBLE);
            }
            if (energySavingsEventTextForHoldFragment != null && energySavingsEventTextForHoldFragment.isShown()) {
                ((HomeTabFragment) _fragment).getEnergySavingsEventTextForHoldFragment().setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * Non-success responses only restore clickability, and the banners stay visible.
     */
    @Override
    public void onUnConfirmedOptOutDREventResponseReceived(
            Map<String, Object> extraMessagesMap) {
        setClickableEnergySavingsEventTextForFollowingFragment();
        setClickableEnergySavingsEventTextForHoldFragment();

    }


    @Override
    public void onInvalidSessionResponseReceived(String apiName) {
        setClickableEnergySavingsEventTextForFollowingFragment();
        setClickableEnergySavingsEventTextForHoldFragment();


    }


    @Override
    public void onFailedToGetResponse(String apiName) {
        setClickableEnergySavingsEventTextForFollowingFragment();
        setClickableEnergySavingsEventTextForHoldFragment();


    }

    /**
     * A banner that is null or not shown is left untouched.
     */
    private void setClickableEnergySavingsEventTextForFollowingFragment() {
        if (energySavingsEventTextForFollowingFragment != null && energySavingsEventTextForFollowingFragment.isShown()) {
            ((HomeTabFragment) _fragment).getEnergySavingsEventTextForFollowingFragment().setClickable(true);
        }
    }

    private void setClickableEnergySavingsEventTextForHoldFragment() {
        if (energySavingsEventTextForHoldFragment != null && energySavingsEventTextForHoldFragment.isShown()) {
            ((HomeTabFragment) _fragment).getEnergySavingsEventTextForHoldFragment().setClickable(true);
        }
    }


    @Override
    public void onNetWorkUnavailableResponse(String message) {
        setClickableEnergySavingsEventTextForFollowingFragment();
        setClickableEnergySavingsEventTextForHoldFragment();
        // Clears the app-wide logoff flag, as each of the three connection failures does.
        TotalComfortApp._isProcessingLogOff = false;
        // The flag is set before the prompt is shown, so another failure arriving while this
        // prompt is up does not stack a second one.
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_context.getString(R.string.connection_error), _context.getString(R.string.no_internet_message), _context);
        }

    }

    @Override
    public void onRequestTimedoutResponse(String message) {
        setClickableEnergySavingsEventTextForFollowingFragment();
        setClickableEnergySavingsEventTextForHoldFragment();
        TotalComfortApp._isProcessingLogOff = false;
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_context.getString(R.string.web_service_error), message, _context);
        }
    }

    @Override
    public void onDeviceNotFoundResponse(String message) {
        setClickableEnergySavingsEventTextForFollowingFragment();
        setClickableEnergySavingsEventTextForHoldFragment();
        TotalComfortApp._isProcessingLogOff = false;
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_context.getString(R.string.web_service_error), message, _context);
        }
    }

    @Override
    public void onSessionExpiredResponse(String message) {
        setClickableEnergySavingsEventTextForFollowingFragment();
        setClickableEnergySavingsEventTextForHoldFragment();
        // Unlike the other failures, this prompt has no shared-flag guard.
        PromptManager.showInvalidSessionPrompt(message);
    }


    /**
     * Leaves the banners' clickability unchanged and hands all handling to Utilities.
     */
    @Override
    public void onApiStatusError(ApiStatusModel status, String message, List<LocalisedApiStatusMessageModel> messages) {
        Utilities.handleApiStatusError(_context, status, message, messages);
    }

}
