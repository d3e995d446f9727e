/*
 * Shows a non-cancelable dialog that lists the user's owned locations for a pending contractor
 * invitation. It has a header naming the contractor and Next and Back buttons. onCreateView
 * inflates the layout, finds the views, adds the list header and wires the buttons.
 * onActivityCreated then restores the saved scroll position and calls loadList, which either asks
 * the host activity to fetch the locations or fills the list at once through setupViews. The
 * location data, the selected locations and the refresh flag all come from the application's
 * shared data handler. Button and item actions are reported to the host listener or the activity,
 * and then the dialog closes.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.adapters.ShortLocationListAdapter;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ShortLocationListButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The host context must implement ShortLocationListButtonClickListener, which onAttach checks.
 * Edit and remove-access clicks from the adapter arrive here through
 * ShortLocationListAdapterListener.
 */
public class ShortLocationListFragment extends DialogFragment implements ShortLocationListAdapter.ShortLocationListAdapterListener, View.OnTouchListener {

    private TextView title;
    private Button nextBtn;
    private Button backBtn;
    private RelativeLayout viewer;
    private LinearLayout loadingProgressbarLayout;
    private ImageView loadingProgressBar;
    private ViewGroup header;
    /**
     * Taken from the application's current context in onCreateView and cast to
     * DealerInvitationActivity when an item's edit or remove-access button is clicked, so that
     * context must be that activity.
     */
    Activity activity;
    private ListView locationListView;
    private ShortLocationListAdapter adapter;
    private ShortLocationListButtonClickListener thermostatLocationButtonClickListener;
    private RelativeLayout shortlocationMainRL;

    public ShortLocationListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // All three branches inflate the same layout resource.
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            viewer = (RelativeLayout) inflater.inflate(R.layout.thermostat_location_list_fragment, container, false);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            viewer = (RelativeLayout) inflater.inflate(R.layout.thermostat_location_list_fragment, container, false);
        } else {
            viewer = (RelativeLayout) inflater.inflate(R.layout.thermostat_location_list_fragment, container, false);
        }
        // These calls need viewer already inflated. initViews also needs getActivity() and a
        // selected pending invitation that carries contractor information.
        initViews();
        setupHeaderViews();
        initClicKlisteners();
        activity = (Activity) TotalComfortApp.getSharedApplication().getCurrentContext();

        // getDialog() is null when the DialogFragment is used as an embedded fragment rather than
        // shown as a dialog, and then the window setup is skipped.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside touches don't cancel the dialog; it closes through the
            // buttons or item actions, each of which calls dismiss().
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Forwards each touch to the activity's user-interaction hook and returns false, so
            // the touch still reaches the views beneath; the root content layout below gets the
            // same forwarding.
            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    getActivity().onUserInteraction();
                    return false;
                }
            });
            shortlocationMainRL = (RelativeLayout) viewer.findViewById(R.id.shortlocation_main_RL);
            shortlocationMainRL.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    getActivity().onUserInteraction();
                    return false;
                }
            });
        }
        LocalyticsUtils.tagScreen("Select Location");
        return viewer;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void initViews() {
        nextBtn = (Button) viewer.findViewById(R.id.locationNextButton);
        backBtn = (Button) viewer.findViewById(R.id.locationBackButton);
        loadingProgressbarLayout = (LinearLayout) viewer.findViewById(R.id.loadingProgressBarLL);
        loadingProgressBar = (ImageView) viewer.findViewById(R.id.loadingProgressBar);
        locationListView = (ListView) viewer.findViewById(R.id.locationListView);

        String contractorName = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedPendingInvitationInfo().getContractorInformation().getContractorName();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with the ListView as parent so it gets list layout params, but not attached;
        // addHeaderView attaches it.
        header = (ViewGroup) inflater.inflate(R.layout.thermostat_location_list_header, locationListView, false);

        TextView titleTextView = (TextView) header.findViewById(R.id.listHeader);
        // The header text is string one, then the contractor name, then string two; for a
        // contractor named X it reads "<text one>X<text two>".
        String headerText = getActivity().getResources().getString(R.string.shortlocation_header_text_one) + contractorName + getActivity().getResources().getString(R.string.shortlocation_header_text_two);
        titleTextView.setText(headerText);
        // Added as non-selectable, so taps on it are ignored and it takes list position 0; it is
        // in place before setupViews sets the adapter.
        locationListView.addHeaderView(header, null, false);

    }


    private void setupHeaderViews() {
        // Only tablets set up the title bar, and with empty text.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            title = (TextView) viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(getActivity(), this.title, "");
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    /**
     * With no owned locations, Next is disabled and no adapter is set. Otherwise, each owned
     * location whose ID matches a selected location is flagged before the adapter is built; owned
     * IDs 1 and 2 with selected ID 2 flag only location 2 and enable Next.
     */
    public void setupViews() {
        ArrayList<ShortLocationInfo> locationsInfo = TotalComfortApp.getSharedApplication().getDataHandler().getOwnedShortLocationInfo();

        if (locationsInfo == null || locationsInfo.size() <= 0) {
            nextBtn.setEnabled(false);
        } else {
            // Next is enabled only when at least one location is already selected.
            nextBtn.setEnabled(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedShortLocations().size() > 0);
            List<ShortLocationInfo> selectedShortLocationInfo = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedShortLocations();
            for (ShortLocationInfo locationInfo : locationsInfo) {
                // Compares every owned location with every selected one; flags are only ever set
                // to true here, so a location flagged earlier stays flagged.
                for (ShortLocationInfo selectedLocationsInfo : selectedShortLocationInfo) {
                    if (selectedLocationsInfo.getLocationID() == locationInfo.getLocationID()) {
                        locationInfo.setSelected(true);
                    }
                }
            }
            adapter = new ShortLocationListAdapter(getActivity(), locationsInfo, this);
            locationListView.setAdapter(adapter);
        }
    }


    private void initClicKlisteners() {
        nextButtonClickListener();
        backButtonClickListener();
    }

    private void backButtonClickListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The listener, set in onAttach, is notified before the dialog is dismissed.
                thermostatLocationButtonClickListener.onShortLocationListBackButtonClicked();
                dismiss();
            }
        });
    }

    private void nextButtonClickListener() {
        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                thermostatLocationButtonClickListener.onShortLocationListNextButtonClicked();
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host doesn't implement the listener, the cast failure is logged and rethrown
            // with a clearer message, and the attach fails.
            thermostatLocationButtonClickListener = (ShortLocationListButtonClickListener) context;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context + " must implement ThermostatLocationButtonClickListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog is handled as the activity's back action.
        getActivity().onBackPressed();
    }

    @Override
    public void onShortLocationListItemEditButtonClicked() {
        ((DealerInvitationActivity) activity).showEditLocationFragment();
        dismiss();
    }

    @Override
    public void onShortLocationListItemRemoveAccessButtonClicked() {
        ((DealerInvitationActivity) activity).showRemoveContractorAccessConfirmationFragment();
        dismiss();
    }

    public Button getNextBtn() {
        return nextBtn;
    }

    /**
     * Replaces only the field; the click listener set in onCreateView stays on the button it was
     * attached to.
     */
    public void setNextBtn(Button nextBtn) {
        this.nextBtn = nextBtn;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != locationListView) {
            // Saves the first visible row (position 0 is the header) and the pixel offset of its
            // top edge, using 0 when the list has no children, so onActivityCreated can scroll
            // back.
            int index = locationListView.getFirstVisiblePosition();
            View v = locationListView.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();
            outState.putInt("Index", index);
            outState.putInt("top", top);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no saved state, position stays 0 and the list is set to its top; a saved bundle
        // without the "Index" key yields -1, and the restore is skipped.
        int position = 0;
        int top = 0;
        // restore the saved scroll position, if any
        if (null != savedInstanceState) {
            position = savedInstanceState.getInt("Index", -1);
            top = savedInstanceState.getInt("top", 0);
        }
        if (position != -1) {
            locationListView.setSelectionFromTop(position, top);
        }

        loadList();
    }

    private void loadList() {
        // Fetches when there are no owned locations yet or when
        // DealerInvitationActivity.refreshReq is set; otherwise it shows the cached list. In demo
        // mode the fetch branch does nothing, so no adapter is set.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getOwnedShortLocationInfo() == null || TotalComfortApp.getSharedApplication().getDataHandler().getOwnedShortLocationInfo().size() <= 0 || DealerInvitationActivity.refreshReq) {
            // The progress layout and image are passed to the activity's fetch call; this cast
            // needs the host to be DealerInvitationActivity.
            if (!TotalComfortApp.getSharedApplication().isDemo())
                ((DealerInvitationActivity) getActivity()).callShortLocationInfoApi(loadingProgressbarLayout, loadingProgressBar);
        } else {
            setupViews();
        }
    }
}
