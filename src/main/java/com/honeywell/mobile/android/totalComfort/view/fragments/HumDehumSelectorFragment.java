/*
 * Builds the "More" menu for the current thermostat and opens the screen the user picks inside the
 * moreLayout container, adding each one to the back stack. Humidification, dehumidification and
 * contractor entries are offered only when the activity, the device and the selected location
 * allow them. onCreateView first restores the shared data handler if the locations result is
 * missing, then inflates the layout, fills the list and wires the click handler. The click handler
 * finds the tapped entry by comparing its title with the same localized strings used to build the
 * list. The ExceptionListener callbacks show prompts for network and device errors, and
 * disableViews and refreshViews pass through to whichever child screen is visible. The host
 * activity must be a ThermostatDisplayActivity, because it is cast to one throughout.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.adapters.MoreMenuAdapter;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.MoreMenuItem;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class HumDehumSelectorFragment extends Fragment implements ExceptionListener {

    private RelativeLayout _viewer;
    private ListView _listView;
    private MoreMenuAdapter adapter;
    private ThermostatDataSession thermostatDataSession;

    /**
     * These child fragments are created once per selector and reused on every tap, so disableViews
     * and refreshViews always act on the instance that was actually shown.
     */
    private final ContractorInformationFetchInfoFragment _fetchContractorInfoFragment = new ContractorInformationFetchInfoFragment();
    private final SettingsFragment _settingsFragment = new SettingsFragment();
    public HumidificationFragment _humidificationFragment = new HumidificationFragment();
    public DehumidificationFragment _dehumidificationFragment = new DehumidificationFragment();
    /**
     * Holds the localized name of the control screen last opened from the list. Every tap resets
     * it to empty, so it stays empty for the contractor and settings entries.
     */
    public String currentItem = "";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Restoring has to happen before initViews, which reads the device info, the selected
        // location position and the location list from shared state.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }

        _viewer = (RelativeLayout) inflater.inflate(R.layout.hum_dehum_selector_fragment, container, false);
        initViews();
        initClickListeners();
        ((TextView) getActivity().findViewById(R.id.title_text)).setText(getActivity().getResources().getString(R.string.more));

        return _viewer;
    }

    private void initViews() {
        thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

        _listView = (ListView) _viewer.findViewById(R.id.humDehumLV);

        ArrayList<MoreMenuItem> moreMenuList = new ArrayList<MoreMenuItem>();

        Resources res = getActivity().getResources();

        // Check for Humidification more menu...
        if (((ThermostatDisplayActivity) getActivity()).checkForMoreHumidDehumidTab("humidTab")) {
            // An entry is added only when both conditions hold: the activity reports that the tab
            // belongs under More, and the device can control humidification.
            if (thermostatDataSession.getDeviceInfo().getHumidification().CanControlHumidification()) {
                MoreMenuItem moreMenuItem = createMoreMenuItem(res.getString(R.string.humidification_more), ContextCompat.getDrawable(getActivity(), R.drawable.tabbar_icon_hum_black));
                moreMenuList.add(moreMenuItem);
            }
        }

        // Check for Dehumidification more menu...
        if (((ThermostatDisplayActivity) getActivity()).checkForMoreHumidDehumidTab("dehumidTab")) {
            if (thermostatDataSession.getDeviceInfo().getHumidification().CanControlDehumidification()) {
                MoreMenuItem moreMenuItem = createMoreMenuItem(res.getString(R.string.dehumidification_more), ContextCompat.getDrawable(getActivity(), R.drawable.tabbar_icon_dehum_black));
                moreMenuList.add(moreMenuItem);
            }
        }

        // The selected position must be a valid index into the location list, or get() throws.
        int selectedIndex = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
        LocationInfo locInfo = LocationListHelper.getLocationList().get(selectedIndex);

        if (locInfo.isHasContractor()) {
            MoreMenuItem moreMenuItem = createMoreMenuItem(res.getString(R.string.contractor_information_more), ContextCompat.getDrawable(getActivity(), R.drawable.tabbar_icon_contractor));
            moreMenuList.add(moreMenuItem);
        }

        // The badge count from the data handler goes to the adapter along with the menu items.
        adapter = new MoreMenuAdapter(getActivity(), moreMenuList, TotalComfortApp.getSharedApplication().getDataHandler().getBadgeCount());

        _listView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the flag here; the click handler sets it back to true just before it navigates
        // away from this list.
        ThermostatDisplayActivity.setFromMore(false);
    }

    private MoreMenuItem createMoreMenuItem(String title, Drawable drawable) {
        MoreMenuItem moreMenuItem = new MoreMenuItem();
        moreMenuItem.setTitle(title);
        moreMenuItem.setImage(drawable);
        return moreMenuItem;
    }

    private void initClickListeners() {
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                currentItem = "";

                ThermostatDisplayActivity.setFromMore(true);
                MoreMenuItem moreMenuItem = (MoreMenuItem) parent.getItemAtPosition(position);

                // Entries are identified by their visible title, so these strings must match the
                // ones passed to createMoreMenuItem in initViews.
                if (moreMenuItem.getTitle().equals(getActivity().getResources().getString(R.string.humidification_more))) {
                    currentItem = getString(R.string.humidification);
                    onHumidificationClicked();

                } else if (moreMenuItem.getTitle().equals(getActivity().getResources().getString(R.string.dehumidification_more))) {
                    currentItem = getString(R.string.dehumidification);
                    onDehumidificationClicked();

                } else if (moreMenuItem.getTitle().equals(getActivity().getResources().getString(R.string.contractor_information_more))) {
                    ((TextView) getActivity().findViewById(R.id.title_text)).setText("");
                    // The current context is stored on the application before the contractor
                    // screen opens.
                    TotalComfortApp.getSharedApplication().setCurrentContext(getActivity());
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.moreLayout, _fetchContractorInfoFragment);
                    // Uses a different back-stack name from the other entries, but pressing back
                    // still pops the replace and brings this list back.
                    ft.addToBackStack("ContractorInformationFetchFragment");
                    ft.commit();
                    ((ThermostatDisplayActivity) getActivity()).tagThermostatViewedEvent("View Contractor");

                } else if (moreMenuItem.getTitle().equals(getActivity().getResources().getString(R.string.settings))) {
                    onSettingsClicked();
                }

            }
        });
    }

    public void onSettingsClicked() {
        ((TextView) getActivity().findViewById(R.id.title_text)).setText(getActivity().getResources().getString(R.string.settings));
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        ft.replace(R.id.moreLayout, _settingsFragment);

        // Adding the transaction to the back stack means pressing back returns to this selector
        // instead of leaving the More area.
        ft.addToBackStack("humid_dehumid_select_fragment");
        ft.commit();
        ((ThermostatDisplayActivity) getActivity()).tagThermostatViewedEvent("View Settings");
    }

    public void onHumidificationClicked() {
        ((TextView) getActivity().findViewById(R.id.title_text)).setText(LocationListHelper.getDeviceInfoForSelectedDevice().getUserDefinedDeviceName());

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.moreLayout, _humidificationFragment);
        ft.addToBackStack("humid_dehumid_select_fragment");
        ft.commit();
        ((ThermostatDisplayActivity) getActivity()).tagThermostatViewedEvent("View Humidification");
    }

    public void onDehumidificationClicked() {
        ((TextView) getActivity().findViewById(R.id.title_text)).setText(LocationListHelper.getDeviceInfoForSelectedDevice().getUserDefinedDeviceName());
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.moreLayout, _dehumidificationFragment);
        ft.addToBackStack("humid_dehumid_select_fragment");
        ft.commit();
        ((ThermostatDisplayActivity) getActivity()).tagThermostatViewedEvent("View Dehumidification");
    }

    @Override
    public void onResume() {

        ((RelativeLayout) getActivity().findViewById(R.id.header_layout)).setVisibility(View.VISIBLE);
        // Makes the activity header visible each time this list comes back to the foreground.
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", TotalComfortApp.getSharedApplication().getDataHandler().getSelectedSystemMode());
        super.onDestroyView();
    }

    public void restoreDataHandler() {
        Utilities.restoreDataHandler(getActivity());
    }

    public void disableViews() {
        // The isVisible checks make sure only the child screen that is currently showing gets its
        // buttons disabled.
        if (_humidificationFragment.isVisible()) {
            _humidificationFragment.disableButtons();
        }
        if (_dehumidificationFragment.isVisible()) {
            _dehumidificationFragment.disableButtons();
        }
    }

    public void refreshViews() {

        if (_humidificationFragment.isVisible()) {
            _humidificationFragment.refreshViews();
        }
        if (_dehumidificationFragment.isVisible()) {
            _dehumidificationFragment.refreshViews();
        }
    }

    @Override
    public void onNetWorkUnavailableResponse(String message) {
        try {
            // A prompt is shown only outside demo mode, only on non-tablet devices, and only while
            // no other prompt is flagged as shown. The flag is set before showing, so repeated
            // failures do not stack dialogs.
            if (!TotalComfortApp.getSharedApplication().isDemo()) {
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    if (!PromptManager._isPromptShown) {
                        PromptManager._isPromptShown = true;
                        PromptManager.showPromptOkWithGoBack(getString(R.string.connection_error), getString(R.string.no_internet_message), getActivity());
                    }
                }
            }
        } catch (IllegalStateException e){
            Timber.e(e);
            PromptManager._isPromptShown = false;
        }
    }

    @Override
    public void onDeviceNotFoundResponse(String message) {
        try {
            PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.data_session_error), message, getActivity());
        } catch (IllegalStateException e){
            Timber.e(e);
            PromptManager._isPromptShown = false;
        }
    }



    @Override
    public void onApiStatusError(ApiStatusModel apiStatusModel, String defaultMessage, List<LocalisedApiStatusMessageModel> localisedApiStatusMessageModels) {
        // Turns the status model and its localized messages into user feedback through the shared
        // Utilities handler, with the fragment's context.
        Utilities.handleApiStatusError(getContext(), apiStatusModel, defaultMessage, localisedApiStatusMessageModels);
    }

    @Override
    public void onRequestTimedoutResponse(String message) {
        // no op
    }

    @Override
    public void onSessionExpiredResponse(String message) {
        // no op
    }
}
