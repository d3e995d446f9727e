/*
 * Builds the contractor list screen, which runs either embedded in a host activity or as a pop-up
 * dialog depending on whether getDialog() is non-null. onCreateView picks a layout by device type
 * or dialog mode, then initViews inflates a ListView backed by a ContractorListAdapter into the
 * content container. The back button listener and tab host setup are wired only when the data
 * handler already holds a contractor info result; if it does not, onResume asks the host to
 * refresh instead. The host activity is cast to the listener interfaces in onAttach, so it must
 * implement them before the view is created. Row button clicks from the adapter come back through
 * onPerformanceMonitoringButtonClicked.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.adapters.ContractorListAdapter;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.FindAContractorButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.FindAContractorContactInfoButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.RefreshContractorInformationScreenListener;
import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.MenuActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.util.ArrayList;

/**
 * FindAContractorFragment shows a list of contractors,
 * either embedded in the screen or as a pop-up dialog.
 */
public class FindAContractorFragment extends DialogFragment implements FindAContractorContactInfoButtonClickListener {

    /**
     * Host activity cast in onAttach; receives back and performance-monitoring events, so a host
     * that does not implement the interface fails with a ClassCastException at attach time.
     */
    private FindAContractorButtonListener findAContractorButtonListener;

    /**
     * Root view inflated in onCreateView; initViews, setHeader and the dialog setup look up
     * children in it, so they must run after it is assigned.
     */
    private RelativeLayout _viewer;

    private LinearLayout headerLL;

    private RelativeLayout headerLayout;

    private TextView headerText;

    /**
     * Captured in initViews and later used by the back click handler for the showTabHost cast.
     */
    private Activity activity;

    private Button backButton;

    private RelativeLayout findAContractorRL;
    
    /**
     * Assigned only when the host is a ThermostatDisplayActivity; refreshContractorInfoScreen
     * checks the same condition before calling it.
     */
    RefreshContractorInformationScreenListener refreshContractorInformationScreenListener;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Device checks come before the dialog check, so on these four device types the dialog
        // uses the device layout, not the pop-up one. The pop-up layout is chosen only on other
        // devices when shown as a dialog; otherwise the default layout is used.
        if (TotalComfortApp.getSharedApplication().isHighResolutionPhone())
        {
            _viewer = (RelativeLayout) inflater.inflate(R.layout.find_a_contractor_fragment_540x960, container, false);
        }
        else if (TotalComfortApp.getSharedApplication().isLowResolutionPhone())
        {
            _viewer = (RelativeLayout) inflater.inflate(R.layout.find_a_contractor_fragment_320x480, container, false);
        }
        else if (TotalComfortApp.getSharedApplication().isGalaxyNote())
        {
            _viewer = (RelativeLayout) inflater.inflate(R.layout.find_a_contractor_fragment_800x1280, container, false);
        }
        else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet())
        {
            _viewer = (RelativeLayout) inflater.inflate(R.layout.find_a_contractor_fragment_low_res_7_inch, container, false);
        }
        else if (getDialog() != null)
        {
            _viewer = (RelativeLayout) inflater.inflate(R.layout.find_a_contractor_pop_up, container, false);
        }
        else
        {
            _viewer = (RelativeLayout) inflater.inflate(R.layout.find_a_contractor_fragment, container, false);
        }
        //initializing the views
        initViews();
        // Without a contractor info result the tab host setup and back button listener are
        // skipped; onResume then triggers a refresh through the host.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult() != null)
        {
            //setup the attached views if any before being displayed on the screen
            setupViews();
            // initializing the listeners
            initializeListeners();
        }

        // Dialog-only behavior: no title, no cancel by touch or back, and touches reported to the
        // activity.
        if (getDialog() != null)
        {

            /** Removing the dialog title */
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

            // With cancel disabled, the back key is not handled by the dialog itself but reaches
            // the key listener below.
            getDialog().setCancelable(false);

            getDialog().setCanceledOnTouchOutside(false);

            // Forwards touches to the activity's onUserInteraction; returning false lets the touch
            // continue through normal handling.
            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    getActivity().onUserInteraction();
                    return false;
                }
            });

            findAContractorRL = (RelativeLayout) _viewer.findViewById(R.id.findAContractorRL);
            findAContractorRL.setOnTouchListener(new View.OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    getActivity().onUserInteraction();
                    return false;
                }
            });

            /** To handle the back key press */
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener()
            {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Acts only on key release, so one back press fires once instead of on both
                    // down and up; returning true consumes the event.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_DOWN))
                    {
                        // The host is notified before the dialog is dismissed.
                        findAContractorButtonListener.onFindAContractorBackButtonClicked();
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        // Records this screen view under the "Contractor List" analytics name.
        LocalyticsUtils.tagScreen("Contractor List");
        return _viewer;
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // With no result, the host is asked to reload. Otherwise, on phones in
        // ThermostatDisplayActivity the current fragment tag is set: the
        // "contractor_info_regular_fragment" type maps to an empty tag, and any other type maps to
        // "contractor_info_find_a_contractor_fragment".
        if(TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult() == null)
            refreshContractorInfoScreen();
        else
        {
            if(!TotalComfortApp.getSharedApplication().isTab() && getActivity() instanceof ThermostatDisplayActivity)
            {
                if(TotalComfortApp.getSharedApplication().getDataHandler().getCurrentContractorInformationType()
                        .equals("contractor_info_regular_fragment"))
                    ((ThermostatDisplayActivity)getActivity()).setCurrentFragment("");
                else
                    ((ThermostatDisplayActivity)getActivity()).setCurrentFragment("contractor_info_find_a_contractor_fragment");
            }
            // Only phones update the title here, using the title view found in the activity.
            if(!TotalComfortApp.getSharedApplication().isTab())
                setHeader();
        }
    }
    
    private void refreshContractorInfoScreen()
    {
        if(getActivity() instanceof ThermostatDisplayActivity)
        {
            refreshContractorInformationScreenListener.onRefreshContractorInformationScreen();
        }
    }
    
    private void setHeader()
    {
        TextView titleTV = null;
        // On tablets the title view lives in this fragment's layout; on phones it belongs to the
        // activity.
        if (TotalComfortApp.getSharedApplication().isTab())
            titleTV = (TextView) _viewer.findViewById(R.id.title_text);
        else
            titleTV = (TextView) getActivity().findViewById(R.id.title_text);
        Utilities.setupHeaderView(getActivity(), titleTV, getActivity().getResources().getString(R.string.find_a_contractor));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Clears the tag set in onResume so the activity does not treat this fragment as current
        // once paused.
        if(!TotalComfortApp.getSharedApplication().isTab() && getActivity() instanceof ThermostatDisplayActivity)
            ((ThermostatDisplayActivity)getActivity()).setCurrentFragment("");
    }
    
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        findAContractorButtonListener = (FindAContractorButtonListener) context;
        if(getActivity() instanceof ThermostatDisplayActivity)
            refreshContractorInformationScreenListener = (RefreshContractorInformationScreenListener) context;
    }

    //Initializing views
    public void initViews()
    {
        // The header layout is looked up only on tablets, while initViews uses it whenever a
        // dialog is present.
        if (TotalComfortApp.getSharedApplication().isTab())
        {
            headerLayout = (RelativeLayout) _viewer.findViewById(R.id.header_layout);
        }

        findAContractorRL = (RelativeLayout) _viewer.findViewById(R.id.findAContractorRL);

        // In dialog mode the fragment shows its own header and sets the title text itself.
        if (getDialog() != null) {
            headerLayout.setVisibility(View.VISIBLE);
            headerText = (TextView) _viewer.findViewById(R.id.title_text);
            headerText.setText(getActivity().getResources().getString(R.string.find_a_contractor));
        }

        activity = getActivity();

        headerLL = (LinearLayout) _viewer.findViewById(R.id.find_a_contractor_content);
        // The list comes from the preferred-dealers result, which must be non-null when the view
        // is created because its list is read directly.
        addContractorListView(TotalComfortApp.getSharedApplication().getDataHandler().getPreferredDealersResult().getContractorList());
        //Initializing Back button
        backButton = (Button) _viewer.findViewById(R.id.back_button);

    }


    /** setup the attached views if any before being displayed on the screen */
    private void setupViews()
    {
        // For the "contractor_info_regular_fragment" type the tab host is hidden; any other type
        // shows it. The back button is then shown only while the tab host is hidden. For example,
        // the regular type hides the tab host, which makes the back button visible.
        if(getActivity() instanceof ThermostatDisplayActivity)
        {
            if(TotalComfortApp.getSharedApplication().getDataHandler().getCurrentContractorInformationType().
                    equals("contractor_info_regular_fragment"))
                ((ThermostatDisplayActivity)getActivity()).hideTabHost();
            else
                ((ThermostatDisplayActivity)getActivity()).showTabHost();
        }

        if(getActivity() instanceof ThermostatDisplayActivity)
        {
            if(((ThermostatDisplayActivity)getActivity()).isTabHostVisible())
                backButton.setVisibility(View.GONE);
            else
                backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method is for add the list of contractor to view
     *
     * @param contractorList contractors to show in the list
     */
    private void addContractorListView(ArrayList<ContractorInformationInfo> contractorList)
    {
        // Passed to the adapter so rows can render for pop-up or embedded use.
        boolean isPopup = false;

        if (getDialog() != null)
            isPopup = true;

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ListView contractorListViewParent = null;
        // Phones always use the pop-up list layout and keep the background. Tablet dialogs use the
        // same layout with the tablet dialog background. Embedded tablets use the full list layout
        // on white.
        if (!TotalComfortApp.getSharedApplication().isTab())
        {
            contractorListViewParent = (ListView) layoutInflater.inflate(R.layout.find_a_contractor_content_list_popup, null);
        }
        else if (isPopup)
        {
            findAContractorRL.setBackgroundResource(R.drawable.invitation_tab_bg);
            contractorListViewParent = (ListView) layoutInflater.inflate(R.layout.find_a_contractor_content_list_popup, null);
        }
        else
        {
            findAContractorRL.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            contractorListViewParent = (ListView) layoutInflater.inflate(R.layout.find_a_contractor_content_list, null);
        }
        // The inflated root is itself a ListView, but the adapter is set on the list found by id
        // inside it.
        ListView contractorListView = (ListView) contractorListViewParent.findViewById(R.id.contractor_info_listview);
        View headerView = layoutInflater.inflate(R.layout.find_a_contractor_content_heading, contractorListView, false);

        // The heading row is added as a non-selectable header (null data, isSelectable false) on
        // phones and in tablet dialogs; embedded tablets show no heading row.
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            contractorListView.addHeaderView(headerView, null, false);
        } else {
            if(getDialog() != null) {
                contractorListView.addHeaderView(headerView, null, false);
            } else {
                contractorListView.removeHeaderView(headerView);
            }
        }

        // Passing this as the click listener routes row button clicks back to
        // onPerformanceMonitoringButtonClicked.
        ContractorListAdapter contractorListAdapter = new ContractorListAdapter(this.getActivity(), isPopup, contractorList, this);
        contractorListView.setAdapter(contractorListAdapter);
        // The list is appended to the content container, so each call adds another list.
        headerLL.addView(contractorListViewParent);

    }

    /**Initializing the button listeners */
    private void initializeListeners()
    {
        // The tab host is restored first. Phones and embedded tablets then delegate to the
        // activity's back handling, while a tablet dialog dismisses itself and then notifies the
        // host.
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(getActivity() instanceof ThermostatDisplayActivity)
                    ((ThermostatDisplayActivity)activity).showTabHost();

                if (!TotalComfortApp.getSharedApplication().isTab())
                {
                    getActivity().onBackPressed();
                }
                else
                {
                    if (getDialog() != null)
                    {
                        dismiss();
                        findAContractorButtonListener.onFindAContractorBackButtonClicked();
                    }
                    else
                    {
                        getActivity().onBackPressed();
                    }
                }
            }
        });
    }

    @Override
    public void onPerformanceMonitoringButtonClicked()
    {
        // The host is notified first. The tab host is then hidden for ThermostatDisplayActivity,
        // and the dialog is dismissed only when hosted by MenuActivity.
        findAContractorButtonListener.onFindAContractorPerformanceMonitoringButtonClicked();

        if(getActivity() instanceof ThermostatDisplayActivity)
            ((ThermostatDisplayActivity)getActivity()).hideTabHost();

        if ((getActivity() instanceof MenuActivity) && (getDialog() != null))
        {
            dismiss();
        }

    }

    @Override
    public void onDestroyView()
    {
        Bundle mode = new Bundle();
        mode.putInt("mode", TotalComfortApp.getSharedApplication().getDataHandler().getSelectedSystemMode());
        super.onDestroyView();
    }
}
