/*
 * Shows the end-user licence text and, unless opened read-only, asks the user to accept it.
 * onCreate reads the read-only flag, picks a layout, wires the buttons and requests the EULA text
 * in the device language. The helper's callback onGetEulaApiCallCompleted then loads the stored
 * result into the WebView. Accepting sends the stored version and session id. On success, tablets
 * move on through NavigationManager, while phones run an auto-skip check that may jump straight to
 * a location, zone or thermostat screen. Declining or going back outside read-only mode needs
 * confirmation in an OK/Cancel dialog.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.api.ThermostatApi;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.AcceptEulaHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetEulaApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.AlertDialogButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.request.AcceptEulaRequest;
import com.honeywell.mobile.android.totalComfort.model.request.GetEulaRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetEulaResult;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;

import java.util.Locale;

public class EULAActivity extends BaseActivity implements GetEulaApiHelper.GetEulaApiHelperListener, AlertDialogButtonClickListener,
	AcceptEulaHelper.AcceptEulaApiHelperListener, GetThermostatListener, ExceptionListener {
	Activity _activity;
	private WebView contentWV;
	private Button doneBtn, acceptButton;
	private GetEulaApiHelper eulaApiHelper;
	private GetEulaResult getEulaResult;
	private LinearLayout loadingProgressbarLayout;
	private ImageView loadingProgressBar;
	private TextView headerTextView;
	private AcceptEulaHelper acceptEulaHelper;
	/**
	 * Comes from the IS_READ_ONLY extra (default false). It is set before initViews and
	 * initClicKlisteners because both branch on it.
	 */
	private boolean readOnly = false;

	public static final String IS_READ_ONLY = "isReadOnly";
	/**
	 * Request tag passed to ThermostatApi.getData on the single-zone auto-skip path.
	 */
	private static final String GET_THERMOSTAT = "getThermostat";
	ThermostatApi thermostatApi;

	@Override
	protected void onCreate(final Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		Utilities.setSecureFlag(this);
		readOnly = getIntent().getBooleanExtra(IS_READ_ONLY, false);
		if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
			setContentView(R.layout.eula_800x1200);
			} else {
				if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
					setContentView(R.layout.eula_low_res_7_inch);
				} else {
					setContentView(R.layout.eula);
				}
			}
		_activity = this;
		initViews();
		initClicKlisteners();
		// Clears the app-wide log-off flag when this screen opens; both network-error handlers
		// clear it again.
		TotalComfortApp._isProcessingLogOff = false;
		TotalComfortApp.getSharedApplication().setCurrentContext(this);
		getEulaUpdate();
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	@Override
	protected void onResume() {
		super.onResume();
		LocalyticsUtils.tagScreen("Terms And Privacy");
        TotalComfortApp.getSharedApplication().setHighResolutionPhone(
                Utilities.isHighResolutionPhone(_activity));
		headerTextView.setText(getResources().getString(R.string.eula_header));
		TotalComfortApp.getSharedApplication().getAppHandler().setActivityResumed();
	}

	@Override
	public void onBackPressed() {
		// In read-only mode back simply closes the screen. Otherwise the user must confirm in a
		// dialog whose OK (onOKClick) finishes the activity and whose Cancel keeps it open.
		if (readOnly) {
			super.onBackPressed();
		} else {
			Utilities.showDialogOkCancel(getResources().getString(R.string.eula_alert_header),
					getResources().getString(R.string.eula_alert_message), this);
		}
	}

	private void initClicKlisteners() {
		doneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Outside read-only mode this button reads Decline (relabelled in initViews) and
				// goes through the same confirmation as back.
				if(readOnly) {
					finish();
				} else {
					Utilities.showDialogOkCancel(getResources().getString(R.string.eula_alert_header),
							getResources().getString(R.string.eula_alert_message), EULAActivity.this);
        }
    }
		});
		// acceptButton is looked up only when not read-only, so its listener is set only then; in
		// read-only mode the field stays null.
		if (!readOnly) {
			acceptButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					acceptEula();
				}
			});
		}
	}

	private void initViews() {
		contentWV = (WebView) findViewById(R.id.terms_condition);
		headerTextView = (TextView) findViewById(R.id.title_text);
		loadingProgressbarLayout = (LinearLayout) findViewById(R.id.loadingProgressBarLL);
		loadingProgressBar = (ImageView) findViewById(R.id.loadingProgressBar);
		doneBtn = (Button) findViewById(R.id.done_button);
		// Outside read-only mode the accept button is made visible and the done button relabelled
		// Decline; read-only mode keeps the layout's defaults.
		if (!readOnly) {
			acceptButton = (Button) findViewById(R.id.acceptButton);
			acceptButton.setVisibility(View.VISIBLE);
			doneBtn.setText(getResources().getString(R.string.decline));
		}
	}

	private void loadHtml(String contentHtml) {
		contentWV.getSettings().setJavaScriptEnabled(true);
		// The HTML string is rendered directly as UTF-8 text/html rather than fetched from a URL,
		// with JavaScript enabled first.
		contentWV.loadDataWithBaseURL("", contentHtml, "text/html", "UTF-8","");
	}

	private void getEulaUpdate() {
		Utilities.startProgressBar(loadingProgressbarLayout, loadingProgressBar, this);
		eulaApiHelper = new GetEulaApiHelper(this);
		GetEulaRequest getEulaRequest = new GetEulaRequest();
		// Maps the default locale's language code to the service's language name, ignoring case:
		// fr gives French, en gives English, and anything else gives Default, so de sends Default.
		String language = Locale.getDefault().getLanguage();
		if (language.equalsIgnoreCase("fr")) {
			getEulaRequest.setLanguage("French");
		} else if (language.equalsIgnoreCase("en")) {
			getEulaRequest.setLanguage("English");
		} else {
			getEulaRequest.setLanguage("Default");
		}
		eulaApiHelper.callGetEulaApi(getEulaRequest, loadingProgressbarLayout, loadingProgressBar);
	}

	private void acceptEula() {
		Utilities.startProgressBar(loadingProgressbarLayout, loadingProgressBar, this);
		acceptEulaHelper = new AcceptEulaHelper(this);
		AcceptEulaRequest acceptEulaRequest = new AcceptEulaRequest();
		// Version and session id are both read from the shared DataHandler, so this relies on an
		// earlier get-EULA response having stored a result there.
		acceptEulaRequest.setEulaVersion(TotalComfortApp.getSharedApplication().getDataHandler().getGetEulaResult().getVersion());
		acceptEulaRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
		acceptEulaHelper.callAcceptEulaApi(acceptEulaRequest);
	}

	@Override
	public void onGetEulaApiCallCompleted(String sResponse) {
		// The response string itself is not used; the result is read back from the shared
		// DataHandler, and nothing is loaded if the result or its content text is null.
		getEulaResult = (GetEulaResult) TotalComfortApp.getSharedApplication().getDataHandler().getGetEulaResult();
		if (getEulaResult != null && getEulaResult.getContentText() != null) {
			loadHtml(getEulaResult.getContentText());
		}
	}

	@Override
	public void onOKClick(final DialogInterface dialog) {
		dialog.cancel();
		finish();
	}

	@Override
	public void onCancelClick(final DialogInterface dialog) {
		dialog.cancel();
	}

	@Override
	public void onAcceptEulaApiCallCompleted() {
		// Phones try to skip straight to the screens of a single location, while tablets always
		// push the next activity through NavigationManager with an empty bundle and close this
		// one.
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			checkForAutoSkipLogic();
		} else {
			NavigationManager.getInstance().pushActivity(this, new Bundle());
			finish();
		}
	}

	private void checkForAutoSkipLogic() {
		final DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
		// Auto-skip applies only when there is exactly one location, which becomes selected
		// position 0. An empty non-null thermostat list or zero zones opens LocationActivity with
		// no_zone. Exactly one zone fetches that thermostat and waits for
		// onThermostatDetailsResponseReceived, and more than one zone opens ZoneActivity with the
		// location serialized under Location_Info and autoskip set. Any other location count falls
		// back to NavigationManager, as on tablets.
		if (LocationListHelper.getLocationCount() == 1) {
			dataHandler.setSelectedLocationPosition(0);
			if ((LocationListHelper.getLocationList().get(0).getThermostats() != null)
					&& (LocationListHelper.getLocationList().get(0).getThermostats().size() == 0)) {
				Intent i = new Intent(this, LocationActivity.class);
				i.putExtra("no_zone", true);
				startActivity(i);
				finish();
			} else if (LocationListHelper.getZoneCount(0) == 1) {
				ThermostatInfo _selectedThermostatInfo = LocationListHelper.getLocationList().get(0).getThermostats().get(0);
				thermostatApi = new ThermostatApi();
				// This activity is passed as both listeners, so a result arrives in
				// onThermostatDetailsResponseReceived or in one of the error handlers below.
				thermostatApi.getData(_selectedThermostatInfo.getThermostatID(), this, this, GET_THERMOSTAT);
			} else if (LocationListHelper.getZoneCount(0) > 1) {
				Intent i = new Intent(this, ZoneActivity.class);
				Bundle extras = new Bundle();
				extras.putSerializable("Location_Info",LocationListHelper.getLocationList().get(0));
				i.putExtra("autoskip", true);
				i.putExtra("INTENT_EXTRAS", extras);
				startActivity(i);
				finish();
			} else if (LocationListHelper.getZoneCount(0) == 0) {
				Intent i = new Intent(this, LocationActivity.class);
				i.putExtra("no_zone", true);
				startActivity(i);
				finish();
			}

		} else {
			NavigationManager.getInstance().pushActivity(this, new Bundle());
			finish();
		}
	}

	@Override
	public void onThermostatDetailsResponseReceived(int statusCode, String serviceName) {
		// Opens the thermostat display with autoskip set whatever statusCode is, then closes this
		// screen.
		Intent i = new Intent(this, ThermostatDisplayActivity.class);
		i.putExtra("autoskip", true);
		startActivity(i);
		finish();
	}

	@Override
	public void onInvalidSessionResponseReceived(String sResponse) {
	}

	@Override
	public void onFailedToGetResponse(String message) {
	}

	@Override
	public void onNetWorkUnavailableResponse(String message) {
		// Each branch shows at most one prompt, because PromptManager._isPromptShown is checked
		// and then set before showing. On a tablet whose current context is
		// ThermostatDisplayActivity, the app-wide network-alert flag must also be clear.
		// ConnectActivity on tablets and all phones get the go-back variant; other tablet screens
		// get a plain OK prompt.
		TotalComfortApp._isProcessingLogOff = false;
		if (TotalComfortApp.getSharedApplication().isTab()) {
			if (TotalComfortApp.getSharedApplication().getCurrentContext() instanceof ThermostatDisplayActivity) {

				if (!TotalComfortApp._isNetworkUnavailableAlertShown && !PromptManager._isPromptShown) {

					TotalComfortApp._isNetworkUnavailableAlertShown = true;
					PromptManager._isPromptShown = true;
					PromptManager.showPromptWithOkButton(getString(R.string.connection_error),
							getString(R.string.no_internet_message), this);
				}
			} else if (TotalComfortApp.getSharedApplication().getCurrentContext() instanceof ConnectActivity) {
				if (!PromptManager._isPromptShown) {

					PromptManager._isPromptShown = true;
					PromptManager.showPromptOkWithGoBack(getString(R.string.connection_error),
							getString(R.string.no_internet_message), this);

				}
			} else {
				if (!PromptManager._isPromptShown) {
					PromptManager._isPromptShown = true;
					PromptManager.showPromptWithOkButton(getString(R.string.connection_error),
							getString(R.string.no_internet_message), this);

				}

			}
		} else {
			if (!PromptManager._isPromptShown) {

				PromptManager._isPromptShown = true;
				PromptManager.showPromptOkWithGoBack(getString(R.string.connection_error),
						getString(R.string.no_internet_message), this);
			}

		}
	}

	@Override
	public void onRequestTimedoutResponse(String message) {
		TotalComfortApp._isProcessingLogOff = false;

		// Timeouts use the same single-prompt guard and show the server-supplied message under the
		// web-service error title.
		if (!PromptManager._isPromptShown) {

			PromptManager._isPromptShown = true;
			PromptManager.showPromptWithOkButton(getString(R.string.web_service_error), message, this);

		}
	}

	@Override
	public void onSessionExpiredResponse(String message) {
		// Session expiry skips the prompt guard and passes the message straight to PromptManager.
		PromptManager.showInvalidSessionPrompt(message);
	}
}
