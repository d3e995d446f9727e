/*
 * Container screen that shows the humidification/dehumidification selector as a child fragment. On
 * creation it first restores the app's data handler if no location result is loaded. It then
 * inflates its layout and replaces the content of moreLayout with a new HumDehumSelectorFragment.
 * On phones, onResume makes the activity's header visible. When the view is destroyed, the
 * selected system mode is saved to FragmentController. refreshViews and disableButtons forward to
 * the child that was last created.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.util.FragmentController;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

public class MoreFragment extends Fragment
{
    private RelativeLayout _viewer;
    public HumDehumSelectorFragment _humDehumSelectorFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // A null location result means the shared data is not loaded, so it is restored before the
        // child selector is created and reads it.
        if(TotalComfortApp.getSharedApplication().getGetLocationsResult() == null)
        {
             restoreDataHandler();
        }

        _viewer = (RelativeLayout) inflater.inflate(R.layout.more_fragment, container, false);
        initViews();
        return _viewer;
    }

    private void initViews()
    {
        showHumDehumSelectorFragment();
    }

    private void showHumDehumSelectorFragment()
    {
        // Each call builds a fresh child and replaces whatever sits in moreLayout; the field keeps
        // the newest one for the forwarding methods.
        _humDehumSelectorFragment = new HumDehumSelectorFragment();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.moreLayout, _humDehumSelectorFragment);
        // commit() is asynchronous, so the child may not be attached yet when onCreateView
        // returns.
        fragmentTransaction.commit();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Tablets skip this, so only phone layouts force the activity header visible.
        if (!TotalComfortApp.getSharedApplication().isTab())
        {
            RelativeLayout hl = (RelativeLayout) getActivity().findViewById(R.id.header_layout);
            hl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView()
    {
        // A new bundle holding only the "mode" key is built on each destroy, before super tears
        // the view down.
        Bundle saveBundle = new Bundle();
        int selectedSystemMode = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedSystemMode();
        saveBundle.putInt("mode", selectedSystemMode);
        FragmentController.setSaveInstanceBundle(saveBundle);
        super.onDestroyView();
    }

    public void restoreDataHandler()
    {
        Utilities.restoreDataHandler(getActivity());
    }

    /**
     * Both forwarders depend on onCreateView having created the child; before that the field is
     * null.
     */
    public void refreshViews()
    {
        _humDehumSelectorFragment.refreshViews();
    }

    public void disableButtons()
    {
        _humDehumSelectorFragment.disableViews();
    }
}
