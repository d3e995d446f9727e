package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EditContractorInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EditPreferredDealerInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EmailContractorApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetContractorInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetPreferredDealersApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.RequestDealerInvitationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.UpdateLocationLevelOfAccessApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CancelScheduleChangesListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatFanListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatHumidificationListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatUIDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CheckForContractorModeListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContactInformationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContactsListAdapterUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationFetchListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationPreferredButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationRegularUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DealernvitationAcceptedButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissCommunicationAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissSiteAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissThermostatAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailContractorButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailContractorUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailSentListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.FindAContractorButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.FindAContractorComingSoonButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetHumidificatiionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatFanListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetVolatileThermostatDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetWeatherForecastListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.LogOffListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.RefreshContractorInformationScreenListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.SystemModeHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.CancelButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContractorInformationFragementSelectorListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContractorInformationRegularButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.DehumidificationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditHoldButtonStateListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.FanSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.FiveDayForecastClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationMenuListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.LocationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.MultipleLevelOfAccessButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleFragmentListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleTimerInterface;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitButtonStateListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitClickedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SystemSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.TopbarClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ViewScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.VolatileThermostatDataTimerInterface;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ZoneSelectedListener;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.AppRater;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.util.VolatileThermostatDataTimer;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SubmitFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Screen that hosts the thermostat tabs on phones, or the single tablet layout with a submit
 * fragment. It implements the many listener interfaces that its fragments and API helpers call
 * back into.
 */
@SuppressWarnings("unused")
public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener, FanSelectedListener, TopbarClickListener, LocationSelectedListener,
		ZoneSelectedListener, GetThermostatListener, ChangeThermostatUIDataListener, LogOffListener, SubmitButtonListener, CancelButtonListener, DismissSiteAlertListener,
		ChangeThermostatFanListener, GetWeatherForecastListener, FiveDayForecastClickListener, HumidificationSelectedListener, ChangeThermostatHumidificationListener,
		DehumidificationSelectedListener, HumidificationMenuListener, SubmitClickedListener, VolatileThermostatDataTimerInterface, GetVolatileThermostatDataListener,
		DismissThermostatAlertListener, DismissCommunicationAlertListener,
		GetThermostatFanListener, GetHumidificatiionListener, EditHoldButtonStateListener, ExceptionListener, SubmitButtonStateListener, MultipleLevelOfAccessButtonClickListener,
		ScheduleTimerInterface, ViewScheduleListener, ScheduleFragmentListener, CancelScheduleChangesListener,  ContactInformationButtonClickListener, ContractorInformationRegularUnSubmittedDataListener, ContactsListAdapterUnSubmittedDataListener, EditContractorInformationApiHelper.EditContractorInformationApiHelperListener, GetContractorInformationApiHelper.GetContractorInformationHelperListener, EmailContractorButtonClickListener, DealernvitationAcceptedButtonClickListener, ContractorInformationFetchListener, GetPreferredDealersApiHelper.GetPreferredDealersHelperListener, ContractorInformationRegularButtonClickListener, ContractorInformationPreferredButtonClickListener, FindAContractorButtonListener, EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener, UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener, RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener, EmailContractorApiHelper.EmailContractorApiHelperListener, EmailSentListener, FindAContractorComingSoonButtonListener, EmailContractorUnSubmittedDataListener, ContractorInformationFragementSelectorListener, RefreshContractorInformationScreenListener, EasyPermissions.PermissionCallbacks, CheckForContractorModeListener
{
	// Static, so the flag is shared by every instance and survives recreation of the activity. It
	// is written through setFromMore only.
	private static boolean isFromMore = false;

	// Static flag read and written from outside through the accessor pair below. Nothing in this
	// activity changes it.
	private static boolean isFromMoreButtonClick = false;

	public static boolean isFromMoreButtonClick()
	{
		return isFromMoreButtonClick;
	}

	public static void setFromMoreButtonClick(final boolean fromMoreButtonClick)
	{
		isFromMoreButtonClick = fromMoreButtonClick;
	}

	public static void setFromMore(final boolean isFromMore)
	{
		ThermostatDisplayActivity.isFromMore = isFromMore;
	}

	// Builds one tab indicator. The tab whose title matches the "more" string (ignoring case) gets
	// its own background layout; every other tab uses the common one. Both layouts must contain
	// tabsText and tabsImage, or the lookups below return null.
	private View createTabView(Context ctx, String tabTitle, int iconId)
	{
		View view = null;
		if (tabTitle.equalsIgnoreCase((ctx.getString(R.string.more))))
		{
			view = LayoutInflater.from(ctx).inflate(R.layout.tabs_bg_more, null);
		}
		else
		{
			view = LayoutInflater.from(ctx).inflate(R.layout.tabs_bg, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(tabTitle);
		ImageView iv = (ImageView) view.findViewById(R.id.tabsImage);
		iv.setImageResource(iconId);
		return view;
	}

	Activity _activity;
	ThermostatDataSession thermostatDataSession;
	public TabHost _mTabHost;
	HomeTabFragment _home;
	private SubmitFragment _submit;
	private boolean deviceChanged;
	private HashMap<Integer, String> tabMap;
	private Button settings_button;
	private ProgressBar weatherForecastProgress;
	public boolean isFromInAppClick;
	private boolean isRecreated = false;
	private boolean unsubmittedPromptShown;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utilities.setSecureFlag(this);
		_activity = this;
		// Cleared on every create so the alert poll started by setHandler waits for a fresh fetch
		// instead of using a result left over from an earlier instance.
		PromptManager.fetchedThermostatAlerts = false;
		// Starts true so the first alert check counts as a device change. It is cleared only after
		// alerts were checked.
		deviceChanged = true;
		// On phones, fragments the system restored from a previous instance are discarded and the
		// tabs are rebuilt from scratch. isRecreated records that this happened, so the tab setup
		// below ignores savedInstanceState.
		if (!TotalComfortApp.getSharedApplication().isTab())
		{
			// Pops one entry immediately, then clears whatever is left on the back stack in a
			// single inclusive pop.
			getSupportFragmentManager().popBackStackImmediate();
			FragmentManager fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0)
			{
				fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			List<Fragment> fragments = fm.getFragments();
			if (fragments != null)
			{
				for (Fragment frag : fragments)
				{
					if (frag != null)
					{
						// Each removal is committed separately. Any non-null fragment found marks
						// the activity as recreated.
						getSupportFragmentManager().beginTransaction().remove(frag).commit();
						isRecreated = true;
					}
				}
			}

		}
		// Alert and unsubmitted-change state from a previous screen is reset so no stale prompt or
		// badge carries over.
		TotalComfortApp.getSharedApplication().getDataHandler().setAlertMap(null);
		TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(false);
		TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
		// A null locations result means the app data is gone, for example after the process was
		// restarted, so it is reloaded before any tab reads it.
		if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null)
		{
			restoreDataHandler();
		}
		// Demo mode shows the pending-invitations prompt at this point. Non-demo phones show it
		// later, after the tabs exist, and tablets never show it from here.
		if (TotalComfortApp.getSharedApplication().isDemo())
		{
			displayPendingInvitationsPrompt();
		}
		if (!TotalComfortApp.getSharedApplication().isDemo())
		{
			// Demo mode never gets a polling timer, because there is no live thermostat to
			// refresh.
			TotalComfortApp.getSharedApplication().setVolatileThermostatDataTimer(new VolatileThermostatDataTimer(this));
		}
		AppRater.app_launched(this, (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), false);
		if (!TotalComfortApp.getSharedApplication().isTab())
		{
			final String localeName = getResources().getConfiguration().locale.getDisplayName();
			// An empty stored locale means this is the first run, so the current one is just
			// recorded. If the device locale changed since it was stored, the new value is saved
			// and the activity finishes, but setup below still runs for this instance.
			if (TotalComfortApp.getSharedApplication().getLocale().equals(""))
			{
				TotalComfortApp.getSharedApplication().setLocale(localeName);
			}
			else
			{
				if (!TotalComfortApp.getSharedApplication().getLocale().equals(localeName))
				{
					TotalComfortApp.getSharedApplication().setLocale(localeName);
					finish();
				}
			}
			initViewsForPhone();
			setTabsHashMapForPhone();
			// At most five tab slots are created. When there are five or fewer entries, all of
			// them become tabs. Otherwise indexes 0 to 3 become normal tabs, index 4 becomes
			// "moreTab", and the loop stops. For example, 7 entries give 4 tabs plus moreTab.
			for (int i = 0; i < tabMap.size(); i++)
			{
				if ((tabMap.size() <= 5) || i <= 3)
				{/*to set all the 5 tabs*/
					if (isRecreated)
					{
						setupTabsForPhone(i, tabMap.get(i), null, true);
					}
					else
					{
						setupTabsForPhone(i, tabMap.get(i), savedInstanceState, false);
					}
				}
				else
				{ /*if number of tabs is greater than 5*/
					if (isRecreated)
					{
						setupTabsForPhone(i, "moreTab", null, true);
					}
					else
					{
						setupTabsForPhone(i, "moreTab", savedInstanceState, false);
					}
					break;
				}
			}
			initEventsTaggingAttributes();
			_home = (HomeTabFragment) getSupportFragmentManager().findFragmentById(R.id.tab_1);
			if (savedInstanceState != null)
			{
				try
				{
					// After recreation the tabs were built without saved state, so restoring the
					// saved tab tag is skipped.
					if (!isRecreated)
					{
						_mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); //set the tab as per the saved state
					}
				}
				catch (Exception ex)
				{
					Timber.e(ex);
					// If the saved tab cannot be restored, the activity closes rather than showing
					// an undefined tab.
					this.finish();
				}
			}
			// The isTab check repeats the enclosing branch condition, so here it only guards
			// against an empty tab widget.
			if (!TotalComfortApp.getSharedApplication().isTab() && _mTabHost.getTabWidget().getChildCount() > 0)
			{
				for (int i = 0; i < _mTabHost.getTabWidget().getChildCount(); i++)
				{
					_mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(new View.OnTouchListener()
					{
						@Override
						public boolean onTouch(View v, MotionEvent event)
						{
							// Masking keeps only the action type, so multi-pointer events with a
							// pointer index encoded in the action still match the cases below.
							final int action = event.getAction();
							switch (action & MotionEvent.ACTION_MASK)
							{
							case MotionEvent.ACTION_DOWN:
								break;
							case MotionEvent.ACTION_UP:
								// Tapping the already-current More or Contractor tab takes it back
								// to its root. With no unsubmitted change, the whole back stack is
								// popped one entry at a time. With an unsubmitted change, the
								// prompt is shown instead, and only when the touched tab's label
								// matches the current tab.
								if (_mTabHost.getCurrentTabTag().equalsIgnoreCase(getResources().getString(R.string.more)))
								{
									if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChange())
									{
										if (getSupportFragmentManager().getBackStackEntryCount() >= 1)
										{
											for (int i = getSupportFragmentManager().getBackStackEntryCount(); i > 0; i--)
											{
												getSupportFragmentManager().popBackStackImmediate();
											}
										}
									}
									else if (((TextView) v.findViewById(R.id.tabsText)).getText().toString().equalsIgnoreCase(getResources().getString(R.string.more)) && TotalComfortApp.getSharedApplication().hasUnsubmittedChange())
									{
										// Reset so that showUnSubmittedChangePrompt is not
										// suppressed by an earlier prompt.
										unsubmittedPromptShown = false;
										showUnSubmittedChangePrompt();
									}
								}
								else if (_mTabHost.getCurrentTabTag().equalsIgnoreCase(getResources().getString(R.string.contractor)))
								{
									if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChange())
									{
										if (getSupportFragmentManager().getBackStackEntryCount() >= 1)
										{
											for (int i = getSupportFragmentManager().getBackStackEntryCount(); i > 0; i--)
											{
												getSupportFragmentManager().popBackStackImmediate();
											}
										}
									}
									else if (((TextView) v.findViewById(R.id.tabsText)).getText().toString().equalsIgnoreCase(getResources().getString(R.string.contractor)) && TotalComfortApp.getSharedApplication().hasUnsubmittedChange())
									{
										unsubmittedPromptShown = false;
										showUnSubmittedChangePrompt();
									}
								}
								break;
							case MotionEvent.ACTION_CANCEL:
								break;
							default:
								break;
							}

							// Returning false lets the TabHost still handle the touch and switch
							// tabs normally.
							return false;
						}
					});
				}
			}
			saveRecentPhonePreference();
		}
		else
		{ //if devie is tablet
			final String localeName = getResources().getConfiguration().locale.getDisplayName();
			TotalComfortApp.getSharedApplication().setLocale(localeName);
			initViewsForTablet();
			// Without a data handler the tablet cannot start a session, so the rest of onCreate,
			// including click listeners, is skipped.
			if (TotalComfortApp.getSharedApplication().getDataHandler() == null)
			{
				return;
			}
			_submit.disableSubmitButton();
			startThermostatDataSession();
		}
		TotalComfortApp.getSharedApplication().setCurrentContext(this);
		weatherForecastProgress = (ProgressBar)findViewById(R.id.weatherForecastProgressBar);
		if (!TotalComfortApp.getSharedApplication().isTab())
		{
			if (!TotalComfortApp.getSharedApplication().isDemo())
			{
				displayPendingInvitationsPrompt();
			}
			if (thermostatDataSession != null)
			{
				// Assumes app data exists for the current thermostat ID. The alerts are read from
				// that stored info, not from the session itself.
				ThermostatInfo info = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID()).getThermostatInfo();
				setupDREventAlerts(info);

				ArrayList<ThermostatAlerts> alertsList = info.getThermostatAlerts();
				// Dismissed alerts are cleared before the dismissible map is rebuilt from the
				// latest alert list.
				thermostatDataSession.setDismissedAlerts(null);
				addToDissmissibleMap(alertsList);
				// When opened from an in-app click, the alert prompts are not re-checked and
				// deviceChanged stays true.
				if(!isFromInAppClick) {
					PromptManager.checkForThermostatAlerts(alertsList, this);
					deviceChanged =false;
				}
				// A lost-communication alert is checked even when the other alert prompts are
				// skipped.
				checkForCommunicationLostError(alertsList);
			}
		}
		initViews();
		if (TotalComfortApp.getSharedApplication().isDemo())
		{
			if (settings_button != null)
			{
				settings_button.setVisibility(View.GONE);
			}
		}
		initClickListeners();
		setContractorInfo();
		// If alerts are already fetched, the event is tagged right away. Otherwise a poll waits
		// for the fetch, so the Alert Count attribute reflects the fetched alerts.
		if(!PromptManager.fetchedThermostatAlerts){
			setHandler();
		}else{
			tagThermostatOpenedEvent();
		}
	}
	private Handler handler;

	/* Polls every 4 seconds until the thermostat alerts are fetched, then tags the opened event. */
	private void setHandler(){
		// A new Handler is created on each retry and attached to the creating thread's looper.
		// Polling continues every 4 seconds for as long as the flag stays false.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(PromptManager.fetchedThermostatAlerts){
					tagThermostatOpenedEvent();
				}else{
					setHandler();
				}
			}
		},4000);

	}
	public String holdStatus;
	private String functionsShown;
	private String functionsAvailable;
	// Sends one analytics event describing the thermostat currently shown. It does nothing unless
	// both the app-level session and this activity's session exist. holdStatus, functionsAvailable
	// and functionsShown are sent as whatever values they hold at that moment, and may be null.
	public void tagThermostatOpenedEvent(){
		HashMap<String, String>eventAttribute = new HashMap<>();
		ThermostatInfo info;
		UiInfo uiInfo;
		if((TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession() != null) && (thermostatDataSession != null)){
			info = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo();
			uiInfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentUIData();
			eventAttribute.put("Mode", SystemModeHelper.getSystemStatus(info.getThermostatUI().getSystemSwitchPosition()));
			eventAttribute.put("Indoor Temp", getDisplayTemp(uiInfo.getDispTemperature(), uiInfo.getDisplayedUnits()));
			eventAttribute.put("Heat Set Point", String.valueOf(uiInfo.getHeatSetpoint()));
			eventAttribute.put("Cool Set Point", String.valueOf(uiInfo.getCoolSetpoint()));
			eventAttribute.put("Outdoor Temp", String.valueOf(uiInfo.getOutdoorTemp()));
			// The zip code comes from the location at the selected position in the location list.
			// That position must be a valid index into the list.
			eventAttribute.put("Zip", ((LocationInfo) LocationListHelper.getLocationList().get(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition())).getZipCode());
			eventAttribute.put("Schedule Status", holdStatus);
			eventAttribute.put("Functions Available", functionsAvailable);
			eventAttribute.put("Functions Shown", functionsShown);
			eventAttribute.put("Alert Count", String.valueOf(PromptManager.totalCount));
			eventAttribute.put("Model Type ID", info.getModelTypeID());
			eventAttribute.put("Model Type Name", info.getModelTypeName());
			eventAttribute.put("Badge count", String.valueOf(TotalComfortApp.getSharedApplication().getDataHandler().getBadgeCount()));
			String fanMode = thermostatDataSession.getCurrentThermostatInfo().getFan().getPossition();
			String tempScale = thermostatDataSession.getCurrentUIData().getDisplayedUnits();
			eventAttribute.put("Fan Mode", fanMode);
			eventAttribute.put("Temp Scale", tempScale);
			eventAttribute.put("Thermostat Name", thermostatDataSession.getCurrentThermostatInfo().getUserDefinedDeviceName());
			// Only French is recognised. Every other default language is reported as English.
			String language = "English";
			if (Locale.getDefault().getLanguage().equals("fr"))
				language = "French";
			eventAttribute.put("Language", language);
			LocalyticsUtils.tagEventWithAttributes("Thermostat Opened", eventAttribute);
		}
	}
}
