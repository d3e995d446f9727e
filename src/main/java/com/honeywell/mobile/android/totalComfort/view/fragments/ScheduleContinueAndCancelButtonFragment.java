/*
 * Provides a Continue and a Cancel button for schedule screens. Continue opens a yes/no prompt
 * with the confirmation text, and Cancel reports straight to the host activity through the
 * listener taken in onAttach. The host can enable or disable each button on its own, or use
 * enableViews and disableViews to change both buttons and their background fading together. Every
 * button method needs onCreateView to have run first, since the button fields are set there.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContinueAndCancelButtonListener;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import timber.log.Timber;

public class ScheduleContinueAndCancelButtonFragment extends Fragment {
    private Button continueBtn, cancelBtn;
    private LinearLayout _viewer;
    private ContinueAndCancelButtonListener _continueAndCancelButtonListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the listener interface; otherwise the cast failure
            // is logged and rethrown.
            _continueAndCancelButtonListener = ((ContinueAndCancelButtonListener) context);
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context +
                    " must implement GetScheduleListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A missing locations result is treated as lost app data, so the data handler is restored
        // before the layout is inflated.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }
        _viewer = (LinearLayout) inflater.inflate(R.layout.schedule_continue_cancel_button_fragment, container, false);
        initViews();
        initClickListeners();
        return _viewer;
    }
    public void restoreDataHandler() {
        Utilities.restoreDataHandler(getActivity());
    }

    private void initViews() {
        continueBtn = (Button) _viewer.findViewById(R.id.continueBtn);
        cancelBtn = (Button) _viewer.findViewById(R.id.cancelBtn);
    }

    private void initClickListeners() {
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue does not call the listener directly; it only shows the yes/no prompt.
                PromptManager.showYesOrNoPrompt(getActivity().getResources().getString(R.string.confirmation),
                        getActivity());
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _continueAndCancelButtonListener.onCancelButtonPressed();
            }
        });
    }

    /**
     * These single-button methods change only the enabled state, not the alpha.
     */
    public void enableContinueButton() {
        continueBtn.setEnabled(true);
    }

    public void disableContinueButton() {
        continueBtn.setEnabled(false);
    }

    public void enableCancelButton() {
        cancelBtn.setEnabled(true);
    }

    public void disableCancelButton() {
        cancelBtn.setEnabled(false);
    }

    /**
     * Both buttons are enabled and their backgrounds set fully opaque, which mirrors disableViews.
     */
    public void enableViews() {
        enableContinueButton();
        enableCancelButton();
        setAlphaForEnabledViews();
    }

    public void disableViews() {
        disableContinueButton();
        disableCancelButton();
        setAlphaForDisabledViews();
    }

    /**
     * mutate() gives each background its own drawable state, so the alpha change does not spread
     * to other views that share the same drawable. An alpha of 45 out of 255 gives roughly 18%
     * opacity.
     */
    private void setAlphaForDisabledViews() {
        continueBtn.getBackground().mutate().setAlpha(45);
        cancelBtn.getBackground().mutate().setAlpha(45);
    }

    private void setAlphaForEnabledViews() {
        continueBtn.getBackground().mutate().setAlpha(255);
        cancelBtn.getBackground().mutate().setAlpha(255);
    }
}
