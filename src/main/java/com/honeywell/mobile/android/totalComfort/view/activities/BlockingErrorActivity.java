/*
 * Shows a full-screen service-status error and keeps it up until a status check says the service
 * is usable again. onCreate fills four fields (status, public status URL, title and description)
 * from saved state or from the launching Intent, and setUpViews pushes them into the views. Each
 * resume and each retry tap runs retrieveStatusData, which shows the loader and asks
 * WebserviceStatusClient for the status. The client answers through onStatusRetrievalSuccess or
 * onStatusRetrievalFailure. An outage or maintenance result refreshes the screen in place, while
 * any other status clears the task and restarts at LoginActivity, sometimes after an alert.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Pair;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.WebserviceStatusClient;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.WebserviceStatusResponseListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusResponseModel;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.localytics.androidx.Localytics;

import java.util.HashMap;

import timber.log.Timber;

public class BlockingErrorActivity extends Activity implements WebserviceStatusResponseListener {

  private TextView errorTitle;
  private TextView errorDescription;
  private TextView statusUrl;
  private Button tryAgainButton;

  private WebserviceStatusClient statusClient;
  /**
   * Set in onCreate and replaced by each successful status response; tagEvent and
   * onSaveInstanceState both call toString on it.
   */
  private ApiStatusModel apiStatus;
  private String publicUrl;
  private String errorMessageDescription;
  private String errorMessageTitle;

  private LinearLayout loadingProgressbarLayout;
  private ImageView loadingProgressBar;

  /**
   * These four keys are shared by the launching Intent's extras and the saved state, and the same
   * names are read in onCreate and written in onSaveInstanceState.
   */
  public static final String API_STATUS_KEY = "apiStatusKey";
  public static final String API_PUBLIC_URL_KEY = "publicUrlKey";
  public static final String API_ERROR_MESSAGE_TITLE_KEY = "errorMessageTitleKey";
  public static final String API_ERROR_MESSAGE_DESCRIPTION_KEY = "errorMessageDescriptionKey";

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(Utilities.getOrientation(this));
    Utilities.setSecureFlag(this);
    TotalComfortApp.getSharedApplication().setCurrentContext(this);

    setContentView(R.layout.activity_blocking_error);
    // Created before the first onResume, so retrieveStatusData always has a client to call.
    statusClient = new WebserviceStatusClient();

    Bundle savedState;
    // Saved state is used only when it carries the status key; otherwise the launching Intent's
    // extras supply all four values.
    if(savedInstanceState == null || !savedInstanceState.containsKey(API_STATUS_KEY)) {
      savedState = getIntent().getExtras();
    } else {
      savedState = savedInstanceState;
    }
    // Each value has its own default when its key is absent: OPERATIONAL, the configured public
    // status URL, and generic error strings. valueOf throws IllegalArgumentException if the stored
    // string is not the name of an ApiStatusModel constant.
    apiStatus = ApiStatusModel.valueOf(savedState.getString(API_STATUS_KEY, ApiStatusModel.OPERATIONAL.toString()));
    publicUrl = savedState.getString(API_PUBLIC_URL_KEY, Utilities.getStatusPublicUrl(this));
    errorMessageTitle = savedState.getString(API_ERROR_MESSAGE_TITLE_KEY, getString(R.string.web_service_error));
    errorMessageDescription = savedState.getString(API_ERROR_MESSAGE_DESCRIPTION_KEY, getString(R.string.some_error));
    initViews();
    setUpViews();
  }

  private void initViews() {
    errorTitle = (TextView) findViewById(R.id.error_title);
    errorDescription = (TextView) findViewById(R.id.error_description);
    statusUrl = (TextView) findViewById(R.id.status_url);
    tryAgainButton = (Button) findViewById(R.id.try_again_button);
    loadingProgressbarLayout = (LinearLayout) findViewById(R.id.loadingProgressBarContainer);
    loadingProgressBar = (ImageView) findViewById(R.id.loadingProgressBar);
  }

  private void setUpViews(){
    errorTitle.setText(errorMessageTitle);
    errorDescription.setText(errorMessageDescription);
    statusUrl.setText(publicUrl.replace("http://", "").replace("https://", ""));
    // setUpViews runs again after each outage response; setOnClickListener replaces the previous
    // listener, so the handlers do not pile up.
    statusUrl.setOnClickListener(view -> {
      launchPublicUrl();
      tagPublicApiStatusWebTextTappedEvent();
    });

    tryAgainButton.setOnClickListener(view -> {
      retrieveStatusData();
      tagRetryButtonTappedEvent();
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    LocalyticsUtils.tagScreen("Error");
    // The status check runs on every resume, including the first one after onCreate, so the screen
    // checks again when the user comes back from the browser.
    retrieveStatusData();
  }

  private void retrieveStatusData() {
    // The loader stays visible until one of the two listener callbacks hides it or the activity
    // finishes.
    showLoader();
    statusClient.getTccStatus(this);
  }

  private void launchPublicUrl() {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(publicUrl));
    startActivity(browserIntent);
  }

  private void showLoader() {
    Utilities.startProgressBar(loadingProgressbarLayout, loadingProgressBar, this);
  }

  private void hideLoader() {
    Utilities.clearProgressBar(loadingProgressbarLayout, loadingProgressBar);
  }

  @Override
  public void onStatusRetrievalSuccess(ApiStatusResponseModel responseModel) {
    // The raw server message is mapped to a localized title and description pair, and the casts
    // below expect both entries to be Strings.
    Pair localizedStatusMessage =  Utilities.getLocalisedApiStatusMessage(this, responseModel.getMessage());
    apiStatus = responseModel.getStatus();
    publicUrl = responseModel.getPublicUrl();
    errorMessageTitle = (String) localizedStatusMessage.first;
    errorMessageDescription = (String) localizedStatusMessage.second;

    // Only MAJOR_OUTAGE and UNDER_MAINTENANCE keep this screen open, refreshed with the new text
    // and URL. For any other status PromptManager decides whether to show an alert: if it shows
    // one, the restart waits for its OK button, and if it returns false the restart happens at
    // once.
    if(apiStatus == ApiStatusModel.MAJOR_OUTAGE || apiStatus == ApiStatusModel.UNDER_MAINTENANCE) {
      setUpViews();
      hideLoader();
    } else {
      if (!PromptManager.showApiStatusAlertIfNecessary(this, apiStatus, errorMessageTitle, errorMessageDescription, new PromptManager.OnOkPromptButtonClickListener() {
        @Override
        public void onOkButtonClicked() {
          finishActivityAndStartOver();
        }
      })) {
        finishActivityAndStartOver();
      }
    }
  }

  @Override
  public void onStatusRetrievalFailure(Throwable t) {
    // A failure is only logged and the loader hidden; the previous text stays on screen and the
    // user can tap retry.
    Timber.e(t);
    hideLoader();
  }

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    // The four values go into the persistable bundle, under the same keys onCreate looks up,
    // before the super call.
    outPersistentState.putString(API_STATUS_KEY, apiStatus.toString());
    outPersistentState.putString(API_PUBLIC_URL_KEY, publicUrl);
    outPersistentState.putString(API_ERROR_MESSAGE_TITLE_KEY, errorMessageTitle);
    outPersistentState.putString(API_ERROR_MESSAGE_DESCRIPTION_KEY, errorMessageDescription);
    super.onSaveInstanceState(outState, outPersistentState);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Hands new intents to Localytics; the activity's own fields are left unchanged.
    Localytics.onNewIntent(this, intent);
  }

  private void tagRetryButtonTappedEvent() {
    tagEvent("Tapped RETRY Button on Error Screen");
  }

  private void tagPublicApiStatusWebTextTappedEvent() {
    tagEvent("Tapped public URL on Error Screen");
  }

  private void finishActivityAndStartOver() {
    // finishAffinity closes this activity and the activities below it in the task that share its
    // affinity, so LoginActivity starts with none of them to go back to.
    finishAffinity();
    startActivity(new Intent(BlockingErrorActivity.this, LoginActivity.class));
  }

  /**
   * Language is French only when the current locale's language code is exactly fr, and English
   * otherwise. API status error is the status constant's name, for example MAJOR_OUTAGE.
   */
  private void tagEvent(final String eventName){
    String currentLocale = Utilities.getCurrentLocale(BlockingErrorActivity.this).getLanguage();
    String language = currentLocale.equals("fr") ? "French" : "English";
    HashMap<String, String> eventAttributes = new HashMap<>();

    String statusError = apiStatus.toString();
    eventAttributes.put("Language", language);
    eventAttributes.put("API status error", statusError);

    LocalyticsUtils.tagEventWithAttributes(eventName, eventAttributes);
  }
}
