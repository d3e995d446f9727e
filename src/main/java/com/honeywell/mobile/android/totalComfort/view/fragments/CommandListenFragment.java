/*
 * Runs the voice command screen: it picks a layout for the device, starts speech recognition
 * through SpeechManager and animates a microphone image while recording. Recognized text goes from
 * onVoiceCaptureSuccess to doCommandAction, which classifies it with VoiceCommandParser. The
 * fragment then either runs the matching action and pops itself off the back stack, speaks the
 * command list, or shows a rotating suggestion and listens again after two seconds. The
 * customerService command waits for the CALL_PHONE permission. The flags callRequested,
 * neverAskPhonePermission and isRequestPermissionShown carry that pending call across onResume,
 * the permission callbacks and the app settings screen.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;
import com.honeywell.mobile.android.totalComfort.voice.SpeechListener;
import com.honeywell.mobile.android.totalComfort.voice.SpeechManager;
import com.honeywell.mobile.android.totalComfort.voice.VocalizerListener;
import com.honeywell.mobile.android.totalComfort.voice.VoiceCommandParser;
import com.honeywell.mobile.android.totalComfort.voice.VoiceHelper;
import com.honeywell.mobile.android.totalComfort.voice.VoiceToneHelper;

import java.util.List;
import java.util.Random;

/**
 * This class provides view and logic behind the Voice Fragment
 */
public class CommandListenFragment extends Fragment implements SpeechListener, VocalizerListener,EasyPermissions.PermissionCallbacks{

    /**
     * Host activity, cast when the view is created and set again in doCommandAction, so
     * checkPermissions can run a deferred customer-service action against it.
     */
    private ThermostatDisplayActivity _activity;
    /**
     * Created in onCreateView and set to null in onDestroy, so the delayed restart and the speech
     * callbacks check for null before touching it.
     */
    private SpeechManager manager;
    private TextView titleText;
    private WebView suggestionText;
    private Button settingsButton;
    private Button cancelButton,availableCommandsButton;
    private RelativeLayout viewer = null;
    /**
     * Number (1 to 5) of the last suggestion shown. It starts at a random value, so the first
     * failure shows the next one in the rotation.
     */
    private int errorCounter = 0;
    private AnimationDrawable frameAnimation;
    /**
     * The parser result and raw text are kept so checkPermissions can run the customer-service
     * action later, possibly from onResume.
     */
    private String resultCommand, command;
    /**
     * callRequested marks a customer-service call still waiting for permission, and
     * isRequestPermissionShown stops a second system request from being raised while one is open.
     */
    private boolean phonePermission, callRequested,isRequestPermissionShown;
    /**
     * Set when CALL_PHONE is denied with no rationale allowed, which makes checkPermissions show
     * the app-settings dialog instead of requesting again.
     */
    private boolean neverAskPhonePermission;
    /**
     * Request code checked in onPermissionsGranted to match CALL_PHONE results.
     */
    private static final int REQUEST_PERMISSIONS_PHONE_STATE = 1;

    /**
     * Method initializes the layout and binds them to objects. Also registers listeners.
     *
     * @param inflater layout inflater
     * @param container container for the layout
     * @param savedInstanceState bundle containing parameters
     * @return the view object
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The Galaxy Note check runs before the low-res 7-inch check, and the default layout is
        // used otherwise. All three layouts must provide the same view ids looked up below.
        if (TotalComfortApp.getSharedApplication().isGalaxyNote() == true){
            viewer = (RelativeLayout) inflater.inflate(R.layout.command_listener_800x1280, container, false);
        }else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
            viewer = (RelativeLayout) inflater.inflate(R.layout.command_listener_low_res_7_inch, container, false);
        } else {
            viewer = (RelativeLayout) inflater.inflate(R.layout.command_listener, container, false);
        }
        _activity = (ThermostatDisplayActivity) getActivity();
        manager = new SpeechManager(getActivity());
        // Listening starts as soon as the view is built, and results come back through this
        // fragment's SpeechListener callbacks.
        manager.speechToText(this);
        // Seeds the suggestion rotation so users don't always see the same first hint.
        setRandomError();
        suggestionText = (WebView) viewer.findViewById(R.id.suggestionText);
        // A fully transparent ARGB value lets the layout show through behind the suggestion HTML.
        suggestionText.setBackgroundColor(0x00000000);
        suggestionText.getSettings().setJavaScriptEnabled(true);

        titleText = (TextView) viewer.findViewById(R.id.titleHeader);
        settingsButton = (Button) viewer.findViewById(R.id.settingsButton);

        InstrumentationCallbacks.setOnClickListenerCalled(settingsButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice screen is popped first, so it doesn't stay on the back stack beneath
                // the settings screen.
                getFragmentManager().popBackStackImmediate();
                _activity.doSettingsAction();
            }
        });
        cancelButton = (Button) viewer.findViewById(R.id.cancel);

        InstrumentationCallbacks.setOnClickListenerCalled(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalyticsUtils.tagEvent("Cancel voice button clicked");
                VoiceToneHelper.playCancelTone(getActivity());
                // Cancel only pops the fragment and leaves recognizer and animation teardown to
                // onPause and onDestroy.
                getFragmentManager().popBackStackImmediate();
            }
        });

        availableCommandsButton = (Button) viewer.findViewById(R.id.availableCommands);

        Utilities.setButtonClickAnimation(cancelButton);
        Utilities.setButtonClickAnimation(availableCommandsButton);
        Utilities.setButtonClickAnimation(settingsButton);

        ImageView modeImage = (ImageView) viewer.findViewById(R.id.mic_image);
        try {
            modeImage.setBackgroundResource(R.drawable.recording_animation);
        }catch (Exception e){
            // Retry setting the animation background once
            modeImage.setBackgroundResource(R.drawable.recording_animation);
        }
        // The cast relies on recording_animation being a frame animation drawable.
        frameAnimation = (AnimationDrawable) modeImage.getBackground();

        // Posting delays the start until the view is attached, because starting a frame animation
        // during onCreateView may not animate.
        modeImage.post(new Starter());

        LocalyticsUtils.tagScreen("Voice Listening");

        return viewer;
    }

    /**
     * Class to start the animation of the mic image
     */
    class Starter implements Runnable {
        /**
         * Starts the animation of the mic image
         */
        public void run() {
            if(frameAnimation != null) {
                frameAnimation.start();
            }
        }
    }

    /**
     * Overridden method to handle the pause event of the fragment
     */
    @Override
    public void onPause() {
        super.onPause();
        // Each pause releases the recognizer, and onResume calls speechToText again to restart
        // listening.
        if (manager != null)
            manager.destroyRecognizer();
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The isRunning check keeps a running animation from being restarted at its first frame.
        if(frameAnimation != null && !frameAnimation.isRunning()) {
            frameAnimation.start();
        }
        if (manager != null) {
            manager.speechToText(this);
        }
        // After returning from the app settings screen, a pending call is checked again and placed
        // if the user has now granted CALL_PHONE.
        if(callRequested){
            checkPermissions();
        }
    }

    @Override
    public void onDestroy() {
        //Enable the tab buttons again
        ThermostatDisplayActivity activity = (ThermostatDisplayActivity) getActivity();
        // The tabs are enabled again and the listener-shown flag cleared before the recognizer is
        // torn down.
        activity.enableTabs();
        TotalComfortApp.getSharedApplication().setVoiceListenerShown(false);
        super.onDestroy();
        if (manager != null) {
            manager.destroyRecognizer();
        }
        // Set to null so the posted restart runnable and onSpeakingDone skip restarting after
        // destruction.
        manager = null;
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
    }

    /**
     * Performs the action for the recognized voice command, or displays a suggestion if it is not recognized
     * @param command returned from the nuance server
     */
    public void doCommandAction(String command) {

        ThermostatDisplayActivity activity = (ThermostatDisplayActivity) getActivity();

        String result = VoiceCommandParser.getCommand(command);

        // A null result means the parser didn't recognize the text, so a switch-to command is
        // tried before counting it as a failure.
        if (result == null) {
            if (VoiceHelper.isSwitchToCommand(command,activity)) {
                LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
                VoiceHelper.doSwitchToCommandAction(command,activity);
                TotalComfortApp.getSharedApplication().setVoiceMode(false);
            } else {
                LocalyticsUtils.tagEvent("Voice command identification Failure");
                VoiceToneHelper.playInvalidCommandTone(getActivity());
                displayCommandSuggestion();
            }
        } else {
            TotalComfortApp.getSharedApplication().setVoiceMode(true);

            // The spoken command-list message is matched in onSpeakingDone, which then doesn't
            // restart the recognizer, so listening stops while the list is shown.
            if (result.equalsIgnoreCase("commandsList")) {
                LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Available Voice Commands");
                VoiceToneHelper.playPositiveVoiceCommandTone(getActivity());
                manager.textToSpeech(getString(R.string.command_list_message), this);
                activity.commandListAction();
            } else {
                VoiceToneHelper.playPositiveVoiceCommandTone(getActivity());
                if (result.equalsIgnoreCase("thermostatCommands")) {
                    LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
                    VoiceHelper.doThermostatCommandAction(command,activity);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                else {
                    // Stored in fields because the customer-service path may finish later in
                    // checkPermissions rather than here.
                    resultCommand = result;
                    _activity = activity;
                    this.command = command;
                    // Only customerService is held back for the phone permission. Every other
                    // result runs at once and pops the fragment.
                    if(result.equalsIgnoreCase("customerService")){
                        callRequested = true;
                        checkPermissions();
                    }else {
                        VoiceHelper.doOtherCommandAction(result, _activity,command);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }
        }
    }

    /**
     * Method shows the suggestion text based on the wrong voice commands detected. Order is sequentially maintained for the errors.
     */

    private void displayCommandSuggestion() {
        String suggestionMessage;
        // The counter increments and wraps after 5: a seed of 5 gives 6, which becomes 1, and a
        // seed of 3 shows suggestion 4.
        errorCounter++;
        if(errorCounter > 5) {
            errorCounter = 1;
        }
        switch(errorCounter) {
            case 1:
                suggestionMessage = getString(R.string.voice_error_suggestion1);
                break;
            case 2:
                suggestionMessage = getString(R.string.voice_error_suggestion2);
                break;
            case 3:
                suggestionMessage = getString(R.string.voice_error_suggestion3);
                break;
            case 4:
                suggestionMessage = getString(R.string.voice_error_suggestion4);
                break;
            case 5:
                suggestionMessage = getString(R.string.voice_error_suggestion5);
                break;
            default:
                suggestionMessage = getString(R.string.voice_error_suggestion1);
                break;
        }
        titleText.setText(getString(R.string.please_try_again));
        // Loaded as HTML with an empty base URL, so the suggestion strings may contain markup.
        suggestionText.loadDataWithBaseURL("", suggestionMessage, "text/html", "UTF-8", "");
        /**
         * Starts a timer for 2 seconds to listen to the voice command again after displaying the command suggestion.
         */

        final Handler handler = new Handler();
        // After 2000 ms the recognizer is destroyed and created again to listen for a new attempt.
        // The null check skips this if the fragment was destroyed in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (manager != null) {
                    manager.destroyRecognizer();
                    manager.speechToText(CommandListenFragment.this);
                }
            }
        }, 2000);

    }

    /**
     * Overridden method to handle after vocalization completion.
     *
     * @param text String to be spoken
     */
    @Override
    public void onSpeakingDone(String text) {
        // Only speech other than the command-list message restarts listening.
        if (!text.equals(getString(R.string.command_list_message))) {
            if (manager != null) {
                manager.destroyRecognizer();
                manager.speechToText(this);
            }
        }
    }

    /**
     * Overridden method to handle the success call of the voice capture
     * @param command returned from the nuance server
     */
    @Override
    public void onVoiceCaptureSuccess(String command) {
        // Surrounding whitespace is trimmed before parsing so it can't affect matching.
        command = command.trim();
        doCommandAction(command);
    }

    /**
     * Overridden method to handle the error call of the voice capture
     * @param error returned from the nuance server
     */
    @Override
    public void onVoiceCaptureError(String error) {
        // Stopping then starting makes the animation begin again from its first frame.
        if(frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation.start();
        }
        if (manager != null) {
            // The recognizer is not restarted here. The non-cancelable error dialog is left to
            // handle what happens next.
            manager.destroyRecognizer();
        }
        LocalyticsUtils.tagEvent("Nuance identification Failure");
        Utilities.showDialogOkWithGoBackAndNonCancelable(getResources().getString(R.string.speech_detection_error_title),
                getResources().getString(R.string.speech_detection_error_message), getActivity());
    }

    /**
     * Overridden method to handle the recording done event
     */
    @Override
    public void onRecordingDone() {
        // The mic animation runs only between recording begin and recording done.
        if(frameAnimation != null) {
            frameAnimation.stop();
        }
    }

    /**
     * Overridden method to handle the recording begin event
     */
    @Override
    public void onRecordingBegin() {
        if(frameAnimation != null) {
            frameAnimation.start();
        }
    }

    /**
     * Overridden method to handle the vocalising start event
     */
    @Override
    public void onSpeakingBegin() {

    }

    /**
     * Overriden method to handle the vocalizing error event
     * @param error returned from the vocalizer server
     */
    @Override
    public void onSpeakingError(String error) {

    }

    /**
     * Method sets an error counter for the suggestions text for the voice command
     */
    private void setRandomError() {
        Random generator = new Random();
        // nextInt(5) returns 0 to 4, so the counter starts between 1 and 5.
        errorCounter = generator.nextInt(5)+1;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Clearing the flag lets a later checkPermissions raise the request again.
        isRequestPermissionShown = false;
        if(requestCode == REQUEST_PERMISSIONS_PHONE_STATE) {
            // Only the flags are updated here. The stored action runs when checkPermissions next
            // runs, for example from onResume while callRequested is still set.
            if (perms.contains(Manifest.permission.CALL_PHONE)) {
                phonePermission = true;
                neverAskPhonePermission = false;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        isRequestPermissionShown = false;
        if (perms.contains(Manifest.permission.CALL_PHONE)) {
            phonePermission = false;
        }
        // onRequestPermissionsResult sets this flag before forwarding, so a "never ask again"
        // denial shows the settings dialog right away.
        if(neverAskPhonePermission){
            checkPermissions();
        }
        // Cleared after the dialog is shown. The dialog's OK button sets it again so onResume
        // retries after settings.
        callRequested = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isRequestPermissionShown = false;
        // The rationale check applies only from Android M, where permissions are granted at run
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // A denial with no rationale to show means the user chose not to be asked
                    // again, so only the settings screen can grant CALL_PHONE.
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        if (permission.equals(android.Manifest.permission.CALL_PHONE)) {
                            neverAskPhonePermission = true;
                        }
                    }
                }
            }
        }
        // Forwarded after the flag update so onPermissionsGranted or onPermissionsDenied sees the
        // current neverAskPhonePermission.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * This method is used for permission checking
     */
    private void checkPermissions(){
        phonePermission = EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE);
        // A permission granted through settings clears the never-ask state so later denials are
        // judged again.
        if(phonePermission && neverAskPhonePermission){
            neverAskPhonePermission = false;
        }
        if (phonePermission) {
            // Pops the voice screen, runs the stored command with its stored text, and clears the
            // pending call.
            getActivity().getSupportFragmentManager().popBackStack();
            VoiceHelper.doOtherCommandAction(resultCommand, _activity,command);
            callRequested = false;
        }
        // If the permission is still missing after a never-ask denial, a dialog that can't be
        // dismissed points the user to the app's settings page.
        if(neverAskPhonePermission){
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.app_needs_phone_permission_settings))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The call stays pending so onResume checks again after settings.
                            callRequested = true;
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getActivity().getPackageName(), null)));
                            isRequestPermissionShown = false;
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else if(!isRequestPermissionShown && !EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)){
            EasyPermissions.requestPermissions(this, getString(R.string.app_needs_phone_permission), REQUEST_PERMISSIONS_PHONE_STATE, Manifest.permission.CALL_PHONE);
            isRequestPermissionShown = true;
        }
    }
}
