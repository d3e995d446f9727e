/*
 * Hosts the screen for reviewing pending thermostat schedule edits, then either submits them or
 * throws them away, with a separate path for demo mode that edits cached data locally instead of
 * calling the service. Two fragments from the layout share the screen, and only one is shown at a
 * time: the pending-schedule view, or the saving-progress view once submit is pressed. Cancel and
 * submit requests go through API objects held in fields, and their response callbacks check those
 * fields before acting. Schedule data lives in the application's cached thermostat data and in the
 * current ThermostatDataSession, and every confirm or cancel path writes the same list into both.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ApplicationStateListener;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.CancelScheduleChangesApi;
import com.honeywell.mobile.android.totalComfort.controller.api.SubmitScheduleChangesApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CancelScheduleChangesListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.SubmitScheduleChangesListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSavingChangeFragmentListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ViewScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleSavingChangesFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ViewScheduleFragment;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SchedulePendingActivity extends BaseActivity implements ViewScheduleListener, CancelScheduleChangesListener, SubmitScheduleChangesListener, ScheduleSavingChangeFragmentListener, ApplicationStateListener
{

    /* Fields */

    private ScheduleSavingChangesFragment scheduleSavingChangesFragment;

    /**
     * Fragment showing the pending schedule; its views are disabled while a request is in flight
     * and re-enabled when a response arrives.
     */
    private ViewScheduleFragment pendingScheduleFragment;

    /**
     * Tracks which fragment is visible, and onBackPressed uses it to decide whether back is
     * allowed.
     */
    private Fragment _selectedFragment;

    /**
     * Non-null while a cancel request started by this activity is outstanding;
     * onCancelScheduleChangesResponseReceived acts only when it is set, and
     * cancelCancelChangeScheduleChangesApi clears it.
     */
    private CancelScheduleChangesApi _cancelScheduleChangesApi;

    /**
     * Non-null while a submit request is outstanding; onSubmitScheduleChangesResponseReceived
     * finishes the screen only when it is set.
     */
    private SubmitScheduleChangesApi _submitScheduleChangesApi;

    /**
     * Day indicator captured from the session in onCreate and onNewIntent, and written back to the
     * session in viewRefreshed before saving.
     */
    private String currentScheduleDayIndicator;

    /**
     * Session read once in onCreate and used by the demo-mode paths; other methods fetch the
     * session from the application again each time.
     */
    ThermostatDataSession currentDataSession;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Utilities.setSecureFlag(this);
        // If the application has no locations result, the data handler is rebuilt first, so that
        // the location list lookups in setTopBarText have data.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null)
        {
            restoreDataHandler();
        }
        // Registers this activity for the background and foreground callbacks, which are empty at
        // the end of the class.
        TotalComfortApp.getSharedApplication().setApplicationStateListener(this);
        currentDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

        // The session must be read before the indicator, since getDSindicator is called on it.
        currentScheduleDayIndicator = currentDataSession.getDSindicator();

        // The layout must be set before initViews, because findFragmentById only finds fragments
        // declared in it; showSchedulePendingFragment then needs both fragment fields to be
        // non-null.
        setContentView(R.layout.schedule_pending_activity);
        initViews();
        setTopBarText();
        showSchedulePendingFragment();

    }

    /**
     * super is never called, so back never closes the screen directly: from the pending view it
     * asks first, and while saving it does nothing. The first test in the condition is implied by
     * the second, so the prompt shows only when the pending fragment is selected.
     */
    @Override
    public void onBackPressed()
    {
        // Back is ignored while the saving fragment is shown
        if (_selectedFragment != scheduleSavingChangesFragment && _selectedFragment == pendingScheduleFragment)
        {
            ShowUnsubmittedChangePrompt();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Refreshes the saved indicator when the activity is reused for a new intent, so that
        // viewRefreshed restores the latest value rather than the one from onCreate.
        currentScheduleDayIndicator = currentDataSession.getDSindicator();
    }

    /**
     * Method to set the top bar text
     */
    private void setTopBarText()
    {
        // The location and device lookups index lists by the stored positions, so those positions
        // must be in range or get throws. The title is only set on phones; on tablets the title
        // text stays as it is.
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        TotalComfortApp.getSharedApplication().setCurrentContext(this);
        LocationInfo selectedLocation = LocationListHelper.getLocationList().get(dataHandler
                .getSelectedLocationPosition());
        ThermostatInfo selectedThermostat = selectedLocation.getThermostats().get(dataHandler
                .getSelectedDevicePosition());
        if (!TotalComfortApp.getSharedApplication().isTab())
        {
            setTitleFromActivityLabel(R.id.title_text, getResources().getString(R.string.schedule_tab));
        }
    }

    /**
     * this is called to initialize the views
     */
    private void initViews()
    {
        // Both fragments come from the layout, so these casts depend on the fragment classes
        // declared for these ids.
        scheduleSavingChangesFragment = (ScheduleSavingChangesFragment) getSupportFragmentManager()
                .findFragmentById(R.id.scheduleSavingChangesFragment);
        pendingScheduleFragment = (ViewScheduleFragment) getSupportFragmentManager().findFragmentById(
                R.id.schedulePendingFragment);

    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

    }

    /**
     * Show unsubmitted changes prompt.
     */
    private void ShowUnsubmittedChangePrompt()
    {
        // The dialog cannot be dismissed by back or an outside tap, so the user must pick one of
        // the two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.leaving));
        builder.setMessage(getResources().getString(R.string.unsubmitted_changes));
        // The positive button only closes the dialog, which keeps the user on the pending screen
        // with their edits.
        builder.setPositiveButton(getResources().getString(R.string.ok_unsubmitted_change),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    { /* Do nothing */
                    }
                });

        // The negative button leaves the screen, carrying the selected LocationInfo in the extras
        // under the key Location_Info.
        builder.setNegativeButton(getResources().getString(R.string.leave), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // In live mode the views stay disabled, because the screen is being left and the
                // cancel request below reports nothing back.
                pendingScheduleFragment.disableViews();
                if (!TotalComfortApp.getSharedApplication().isDemo())
                {

                    Bundle extras = new Bundle();
                    int selectedLocationPosition = TotalComfortApp.getSharedApplication().getDataHandler()
                            .getSelectedLocationPosition();
                    LocationInfo selectedLocationInfo = LocationListHelper.getLocationList().get(
                            selectedLocationPosition);
                    extras.putSerializable("Location_Info", selectedLocationInfo);
                    // Navigation is pushed before the cancel request is sent, so the user moves on
                    // without waiting for the service.
                    NavigationManager.getInstance().pushActivity(SchedulePendingActivity.this, extras);

                    callCancelScheduleChangesApiOnBackButtonPress();
                }
                else
                {
                    // In demo mode nothing is sent to a service: the original schedule is restored
                    // from the snapshot before navigating away.
                    pendingScheduleFragment.enableViews();
                    cancelChangesInDemoData();
                    Bundle extras = new Bundle();
                    int selectedLocationPosition = TotalComfortApp.getSharedApplication().getDataHandler()
                            .getSelectedLocationPosition();
                    LocationInfo selectedLocationInfo = LocationListHelper.getLocationList().get(
                            selectedLocationPosition);
                    extras.putSerializable("Location_Info", selectedLocationInfo);
                    NavigationManager.getInstance().pushActivity(SchedulePendingActivity.this, extras);
                }
            }
        });
        builder.show();

    }

    /**
     * Calling cancel change API if back press
     */
    private void callCancelScheduleChangesApiOnBackButtonPress()
    {
        // Setting the field here means that later responses routed to the activity's own cancel
        // callbacks pass their null check; this request's own listener, though, ignores all four
        // outcomes.
        _cancelScheduleChangesApi = new CancelScheduleChangesApi();

        _cancelScheduleChangesApi.cancelScheduleChanges(
                TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo()
                        .getThermostatID(), new CancelScheduleChangesListener()
                {

                    @Override
                    public void onCancelScheduleChangesResponseReceived(String responseText)
                    {
                    }

                    @Override
                    public void onUnConfirmedCancelScheduleChangesResponseReceived(Map<String, Object> responseMap)
                    {
                    }

                    @Override
                    public void onFailedToGetResponse(String responseText)
                    {
                    }

                    @Override
                    public void onInvalidSessionResponseReceived(String responseText)
                    {
                    }
                }, this);

    }

    /**
     * Call the service to Submit Changes to local scheduled data
     */
    private void callSubmitScheduleChangesApi()
    {
        // The activity receives success and unconfirmed results as the
        // SubmitScheduleChangesListener, and the ExceptionListener below handles transport and
        // session failures.
        _submitScheduleChangesApi = new SubmitScheduleChangesApi();

        _submitScheduleChangesApi.submitSchedule(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession()
                .getCurrentThermostatInfo().getThermostatID(), this, new ExceptionListener()
        {

            @Override
            public void onSessionExpiredResponse(String errorMessage)
            {
                // On an expired session the user gets a prompt and is then sent to the login
                // screen.
                PromptManager.showInvalidSessionPrompt(errorMessage);
                NavigationManager.getInstance().pushLoginActivity(SchedulePendingActivity.this);

            }

            @Override
            public void onRequestTimedoutResponse(String errorMessage)
            {
                // The prompt helper used here takes this activity, and by its name it finishes the
                // activity once the prompt is acknowledged.
                PromptManager.showPromptOkWithFinish(getString(R.string.web_service_error), errorMessage,
                        SchedulePendingActivity.this);
            }

            @Override
            public void onDeviceNotFoundResponse(String errorMessage)
            {
                // To show the prompt when the device with the received
                // deviceID was not found.
                PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.data_session_error), errorMessage,
                        SchedulePendingActivity.this);

            }

            @Override
            public void onNetWorkUnavailableResponse(String errorMessage)
            {

                // Resets the application-wide log-off flag before showing the no-connection
                // prompt.
                TotalComfortApp._isProcessingLogOff = false;

                PromptManager.showPromptOkWithFinish(getString(R.string.connection_error),
                        getString(R.string.no_internet_message), SchedulePendingActivity.this);
            }

            @Override
            public void onApiStatusError(ApiStatusModel apiStatusModel, String errorMessage,
                                         List<LocalisedApiStatusMessageModel> localisedApiStatusMessageModels)
            {
                // Status errors reported by the API are handed to a shared helper together with
                // the localised messages.
                Utilities.handleApiStatusError(SchedulePendingActivity.this,apiStatusModel,errorMessage,localisedApiStatusMessageModels);
            }

        });

    }

    /**
     * call any time user press cancel on view schedule fragment.
     */
    @Override
    public void onCancelButtonPressed()
    {
        // Views stay disabled until onCancelScheduleChangesResponseReceived re-enables them in
        // live mode.
        pendingScheduleFragment.disableViews();
        if (!TotalComfortApp.getSharedApplication().isDemo())
        {

            callCancelScheduleChangesApi();
        }
        else
        {

            // Demo mode restores the snapshot and closes at once, without the service round trip.
            cancelChangesInDemoData();
            finish();
        }
    }

    /**
     * Show previous data if cancel is pressed in demo mode
     */
    private void cancelChangesInDemoData()
    {

        // Runs only when a demo snapshot exists, and nulls it afterwards. So if it is called
        // twice, for example from Leave and then again, the second call changes nothing and cannot
        // overwrite newer data with an old snapshot.
        if (currentDataSession.getInitialDemoScheduleData() != null)
        {
            // The snapshot is written to both the application's cached thermostat data and the
            // session, so that both views of the schedule agree.
            TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID())
                    .getThermostatInfo().getScheduleResult().setScheduleInfo(currentDataSession.getInitialDemoScheduleData());
            currentDataSession.getCurrentScheduleInfo().setScheduleInfo(currentDataSession.getInitialDemoScheduleData());
            currentDataSession.setInitialDemoScheduleData(null);

        }
    }

    /**
     * Method will call when submit button is pressed from view schedule
     * fragment.
     */
    @Override
    public void onSubmitButtonPressed()
    {
        // Only the view swap happens here; the submit request itself is sent from viewRefreshed.
        pendingScheduleFragment.disableViews();
        showScheduleSavingChangesFragment();
    }

    /**
     * Calls the service to cancel the pending schedule changes.
     */
    public void callCancelScheduleChangesApi()
    {

        // Unlike the back-button variant, this passes the activity as the result listener, so
        // success, unconfirmed, failure and invalid-session results reach the overrides below.
        _cancelScheduleChangesApi = new CancelScheduleChangesApi();

        _cancelScheduleChangesApi.cancelScheduleChanges(
                TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo()
                        .getThermostatID(), this, new ExceptionListener()
                {

                    @Override
                    public void onSessionExpiredResponse(String errorMessage)
                    {
                        // An expired session sends the user to login, the same as in the submit
                        // handler.
                        PromptManager.showInvalidSessionPrompt(errorMessage);
                        NavigationManager.getInstance().pushLoginActivity(SchedulePendingActivity.this);

                    }

                    @Override
                    public void onRequestTimedoutResponse(String errorMessage)
                    {
                    }

                    @Override
                    public void onDeviceNotFoundResponse(String errorMessage)
                    {
                        // To show the prompt when the device with the received
                        // deviceID was not found.
                        PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.data_session_error),
                                errorMessage, SchedulePendingActivity.this);

                    }

                    @Override
                    public void onNetWorkUnavailableResponse(String errorMessage)
                    {

                        // Clears the application-wide log-off flag before telling the user there
                        // is no connection.
                        TotalComfortApp._isProcessingLogOff = false;

                        PromptManager.showPromptOkWithFinish(getString(R.string.connection_error),
                                getString(R.string.no_internet_message), SchedulePendingActivity.this);

                    }

                    @Override
                    public void onApiStatusError(ApiStatusModel apiStatusModel, String errorMessage,
                                                 List<LocalisedApiStatusMessageModel> localisedApiStatusMessageModels)
                    {
                        Utilities.handleApiStatusError(SchedulePendingActivity.this,apiStatusModel,errorMessage,localisedApiStatusMessageModels);
                    }

        });

    }

    /*
     * (non-Javadoc)
     * @see
     * com.honeywell.mobile.android.totalComfort.controller.api.interfaces.
     * CancelScheduleChangesListener
     * #onCancelScheduleChangesResponseReceived(java.lang.String)
     */
    @Override
    public void onCancelScheduleChangesResponseReceived(String responseText)
    {
        // The null check keeps a response from acting unless a request started here is still
        // tracked; because the field is cleared just below, a duplicate response does nothing.
        if (_cancelScheduleChangesApi != null)
        {
            pendingScheduleFragment.enableViews();
            // Reloads the session's schedule from the application's cached thermostat data for the
            // current device, so the edits are dropped from the session before the screen closes.
            TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().setCurrentScheduleInfo(
                    TotalComfortApp
                            .getSharedApplication()
                            .getThermostatData(
                                    TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession()
                                            .getDeviceID()).getThermostatInfo().getScheduleResult());
            cancelCancelChangeScheduleChangesApi();
            finish();
        }

    }

    /**
     * Method for cancel call for SubmitScheduleChangesApi.
     */
    private void cancelSubmitScheduleChangesApi()
    {
        // cancel the running task and drop the reference
        if (_submitScheduleChangesApi != null)
        {
            // cancelTask is called before the reference is dropped, and the null check makes
            // repeated calls harmless.
            _submitScheduleChangesApi.cancelTask();
            _submitScheduleChangesApi = null;
        }
    }

    /**
     * Method for cancel call for CancelScheduleChangesApi.
     */
    private void cancelCancelChangeScheduleChangesApi()
    {
        // cancel the running task and drop the reference
        if (_cancelScheduleChangesApi != null)
        {
            // Same pattern as for submit: after this runs, onCancelScheduleChangesResponseReceived
            // ignores any further response.
            _cancelScheduleChangesApi.cancelTask();
            _cancelScheduleChangesApi = null;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.honeywell.mobile.android.totalComfort.controller.api.interfaces.
     * CancelScheduleChangesListener
     * #onUnConfirmedCancelScheduleChangesResponseReceived(java.util.Map)
     */
    @Override
    public void onUnConfirmedCancelScheduleChangesResponseReceived(Map<String, Object> responseMap)
    {
        // An unconfirmed result is shown as a generic web service error, using the same string for
        // the title and the message, and the screen then finishes.
        String errorMessage = getResources().getString(R.string.web_service_error);
        PromptManager.showPromptOkWithFinish(getString(R.string.web_service_error), errorMessage,
                SchedulePendingActivity.this);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.honeywell.mobile.android.totalComfort.controller.api.interfaces.
     * CancelScheduleChangesListener
     * #onInvalidSessionResponseReceived(java.lang.String)
     */
    @Override
    public void onInvalidSessionResponseReceived(String responseText)
    {
        // showInvalid session prompt.
        PromptManager.showInvalidSessionPrompt(responseText);
        // Sends the user to the login screen after showing the invalid-session prompt.
        NavigationManager.getInstance().pushLoginActivity(SchedulePendingActivity.this);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.honeywell.mobile.android.totalComfort.controller.api.interfaces.
     * CancelScheduleChangesListener#onFailedToGetResponse(java.lang.String)
     */
    @Override
    public void onFailedToGetResponse(String responseText)
    {
        // The response text received from the service is shown as the message of the prompt.
        PromptManager.showPromptOkWithFinish(getString(R.string.web_service_error), responseText,
                SchedulePendingActivity.this);
    }

    @Override
    public void onSubmitScheduleChangesResponseReceived(String responseText)
    {
        // The success work runs only while the submit request is tracked; it copies the cached
        // schedule into the session and closes the screen.
        if (_submitScheduleChangesApi != null)
        {
            pendingScheduleFragment.enableViews();
            TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().setCurrentScheduleInfo(
                    TotalComfortApp
                            .getSharedApplication()
                            .getThermostatData(
                                    TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession()
                                            .getDeviceID()).getThermostatInfo().getScheduleResult());
            finish();
        }
        // Runs whether or not the guard passed, so the field is always null afterwards and a
        // repeated success response cannot call finish twice.
        cancelSubmitScheduleChangesApi();
    }

    @Override
    public void onUnConfirmedSubmitScheduleChangesResponseReceived(Map<String, Object> responseMap)
    {
        // An unconfirmed submit is treated the same way as an unconfirmed cancel: a generic error
        // prompt, and then the screen finishes.
        String errorMessage = getResources().getString(R.string.web_service_error);
        PromptManager.showPromptOkWithFinish(getString(R.string.web_service_error), errorMessage,
                SchedulePendingActivity.this);
    }

    @Override
    public void viewRefreshed()
    {
        // Puts back the day indicator captured at creation, undoing any change made to the session
        // while the schedule was being viewed, before anything is saved.
        currentDataSession.setDSindicator(currentScheduleDayIndicator);

        if (!TotalComfortApp.getSharedApplication().isDemo())
        {
            callSubmitScheduleChangesApi();
        }
        else
        {

            // In demo mode the save is simulated with a 2000 ms delay on a Handler created here on
            // the calling thread, so the saving view stays visible that long before the screen
            // closes.
            new Handler().postDelayed(new Runnable()
            {

                @Override
                public void run()
                {

                    // The list is read at run time, so edits made in the session during the delay
                    // are included.
                    ScheduleInfoList previousList = currentDataSession.getCurrentScheduleInfo().getScheduleInfo();

                    Iterator<ScheduleInfo> iterator = previousList.iterator();
                    ScheduleInfoList newScheduleInfoList = new ScheduleInfoList();
                    while (iterator.hasNext())
                    {
                        ScheduleInfo item = iterator.next();
                        // The modified flag is cleared on each item object itself; because
                        // previousList holds the same objects, the list stored below has every
                        // flag false. For example, a list of 3 items with 2 modified ends up with
                        // all 3 unmodified.
                        item.setIsModified(false);
                        newScheduleInfoList.add(item);
                    }
                    // The cleared list is written into both the cached thermostat data and the
                    // session, like the cancel path, so both agree.
                    TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID())
                            .getThermostatInfo().getScheduleResult().setScheduleInfo(previousList);
                    currentDataSession.getCurrentScheduleInfo().setScheduleInfo(previousList);
                    // Dropping the snapshot commits the demo edits: cancelChangesInDemoData will
                    // no longer revert them.
                    currentDataSession.setInitialDemoScheduleData(null);
                    finish();

                }
            }, 2000);

        }
    }

    /**
     * Method to show ScheduleSavingChangesFragment
     */
    private void showScheduleSavingChangesFragment()
    {
        // Hiding one fragment and showing the other in a single transaction means the two views
        // are never shown together.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(pendingScheduleFragment);
        fragmentTransaction.show(scheduleSavingChangesFragment);
        fragmentTransaction.commit();
        // Selecting the saving fragment makes onBackPressed ignore back until the screen closes.
        _selectedFragment = scheduleSavingChangesFragment;
        // refreshViews is called right after commit; commit schedules the transaction rather than
        // running it at once.
        scheduleSavingChangesFragment.refreshViews();
    }

    /**
     * Method to show SchedulePendingFragment
     */
    private void showSchedulePendingFragment()
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Called once from onCreate; it selects the pending fragment so that back shows the
        // unsubmitted-changes prompt.
        fragmentTransaction.show(pendingScheduleFragment);
        fragmentTransaction.hide(scheduleSavingChangesFragment);
        fragmentTransaction.commit();
        _selectedFragment = pendingScheduleFragment;

    }

    /**
     * Called because onCreate registered this activity with the application; nothing happens when
     * the app goes to the background.
     */
    @Override
    public void applicationDidEnterBackground()
    {

    }

    /**
     * Likewise, returning to the foreground triggers no refresh on this screen.
     */
    @Override
    public void applicationDidEnterForeground()
    {

    }
}
