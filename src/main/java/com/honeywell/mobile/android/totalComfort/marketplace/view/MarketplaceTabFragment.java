/*
 * Shows the marketplace button on the thermostat display screen. When the button is tapped, it
 * opens MarketplaceTabActivity with the selected location and device positions. The host activity
 * toggles the button through the hide, disable and enable methods. onCreateView must run before
 * those methods, since it assigns the button they use.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

/**
 * Fragment class for marketplace tab in thermostat display screen.
 */
public class MarketplaceTabFragment extends Fragment {
    private RelativeLayout view;
    private Button marketplace;


    // Create the view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate layout for fragment markeplace fragment
        view = (RelativeLayout) inflater.inflate(R.layout.marketplace_fragment, container, false);
        // initViews must come before initClickListeners, which dereferences the button that
        // initViews finds.
        initViews();
        initClickListeners();
        return view;
    }

    private void initClickListeners() {
        marketplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ThermostatDisplayActivity) getActivity()).tagThermostatViewedEvent("View Marketplace");
                // The click first tags a View Marketplace event on the host, which must be a
                // ThermostatDisplayActivity or the cast fails, then opens the marketplace screen.
                loadMarketplaceTabActivity();
            }
        });
    }

    private void loadMarketplaceTabActivity() {
        Intent intent = new Intent(getActivity(), MarketplaceTabActivity.class);
        // Positions are read from the shared data handler at tap time, so the new screen gets the
        // current selection.
        intent.putExtra("selected_location", TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition());
        intent.putExtra("selected_zone", TotalComfortApp.getSharedApplication().getDataHandler().getSelectedDevicePosition());
        startActivity(intent);
    }

    private void initViews() {
        marketplace = (Button) view.findViewById(R.id.marketplaceBtn);
    }

    /**
     * hides the marketplace button
     */
    public void hideMarketplaceButton() {
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        marketplace.setVisibility(View.INVISIBLE);
    }

    /**
     * disables the marketplace button
     */
    public void disableMarketplaceButton() {
        marketplace.setEnabled(false);
    }

    /**
     * enables the marketplace button
     */
    public void enableMarketplaceButton() {
        marketplace.setEnabled(true);
    }

}
