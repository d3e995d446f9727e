/*
 * Hosts the rebate flow as a stack of fragments: list, info, sign-up, web view and submitted. Each
 * show method records the requested screen in currentFragment before committing a transaction that
 * is pushed onto the back stack. On phone layouts it then retitles the header and toggles the back
 * and help buttons based on that value. A back press either finishes the activity or pops the
 * stack, and when it pops, popFragment works out the new current screen from the second-to-last
 * fragment in the manager. Only currentFragment survives recreation through the saved instance
 * state; the fragment fields are not restored.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.model.Rebate;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.model.UserAddressInfo;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.RebateSubmittedFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.RebateWebViewFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.RebatesInfoFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.RebatesListFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.RebatesSignUpFragment;

import java.util.List;

/**
 * Main rebates activity.
 */
public class RebatesActivity extends BaseActivity {

    /**
     * Rebates list fragment.
     */
    private static final int REBATES_LIST_FRAGMENT = 0;

    /**
     * Rebates info fragment.
     */
    private static final int REBATES_INFO_FRAGMENT = 1;

    /**
     * Rebates sign up fragment.
     */
    private static final int REBATES_SIGN_UP_FRAGMENT = 2;

    /**
     * Rebate web view fragment.
     */
    private static final int REBATE_WEB_VIEW_FRAGMENT = 3;

    /**
     * Rebate submitted fragment.
     */
    private static final int REBATE_SUBMITTED_FRAGMENT = 4;

    /**
     * Rebates list fragment;
     */
    private RebatesListFragment rebatesListFragment;

    /**
     * Rebates info fragment.
     */
    private RebatesInfoFragment rebatesInfoFragment;

    /**
     * Rebates sign up fragment.
     */
    private RebatesSignUpFragment rebatesSignUpFragment;

    /**
     * Rebate web view fragment.
     */
    private RebateWebViewFragment rebateWebViewFragment;

    /**
     * Rebate submitted fragment.
     */
    private RebateSubmittedFragment rebateSubmittedFragment;

    /**
     * Current fragment.
     */
    private int currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On a fresh start the list screen is pushed. On recreation the FragmentManager restores
        // the fragments itself, so adding them again would duplicate them; only the screen index
        // is read back. If the key is absent, getInt returns 0, which means the list screen.
        super.onCreate(savedInstanceState);

        Utilities.setSecureFlag(this);

        setContentView(R.layout.activity_rebates);
        TotalComfortApp.getSharedApplication().setCurrentContext(this);
        initViews();

        if (savedInstanceState == null) {
            showRebatesListFragment();
        } else {
            currentFragment = savedInstanceState.getInt("currentFragment");
        }
    }

    /**
     * Init top header bar views.
     */
    private void initViews() {
        // Header buttons are wired only on phone layouts. On tablets the fragments are added
        // without a container and the header is never updated here.
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            TextView leftButton = findViewById(R.id.left_button);
            leftButton.setText(getResources().getString(R.string.back));
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            ImageButton helpButton = findViewById(R.id.help_button);
            helpButton.setVisibility(View.VISIBLE);
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRebatesInfoFragment(RebatesInfoFragment.RebatesInfoType.GENERAL_INFO);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentFragment", currentFragment);
    }

    @Override
    public void onBackPressed() {
        // The local copy shadows the field; neither branch changes the field before the
        // comparison.
        final int currentFragment = this.currentFragment;

        // Back from the list, from the submitted screen or from any unknown value finishes the
        // activity, while info, sign-up and web view pop one level. For example, list, then
        // sign-up, then web view: the first back returns to sign-up, the second to the list, and
        // the third closes the activity.
        if (currentFragment != REBATES_INFO_FRAGMENT && currentFragment != REBATES_SIGN_UP_FRAGMENT
                && currentFragment != REBATE_WEB_VIEW_FRAGMENT) {
            finish();
        } else {
            popFragment();
        }
    }

    /**
     * Show main rebates fragment.
     */
    private void showRebatesListFragment() {
        rebatesListFragment = new RebatesListFragment();
        showFragment(rebatesListFragment, "RebatesListFragment", REBATES_LIST_FRAGMENT);
    }

    /**
     * Show rebates info fragment.
     *
     * @param rebatesInfoType rebates info type
     */
    public void showRebatesInfoFragment(RebatesInfoFragment.RebatesInfoType rebatesInfoType) {
        // The guard stops the same screen from being pushed twice in a row, e.g. when help is
        // tapped twice. It checks only the top screen, so info can still be stacked again after
        // another screen has been shown.
        if (currentFragment == REBATES_INFO_FRAGMENT) {
            return;
        }

        rebatesInfoFragment = RebatesInfoFragment.newInstance(rebatesInfoType);
        showFragment(rebatesInfoFragment, "RebatesInfoFragment", REBATES_INFO_FRAGMENT);
    }

    /**
     * Show rebates sign up fragment.
     *
     * @param rebate           rebate
     * @param userAddressInfo  user address info
     * @param shortLocationInfo short location info
     */
    public void showRebatesSignUpFragment(
            Rebate rebate,
            UserAddressInfo userAddressInfo,
            ShortLocationInfo shortLocationInfo
    ) {
        if (currentFragment == REBATES_SIGN_UP_FRAGMENT) {
            return;
        }

        rebatesSignUpFragment = RebatesSignUpFragment.newInstance(rebate, userAddressInfo, shortLocationInfo);
        showFragment(rebatesSignUpFragment, "RebatesSignUpFragment", REBATES_SIGN_UP_FRAGMENT);
    }

    /**
     * Show rebate web view fragment.
     *
     * @param rebate         rebate
     * @param rebateWebViewType web view type
     */
    public void showRebateWebViewFragment(Rebate rebate, RebateWebViewFragment.RebateWebViewType rebateWebViewType) {
        if (currentFragment == REBATE_WEB_VIEW_FRAGMENT) {
            return;
        }

        rebateWebViewFragment = RebateWebViewFragment.newInstance(rebate, rebateWebViewType);
        showFragment(rebateWebViewFragment, "RebateWebViewFragment", REBATE_WEB_VIEW_FRAGMENT);
    }

    /**
     * Show rebate submitted fragment.
     *
     * @param newRebate new rebate
     */
    public void showRebateSubmittedFragment(Rebate newRebate) {
        if (currentFragment == REBATE_SUBMITTED_FRAGMENT) {
            return;
        }

        rebateSubmittedFragment = RebateSubmittedFragment.newInstance(newRebate);
        showFragment(rebateSubmittedFragment, "RebateSubmittedFragment", REBATE_SUBMITTED_FRAGMENT);
    }

    /**
     * Update header.
     *
     * @param title title
     */
    public void updateHeader(String title) {
        TextView titleView = findViewById(R.id.title_text);
        Utilities.setupHeaderView(this, titleView, title);
        // Back is hidden only on the submitted screen and help is shown only on the list screen.
        // Both read currentFragment, so it must already hold the new screen when this is called.
        findViewById(R.id.left_button).setVisibility(currentFragment != REBATE_SUBMITTED_FRAGMENT ? View.VISIBLE : View.GONE);
        findViewById(R.id.help_button).setVisibility(currentFragment != REBATES_LIST_FRAGMENT ? View.GONE : View.VISIBLE);
    }

    /**
     * Get title for current fragment.
     *
     * @return fragment title
     */
    private String getCurrentTitle() {
        switch (currentFragment) {
            case REBATES_LIST_FRAGMENT:
                return getResources().getString(R.string.rebates_find_rebate);
            case REBATES_INFO_FRAGMENT:
                return getResources().getString(R.string.rebates_info_header_short);
            case REBATES_SIGN_UP_FRAGMENT:
                return getResources().getString(R.string.rebates_sign_up);
            case REBATE_WEB_VIEW_FRAGMENT:
                return getResources().getString(R.string.rebate_program_details_short);
            case REBATE_SUBMITTED_FRAGMENT:
                return getResources().getString(R.string.rebate_submitted);
            default:
                // An unexpected index gives an empty title rather than an exception.
                return "";
        }
    }

    /**
     * Show fragment.
     *
     * @param fragment          fragment
     * @param tag               tag
     * @param requestedFragment requested fragment
     */
    private void showFragment(Fragment fragment, String tag, int requestedFragment) {
        // The index is set before the transaction and the header update, because updateHeader and
        // getCurrentTitle read it.
        this.currentFragment = requestedFragment;
        boolean isTabVersion = TotalComfortApp.getSharedApplication().isTab();

        if (isTabVersion) {
            fragmentAdd(fragment, tag);
        } else {
            // On phones the submitted screen replaces whatever is in the container instead of
            // stacking on top of it. It is still added to the back stack, but back from it
            // finishes the activity rather than popping.
            if (requestedFragment == REBATE_SUBMITTED_FRAGMENT) {
                fragmentReplace(fragment, tag);
            } else {
                fragmentAdd(fragment, tag);
            }

            updateHeader(getCurrentTitle());
        }
    }

    /**
     * Add fragment to fragment manager.
     *
     * @param fragment fragment
     * @param tag      tag
     */
    private void fragmentAdd(Fragment fragment, String tag) {
        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction ft = fragmentMgr.beginTransaction();
        if (TotalComfortApp.getSharedApplication().isTab()) {
            // Tablet layouts add the fragment by tag only, without a container view.
            ft.add(fragment, tag);
        } else {
            ft.add(R.id.rebates_list_fragment, fragment, tag);
        }

        ft.addToBackStack(null);
        // Committing with state loss allowed avoids an exception when called after the state has
        // been saved, but the transaction can then be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * Replace fragment in fragment manager.
     *
     * @param fragment fragment
     * @param tag      tag
     */
    private void fragmentReplace(Fragment fragment, String tag) {
        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction ft = fragmentMgr.beginTransaction();
        ft.replace(R.id.rebates_list_fragment, fragment, tag);

        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Pop top fragment.
     */
    private void popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The last entry is treated as the visible screen, and the one before it as the screen
        // that will be shown after the pop.
        List<Fragment> fragments = fm.getFragments();

        // With fewer than two fragments nothing is popped and currentFragment stays as it is.
        if (fragments.size() >= 2) {
            Fragment fragment = fragments.get(fragments.size() - 2);

            // If the fragment below matches none of these types, currentFragment keeps its old
            // value even though the stack still pops.
            if (fragment instanceof RebatesListFragment) {
                currentFragment = REBATES_LIST_FRAGMENT;
            } else if (fragment instanceof RebatesInfoFragment) {
                currentFragment = REBATES_INFO_FRAGMENT;
            } else if (fragment instanceof RebatesSignUpFragment) {
                currentFragment = REBATES_SIGN_UP_FRAGMENT;
            } else if (fragment instanceof RebateWebViewFragment) {
                currentFragment = REBATE_WEB_VIEW_FRAGMENT;
            } else if (fragment instanceof RebateSubmittedFragment) {
                currentFragment = REBATE_SUBMITTED_FRAGMENT;
            }

            // popBackStack is asynchronous, so the new current screen is derived beforehand from
            // the fragment list rather than after this call.
            fm.popBackStack();

            if (!TotalComfortApp.getSharedApplication().isTab()) {
                // The header is refreshed only on phone layouts, in line with showFragment.
                updateHeader(getCurrentTitle());
            }
        }
    }
}
