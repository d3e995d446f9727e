/*
 * Hosts MarketplaceInformationFragment in the marketplaceTab container under the marketplace
 * string tag. On resume it checks a static flag on that fragment. When the flag is set, it clears
 * it, marks ThermostatDisplayActivity as returning from here, and backs out. Activity results are
 * passed on to the fragment found by the same tag.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

/**
 * MarketPlace tab activity class to display the marketplace information.
 */
public class MarketplaceTabActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.setSecureFlag(this);
        Utilities.setOrientation(this);
        setContentView(R.layout.marketplace_tab_activity);
        showMarketplaceInformationFragment();
    }

    private void showMarketplaceInformationFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag given here must match the one onActivityResult looks up, or results are not
        // forwarded.
        transaction.replace(R.id.marketplaceTab, new MarketplaceInformationFragment(), getString(R.string.marketplace));
        transaction.commit();
    }

    @Override
    protected void onResume() {
        if (MarketplaceInformationFragment.goBackFromWebView) {
            // The flag is cleared before going back so that a later resume does not trigger the
            // exit again.
            MarketplaceInformationFragment.goBackFromWebView = false;
            ThermostatDisplayActivity.comingFromMarketplaceTabActivity = true;
            onBackPressed();
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.marketplace));
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
