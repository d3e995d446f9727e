/*
 * Hosts the schedule help fragment under a title bar that names the selected thermostat. onCreate
 * restores shared data if the location results are missing, picks a layout for the device type,
 * finds the fragment declared in that layout, sets the title, and then shows and refreshes the
 * fragment. initViews must run after setContentView. setTopBarText reads the selected location and
 * device positions from the shared DataHandler.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleHelpFragment;

public class DisplayHelpActivity extends BaseActivity {

  /**
   * Always this activity; setTopBarText registers it as the app's current context.
   */
  private Activity _activity;
  private ScheduleHelpFragment scheduleHelpFragment;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Utilities.setSecureFlag(this);

    // When the shared location results are null, BaseActivity's restoreDataHandler is called
    // before setTopBarText indexes into the location list.
    if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
      restoreDataHandler();
    }
    _activity = this;
    // The Galaxy Note check comes first, then low-resolution 7-inch tablets, and any other device
    // gets the default help layout. Every layout must declare the scheduleHelpFragment id.
    if (Utilities.isGalaxyNote(this)) {
      setContentView(R.layout.help_layout_800x1280);
    } else {
      if (Utilities.isLowResolutionTab(_activity)) {
        setContentView(R.layout.help_layout_low_res_7_inch);
      } else {
          setContentView(R.layout.help_layout);
      }
    }
    initViews();
    setTopBarText();
    selectScheduleHelpFragment();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  private void selectScheduleHelpFragment() {
    final FragmentManager fm = getSupportFragmentManager();
    final FragmentTransaction ft = fm.beginTransaction();

    // commit schedules the show transaction, while refreshViews is called right away on the
    // fragment instance already attached from the layout.
    ft.show(scheduleHelpFragment);
    ft.commit();
    scheduleHelpFragment.refreshViews();

  }

  private void initViews() {
    final FragmentManager fm = getSupportFragmentManager();
    // The fragment comes from the inflated layout, not from a transaction, so this lookup works
    // only after setContentView.
    scheduleHelpFragment = (ScheduleHelpFragment) fm.findFragmentById(R.id.scheduleHelpFragment);

  }

  private void setTopBarText() {

    final DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
    TotalComfortApp.getSharedApplication().setCurrentContext(_activity);
    // Both selected positions are used as list indexes, so each must be in range or get throws
    // IndexOutOfBoundsException.
    final ThermostatInfo _thermostatInfo = LocationListHelper.getLocationList()
        .get(dataHandler.getSelectedLocationPosition()).getThermostats()
        .get(dataHandler.getSelectedDevicePosition());
    // On tablets the title is the user-defined device name plus Menu at size 16, so a device named
    // Upstairs gives Upstairs Menu. On phones it is just the name from LocationListHelper's
    // selected-device lookup.
    if (TotalComfortApp.getSharedApplication().isTab()) {
      if ((_thermostatInfo != null) && (_thermostatInfo.getDeviceName() != null)) {
        setTitleFromActivityLabel(R.id.title_text, _thermostatInfo.getUserDefinedDeviceName() + " Menu");
      } else {
        setTitleFromActivityLabel(R.id.title_text, "Menu");
      }
      setTitleTextSize(R.id.title_text, 16);
    } else {
      setTitleFromActivityLabel(R.id.title_text, LocationListHelper.getDeviceInfoForSelectedDevice()
          .getUserDefinedDeviceName());
    }

  }

}
