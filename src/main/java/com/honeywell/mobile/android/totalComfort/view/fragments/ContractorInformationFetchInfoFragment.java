/*
 * Shows a loading view while contractor information is fetched, handing the fetch work to the
 * hosting activity. onAttach casts the context to the fetch listener, so the host must implement
 * it or the cast throws. onCreateView restores shared data if needed, inflates the layout, empties
 * the container and passes the progress layout and image to the listener, which then drives the
 * loading display.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationFetchListener;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

public class ContractorInformationFetchInfoFragment extends Fragment {

    private RelativeLayout _viewer;
    private LinearLayout containerLL;
    private ImageView loadingProgressBar;
    private LinearLayout loadingProgressbarLayout;
    /**
     * Set in onAttach from the host context; onCreateView calls it unchecked, so attach must come
     * first, which the fragment lifecycle guarantees.
     */
    private ContractorInformationFetchListener contractorInformationFetchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Shared data is restored when no locations result is held, before the listener is called.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            Utilities.restoreDataHandler(getActivity());
        }
        _viewer = (RelativeLayout) inflater.inflate(R.layout.download_contractor_info_fragment, container, false);
        initViews();
        // Runs on every view creation, so each recreation of the view calls the listener again
        // with the new progress views.
        contractorInformationFetchListener.onContractorInformationFetchCalled(loadingProgressbarLayout, loadingProgressBar);
        return _viewer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {

        loadingProgressbarLayout = (LinearLayout) _viewer.findViewById(R.id.loadingProgressBarLL);
        loadingProgressBar = (ImageView) _viewer.findViewById(R.id.loadingProgressBar);
        containerLL = (LinearLayout) _viewer.findViewById(R.id.containerLL);
        // Removes any children the inflated container holds so it starts empty.
        if (containerLL != null && containerLL.getChildCount() > 0) {
            containerLL.removeAllViews();
        }
    }

    /**
     * Marks the given button as selected; null is ignored.
     */
    public void setSelection(Button buttonSelected) {
        if (buttonSelected != null) {
            buttonSelected.setSelected(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contractorInformationFetchListener = (ContractorInformationFetchListener) context;
    }

    @Override
    public void onDestroyView() {
        Bundle saveInstance = new Bundle();
        saveInstance.putInt("mode", TotalComfortApp.getSharedApplication().getDataHandler().getSelectedSystemMode());
        super.onDestroyView();
    }
}
