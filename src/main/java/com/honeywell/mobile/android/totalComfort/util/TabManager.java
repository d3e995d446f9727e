/*
 * Switches between the fragment-backed tabs of a TabHost in ThermostatDisplayActivity, asking the
 * user to confirm before leaving a tab while the app reports an unsubmitted change. addTab
 * registers each tab's fragment class and arguments under its tag, and onTabChanged either shows a
 * stay/leave dialog or goes straight to changeTab. changeTab detaches the previous tab's fragment,
 * attaches or creates the new one in the container, sets a group of boolean flags naming the
 * current tab, logs viewed events and sets the header title. refreshView, disableButtons and
 * enableButtonAfterRefresh read those flags and mLastTab to forward calls to the fragment now on
 * screen.
 */
package com.honeywell.mobile.android.totalComfort.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.DehumidificationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FanSettingsFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HumidificationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.MoreFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SystemFragment;

import java.util.HashMap;

import timber.log.Timber;

@SuppressWarnings("ALL")
public class TabManager implements TabHost.OnTabChangeListener {
    private final TabHost mTabHost;
    private final ThermostatDisplayActivity mActivity;
    /**
     * Tag to TabInfo for every tab added through addTab; a second addTab with the same tag
     * replaces the earlier entry.
     */
    private final HashMap<String, TabInfo> mTabs = new HashMap<>();
    /**
     * Tab whose fragment is currently attached; changeTab compares against it to skip reselection,
     * and the stay button of the dialog returns to its tag.
     */
    private TabInfo mLastTab;
    /**
     * View id of the layout into which changeTab adds each tab's fragment.
     */
    private final int mContainerId;
    /**
     * Set only by the dialog's stay button so that the tab change it triggers goes through without
     * asking again; onTabChanged clears it afterwards.
     */
    private boolean alertShown;
    Context _kContext;
    /**
     * Flags naming the current tab; changeTab sets exactly one of these true for the home, system,
     * fan, humidification, dehumidification, more and schedule tags and clears all of them for
     * view_schedule and contractor.
     */
    boolean _isHomeTab = true;
    boolean _isSystemTab = true;
    boolean _isFanTab = true;
    boolean _isHumidTab = true;
    boolean _isDehumidTab = true;
    boolean _isMoreTab = true;
    boolean _isSchedTab = true;
    /**
     * Last fragment of each kind cast from mLastTab by changeTab or by the forwarding methods
     * below.
     */
    HomeTabFragment _home;
    SystemFragment _system;
    FanSettingsFragment _fan;
    HumidificationFragment _hum;
    DehumidificationFragment _dehum;
    ScheduleFragment _sched;
    MoreFragment _more;
    /**
     * Rebuilt on every onTabChanged call, so the button listeners always capture the tabId of the
     * latest change.
     */
    private AlertDialog.Builder dlg;

    public boolean is_isMoreTab() {
        return _isMoreTab;
    }

    public void set_isMoreTab(boolean _isMoreTab) {
        this._isMoreTab = _isMoreTab;
    }

    public boolean is_isHomeTab() {
        return _isHomeTab;
    }

    /**
     * Per-tab record: the tag, the fragment class to create and its arguments. fragment stays null
     * until changeTab creates it, or addTab finds one already registered under the tag.
     */
    static final class TabInfo {
        private final String tag;
        private final Class<?> clss;
        private final Bundle args;
        private Fragment fragment;

        TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clss = _class;
            args = _args;
        }
    }

    /**
     * TabHost needs a content view for each tab, but real content lives in the fragment container,
     * so each tab gets an empty view of zero minimum size.
     */
    static class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Registers itself as the TabHost's change listener, so every selection, including ones made
     * in code, passes through onTabChanged.
     */
    public TabManager(ThermostatDisplayActivity activity, TabHost tabHost, int containerId) {
        mActivity = activity;
        _kContext = activity;
        mTabHost = tabHost;
        mContainerId = containerId;
        mTabHost.setOnTabChangedListener(this);
    }

    /**
     * With active false, a fragment already held by the FragmentManager under this tag is detached
     * and kept in the TabInfo, so changeTab later reattaches it instead of creating a second one.
     * With active true, the TabInfo starts without a fragment.
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args, boolean active) {
        tabSpec.setContent(new DummyTabFactory(mActivity));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, clss, args);

        // Check to see if we already have a fragment for this tab, probably
        // from a previously saved state. If so, deactivate it, because our
        // initial state is that a tab isn't shown.
        if (!active) {
            info.fragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
                ft.detach(info.fragment);
                ft.commit();
            }
        }
        // The entry must be in mTabs before mTabHost.addTab, because adding a tab can raise a
        // tab-change callback that looks the tag up here.
        mTabs.put(tag, info);
        mTabHost.addTab(tabSpec);
        // Runs after mTabHost.addTab, so a change callback raised during that call still sees the
        // earlier value (null for the first tab) and builds the fragment. Afterwards mLastTab
        // points at the tab tagged with R.string.home, or is null if none is registered yet.
        mLastTab = mTabs.get(_kContext.getString(R.string.home));
    }

    /**
     * TabHost calls this after it has already switched its own selection to tabId, so the dialog's
     * stay button has to switch it back explicitly.
     */
    @Override
    public void onTabChanged(final String tabId) {

        dlg = new AlertDialog.Builder(mActivity);
        dlg.setCancelable(false);
        dlg.setTitle(mActivity.getResources().getString(R.string.leaving));
        dlg.setMessage(mActivity.getResources().getString(R.string.unsubmitted_changes));

        dlg.setPositiveButton(
                mActivity.getResources().getString(R.string.ok_unsubmitted_change),
                new DialogInterface.OnClickListener() {
                    // Stay: setting alertShown first makes the onTabChanged call raised by
                    // setCurrentTabByTag skip the dialog and run changeTab for mLastTab, which
                    // matches mLastTab and so changes no fragments.
                    public void onClick(DialogInterface arg0, int arg1) {
                        alertShown = true;
                        mTabHost.setCurrentTabByTag(mLastTab.tag);
                    }
                });

        dlg.setNegativeButton(
                mActivity.getResources().getString(R.string.leave),
                new DialogInterface.OnClickListener() {
                    // Leave: drops the unsubmitted change, restarts the volatile data refresh
                    // timer outside demo mode when one exists, then performs the switch that was
                    // asked for.
                    public void onClick(DialogInterface arg0, int arg1) {
                        TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);

                        if (!TotalComfortApp.getSharedApplication().isDemo()) {
                            if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null)
                                TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer()
                                        .startVolatileThermostatDataRefreshTimer();
                        }
                        changeTab(tabId);
                    }
                });

        // Example: with an unsubmitted change the user taps Fan, and the dialog appears while
        // Home's fragment stays attached. Stay reselects Home with alertShown true, so the second
        // call takes the else branch and then resets the flag.
        if (TotalComfortApp.getSharedApplication().hasUnsubmittedChange() && !alertShown) {
            dlg.show();
            // Returns before the reset on purpose; alertShown is false on this path and must stay
            // false until the user picks a button.
            return;
        } else {
            changeTab(tabId);
        }
        alertShown = false;
    }

    /**
     * Does the actual switch. All fragment swaps go into one transaction that is committed and
     * then executed at once, and the header title is set only after it runs.
     */
    private void changeTab(String tabId) {
        TabInfo newTab = mTabs.get(tabId);
        // Looked up by its literal tag; it is removed only when moving to the contractor tab from
        // another tab while it is added, using a separate transaction committed just in that case.
        Fragment contractorInformationFetchFragment = mActivity.getSupportFragmentManager().findFragmentByTag("ContractorInformationFetchFragment");
        FragmentTransaction contractorInfoTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        if (contractorInformationFetchFragment != null && mLastTab != newTab) {
            if ((contractorInformationFetchFragment.isAdded())) {
                if (newTab.tag.equalsIgnoreCase(_kContext.getString(R.string.contractor))) {
                    contractorInfoTransaction.remove(contractorInformationFetchFragment);
                    contractorInfoTransaction.commit();
                }
            }
        }
        ((RelativeLayout) mActivity.findViewById(R.id.header_layout)).setVisibility(View.VISIBLE);
        // Reselecting the same TabInfo leaves fragments, flags and title untouched; only the
        // header visibility above is reapplied.
        if (mLastTab != newTab) {
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            String lastTab = "";
            // lastTab stays an empty string when there is no previous fragment, so none of the
            // "Home" viewed events below can fire.
            if (mLastTab != null && mLastTab.fragment != null) {
                lastTab = mLastTab.tag;
                // Tags are matched case-insensitively against string resources, and the cast for
                // each tag assumes the fragment class registered for it in addTab.
                if (mLastTab.tag.equalsIgnoreCase(_kContext.getString(R.string.home))) {
                    _home = (HomeTabFragment) mLastTab.fragment;
                    _home.destroyChildFragments();
                } else if (mLastTab.tag.equalsIgnoreCase(_kContext.getString(R.string.system))) {
                    _system = (SystemFragment) mLastTab.fragment;
                } else if (mLastTab.tag.equalsIgnoreCase(_kContext.getString(R.string.fan))) {
                    _fan = (FanSettingsFragment) mLastTab.fragment;
                } else if (mLastTab.tag.equalsIgnoreCase(_kContext.getString(R.string.humidification))) {
                    _hum = (HumidificationFragment) mLastTab.fragment;
                } else if (mLastTab.tag.equalsIgnoreCase(_kContext.getString(R.string.dehumidification))) {
                    _dehum = (DehumidificationFragment) mLastTab.fragment;
                } else if (mLastTab.tag.equalsIgnoreCase(_kContext.getString(R.string.more))) {
                    // Leaving More with exactly one back stack entry pops it at once, before the
                    // detach below.
                    if (mActivity.getSupportFragmentManager().getBackStackEntryCount() == 1)
                        mActivity.getSupportFragmentManager().popBackStackImmediate();
                    _more = (MoreFragment) mLastTab.fragment;
                } else if (mLastTab.tag.equalsIgnoreCase(_kContext.getString(R.string.schedule))) {
                    _sched = (ScheduleFragment) mLastTab.fragment;
                }
                // Only a move to Home logs the previous screen's viewed event with "Home" as its
                // destination. From More, the event comes from whichever humidification or
                // dehumidification child is selected, if that selector exists.
                if (newTab.tag.equals(_kContext.getString(R.string.home))) {
                    if (lastTab.equalsIgnoreCase(_kContext.getString(R.string.system))) {
                        SystemFragment system = (SystemFragment) mLastTab.fragment;
                        system.tagSystemViewedEvent("Home");
                    } else if (lastTab.equalsIgnoreCase(_kContext.getString(R.string.fan))) {
                        FanSettingsFragment fan = (FanSettingsFragment) mLastTab.fragment;
                        fan.tagFanViewedEvent("Home");
                    } else if (lastTab.equalsIgnoreCase(_kContext.getString(R.string.humidification))) {
                        HumidificationFragment hum = (HumidificationFragment) mLastTab.fragment;
                        hum.tagHumViewedEvent("Home");
                    } else if (lastTab.equalsIgnoreCase(_kContext.getString(R.string.dehumidification))) {
                        DehumidificationFragment dehum = (DehumidificationFragment) mLastTab.fragment;
                        dehum.tagDeHumViewedEvent("Home");
                    } else if (lastTab.equalsIgnoreCase(_kContext.getString(R.string.schedule)) ||
                            lastTab.equalsIgnoreCase(_kContext.getString(R.string.view_schedule))) {
                        ScheduleFragment sched = (ScheduleFragment) mLastTab.fragment;
                        if (sched._viewScheduleFragment != null)
                            sched._viewScheduleFragment.tagScheduleViewedEvent("Home");
                    } else if (lastTab.equalsIgnoreCase(_kContext.getString(R.string.more))) {
                        MoreFragment more = (MoreFragment) mLastTab.fragment;
                        if (more._humDehumSelectorFragment != null) {
                            if (more._humDehumSelectorFragment.currentItem.equalsIgnoreCase(_kContext.getString(R.string.humidification))) {
                                more._humDehumSelectorFragment._humidificationFragment.tagHumViewedEvent("Home");
                            } else if (more._humDehumSelectorFragment.currentItem.equalsIgnoreCase(_kContext.getString(R.string.dehumidification))) {
                                more._humDehumSelectorFragment._dehumidificationFragment.tagDeHumViewedEvent("Home");
                            }
                        }
                    }
                }
                // Detaching keeps the fragment instance and its state in the FragmentManager, so a
                // later visit can attach it again.
                ft.detach(mLastTab.fragment);
            }
            if (newTab != null) {
                if (newTab.tag.equalsIgnoreCase(_kContext.getString(R.string.home))) {
                    ThermostatDisplayActivity.setFromMore(false);
                    _isHomeTab = true;
                    _isSystemTab = false;
                    _isHumidTab = false;
                    _isFanTab = false;
                    _isDehumidTab = false;
                    _isSchedTab = false;
                    _isMoreTab = false;
                }else if (newTab.tag.equalsIgnoreCase(_kContext.getString(R.string.system))) {
                    ThermostatDisplayActivity.setFromMore(false);
                    _isHomeTab = false;
                    _isSystemTab = true;
                    _isHumidTab = false;
                    _isFanTab = false;
                    _isSchedTab = false;
                    _isMoreTab = false;
                    _isDehumidTab = false;
                    mActivity.tagThermostatViewedEvent("View System");
                } else if (newTab.tag.equalsIgnoreCase(_kContext.getString(R.string.fan))) {
                    ThermostatDisplayActivity.setFromMore(false);
                    _isHomeTab = false;
                    _isSystemTab = false;
                    _isHumidTab = false;
                    _isFanTab = true;
                    _isDehumidTab = false;
                    _isMoreTab = false;
                    _isSchedTab = false;
                    mActivity.tagThermostatViewedEvent("View Fan");
                } else if (newTab.tag.equalsIgnoreCase(_kContext.getString(R.string.humidification))) {
                    ThermostatDisplayActivity.setFromMore(false);
                    _isHomeTab = false;
                    _isSystemTab = false;
                    _isFanTab = false;
                    _isHumidTab = true;
                    _isDehumidTab = false;
                    _isMoreTab = false;
                    _isSchedTab = false;
                    mActivity.tagThermostatViewedEvent("View Humidification");
                } else if (newTab.tag.equalsIgnoreCase(_kContext.getString(R.string.dehumidification))) {
                    ThermostatDisplayActivity.setFromMore(false);
                    _isHomeTab = false;
                    _isSystemTab = false;
                    _isFanTab = false;
                    _isHumidTab = false;
                    _isDehumidTab = true;
                    _isMoreTab = false;
                    _isSchedTab = false;
                    mActivity.tagThermostatViewedEvent("View Dehumidification");
                } else if (newTab.tag.equalsIgnoreCase(_kContext.getString(R.string.more))) {
                    ThermostatDisplayActivity.setFromMoreButtonClick(true);
                    ThermostatDisplayActivity.setFromMore(false);
                    _isHomeTab = false;
                    _isSystemTab = false;
                    _isFanTab = false;
                    _isHumidTab = false;
                    _isDehumidTab = false;
                    _isMoreTab = true;
                    _isSchedTab = false;
                    mActivity.tagThermostatViewedEvent("View More");
                } else if (newTab.tag.equalsIgnoreCase(_kContext.getString(R.string.schedule))) {
                    ThermostatDisplayActivity.setFromMore(false);
                    _isHomeTab = false;
                    _isSystemTab = false;
                    _isFanTab = false;
                    _isHumidTab = false;
                    _isDehumidTab = false;
                    _isMoreTab = false;
                    _isSchedTab = true;
                    // Entering the schedule tab always resets the session's schedule mode to 0.
                    TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().setCurrentScheduleMode(0);
                    mActivity.tagThermostatViewedEvent("View Schedule");
                } else if (newTab.tag.equalsIgnoreCase(_kContext.getString(R.string.view_schedule))) {
                    ThermostatDisplayActivity.setFromMore(false);
                    _isHomeTab = false;
                    _isSystemTab = false;
                    _isFanTab = false;
                    _isHumidTab = false;
                    _isDehumidTab = false;
                    _isMoreTab = false;
                    _isSchedTab = false;
                    mActivity.tagThermostatViewedEvent("View Schedule");
                } else if (newTab.tag.equalsIgnoreCase(_kContext.getString(R.string.contractor))) {
                    ThermostatDisplayActivity.setFromMoreButtonClick(false);
                    ThermostatDisplayActivity.setFromMore(false);
                    _isHomeTab = false;
                    _isSystemTab = false;
                    _isFanTab = false;
                    _isHumidTab = false;
                    _isDehumidTab = false;
                    _isMoreTab = false;
                    _isSchedTab = false;
                    mActivity.tagThermostatViewedEvent("View Contractor");
                    
                }
                // First visit: the class is built through the FragmentFactory, given the tab's
                // arguments and added under the tab tag, which lets addTab find it again by tag
                // after a restore.
                if (newTab.fragment == null) {
                    newTab.fragment = mActivity.getSupportFragmentManager().getFragmentFactory().instantiate(mActivity.getClassLoader(), newTab.clss.getName());
                    newTab.fragment.setArguments(newTab.args);
                    ft.add(mContainerId, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }
            // Updated before commit so that a tab-change callback raised while the transaction
            // runs compares against the new tab.
            mLastTab = newTab;
            ft.commit();
            // Force the fragment transaction instantly
            try {
                // Runs the commit now instead of waiting for the main loop. An
                // IllegalStateException from the FragmentManager is logged and the switch goes on
                // with the title update.
                mActivity.getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                Timber.e(e);
                System.out.print(e.getMessage());
            }

            // Header title: contractor tabs use a text chosen by the current contractor
            // information type, More and settings use their own strings, and every other tab shows
            // the selected device's user-defined name.
            if (newTab.tag.equalsIgnoreCase(mActivity.getString(R.string.contractor))) {

                setTitleFromActivityLabel(R.id.title_text, getContractorInfoHeader());

            } else if (newTab.tag.equalsIgnoreCase(mActivity.getString(R.string.more))) {
                setTitleFromActivityLabel(R.id.title_text, mActivity.getString(R.string.more));
            } else if (newTab.tag.equalsIgnoreCase(mActivity.getString(R.string.settings))) {
                setTitleFromActivityLabel(R.id.title_text, mActivity.getString(R.string.settings));
            } else {
                setTitleFromActivityLabel(R.id.title_text, LocationListHelper.getDeviceInfoForSelectedDevice().getUserDefinedDeviceName());
            }
        }
    }

    /**
     * Routes a refresh to the current fragment based on the first flag that is set. Any exception
     * from the cast or the refresh is logged and swallowed.
     */
    public void refreshView() {
        try {
            if (mLastTab.fragment != null) {
                if (_isHomeTab) {
                    _home = (HomeTabFragment) mLastTab.fragment;
                    _home.refreshViews();
                } else if (_isSystemTab) {
                    _system = (SystemFragment) mLastTab.fragment;
                    _system.refreshViews();
                } else if (_isFanTab) {
                    _fan = (FanSettingsFragment) mLastTab.fragment;
                    _fan.refreshViews();
                } else if (_isHumidTab) {
                    _hum = (HumidificationFragment) mLastTab.fragment;
                    _hum.refreshViews();
                } else if (_isDehumidTab) {
                    _dehum = (DehumidificationFragment) mLastTab.fragment;
                    _dehum.refreshViews();
                } else if (_isMoreTab) {
                    _more = (MoreFragment) mLastTab.fragment;
                    _more.refreshViews();
                } else if (_isSchedTab) {
                    _sched = (ScheduleFragment) mLastTab.fragment;
                    _sched.refreshViews();
                }
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Same routing as refreshView, calling each fragment's own disable method; system and fan
     * receive a null argument.
     */
    public void disableButtons() {
        if (mLastTab.fragment != null) {
            if (_isHomeTab) {
                _home = (HomeTabFragment) mLastTab.fragment;
                _home.disableButtonClicks();
            } else if (_isSystemTab) {
                _system = (SystemFragment) mLastTab.fragment;
                _system.disableButtons(null);
            } else if (_isFanTab) {
                _fan = (FanSettingsFragment) mLastTab.fragment;
                _fan.disableButtons(null);
            } else if (_isHumidTab) {
                _hum = (HumidificationFragment) mLastTab.fragment;
                _hum.disableButtons();
            } else if (_isDehumidTab) {
                _dehum = (DehumidificationFragment) mLastTab.fragment;
                _dehum.disableButtons();
            } else if (_isMoreTab) {
                _more = (MoreFragment) mLastTab.fragment;
                _more.disableButtons();
            } else if (_isSchedTab) {
                _sched = (ScheduleFragment) mLastTab.fragment;
                _sched.disableButtons();
            }
        }
    }

    /**
     * Only home and system are handled, and for them it calls refreshViews; with any other flag
     * set nothing happens.
     */
    public void enableButtonAfterRefresh() {
        if (mLastTab.fragment != null) {
            if (_isHomeTab) {
                _home = (HomeTabFragment) mLastTab.fragment;
                _home.refreshViews();
            } else if (_isSystemTab) {
                _system = (SystemFragment) mLastTab.fragment;
                _system.refreshViews();
            }
        }
    }

    // Sets the text of the given title view in the activity
    public void setTitleFromActivityLabel(int TextViewId, String strTitle) {
        // A missing view id leaves the title unchanged instead of failing.
        TextView txtView = (TextView) mActivity.findViewById(TextViewId);
        if (txtView != null)
            txtView.setText(strTitle);
    }

    /**
     * Maps the data handler's current contractor information type to a header: both
     * find-a-contractor types give R.string.find_a_contractor, any other non-null type gives
     * R.string.contractor_information, and a null type gives an empty title.
     */
    private String getContractorInfoHeader() {
        String strContractorInformationHeaderTitle = "";



        if (TotalComfortApp.getSharedApplication().getDataHandler().getCurrentContractorInformationType() != null) {

            if (TotalComfortApp.getSharedApplication().getDataHandler().getCurrentContractorInformationType().equals("contractor_info_find_a_contractor_fragment")) {
                strContractorInformationHeaderTitle = mActivity.getResources().getString(R.string.find_a_contractor);
            }
            else if (TotalComfortApp.getSharedApplication().getDataHandler().getCurrentContractorInformationType().equals("contractor_info_find_a_contractor_fragment_coming_soon")) {
                strContractorInformationHeaderTitle = mActivity.getResources().getString(R.string.find_a_contractor);
            }
            else {
                strContractorInformationHeaderTitle = mActivity.getResources().getString(R.string.contractor_information);
            }
        }
        return strContractorInformationHeaderTitle;
    }

}
