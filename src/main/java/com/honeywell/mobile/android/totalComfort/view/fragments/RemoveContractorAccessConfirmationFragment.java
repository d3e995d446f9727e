/*
 * Shows a confirmation dialog that asks whether to remove a contractor's access to one of the
 * user's own locations, with the message built from the location picked by the data handler's
 * delete-location position. onAttach takes the host activity as the button listener, and
 * onCreateView then picks a layout for the screen, fills the message and sets up both buttons. Yes
 * hands the progress views to the listener; Back notifies the listener and dismisses the dialog.
 * Touches on the dialog window and on the root layout are reported to the activity's
 * onUserInteraction. The host must implement the listener interface, or onAttach throws.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.RemoveContractorAccessConfirmationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;

import timber.log.Timber;

public class RemoveContractorAccessConfirmationFragment extends DialogFragment {
    /**
     * Set in onAttach and used by both click handlers without a null check, because onAttach
     * throws rather than leaving it unset.
     */
    private RemoveContractorAccessConfirmationButtonClickListener removeContractorAccessConfirmationButtonClickListener;
    private RelativeLayout viewer;
    private TextView title, oldContractor;
    private Button nextBtn, backBtn;
    private LinearLayout loadingProgressbarLayout;
    private ImageView loadingProgressBar;
    private RelativeLayout removeContractorAccessMainRL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The Galaxy Note check comes before the low-res 7-inch check, and the default layout
        // covers every other device. initViews and setupViews look up the same ids whichever
        // layout is inflated.
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            viewer = (RelativeLayout) inflater.inflate(R.layout.remove_contractor_access_confirmation_800x1280,
                    container, false);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            viewer = (RelativeLayout)
                    inflater.inflate(R.layout.remove_contractor_access_confirmation_low_res_7_inch, container, false);
        } else {
            viewer = (RelativeLayout) inflater.inflate(R.layout.remove_contractor_access_confirmation, container,
                    false);
        }
        // The order matters: initViews fills the fields that setupViews and the click listeners
        // dereference, so running either of them first would hit null fields.
        initViews();
        setupViews();
        initClicKlisteners();
        // getDialog() is null when the fragment is added as a plain fragment rather than shown as
        // a dialog. In that case there is no window setup and no touch forwarding.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With these two calls, neither the back key nor a tap outside closes the dialog, so
            // it closes through the button handlers.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);

            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    getActivity().onUserInteraction();
                    // Returning false leaves the touch unconsumed, so normal event handling
                    // continues; the call only reports user activity to the host.
                    return false;
                }
            });

            removeContractorAccessMainRL = (RelativeLayout) viewer
                    .findViewById(R.id.removeContractorAccess_main_RL);
            removeContractorAccessMainRL.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    getActivity().onUserInteraction();
                    return false;
                }
            });
        }
        LocalyticsUtils.tagScreen("Remove Contractor Access Confirmation");
        return viewer;
    }

    private void initViews() {
        // The title view exists only on tablets, so on phones title stays null.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            title = (TextView) viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(getActivity(), title, "");
        }
        oldContractor = (TextView) viewer.findViewById(R.id.oldContractor);
        nextBtn = (Button) viewer.findViewById(R.id.removeContractorNextBtn);
        backBtn = (Button) viewer.findViewById(R.id.removeContractorBackBtn);
        loadingProgressbarLayout = (LinearLayout) viewer.findViewById(R.id.loadingProgressBarLL);
        loadingProgressBar = (ImageView) viewer.findViewById(R.id.loadingProgressBar);
    }

    private void setupViews() {
        // The position indexes into the owned-locations list, and get throws if the position is
        // outside that list.
        int position = TotalComfortApp.getSharedApplication().getDataHandler().getDeleteLocationPosition();
        ArrayList<ShortLocationInfo> locationArrayList = TotalComfortApp.getSharedApplication()
                .getDataHandler().getOwnedShortLocationInfo();

        String company_name = locationArrayList.get(position)
                .getContractorCompanyName();

        nextBtn.setText(getActivity().getResources().getString(R.string.yes_small));
        // The message is text_1 + company name + text_2 + location name + ".". A null company name
        // would be written out as "null" by string concatenation.
        oldContractor.setText(getActivity().getResources().getString(
                R.string.remove_contractor_access_confirmation_text_1)
                + company_name
                + getActivity().getResources().getString(
                R.string.remove_contractor_access_confirmation_text_2)
                + locationArrayList.get(position).getName()
                + ".");
    }

    private void initClicKlisteners() {
        nextButtonClickListener();
        backButtonClickListener();
    }

    private void backButtonClickListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The listener is notified before the dialog is dismissed.
                removeContractorAccessConfirmationButtonClickListener.onRemoveContractorAccessConfirmationBackButtonClicked();
                dismiss();
            }
        });
    }

    private void nextButtonClickListener() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This handler does not dismiss the dialog. It passes the loading layout and
                // spinner image so the listener can show progress while the dialog stays open.
                removeContractorAccessConfirmationButtonClickListener.onRemoveContractorAccessConfirmationNextButtonClicked
                        (loadingProgressbarLayout, loadingProgressBar);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host context does not implement the interface, the cast failure is logged and
        // then rethrown with a message that names the required interface.
        try {
            removeContractorAccessConfirmationButtonClickListener =
                    ((RemoveContractorAccessConfirmationButtonClickListener) context);
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context +
                    " must implement RemoveContractorAccessConfirmationButtonClickListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // When the dialog is cancelled, a back press is forwarded to the host activity.
        getActivity().onBackPressed();
    }
}
