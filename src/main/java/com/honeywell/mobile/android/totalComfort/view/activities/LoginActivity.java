package com.honeywell.mobile.android.totalComfort.view.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.Constants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.ResendActivationConfirmationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ResendActivationConfirmationListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.LogOffResponseReceived;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.SecurePreferences;
import com.honeywell.mobile.android.totalComfort.util.UserInfoWrapper;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;

import java.util.Locale;

import timber.log.Timber;

/**
 * Credential entry screen. It hands the user name, password, language and remember-password flag
 * to ConnectActivity, which performs the login; it refuses empty fields and a blocked login before
 * any call, and offers demo mode and the portal links.
 */
public class LoginActivity extends BaseActivity implements LogOffResponseReceived, ResendActivationConfirmationListener {

    private EditText usernameField;
    private EditText passwordField;
    private CheckBox rememberPasswordCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session is tied to the locale it started in: BaseActivity sends every screen back
        // here when the device locale no longer matches this one.
        TotalComfortApp.getSharedApplication().setLocale(getResources().getConfiguration().locale.getDisplayName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        setTitleFromActivityLabel(R.id.title_text, getString(R.string.login));

        usernameField = (EditText) findViewById(R.id.username);
        passwordField = (EditText) findViewById(R.id.password);
        rememberPasswordCheckBox = (CheckBox) findViewById(R.id.remember_password);
        // Runs before any click, so a login started right after a restart still sees the restored
        // block.
        restoreLoginBlock();

        // A session that timed out is still open on the server: end it now and tell the user once
        // the server answers.
        if (TotalComfortApp.getSharedApplication().isHasToLogOut()) {
            new GlobalLogout().doLogOffWhenActivityStop(this);
        } else if (TotalComfortApp._shouldShowSessionTimeoutAlert) {
            // The inactivity timer has already ended the session on the server.
            onLogOffResponseReceived();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TotalComfortApp.getSharedApplication().setCurrentContext(this);
        LocalyticsUtils.tagScreen(LocalyticsUtils.LOGIN_SCREEN);
        // The screen can come back after a sign-out, with settings changed in between.
        fillSavedCredentials();

        // ConnectActivity brings the user back here after "Resend" on the not-activated prompt.
        UserInfoWrapper userInfo = TotalComfortApp.getSharedApplication().getUserInfo();
        // Both the flag and the stored credentials must be there. The flag is cleared before the
        // call, so a resume while the request is running does not send it a second time.
        if (TotalComfortApp.getSharedApplication().isShouldResendActivationConfirmation() && userInfo != null) {
            TotalComfortApp.getSharedApplication().clearResendActivation();
            new ResendActivationConfirmationApi().resendActivationConfirmation(userInfo.getUsername(),
                    userInfo.getPassword(), userInfo.getLanguage(), this, this);
        }
    }

    /**
     * The user name is kept after every successful login; the password only while "remember
     * password" is on.
     */
    private void fillSavedCredentials() {
        // The same "myPrefs" file holds the remember flag and the login block flag used below.
        boolean rememberPassword = getSharedPreferences("myPrefs", MODE_PRIVATE)
                .getBoolean(Constants.REMEMBER_PASSWORD_KEY, false);
        rememberPasswordCheckBox.setChecked(rememberPassword);
        try {
            SecurePreferences securePreferences = new SecurePreferences(this, "myPrefs", true);
            usernameField.setText(securePreferences.getString("new username"));
            // Runs on every resume, so text typed before leaving the screen is replaced by the
            // saved values; the password field is emptied when remember password is off.
            passwordField.setText(rememberPassword ? securePreferences.getString("new password") : "");
        } catch (Exception e) {
            // A failure is only logged; the fields keep whatever was set before it.
            Timber.e(e);
        }
    }

    /**
     * A block started before the app was closed goes on for the time it had left.
     */
    private void restoreLoginBlock() {
        SharedPreferences prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // Skipped when a block timer is already running in this process, so a block in progress is
        // not restarted with less time.
        if (prefs.getBoolean("isLoginBlocked", false) && !TotalComfortApp.getSharedApplication().isLoginBlocked()) {
            // elapsedRealtime counts from boot. Example: a block started at 100000 and now is
            // 130000, so elapsed is 30000 and remaining is BRUTE_FORCE_TIMER_SECONDS minus 30000.
            int elapsed = (int) SystemClock.elapsedRealtime() - prefs.getInt(Constants.LOGIN_BLOCK_TIMER_STARTING_TIME, 0);
            int remaining = Constants.BRUTE_FORCE_TIMER_SECONDS - elapsed;
            // A negative elapsed time means the device restarted after the block began; the block
            // is then dropped, as it is once its time is used up.
            if (remaining > 0 && elapsed >= 0) {
                TotalComfortApp.getSharedApplication().getLoginBlockTimer().startLoginBlockTimer(remaining);
            } else {
                // commit writes at once, so the flag is already false when onLoginClick reads it.
                prefs.edit().putBoolean("isLoginBlocked", false).commit();
            }
        }
    }

    public void onLoginClick(View view) {
        // Only the user name is trimmed; spaces in a password are kept as typed.
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (username.length() == 0 || password.length() == 0) {
            PromptManager.showPromptWithOkButton(getString(R.string.login_error),
                    getString(R.string.login_empty_fields), this);
            return;
        }
        // The block timer clears this flag when the block ends.
        if (getSharedPreferences("myPrefs", MODE_PRIVATE).getBoolean("isLoginBlocked", false)) {
            PromptManager.showPromptWithOkButton(getString(R.string.login_error_brute_force),
                    getString(R.string.brute_force_login), this);
            return;
        }
        // A demo mode left on from an earlier demo session is turned off before the real login.
        TotalComfortApp.getSharedApplication().setIsDemo(false);
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("password", password);
        // The language is read from the locale at the time of the click, not from the locale
        // stored in onCreate.
        bundle.putString("language", getLanguage());
        bundle.putBoolean(Constants.REMEMBER_PASSWORD_KEY, rememberPasswordCheckBox.isChecked());
        NavigationManager.getInstance().pushActivity(this, bundle);
    }

    public void onDemoClick(View view) {
        LocalyticsUtils.tagEvent(LocalyticsUtils.EVENT_DEMO_MODE);
        TotalComfortApp.getSharedApplication().setIsDemo(true);
        // Demo mode carries no credentials.
        NavigationManager.getInstance().pushActivity(this, new Bundle());
    }

    public void onForgotPasswordClick(View view) {
        NavigationManager.getInstance().pushWebpage(this, Constants.FORGOT_PASSWORD_URL);
    }

    public void onCreateAccountClick(View view) {
        NavigationManager.getInstance().pushWebpage(this, Constants.LOGIN_URL);
    }

    public void onFaqClick(View view) {
        NavigationManager.getInstance().pushWebpage(this, Constants.FAQ_URL);
    }

    /**
     * The language names the web service takes: English, French, or Default for any other.
     */
    private String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        if (language.equalsIgnoreCase("en")) {
            return Constants.ENGLISH_LOCALE;
        } else if (language.equalsIgnoreCase("fr")) {
            return Constants.FRENCH_LOCALE;
        }
        return Constants.DEFAULT_LOCALE;
    }

    @Override
    public void onLogOffResponseReceived() {
        // The timeout state is reset before the prompt appears, so the prompt is shown once per
        // logout.
        TotalComfortApp.getSharedApplication().resetFlagsAndTimer();
        PromptManager.showPromptWithOkButton(getString(R.string.session_timeout),
                getString(R.string.invalid_session), this);
    }

    @Override
    public void onResendConfirmationResponseReceived(String resendConformationDataResponse) {
        PromptManager.showPromptWithOkButton(getString(R.string.resend_confirmation),
                getString(R.string.resend_confirmation_sent), this);
    }

    @Override
    public void onFailedToGetResendActivationResponse(String resendConformationFailedMessage) {
        PromptManager.showPromptWithOkButton(getString(R.string.resend_confirmation),
                resendConformationFailedMessage, this);
    }
}
