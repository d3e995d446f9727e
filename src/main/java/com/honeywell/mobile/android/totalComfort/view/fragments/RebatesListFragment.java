/*
 * Shows the rebates available for the selected thermostat, loading them through a chain of three
 * requests: user address info, then the short location info for the selected location, then the
 * rebates for that location's zip code and device. Each response callback stores its result in a
 * field and starts the next step, so userAddressInfo and shortLocationInfo must be set before
 * rebates are requested and shown. In demo mode each request is replaced by a CountDownTimer that
 * reads prepared data from the DataHandler and calls the same callback. Any error callback stops
 * the loading indicator and shows an error message in the no-rebates area. Swipe-to-refresh reruns
 * the whole chain.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.AppDemoData;
import com.honeywell.mobile.android.totalComfort.app.Constants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.adapters.RebatesListAdapter;
import com.honeywell.mobile.android.totalComfort.controller.api.GetRebatesApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetShortLocationInfoApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetUserAddressInfoApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetRebatesListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetUserAddressInfoListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.GetShortLocationInfoListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.Rebate;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UserAddressInfo;
import com.honeywell.mobile.android.totalComfort.model.UserInfo;
import com.honeywell.mobile.android.totalComfort.model.request.GetRebatesRequest;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.RebatesActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Works as a dialog or an embedded fragment and is its own listener for every API call it makes,
 * so all success and failure responses come back to the callbacks below.
 */
public class RebatesListFragment extends DialogFragment implements GetUserAddressInfoListener, GetShortLocationInfoListener, GetRebatesListener, ExceptionListener {
    Activity activity;
    /**
     * Set to true only by the tablet header's Close button; onDestroy uses it to tell a close from
     * any other dismissal.
     */
    boolean closed;
    /**
     * Result of the first step, kept so it can be passed to the sign-up screen when a rebate is
     * tapped.
     */
    UserAddressInfo userAddressInfo;
    View viewer;
    /**
     * The entry whose location ID matches the selected location; its zip code is sent in the
     * rebates request and shown above the list.
     */
    ShortLocationInfo shortLocationInfo;
    /**
     * Built from each rebates response; list positions match the adapter rows, so a click index
     * maps straight into it.
     */
    ArrayList<Rebate> rebatesToDisplay;
    /**
     * Rebates rejected by rebateShouldBeDisplayed; only its size is reported in analytics.
     */
    List<Rebate> rebatesToHide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LocalyticsUtils.tagScreen("Rebates List View");
        viewer = inflater.inflate(R.layout.rebates_list, container, false);
        // The current context from the application is cast to Activity and used for header setup,
        // the list adapter and closing.
        activity = (Activity) TotalComfortApp.getSharedApplication().getCurrentContext();
        initViews();
        // If both results survive from an earlier load on this fragment instance, the list is
        // redrawn from them without another request; otherwise the full-screen loading view is
        // shown and the chain starts.
        if (userAddressInfo != null && rebatesToDisplay != null) {
            displayRebates(userAddressInfo);
        } else {
            showLoadingView(true, false);
            getUserAddressInfoAndLocationInfoAndRebates();
        }

        // getDialog() is null when the fragment is not shown as a dialog, so the window setup
        // below runs only in dialog mode.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The dialog cannot be cancelled by back or an outside touch; back is handled by the
            // key listener below instead.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);

            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Reports each touch to the activity as user interaction; returning false
                    // leaves the touch unconsumed so normal handling still runs.
                    getActivity().onUserInteraction();
                    return false;
                }
            });
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Acts only on the key release, not ACTION_DOWN, so a single press of back
                    // calls onBackPressed once rather than twice; other keys return false and are
                    // left to the dialog.
                    if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
                        getActivity().onBackPressed();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        return viewer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HashMap<String, String> params = new HashMap<>();
        // Logs "Rebate List close" when the tablet Close button was used and "Rebate List
        // Dismissed" for every other way the fragment is destroyed, including the close_button
        // below.
        params.put("Closed", closed ? "Rebate List close" : "Rebate List Dismissed");
        LocalyticsUtils.tagEventWithAttributes("Rebates List View", params);
    }

    private void initViews() {
        // The header with title, Close and Help buttons is shown only on tablets; on phones it
        // stays as the layout defines it.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            viewer.findViewById(R.id.header_layout).setVisibility(View.VISIBLE);
            TextView titleText = viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(activity, titleText, activity.getResources().getString(R.string.rebates_find_rebate));
            TextView leftButton = viewer.findViewById(R.id.left_button);
            leftButton.setText(getResources().getString(R.string.close));
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closed = true;
                    activity.onBackPressed();
                }
            });
            ImageButton helpButton = viewer.findViewById(R.id.help_button);
            helpButton.setVisibility(View.VISIBLE);
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("PageType", "About Rebates");
                    LocalyticsUtils.tagEventWithAttributes("Viewed Rebates Info Page", params);
                    ((RebatesActivity) getActivity()).showRebatesInfoFragment(RebatesInfoFragment.RebatesInfoType.GENERAL_INFO);
                }
            });
        }
        SwipeRefreshLayout refreshLayout = viewer.findViewById(R.id.rebates_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh=true keeps the current content visible and lets the swipe spinner show
                // progress instead of the full loading view.
                showLoadingView(true, true);
                getUserAddressInfoAndLocationInfoAndRebates();
            }
        });
        viewer.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole activity directly and does not set closed, so onDestroy logs
                // it as dismissed.
                activity.finish();
            }
        });
    }

    /**
     * First step of the chain; the response arrives in onGetUserAddressInfoResponseReceived, which
     * starts the location step.
     */
    private void getUserAddressInfoAndLocationInfoAndRebates() {
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            GetUserAddressInfoApi getUserAddressInfoApi = new GetUserAddressInfoApi();
            getUserAddressInfoApi.getUserAddressInfo(this, this);
        } else {
            // Demo path: CountDownTimer counts in milliseconds, so the callback fires after half
            // of CONNECTING_TIME_SECONDS as a millisecond value, with empty ticks every second.
            new CountDownTimer(Constants.CONNECTING_TIME_SECONDS / 2, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The view may be gone by the time the timer ends; skipping here avoids
                    // touching views of a destroyed fragment.
                    if (getView() == null) {
                        return;
                    }
                    UserAddressInfo userAddressInfo = TotalComfortApp.getSharedApplication().getDataHandler().getUserAddressInfo();
                    // Passes a null service address, the same as the other demo paths, and uses
                    // the address already held by the DataHandler.
                    onGetUserAddressInfoResponseReceived(null, userAddressInfo);
                }
            }.start();
        }
    }

    /**
     * Second step, reached only from the address callback; the response goes to
     * onGetShortLocationInfoResponseReceived.
     */
    private void getLocationInfoAndRebates() {
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            GetShortLocationInfoApi getLocationInfoApi = new GetShortLocationInfoApi();
            getLocationInfoApi.getShortLocationInfo(this, this);
        } else {
            new CountDownTimer(Constants.CONNECTING_TIME_SECONDS / 2, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (getView() == null) {
                        return;
                    }
                    // Fills the demo short location list first so that getOwnedShortLocationInfo
                    // has entries to return.
                    AppDemoData.getInstance().setShortLocationList();
                    ArrayList<ShortLocationInfo> shortLocationInfoList = TotalComfortApp.getSharedApplication().getDataHandler().getOwnedShortLocationInfo();
                    onGetShortLocationInfoResponseReceived(null, shortLocationInfoList);
                }
            }.start();
        }
    }

    /**
     * Final step; called only after shortLocationInfo has been found, since its zip code is read
     * here, and the selected device must exist for the model type and thermostat ID.
     */
    private void getRebates() {
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            GetRebatesApi api = new GetRebatesApi();
            ThermostatInfo thermostat = LocationListHelper.getDeviceInfoForSelectedDevice();
            UserInfo userInfo = TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo();
            GetRebatesRequest request = new GetRebatesRequest();
            request.setSessionId(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
            // User ID type and service type are sent as fixed strings with every request.
            request.setUserIdType("TCC");
            request.setModelTypeId(thermostat.getModelTypeID());
            request.setServiceType("2");
            request.setZipcode(shortLocationInfo.getZipCode());
            request.setDeviceId(thermostat.getThermostatID());
            request.setUserId(userInfo.getUserID());
            api.getRebates(request, this, this);
        } else {
            new CountDownTimer(Constants.CONNECTING_TIME_SECONDS / 2, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (getView() == null) {
                        return;
                    }
                    ArrayList<Rebate> rebates = TotalComfortApp.getSharedApplication().getDataHandler().getRebates();
                    onGetRebatesResponseReceived(null, rebates);
                }
            }.start();
        }
    }

    /**
     * Requires rebatesToDisplay to be non-null; with 0 rebates the no-rebates container and
     * message are shown, with for example 3 rebates the list container is shown with 3 rows and
     * the zip code header.
     */
    private void displayRebates(final UserAddressInfo userAddressInfo) {
        View rebatesContainer = viewer.findViewById(R.id.rebates_container);
        View noRebatesContainer = viewer.findViewById(R.id.no_rebates_container);
        rebatesContainer.setVisibility(rebatesToDisplay.size() > 0 ? View.VISIBLE : View.GONE);
        noRebatesContainer.setVisibility(rebatesToDisplay.size() > 0 ? View.GONE : View.VISIBLE);
        if (rebatesToDisplay.size() > 0) {
            TextView zipText = viewer.findViewById(R.id.zip_code_text);
            zipText.setText(getResources().getString(R.string.rebates_zip_code, shortLocationInfo.getZipCode()));
            ListView listView = viewer.findViewById(R.id.rebates_list_view);
            listView.setAdapter(new RebatesListAdapter(activity, rebatesToDisplay));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (!TotalComfortApp.getSharedApplication().isDemo()) {
                        // The item index i reads from the same list the adapter was built on, so
                        // it selects the tapped rebate.
                        Rebate rebate = rebatesToDisplay.get(i);
                        // Analytics lookups are wrapped so that any exception is only logged and
                        // the sign-up screen still opens.
                        try {
                            ThermostatInfo thermostat = LocationListHelper.getDeviceInfoForSelectedDevice();
                            UserInfo userInfo = TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo();
                            HashMap<String, String> attributes = new HashMap<>();
                            attributes.put("Location_Zip", shortLocationInfo.getZipCode());
                            attributes.put("Location_Id", String.valueOf(shortLocationInfo.getLocationID()));
                            attributes.put("DeviceId", String.valueOf(thermostat.getThermostatID()));
                            attributes.put("User_id", String.valueOf(userInfo.getUserID()));
                            attributes.put("Rebate_service_id", String.valueOf(rebate.getServiceId()));
                            attributes.put("Rebate_enrollment_type", rebate.getEnrollmentType());
                            LocalyticsUtils.tagEventWithAttributes("Rebate Selected", attributes);
                        } catch (Exception e) {
                            Timber.e("Analytics Exception - " + e.getLocalizedMessage());
                        }
                        ((RebatesActivity) getActivity()).showRebatesSignUpFragment(rebate, userAddressInfo, shortLocationInfo);
                    } else {
                        // In demo mode tapping a rebate only shows a prompt; no sign-up screen is
                        // opened.
                        PromptManager.showPromptWithOkButton(getResources().getString(R.string.rebates_unavailable_demo_title), getResources().getString(R.string.rebates_unavailable_demo_message), getActivity());
                    }
                }
            });
        } else {
            ((TextView) viewer.findViewById(R.id.no_rebates_text)).setText(getResources().getString(R.string.rebates_no_rebates));
        }
    }

    // While refreshing, the content stays visible and only the swipe indicator shows progress.
    private void showLoadingView(boolean show, boolean refresh) {
        // show=true, refresh=false shows the loading view and hides content; show=true,
        // refresh=true keeps content visible; show=false shows content and, below, stops the swipe
        // spinner.
        viewer.findViewById(R.id.loading_view).setVisibility(show && !refresh ? View.VISIBLE : View.GONE);
        viewer.findViewById(R.id.content_view).setVisibility(show && !refresh ? View.GONE : View.VISIBLE);
        if (!show) {
            ((SwipeRefreshLayout) viewer.findViewById(R.id.rebates_refresh_layout)).setRefreshing(false);
        }
    }

    /**
     * Does not hide the loading view itself, so each caller runs showLoadingView(false, false)
     * first.
     */
    private void handleError() {
        viewer.findViewById(R.id.no_rebates_container).setVisibility(View.VISIBLE);
        viewer.findViewById(R.id.rebates_container).setVisibility(View.GONE);
        ((TextView) viewer.findViewById(R.id.no_rebates_text)).setText(getResources().getString(R.string.rebates_error));
    }

    private void submitFilteredOutAnalytics(Rebate rebate) {
        HashMap<String, String> params = new HashMap<>();
        // Any service title other than exactly "Web" is reported as "In-App"; the next line does
        // the same for the enrollment type.
        params.put("rebateService", rebate.getServiceTitle().equals("Web") ? "Web" : "In-App");
        params.put("rebateType", rebate.getEnrollmentType().equals("Web") ? "Web" : "In-App");
        ThermostatInfo thermostat = LocationListHelper.getDeviceInfoForSelectedDevice();
        params.put("device", thermostat.getDeviceName());
        params.put("deviceActive", thermostat.isActive() ? "NO" : "YES");
        params.put("deviceType", thermostat.getModelTypeName());
        params.put("deviceConfiguration", rebate.getDeviceSupportsInd());
        LocalyticsUtils.tagEventWithAttributes("Filtered Out Rebates", params);
    }

    private void submitDisplayedAnalytics() {
        // Counts rebates whose enrollment type is exactly "InApp"; a case-sensitive equals means
        // any other spelling is not counted.
        int numInApp = 0;
        for (Rebate rebate : rebatesToDisplay) {
            if (rebate.getEnrollmentType().equals("InApp")) {
                numInApp++;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("rebateCountDisplayed", String.valueOf(rebatesToDisplay.size()));
        params.put("numberOfInAppRebates", String.valueOf(numInApp));
        // rebatesToHide is always set together with rebatesToDisplay in the rebates callback,
        // which runs before this method.
        params.put("numberOfIneligibleRebates", String.valueOf(rebatesToHide.size()));
        LocalyticsUtils.tagEventWithAttributes("Displayed Available Rebates", params);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Routes cancellation through the activity's back handling, matching the back key
        // behaviour above.
        getActivity().onBackPressed();
    }

    @Override
    public void onGetUserAddressInfoResponseReceived(String serviceAddress, UserAddressInfo userAddressInfo) {
        // Responses may arrive after the view is destroyed; the same guard opens every callback so
        // no view is touched then.
        if (getView() == null) {
            return;
        }
        this.userAddressInfo = userAddressInfo;
        getLocationInfoAndRebates();
    }

    @Override
    public void onGetShortLocationInfoResponseReceived(String serviceAddress, ArrayList<ShortLocationInfo> shortLocationInfoList) {
        if (getView() == null) {
            return;
        }
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        // The selected location comes from the helper's location list at the DataHandler's
        // selected position, cast to LocationInfo, and only its ID is used for matching.
        int selectedLocationId = ((LocationInfo) LocationListHelper.getLocationList().get(dataHandler.getSelectedLocationPosition())).getLocationID();
        // The first short location with a matching ID is kept and the loop stops there.
        for (ShortLocationInfo shortLocationInfo : shortLocationInfoList) {
            if (shortLocationInfo.getLocationID() == selectedLocationId) {
                this.shortLocationInfo = shortLocationInfo;
                break;
            }
        }
        // With no matching location there is no zip code to send, so the chain ends with the error
        // message instead of requesting rebates.
        if (shortLocationInfo == null) {
            showLoadingView(false, false);
            handleError();
        } else {
            getRebates();
        }
    }

    @Override
    public void onGetRebatesResponseReceived(String statusCode, ArrayList<Rebate> rebates) {
        if (getView() == null) {
            return;
        }
        // Fresh lists on each response keep a refresh from adding to the previous results.
        rebatesToDisplay = new ArrayList<>();
        rebatesToHide = new ArrayList<>();
        // Since rebateShouldBeDisplayed returns true for each rebate, all go to rebatesToDisplay
        // and rebatesToHide stays empty, so no filtered-out events are sent.
        for (Rebate rebate : rebates) {
            if (rebateShouldBeDisplayed(rebate)) {
                rebatesToDisplay.add(rebate);
            } else {
                rebatesToHide.add(rebate);
                submitFilteredOutAnalytics(rebate);
            }
        }
        // Displays the list before the analytics so the counts match what is shown, then hides the
        // loading view and stops the refresh spinner.
        displayRebates(userAddressInfo);
        submitDisplayedAnalytics();
        showLoadingView(false, false);
    }

    // Every rebate is currently displayed.
    private boolean rebateShouldBeDisplayed(Rebate rebate) {
        return true;
    }

    @Override
    public void onApiStatusError(ApiStatusModel apiStatusModel, String apiCallName, List<LocalisedApiStatusMessageModel> errorMessages) {
        // Every failure callback below follows the same pattern: drop the result if the view is
        // gone, otherwise end loading and show the error text.
        if (getView() == null) {
            return;
        }
        showLoadingView(false, false);
        handleError();
    }

    @Override
    public void onInvalidCredentialsResponseReceived(String apiCallName) {
        if (getView() == null) {
            return;
        }
        // Invalid credentials get no special handling here; the user just sees the generic rebates
        // error.
        showLoadingView(false, false);
        handleError();
    }

    @Override
    public void onFailedToGetResponse(String apiCallName) {
        if (getView() == null) {
            return;
        }
        // Also used when no response came back at all; no retry is made, but swipe-to-refresh
        // restarts the full chain.
        showLoadingView(false, false);
        handleError();
    }

    @Override
    public void onInvalidSessionResponseReceived(String apiCallName) {
        if (getView() == null) {
            return;
        }
        // An invalid session is not renewed here; the chain simply stops with the error message.
        showLoadingView(false, false);
        handleError();
    }

    @Override
    public void onNetWorkUnavailableResponse(String apiCallName) {
        if (getView() == null) {
            return;
        }
        // With no network the same error is shown; the list area is replaced by the no-rebates
        // container.
        showLoadingView(false, false);
        handleError();
    }

    @Override
    public void onRequestTimedoutResponse(String apiCallName) {
        if (getView() == null) {
            return;
        }
        // A timed-out request is treated the same as any other failure.
        showLoadingView(false, false);
        handleError();
    }

    @Override
    public void onDeviceNotFoundResponse(String apiCallName) {
        if (getView() == null) {
            return;
        }
        // A missing device ends the chain the same way as the other errors.
        showLoadingView(false, false);
        handleError();
    }

    @Override
    public void onSessionExpiredResponse(String apiCallName) {
        if (getView() == null) {
            return;
        }
        // An expired session also shows the generic error rather than leading to a new login from
        // this screen.
        showLoadingView(false, false);
        handleError();
    }

    @Override
    public void onUnConfirmedAccountResponseReceived(Map<String, Object> responseMap) {
        if (getView() == null) {
            return;
        }
        // The response map is ignored; an unconfirmed account only shows the generic rebates
        // error.
        showLoadingView(false, false);
        handleError();
    }
}
