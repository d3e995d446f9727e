/*
 * Hosts the contractor information screen: it inflates its layout and adds a
 * ContractorInformationFetchInfoFragment into the contractor_info_layout container through the
 * activity's fragment manager. The child instance is kept in a field and added only when not
 * already added, so recreating this view does not add a second copy. onResume shows the activity's
 * header, and onDestroyView hands the selected system mode to FragmentController in a bundle.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.util.FragmentController;

public class ContractorInformationFragment extends Fragment {

    private RelativeLayout viewer;
    private ContractorInformationFetchInfoFragment contractorFetchFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        viewer = (RelativeLayout) inflater.inflate(R.layout.contractor_info_fragment, container, false);
        initViews();
        return viewer;
    }

    private void initViews() {
        showContractorInformationFragment();
    }

    private void showContractorInformationFragment() {
        // The instance is reused when the view is recreated, and it is only added when it is not
        // already added.
        if (contractorFetchFragment == null) {
            contractorFetchFragment = new ContractorInformationFetchInfoFragment();
        }
        if (!contractorFetchFragment.isAdded()) {
            // The activity's fragment manager is used rather than the child one; commit is
            // asynchronous, so the add runs after this view is returned and attached.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.contractor_info_layout, contractorFetchFragment, "ContractorInformationFetchFragment");
            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is looked up in the activity, not in this fragment's view, and is made
        // visible on every resume.
        RelativeLayout headerLayout = getActivity().findViewById(R.id.header_layout);
        headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        Bundle saveInstance = new Bundle();
        // The selected system mode is saved under the key mode and handed to FragmentController
        // before the view is torn down.
        saveInstance.putInt("mode", TotalComfortApp.getSharedApplication().getDataHandler().getSelectedSystemMode());
        FragmentController.setSaveInstanceBundle(saveInstance);
        super.onDestroyView();
    }
}
