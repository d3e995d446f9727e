/*
 * Builds, shows and tracks the app's modal dialogs: generic and OK prompts, error and session
 * prompts, thermostat and site alerts, energy-event prompts and dealer invitations. Many of them
 * also report an analytics event. Every method is static, so all callers share the same state. The
 * _isPromptShown flag is set by several show paths and cleared by button, cancel and catch
 * handlers. dialogBuffer collects shown dialogs so a contractor or dealer-invitation action can
 * sweep away every one still showing. Counters and a start time feed the alert-viewed analytics.
 * Dismiss and opt-out buttons hand work to API classes and helpers, which take the passed Context
 * cast to their listener interfaces, so callers must pass a context that implements them.
 */
package com.honeywell.mobile.android.totalComfort.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.DismissCommunicationAlertApi;
import com.honeywell.mobile.android.totalComfort.controller.api.DismissSiteAlertApi;
import com.honeywell.mobile.android.totalComfort.controller.api.DismissThermostatAlertApi;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.HideDREventApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissCommunicationAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissSiteAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissThermostatAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.OptOutDREventHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContinueAndCancelButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationMenuListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.PendingInvitationInfo;
import com.honeywell.mobile.android.totalComfort.model.SiteAlertMessage;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.LocationActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.LoginActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.SchedulePendingActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ScheduleQuickEditActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ZoneActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * All members are static, so these dialogs and their shared fields live for the process and not
 * for any one activity; callers are expected to call in from the UI thread or use the methods that
 * post there themselves.
 */
public class PromptManager {
	/**
	 * Process-wide flag meaning a prompt is believed to be on screen. Some paths set it before
	 * showing, and the button, cancel and catch handlers clear it. showInvalidSessionPrompt and
	 * showPromptWithFaqThatGoesBack read it to avoid stacking a second prompt. Nothing
	 * synchronizes it.
	 */
	public static boolean _isPromptShown;
    /**
     * Set to true by checkForThermostatAlerts even when the list it gets is null; nothing in this
     * class resets it.
     */
    public static boolean fetchedThermostatAlerts;
    /**
     * Dialogs added after a successful show(). Custom-dialog buttons remove their own dialog, but
     * AlertDialog button handlers do not, so entries may already be dismissed. The sweeps
     * therefore check isShowing() before dismissing, then clear the whole list. It is a plain
     * ArrayList, so it must only be touched from the UI thread.
     */
    public static List<Dialog> dialogBuffer = new ArrayList<Dialog>();
    /**
     * Set at the start of showNoGatewaysAlert, before the dialog is built, so it reads true even
     * when that show fails; no code in this class sets it back to false.
     */
    public static boolean showNoGatewaysAlertShown = false;
	/**
	 * Most recent scheduled-energy-event dialog, kept so dismissEnergyEventScheduledPrompt can
	 * close it from outside; each new show overwrites it.
	 */
	private static AlertDialog energyEventScheduledAlert;
    /**
     * Shared by the opt-outable and non-opt-outable energy-savings prompts; whichever was shown
     * last is the one dismissEnergySavingsEventAlert closes.
     */
    private static AlertDialog energySavingsEventAlert;
    private static AlertDialog energySavingsEventOptOutConfirmationAlert;
    /**
     * Start date of the last scheduled-maintenance alert actually shown, used to show each
     * maintenance window once; it is restored when a show fails so the next call retries.
     */
    private static Date lastNotifiedScheduledMaintenanceDate;
    /**
     * Last API status shown in an alert, used to suppress repeats of the same status until
     * clearApiStatusAlertState resets it.
     */
    private static ApiStatusModel lastApiStatusShownInAlert;
	/**
	 * Thermostat alert dialogs built minus alert actions tagged: each show of a dismissable or FAQ
	 * prompt adds one and tagAlertViewedEvent subtracts one. The value after that subtraction is
	 * reported as the pending-alert count.
	 */
	public static int count;
	/**
	 * Reset to zero at the start of checkForThermostatAlerts and bumped once per thermostat alert
	 * prompt attempted.
	 */
	public static int totalCount;
	/**
	 * Wall-clock millis when the latest thermostat alert dialog began building. With several
	 * alerts stacked, the next tagged action measures from the last one built. tagAlertViewedEvent
	 * zeroes it after reading.
	 */
	private static long startTime;

	/**
	 * Returns false without showing anything when the context is null or is a finishing or
	 * destroyed activity, since a dialog cannot be attached to a dead window. Only when both a
	 * negative and a neutral label are given does it use the custom three-button layout.
	 * Otherwise, for example with a negative "Cancel" and a null neutral label, it uses the
	 * standard AlertDialog path. The boolean result tells callers whether show() returned.
	 */
	public static boolean showGenericPrompt(
			Context context,
			String title,
			String message,
			String positiveButtonText,
			String optionalNegativeButtonText,
			String optionalNeutralButtonText,
			OnGenericPromptButtonClickListener onGenericPromptButtonClickListener,
			boolean cancelable) {
		if (context == null) {
			return false;
		}
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return false;
			}
		}

		// Set before the attempt; both helpers put it back to false in their catch blocks when the
		// dialog cannot be shown.
		_isPromptShown = true;

		if (optionalNegativeButtonText != null && optionalNeutralButtonText != null) {
			return tryShowGenericPromptThreeButtons(context, title, message,
				positiveButtonText,
				optionalNegativeButtonText,
				optionalNeutralButtonText,
				onGenericPromptButtonClickListener,
				cancelable);
		}

		return tryShowGenericPrompt(context, title, message,
			positiveButtonText,
			optionalNegativeButtonText,
			optionalNeutralButtonText,
			onGenericPromptButtonClickListener,
			cancelable);
	}

	/**
	 * Builds a standard AlertDialog. Each button and the cancel path clear the shared flag first,
	 * then forward to the listener if one was given. The dialog is not added to dialogBuffer, so
	 * the contractor and invitation sweeps never close prompts made here.
	 */
	private static boolean tryShowGenericPrompt(
			Context context,
			String title,
			String message,
			String positiveButtonText,
			String optionalNegativeButtonText,
			String optionalNeutralButtonText,
			final OnGenericPromptButtonClickListener onGenericPromptButtonClickListener,
			boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder = builder.setTitle(title)
				.setCancelable(cancelable)
				.setPositiveButton(positiveButtonText, (dialogInterface, i) -> {
					_isPromptShown = false;
					if (onGenericPromptButtonClickListener != null) {
						onGenericPromptButtonClickListener.onPositivePromptButtonClicked();
					}
				})
				.setOnCancelListener(dialogInterface -> {
					_isPromptShown = false;
					if (onGenericPromptButtonClickListener != null) {
						onGenericPromptButtonClickListener.onPromptCancelled();
					}
				});
		// The title is always set, even to null, but the message only when present, so a null
		// message gives a dialog with no body text.
		if (message != null) {
			builder = builder.setMessage(message);
		}
		// A null label means the builder never gets that button, so the matching listener callback
		// can never fire.
		if (optionalNegativeButtonText != null) {
			builder = builder.setNegativeButton(optionalNegativeButtonText, (dialogInterface, i) -> {
				_isPromptShown = false;
				if (onGenericPromptButtonClickListener != null) {
					onGenericPromptButtonClickListener.onNegativePromptButtonClicked();
				}
			});
		}
		if (optionalNeutralButtonText != null) {
			builder = builder.setNeutralButton(optionalNeutralButtonText, (dialogInterface, i) -> {
				_isPromptShown = false;
				if (onGenericPromptButtonClickListener != null) {
					onGenericPromptButtonClickListener.onNeutralPromptButtonClicked();
				}
			});
		}

		try {
			AlertDialog alertDialog = builder.create();
			// Applied again on the created dialog. A non-cancelable prompt then ignores both back
			// presses and touches outside. A cancelable one routes both to onPromptCancelled
			// through the cancel listener set above.
			alertDialog.setCancelable(cancelable);
			alertDialog.setCanceledOnTouchOutside(cancelable);
			alertDialog.show();
			return true;
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
			return false;
		}
	}

	/**
	 * Uses a plain Dialog with a custom layout holding three buttons. These are ordinary views,
	 * not AlertDialog buttons, so nothing closes the dialog automatically and each click handler
	 * must dismiss it itself. Any failure while building or showing is logged, the flag is cleared
	 * and false is returned.
	 */
	private static boolean tryShowGenericPromptThreeButtons(
			Context context,
			String title,
			String message,
			String positiveButtonText,
			String negativeButtonText,
			String neutralButtonText,
			final OnGenericPromptButtonClickListener onGenericPromptButtonClickListener,
			boolean cancelable) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.setTitle(title);
			dialog.setCancelable(cancelable);

			LayoutInflater inflater = LayoutInflater.from(context);

			// pick the layout variant matching the device screen
			int dialogContentLayoutId = TotalComfortApp.getSharedApplication().isGalaxyNote()
					? R.layout.three_buttons_dialog_content_800x1280
					: TotalComfortApp.getSharedApplication().isLowRes7InchTablet()
					? R.layout.three_buttons_dialog_content_low_res_7_inch
					: R.layout.three_buttons_dialog_content;
			// Inflated without a parent, so any layout params on the root in the XML are dropped;
			// setContentView below supplies WRAP_CONTENT for both dimensions instead.
			LinearLayout dialogContentLayout = (LinearLayout) inflater
						.inflate(dialogContentLayoutId, null);
			dialog.setContentView(dialogContentLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView dialogContent = (TextView) dialogContentLayout
						.findViewById(R.id.dialog_content);
			// A null message hides the text view entirely rather than leaving an empty gap above
			// the buttons.
			if (message != null) {
				dialogContent.setText(message);
			} else {
				dialogContent.setVisibility(View.GONE);
			}

			// The buttons are found through the dialog, which only works after setContentView has
			// attached the inflated layout, so these lookups must stay after that call.
			Button positiveButton =(Button) dialog.findViewById(R.id.positive_button);
			positiveButton.setText(positiveButtonText);
			positiveButton.setOnClickListener(v -> {
				dialog.dismiss();
				_isPromptShown = false;
				if (onGenericPromptButtonClickListener != null) {
					onGenericPromptButtonClickListener.onPositivePromptButtonClicked();
				}
			});

			Button negativeButton =(Button) dialog.findViewById(R.id.negative_button);
			negativeButton.setText(negativeButtonText);
			negativeButton.setOnClickListener(v -> {
				dialog.dismiss();
				_isPromptShown = false;
				if (onGenericPromptButtonClickListener != null) {
					onGenericPromptButtonClickListener.onNegativePromptButtonClicked();
				}
			});

			Button neutralButton =(Button) dialog.findViewById(R.id.neutral_button);
			neutralButton.setText(neutralButtonText);
			neutralButton.setOnClickListener(v -> {
				dialog.dismiss();
				_isPromptShown = false;
				if (onGenericPromptButtonClickListener != null) {
					onGenericPromptButtonClickListener.onNeutralPromptButtonClicked();
				}
			});

			// Fires only for back presses and outside touches on a cancelable dialog. The buttons'
			// dismiss() calls do not trigger it, so the listener gets exactly one callback per
			// prompt.
			dialog.setOnCancelListener(dialogInterface -> {
				_isPromptShown = false;
				if (onGenericPromptButtonClickListener != null) {
					onGenericPromptButtonClickListener.onPromptCancelled();
				}
			});

			dialog.show();
			return true;
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
			return false;
		}
	}

	/**
	 * The null check is repeated here because context.getString runs before showGenericPrompt's
	 * own check and would throw on null. The OK listener is adapted to the generic one: positive
	 * maps to OK and cancel maps to cancel, while negative and neutral never appear.
	 */
	public static boolean showOkPrompt(
			Context context,
			String title,
			String message,
			final OnOkPromptButtonClickListener onOkPromptButtonClickedListener,
			boolean cancelable) {
		if (context == null) {
			return false;
		}

		return showGenericPrompt(
				context,
				title,
				message,
				context.getString(R.string.ok),
				null,
				null,
				new OnGenericPromptButtonClickListener() {
					@Override
					public void onPositivePromptButtonClicked() {
						if (onOkPromptButtonClickedListener != null) {
							onOkPromptButtonClickedListener.onOkButtonClicked();
						}
					}

					@Override
					public void onPromptCancelled() {
						if (onOkPromptButtonClickedListener != null) {
							onOkPromptButtonClickedListener.onPromptCancelled();
						}
					}
				},
				cancelable);
	}

	/**
	 * Abstract class rather than interface, so callers override only the OK callback; cancelling
	 * does nothing unless onPromptCancelled is overridden.
	 */
	public abstract static class OnOkPromptButtonClickListener {
		public abstract void onOkButtonClicked();

		public void onPromptCancelled() {
		}
	}

	/**
	 * Only the positive callback is required; the negative, neutral and cancel callbacks default
	 * to no-ops, matching prompts that omit those buttons.
	 */
	public abstract static class OnGenericPromptButtonClickListener {
		public abstract void onPositivePromptButtonClicked();

		public void onNegativePromptButtonClicked() {
		}

		public void onNeutralPromptButtonClicked() {
		}

		public void onPromptCancelled() {
		}
	}

	/**
	 * Sends an "Error Encountered" analytics event with the prompt's headline and full text, a
	 * language bucket and the current screen label. The language comes from Locale.getDefault():
	 * only "fr" reports French, and every other language, for example "de", reports English.
	 */
	private static void tagErrorEncounteredEvent(String headline, String fullErrorText, Context context) {
		HashMap<String, String> attributes = new HashMap<>();
		attributes.put("Error Text headline", headline);
		attributes.put("Full Error Text", fullErrorText);
		String language = Locale.getDefault().getLanguage().equals("fr") ? "French" : "English";
		attributes.put("Language", language);
		attributes.put("Current Card", findActivity(context));

		LocalyticsUtils.tagEventWithAttributes("Error Encountered", attributes);
	}

	/**
	 * Matching is done with instanceof, so a subclass of one of these activities gets its parent's
	 * label. A non-activity context, such as the application context, falls through to "Other".
	 * Both schedule screens report the same "Schedule" label.
	 */
	private static String findActivity(Context context) {
		if (context instanceof LoginActivity) {
			return "Login Page";
		}
		if (context instanceof LocationActivity) {
			return "Locations";
		}
		if (context instanceof ZoneActivity) {
			return "Zones";
		}
		if (context instanceof ThermostatDisplayActivity) {
			return "Thermostat";
		}
		if (context instanceof SchedulePendingActivity || context instanceof ScheduleQuickEditActivity) {
			return "Schedule";
		}
		return "Other";
	}

	/**
	 * Shows the app name and a version line in a non-cancelable dialog. This is not an error, so
	 * unlike the prompts below it records no analytics event.
	 */
	public static void showTotalConnectComfortPrompt(Context context) {
		String versionName = "Version: 3.17 (270) : " + context.getString(R.string.app_version);
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setCancelable(false)
					.setTitle(context.getString(R.string.app_name))
					.setMessage(versionName)
					.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							_isPromptShown = false;
							// Stamps the shared application's last-touch time with the monotonic
							// boot clock, which wall-clock changes do not move; the same call
							// recurs in most button handlers in this class.
							TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
						}
					});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			dialogBuffer.add(alertDialog);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}
	}

	/**
	 * The message is passed through Utilities.fromHtml so markup shows as formatted text, while
	 * the analytics event below receives the raw string, markup included.
	 */
	public static void showPromptWithOkButton(String title,
											  String message,
											  Context context) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setCancelable(false)
					.setTitle(title)
					.setMessage(Utilities.fromHtml(message))
					.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							_isPromptShown = false;
							TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
						}
					});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			dialogBuffer.add(alertDialog);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}
		// Runs after the try block, so the error event is recorded even when the dialog failed to
		// show.
		tagErrorEncounteredEvent(title, message, context);
	}

	/**
	 * The message is rendered as HTML in a WebView. Only the OK button removes the dialog from
	 * dialogBuffer and clears the flag. The dialog is cancelable, and a back-press cancel leaves
	 * both as they were.
	 */
	public static void showPromptWithOkButtonForSiteAlert(final String title,
														  final String message,
														  Context context) {
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.site_alert_view, null);
			final Dialog dialog = new Dialog(context);
			dialog.setCancelable(true);
			dialog.setTitle(title);
			dialog.setContentView(view);

			WebView hyperLink = (WebView) view.findViewById(R.id.hyper_link);
			// A null base URL and null history URL load the string directly as an HTML document in
			// UTF-8.
			hyperLink.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
			hyperLink.setBackgroundColor(ContextCompat.getColor(context,
					android.R.color.white));

			Button button = (Button) view.findViewById(R.id.ok_button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					_isPromptShown = false;
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
					dialogBuffer.remove(dialog);
					dialog.cancel();
				}
			});
			dialog.show();
			dialogBuffer.add(dialog);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}

		tagErrorEncounteredEvent(title, message, context);
	}

	/**
	 * Thin alias; behaves exactly like showPromptOkWithGoBackWithFinishOption.
	 */
	public static void showPromptOkWithGoBack(String title, String message,
											  final Activity activity) {
		showPromptOkWithGoBackWithFinishOption(title, message, activity);
	}

	/**
	 * Posts all work to the activity's UI thread, so it may be called from background callbacks.
	 * The OK handler cancels the dialog and then calls onBackPressed, so the screen navigates back
	 * once the user acknowledges. Analytics tagging also runs inside the runnable, after the try.
	 */
	public static void showPromptOkWithGoBackWithFinishOption(
			final String title, final String message, final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setCancelable(false);
					builder.setTitle(title);
					builder.setMessage(message);
					builder.setNeutralButton(activity.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {
									dialog.cancel();
									activity.onBackPressed();
									_isPromptShown = false;
									TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
					dialogBuffer.add(alertDialog);

				} catch (Exception ex) {
					Timber.e(ex);
					_isPromptShown = false;
				}
				tagErrorEncounteredEvent(title, message, activity);
			}

		});

	}

	/**
	 * Same flow as the go-back variant, but OK finishes the activity outright instead of
	 * delivering a back press.
	 */
	public static void showPromptOkWithFinish(final String title,
											  final String message, final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setCancelable(false);
					builder.setTitle(title);
					builder.setMessage(message);
					builder.setNeutralButton(activity.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {
									dialog.cancel();
									activity.finish();
									_isPromptShown = false;
									TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
								}
							});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
					dialogBuffer.add(alertDialog);

				} catch (Exception ex) {
					Timber.e(ex);
					_isPromptShown = false;
				}
				tagErrorEncounteredEvent(title, message, activity);
			}

		});

	}

	/**
	 * Shows a thermostat alert with contractor, snooze and dismiss buttons. The counters and start
	 * time are updated before the try, so they change even when the dialog later fails to show. A
	 * context that does not implement HumidificationMenuListener makes the ClassCastException
	 * below land in the outer catch, which logs it and shows nothing.
	 */
	public static void showDismissablePrompt(final ThermostatAlerts alert, final Context context) {
		startTime = System.currentTimeMillis();
		count++;
		totalCount++;
		// Converted to "Yes"/"No" once here because the analytics attribute is a string and is
		// reused by every button handler.
		final String finalShowButton = alert.isButtonVisible() ? "Yes" : "No";
		try {
			final HumidificationMenuListener menulistener;
			try {
				menulistener = (HumidificationMenuListener) context;
			} catch (ClassCastException exception) {
				Timber.e(exception);
				throw new ClassCastException(
                        context + " must implement HumidificationMenuListener");
			}
			final Dialog dialog = new Dialog(context);
			dialog.setTitle(context.getString(R.string.thermostat_alert));
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater
					.inflate(R.layout.thermostat_dismissable_prompt, null);

			dialog.setContentView(view);
			dialog.setCancelable(false);
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setText(alert.getLongText());

			Button btnContractorInfo = (Button) view.findViewById(R.id.contractorInfoBtn);
			// Reads the location at the selected position from the shared location list. An
			// out-of-range position or a null list throws, and the outer catch then skips the
			// dialog. The contractor button is only made visible when that location has a
			// contractor; otherwise it keeps the layout's own visibility.
			LocationInfo locationInfo = (LocationInfo) LocationListHelper
                    .getLocationList()
                    .get(TotalComfortApp
                            .getSharedApplication().getDataHandler().getSelectedLocationPosition());
			if (locationInfo.isHasContractor()) {
				btnContractorInfo.setVisibility(View.VISIBLE);
			}

			// The analytics event is tagged before anything else, while the alert data is still in
			// hand. The handler then closes this dialog and sweeps every other dialog still
			// showing in dialogBuffer, so the contractor screen opens unobstructed. On a tablet it
			// goes through the menu listener. On a phone the context must be a
			// ThermostatDisplayActivity, or the cast throws inside this click handler.
			btnContractorInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tagAlertViewedEvent(finalShowButton, alert, "Contractor");
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
					_isPromptShown = false;
					dialogBuffer.remove(dialog);
					dialog.dismiss();
					for (Dialog localDialog : dialogBuffer) {
						if (localDialog != null && localDialog.isShowing())
							localDialog.dismiss();
					}
					dialogBuffer.clear();
					if(TotalComfortApp.getSharedApplication().isTab()) {
						menulistener.onMenuSelcted(true);
					} else {
						ThermostatDisplayActivity displayActivity = (ThermostatDisplayActivity) context;
						displayActivity.showContractorScreenForPhone();
					}
				}

			});

			// Only closes the dialog and tags the action; no dismissal API is called.
			Button btnSnooze = (Button) view.findViewById(R.id.snoozeBtn);
			btnSnooze.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
					_isPromptShown = false;
					dialogBuffer.remove(dialog);
					dialog.dismiss();
					tagAlertViewedEvent(finalShowButton, alert, "Snooze");
				}
			});
			Button btnDismiss = (Button) view.findViewById(R.id.dismissBtn);
			btnDismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
					// The type is compared case-insensitively against three known values. Any
					// other type makes no API call but still closes the dialog. There is no
					// demo-mode check here, unlike showDismissablePromptForSiteAlert.
					if (alert.getType().equalsIgnoreCase("SiteAlerts")) {
						callDismissSiteAlertApi(alert.getiDForDismiss(), context);
					} else if (alert.getType().equalsIgnoreCase("ThermostatFaults")) {
						callDismissThermostatAlertApi(alert.getiDForDismiss(), context);
					} else if (alert.getType().equalsIgnoreCase("Communication")) {
						callDismissCommunicationAlertApi(alert.getiDForDismiss(), context);
					}
					_isPromptShown = false;
					dialogBuffer.remove(dialog);
					dialog.dismiss();
					tagAlertViewedEvent(finalShowButton, alert, "Dismiss");
				}
			});
			dialog.show();
			dialogBuffer.add(dialog);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}
	}

	/**
	 * Site-alert variant with dismiss and snooze buttons, HTML content in a WebView and a dialog
	 * that fills its window. alertID and type are passed straight to the matching dismissal API.
	 */
	public static void showDismissablePromptForSiteAlert(final String title,
														 final String message,
														 final Context context, final int alertID,
                                                         final String type) {
		try {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater
					.inflate(R.layout.site_alert_view_dismissable, null);
			final Dialog dialog = new Dialog(context);
			dialog.setTitle(title);
			dialog.setContentView(view,
					new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			dialog.setCancelable(true);
			WebView hyperLink = (WebView) view.findViewById(R.id.hyper_link);
			hyperLink.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
			hyperLink.setBackgroundColor(ContextCompat.getColor(context,
					android.R.color.white));
			Button dismissButton = (Button) view
					.findViewById(R.id.dismiss_button);
			dismissButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
							// In demo mode the dismissal API is skipped entirely and the dialog
							// only closes locally.
							if(!TotalComfortApp.getSharedApplication().isDemo()) {
								if (type.equalsIgnoreCase("SiteAlerts")) {
                                    callDismissSiteAlertApi(alertID, context);
                                } else if (type.equalsIgnoreCase("ThermostatFaults")) {
                                    callDismissThermostatAlertApi(alertID, context);
                                } else if (type.equalsIgnoreCase("Communication")) {
                                    callDismissCommunicationAlertApi(alertID, context);
                                }
							}
							_isPromptShown = false;
							dialogBuffer.remove(dialog);
							dialog.cancel();
						}
					});

			// Snooze only closes the dialog; like a back-press cancel, it leaves the alert
			// undismissed on the server side.
			Button snoozeButton = (Button) view
					.findViewById(R.id.snooze_button);
			snoozeButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
							_isPromptShown = false;
							dialogBuffer.remove(dialog);
							dialog.cancel();
						}
					});
			dialog.show();
			dialogBuffer.add(dialog);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}
	}

	/**
	 * Creates a new API object per call and passes the context as both result listener and
	 * exception listener. A context that does not implement both interfaces throws a
	 * ClassCastException here, inside the caller's click handler.
	 */
	private static void callDismissCommunicationAlertApi(int id, Context context) {
        DismissCommunicationAlertApi dismissCommunicationAlertApi = new DismissCommunicationAlertApi();
        dismissCommunicationAlertApi.dismiss(id, (DismissCommunicationAlertListener) context, (ExceptionListener) context);
	}

	/**
	 * Same contract as the communication variant: the context must implement
	 * DismissSiteAlertListener and ExceptionListener, and results come back to it.
	 */
	private static void callDismissSiteAlertApi(int id, Context context) {
        DismissSiteAlertApi dismissSiteAlertApi = new DismissSiteAlertApi();
        dismissSiteAlertApi.dismiss(id, (DismissSiteAlertListener) context, (ExceptionListener) context);
	}

	/**
	 * Same contract again, with DismissThermostatAlertListener in place of the site listener.
	 */
	private static void callDismissThermostatAlertApi(int id, Context context) {
	    DismissThermostatAlertApi dismissThermostatAlertApi = new DismissThermostatAlertApi();
	    dismissThermostatAlertApi.dismiss(id, (DismissThermostatAlertListener)context, (ExceptionListener) context);
	}

	/**
	 * Non-cancelable alert built with create() followed by setButton. The positive "close" button
	 * only clears state. The negative "login" button opens the web portal in a browser through an
	 * ACTION_VIEW intent.
	 */
	public static void showNoLocationsAlert(final Activity context) {
		try {
			AlertDialog alert = new AlertDialog.Builder(context).create();
			alert
					.setTitle(context.getResources().getString(
							R.string.location_error));
			alert.setMessage(context.getResources().getString(
					R.string.no_location_message));
			alert.setCancelable(false);
			alert.setButton(DialogInterface.BUTTON_POSITIVE,
                    context.getString(R.string.close),
                    new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
					_isPromptShown = false;
				}
			});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE,
                    context.getString(R.string.login),
                    new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
                    final Intent goToWeb = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://thermo-portal.example/portal/"));
                    context.startActivity(goToWeb);
                    _isPromptShown = false;
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
				}
			});
			alert.show();
			dialogBuffer.add(alert);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}
	}

	/**
	 * Same two-button layout as showNoLocationsAlert, but it also raises showNoGatewaysAlertShown
	 * before anything can fail.
	 */
	public static void showNoGatewaysAlert(final Context context) {
		try {
			showNoGatewaysAlertShown = true;
			AlertDialog alert = new AlertDialog.Builder(context).create();
			alert.setTitle(context.getResources().getString(
					R.string.no_thermostat_installed));
			alert.setMessage(context.getResources().getString(
					R.string.no_gateway_message));
			alert.setCancelable(false);
			alert.setButton(DialogInterface.BUTTON_POSITIVE,
					context.getString(R.string.close),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							_isPromptShown = false;
							TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
						}

					});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE,
                    context.getString(R.string.login),
                    new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					final Intent goToWeb = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://thermo-portal.example/portal/"));
					context.startActivity(goToWeb);
					_isPromptShown = false;
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
				}
			});

			alert.show();
			dialogBuffer.add(alert);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}
	}

	/**
	 * Both buttons also set the application's tablet data-refresh flag, so either choice leads to
	 * the same refresh request.
	 */
	public static void showNoDevicesAlert(final Context context) {
		try {
			AlertDialog alert = new AlertDialog.Builder(context).create();
			alert.setTitle(context.getResources().getString(
					R.string.no_zones_installed));
			alert.setMessage(context.getResources().getString(
					R.string.no_zones_message));
			alert.setCancelable(false);
			alert.setButton(DialogInterface.BUTTON_POSITIVE,
					context.getString(R.string.close),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						    TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
							TotalComfortApp._refreshDataForTabletDevice = true;
                            _isPromptShown = false;
						}
					});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getString(R.string.login),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
                            final Intent goToWeb = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://thermo-portal.example/portal/"));
							context.startActivity(goToWeb);
							TotalComfortApp._refreshDataForTabletDevice = true;
							_isPromptShown = false;
							TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
						}
					});

			alert.show();
			dialogBuffer.add(alert);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}
	}

	/**
	 * Same close/login pair of buttons, but with caller-supplied title and message, and it records
	 * an error analytics event afterwards.
	 */
	public static void showLoginPrompt(String title, String message,
			final Context context) {
		try {
			AlertDialog alert = new AlertDialog.Builder(context).create();
			alert.setTitle(title);
			alert.setMessage(message);
			alert.setCancelable(false);
			alert.setButton(DialogInterface.BUTTON_POSITIVE,
					context.getString(R.string.close),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
							_isPromptShown = false;
						}
					});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getString(R.string.login),
                    new DialogInterface.OnClickListener () {
				        public void onClick(DialogInterface dialog, int which) {
                            final Intent goToWeb = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://thermo-portal.example/portal/"));
                            context.startActivity(goToWeb);
                            _isPromptShown = false;
                            TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
				        }
					});
			alert.show();
			dialogBuffer.add(alert);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}

		tagErrorEncounteredEvent(title, message, context);
	}

	/**
	 * The dialog is built on context, while both buttons finish activity with a slide transition;
	 * the two may be the same object. overridePendingTransition must follow finish() to take
	 * effect on that exit.
	 */
	public static void showInvalidZipCodePrompt(String title, String message,
			final Context context, final Activity activity) {
		try {
			AlertDialog alert = new AlertDialog.Builder(context).create();
			alert.setTitle(title);
			alert.setMessage(message);
			alert.setCancelable(false);
			alert.setButton(DialogInterface.BUTTON_POSITIVE,
					context.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
							_isPromptShown = false;
							activity.finish();
							activity.overridePendingTransition(
									R.animator.slide_in_top,
									R.animator.slide_out_bottom);
						}
					});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getString(R.string.login),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							final Intent goToWeb = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://thermo-portal.example/portal/"));
							context.startActivity(goToWeb);
							_isPromptShown = false;
							activity.finish();
							activity.overridePendingTransition(
									R.animator.slide_in_top,
									R.animator.slide_out_bottom);
							TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
						}
					});
			alert.show();
			dialogBuffer.add(alert);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}

		tagErrorEncounteredEvent(title, message, context);
	}

	/**
	 * Public so both alert prompt types can call it. count is decremented first, so the reported
	 * pending count excludes this alert: three alerts shown gives 3, and the first action reports
	 * 2. The duration is whole seconds by integer division, so 12,345 ms reports 12.
	 */
	public static void tagAlertViewedEvent(String isButtonVisible, ThermostatAlerts thermostatAlerts, String alertActionTaken) {
		count--;
		HashMap<String, String> attributes = new HashMap<>();
		ThermostatInfo thermostatInfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession()
				.getCurrentThermostatInfo();
		attributes.put("Alert Type", thermostatAlerts.getType());
		attributes.put("Alert Short Text", thermostatAlerts.getShortText());
		attributes.put("AlertMessageID", thermostatAlerts.getAlertMessageID());
		attributes.put("Show Button", isButtonVisible);
		attributes.put("Model Type ID", thermostatInfo.getModelTypeID());
		attributes.put("Model Type Name", thermostatInfo.getModelTypeName());
		attributes.put("Alert Action Taken", alertActionTaken);
		attributes.put("Pending Alerts", String.valueOf(count));
		String language = Locale.getDefault().getLanguage().equals("fr") ? "French" : "English";
		attributes.put("Language", language);
		long duration = (System.currentTimeMillis() - startTime) / 1000;
		startTime = 0;
		// startTime is zeroed after each read. A second call without a new show then computes
		// seconds since the epoch, far above 10,000,000 (about 115 days). Such values are reported
		// as 0 rather than as a huge duration.
		if (duration > 10000000) {
			attributes.put("Duration", String.valueOf(0));
		} else {
			attributes.put("Duration", String.valueOf(duration));
		}

		LocalyticsUtils.tagEventWithAttributes("Alert Viewed", attributes);
	}

    /**
     * Unlike tagErrorEncounteredEvent, the language comes from
     * Utilities.getCurrentLocale(context), but with the same rule: "fr" reports French and
     * anything else English.
     */
    private static void tagApiStatusErrorAlertViewedEvent(Context context, String errorMessage) {
        Locale locale = Utilities.getCurrentLocale(context);
        String language = locale.getLanguage().equals("fr") ? "French" : "English";
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("Language", language);
        attributes.put("API status error", errorMessage);

        LocalyticsUtils.tagEventWithAttributes("API Status Error Alert Viewed", attributes);
    }

    /**
     * Takes dates already formatted by the caller, so the attribute format is fixed by
     * showScheduledMaintenanceAlertIfNecessary.
     */
    private static void tagScheduledMaintenanceAlertViewedEvent(Context context,
                                                                String fromDate,
                                                                String toDate) {
        Locale locale = Utilities.getCurrentLocale(context);
        String language = locale.getLanguage().equals("fr") ? "French" : "English";
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("Language", language);
        attributes.put("Scheduled maintenance from", fromDate);
        attributes.put("Scheduled maintenance until", toDate);

        LocalyticsUtils.tagEventWithAttributes("Scheduled Maintenance Alert Viewed", attributes);
    }

	/**
	 * Posts to the UI thread and returns at once if another prompt is flagged, so this prompt is
	 * dropped rather than queued. Both buttons only dismiss the dialog. The dismiss listener then
	 * clears the flag and calls onBackPressed, so either choice also leaves the current screen.
	 * The FAQ button opens the FAQ page in a browser first.
	 */
	public static void showPromptWithFaqThatGoesBack(final String title,
			final String message, final Activity context) {
		context.runOnUiThread(() -> {
			try {
				if (_isPromptShown) {
					return;
				}
				_isPromptShown = true;
				new AlertDialog.Builder(context)
						.setCancelable(false)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(
								context.getString(R.string.faq_see),
								(dialogInterface, i) -> {
									context.startActivity(new Intent(
											Intent.ACTION_VIEW, Uri
											.parse("https://thermo-portal.example/portal/Home/FAQs/")));
									TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
									dialogInterface.dismiss();
								})
						.setNegativeButton(context.getString(R.string.ok), (dialogInterface, i) -> {
                            TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
                            dialogInterface.dismiss();
                        })
						.setOnDismissListener(dialogInterface -> {
                            _isPromptShown = false;
                            context.onBackPressed();
                        })
						.create()
						.show();

			} catch (Exception ex) {
				Timber.e(ex);
				_isPromptShown = false;
			}
		});

	}

	/**
	 * FAQ-style thermostat alert with contractor, FAQ and close buttons. It keeps the same
	 * counters, listener requirement, location lookup and contractor sweep as
	 * showDismissablePrompt. It is used for alerts whose dismiss ID is 0.
	 */
	public static void showFAQPrompt(final ThermostatAlerts alert, final Context context) {
		startTime = System.currentTimeMillis();
		count++;
		totalCount++;
		final String finalShowButton = alert.isButtonVisible() ? "Yes" : "No";
		try {
			final HumidificationMenuListener menulistener;
			try {
				menulistener = (HumidificationMenuListener) context;
			} catch (ClassCastException exception) {
				Timber.e(exception);
				throw new ClassCastException(
                        context + " must implement HumidificationMenuListener");
			}
			final Dialog dialog = new Dialog(context);
			dialog.setTitle(context.getResources().getString(
					R.string.thermostat_alert));
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.thermostat_faq_prompt, null);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			TextView textView = (TextView) view.findViewById(R.id.textView);
			textView.setText(alert.getLongText());
			Button btnContractorInfo = (Button) view.findViewById(R.id.contractorInfoBtn);
			LocationInfo locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(
					TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition());
			if (locationInfo.isHasContractor()) {
				btnContractorInfo.setVisibility(View.VISIBLE);
			}

			btnContractorInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tagAlertViewedEvent(finalShowButton, alert, "Contractor");
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
					_isPromptShown = false;
					dialogBuffer.remove(dialog);
					dialog.dismiss();
					for (Dialog localDialog : dialogBuffer) {
						if (localDialog != null && localDialog.isShowing())
							localDialog.dismiss();
					}
					dialogBuffer.clear();
					if(TotalComfortApp.getSharedApplication().isTab()){
						menulistener.onMenuSelcted(true);
					} else{
						ThermostatDisplayActivity displayActivity = (ThermostatDisplayActivity) context;
						displayActivity.showContractorScreenForPhone();
					}
				}

			});
			// The FAQ button's label comes from the alert, and the button is removed from the
			// layout when the alert says it should not be visible.
			Button btnFaq = (Button) view.findViewById(R.id.faqBtn);
			btnFaq.setText(alert.getButtonText());
			if (!alert.isButtonVisible()) {
				btnFaq.setVisibility(View.GONE);
			}
			btnFaq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					// A null or empty URL falls back to the default FAQ page; otherwise the
					// alert's own URL is opened as given.
					if (alert.getButtonUrl() == null || alert.getButtonUrl().isEmpty()) {
						intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://thermo-portal.example/portal/Home/FAQs/"));
					} else {
						intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(alert.getButtonUrl()));
					}
					context.startActivity(intent);
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
					_isPromptShown = false;
					dialogBuffer.remove(dialog);
					dialog.dismiss();
					// The analytics action is the button's own label, not a fixed word, so it
					// varies with the alert's text.
					tagAlertViewedEvent(finalShowButton, alert, alert.getButtonText());
				}

			});
			Button btnClose = (Button) view.findViewById(R.id.closeBtn);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
					_isPromptShown = false;
					dialogBuffer.remove(dialog);
					dialog.dismiss();
					tagAlertViewedEvent(finalShowButton, alert, "Close");

				}
			});
			dialog.show();
			dialogBuffer.add(dialog);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}
	}

	/**
	 * The only button sends the user to the login screen through NavigationManager. The dialog is
	 * non-cancelable, so the user cannot stay on the current screen.
	 */
	public static void showSessionTimeoutPrompt(String title, String message,
			final Context context) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setCancelable(false)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(context.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								    _isPromptShown = false;
									TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
									  NavigationManager
                                      .getInstance()
                                      .pushLoginActivity(context);
								}
							});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			dialogBuffer.add(alertDialog);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}

		tagErrorEncounteredEvent(title, message, context);
	}

    /**
     * The title is a literal string, not a resource, and the OK handler clears only the flag; it
     * does not update the last-touch time.
     */
    public static void showThermostatUpgradingPrompt(final Context context) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle("Thermostat")
                    .setMessage(context.getResources().getString(R.string.software_upgrade_in_progress))
                    .setPositiveButton(context.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    _isPromptShown = false;
                                }
                            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            dialogBuffer.add(alertDialog);
        } catch (Exception ex) {
            Timber.e(ex);
            _isPromptShown = false;
        }
    }

    /**
     * The resend-confirmation flag is cleared before showing, and only the neutral button sets it
     * back to true. After either choice the flag therefore records whether the user asked for a
     * resend. Both buttons then go back.
     */
    public static void showAccountNotActivatedPrompt(final Activity context) {
        try {
            TotalComfortApp.getSharedApplication().setShouldResendActivationConfirmation(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false)
                    .setTitle(context.getString(R.string.inactive_account_message))
                    .setMessage(context.getString(R.string.account_not_activated_body));
            builder.setPositiveButton(context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                            _isPromptShown = false;
                            context.onBackPressed();
                            TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
                        }
                    });
            builder.setNeutralButton(context.getString(R.string.resend_confirmation),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                            _isPromptShown = false;
                            TotalComfortApp.getSharedApplication().setShouldResendActivationConfirmation(true);
                            context.onBackPressed();
                            TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            dialogBuffer.add(alertDialog);
        } catch (Exception ex) {
            Timber.e(ex);
            _isPromptShown = false;
        }
        // Tagged with the same two resource strings the dialog shows, and after the try, so the
        // event is recorded even when the show fails.
        tagErrorEncounteredEvent(context.getString(R.string.inactive_account_message),
                context.getString(R.string.account_not_activated_body), context);
    }

	// this function is used for invalid session
	public static void showInvalidSessionPrompt(String message) {
		// _isProcessingLogOff is cleared on every call, even when no prompt follows. Only
		// IllegalStateException is caught here; any other exception propagates to the caller.
		try {

			TotalComfortApp._isProcessingLogOff = false;
			// Skips the prompt after a logout or while another prompt is flagged. The message is
			// stored on the shared application first and then read back from it for display.
			if (!GlobalLogout._hasLoggedOff && !_isPromptShown) {
				TotalComfortApp.getSharedApplication().setInvalidSessionMessage(message);
				showSessionTimeoutPrompt(TotalComfortApp.getSharedApplication()
                        .getCurrentContext().getString(R.string.session_timeout),
                        TotalComfortApp.getSharedApplication().getInvalidSessionMessage(), TotalComfortApp.getSharedApplication()
                        .getCurrentContext());
			}
		} catch (IllegalStateException e) {
			Timber.e(e);
			_isPromptShown = false;
		}

	}

	/**
	 * Shows one dialog per site alert, so several alerts stack on screen. Dismissable alerts get
	 * the "SiteAlerts" type for their dismissal call, while the others get an OK-only dialog. A
	 * null list shows nothing.
	 */
	public static void checkForSiteAlerts(Context context) {
		ArrayList<SiteAlertMessage> siteAlertMessageList = LocationListHelper
                .getSiteAlerts();
		if (siteAlertMessageList != null) {
			for (SiteAlertMessage alert : siteAlertMessageList) {
				if (alert.isDismissable()) {
					PromptManager.showDismissablePromptForSiteAlert(context
                            .getString(R.string.site_alert), alert.getMessage(),
                            context, alert.getAlertID(), "SiteAlerts");
				} else {
					PromptManager.showPromptWithOkButtonForSiteAlert(context
                            .getString(R.string.site_alert), alert.getMessage(),
                            context);
				}
			}
		}
	}

	/**
	 * totalCount is reset before the loop, but count and startTime are not. An alert with a
	 * non-zero dismiss ID, for example 42, gets the dismissable prompt; one with ID 0 gets the FAQ
	 * prompt. The flag is set after each call, even if that prompt's catch block had just cleared
	 * it.
	 */
	public static void checkForThermostatAlerts(ArrayList<ThermostatAlerts> thermostatAlertsList, Context context) {
		fetchedThermostatAlerts = true;
		totalCount = 0;
		if (thermostatAlertsList != null) {
			for (ThermostatAlerts thermostatAlert : thermostatAlertsList) {
				if (!(thermostatAlert.getiDForDismiss() == 0)) {
					PromptManager.showDismissablePrompt(thermostatAlert,
							context);
                    _isPromptShown = true;
				} else {
					PromptManager.showFAQPrompt(thermostatAlert,
							context);
                    _isPromptShown = true;
				}
			}
		}
	}

	/**
	 * The context must implement ContinueAndCancelButtonListener. The cast sits inside the try, so
	 * a failure logs and shows nothing. The width of 650 is in pixels, not dp.
	 */
	public static void showYesOrNoPrompt(String errorMesage, Activity context){
		try {
			final ContinueAndCancelButtonListener listener = (ContinueAndCancelButtonListener) context;
			final Dialog dialog = new Dialog(context,R.style.helpDialog);
			dialog.setCancelable(true);
			final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.confirmation_prompt_view, null);
			dialog.setContentView(linearLayout, new ViewGroup.LayoutParams(650, ViewGroup.LayoutParams.WRAP_CONTENT));

			RelativeLayout titleLayout = (RelativeLayout) linearLayout.findViewById(R.id.header_Include);
			TextView headerText = (TextView) titleLayout.findViewById(R.id.title_text);
			headerText.setText(errorMesage);

			Button yesButton = (Button) linearLayout.findViewById(R.id.yes_button);
			Button noButton = (Button) linearLayout.findViewById(R.id.no_button);
			Button closeButton = (Button) linearLayout.findViewById(R.id.close_button);

			// Yes and No notify the listener before dismissing, so the listener runs while the
			// dialog is still up. Close, and a back-press cancel, do not notify it at all.
			yesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
					_isPromptShown = false;
					listener.onPromptYesButtonPressed();
					dialogBuffer.remove(dialog);
					dialog.dismiss();
				}
			});

			noButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onPromptNoButtonPressed();
					_isPromptShown = false;
					context.overridePendingTransition(
							R.animator.slide_in_top, R.animator.slide_out_bottom);
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
					dialogBuffer.remove(dialog);
					dialog.dismiss();
				}
			});

			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
					_isPromptShown = false;
					dialogBuffer.remove(dialog);
					dialog.dismiss();
				}
			});

			dialog.show();
			dialogBuffer.add(dialog);

		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}
	}

	/**
	 * Always appends the help text for the on and auto fan modes, and adds the circulate text only
	 * when fanMode equals "r", ignoring case. A null fanMode throws into the catch, so no dialog
	 * is shown. append() keeps any text already in the view from the layout.
	 */
	public static void showCustomisedHelpPrompt(String fanMode, Activity context){
		try {
			final Dialog dialog = new Dialog(context,R.style.helpDialog);
			dialog.setCancelable(false);
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.help_prompt_view, null);
			// The width of 500 is in raw pixels; the height wraps the help text.
			dialog.setContentView(linearLayout,new ViewGroup.LayoutParams(500, ViewGroup.LayoutParams.WRAP_CONTENT));

			TextView helpText = (TextView) linearLayout.findViewById(R.id.content_text);
			Button closeButton = (Button) linearLayout.findViewById(R.id.close_button);

			helpText.append(Utilities.fromHtml(context.getResources().getString(R.string.fan_help_text_on)));
			helpText.append(Utilities.fromHtml(context.getResources().getString(R.string.fan_help_text_auto)));
			if (fanMode.equalsIgnoreCase("r")) {
				helpText.append(Utilities.fromHtml(context.getResources().getString(R.string.fan_help_text_circulate)));
			}
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
					_isPromptShown = false;
					dialogBuffer.remove(dialog);
					dialog.dismiss();
				}
			});

			dialog.show();
			dialogBuffer.add(dialog);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}
	}

    /**
     * Shows a scheduled energy event with a custom title view: white text, size 20 in scaled
     * pixels. The catch block only logs; it leaves the flag as it was, unlike most prompts in this
     * class.
     */
    public static void showEnergyEventScheduledPrompt(String title, String message,
                                                      final Context context,
                                                      final DREventResponseInfo dREventResponseInfo,
                                                      final int thermostatID) {
        try {
			AlertDialog alert = new AlertDialog.Builder(context).create();
			TextView tv = new TextView(context);
			tv.setText(title);
			tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(20);

			alert.setMessage(message);
			alert.setCustomTitle(tv);

            alert.setCancelable(false);

            alert.setButton(DialogInterface.BUTTON_POSITIVE,
                    context.getString(R.string.dismiss),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
                            _isPromptShown = false;
                            // Outside demo mode, "dismiss" asks the server to hide the event
                            // through HideDREventApiHelper. In demo mode it only marks the current
                            // thermostat's event as hidden in the local session.
                            if(!TotalComfortApp.getSharedApplication().isDemo()) {
								final HideDREventApiHelper certificationApi = new HideDREventApiHelper(context, dREventResponseInfo.getDREventId(), thermostatID);
								certificationApi.callHideDREventApi();
							} else {
								TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession()
										.getCurrentThermostatInfo().getDREventResponseInfo().setHidden(true);
							}
                        }
                    });

			alert.setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
                            TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
							_isPromptShown = false;
						}
					});

			alert.show();
			dialogBuffer.add(alert);
			energyEventScheduledAlert = alert;
		} catch (Exception ex) {
			Timber.e(ex);
		}
	}

    /**
     * The positive "opt out" button opens a second confirmation dialog rather than opting out
     * directly. The dismiss listener re-enables the fragment's energy-event text views after any
     * close. The fragment must be a HomeTabFragment, or that cast throws when the dialog closes.
     */
    public static void showOptOutablePromptForEnergySavingsAlert(String title, String message,
                                                                 final Context context,
                                                                 final int thermostatID,
                                                                 final int DREventId,
                                                                 final Fragment mHomeTabFragment) {
        try {			
			AlertDialog alert = new AlertDialog.Builder(context).create();
			TextView tv = new TextView(context);
			tv.setText(title);
			tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(20);

			alert.setMessage(message);
			alert.setCustomTitle(tv);
            alert.setCancelable(false);

            alert.setButton(DialogInterface.BUTTON_POSITIVE,
                    context.getString(R.string.optout),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            showOptOutConfirmationPrompt(context.getString(R.string.energy_savings_event),
									context.getString(R.string.opt_out_confirmation_message),
									context, thermostatID, DREventId, mHomeTabFragment);
                            TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
                            _isPromptShown = false;
                        }
                    });
			alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					((HomeTabFragment)mHomeTabFragment).setEnableEnergySavingsEventTextViews(true);
				}
			});

			alert.setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
                            TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
							_isPromptShown = false;
						}
					});

			alert.show();
			dialogBuffer.add(alert);
			energySavingsEventAlert = alert;
			// The buttons are styled only after show(), because an AlertDialog creates its buttons
			// when first shown and getButton returns null before then.
			Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
			positiveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.optout_red));
			positiveButton.setTextColor(Color.WHITE);
			Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
			negativeButton.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.optout_green));
			negativeButton.setTextColor(Color.WHITE);
		} catch (Exception ex) {
			Timber.e(ex);
		}
	}

	/**
	 * Single-button version for events that cannot be opted out of. It is stored in the same field
	 * as the opt-outable prompt, so the dismiss helper closes whichever was shown last.
	 */
	public static void showNonOptOutablePromptForEnergySavingsAlert(String title, String message,
																 final Context context,
																 final Fragment mHomeTabFragment) {
		try {
			AlertDialog alert = new AlertDialog.Builder(context).create();
			TextView tv = new TextView(context);
			tv.setText(title);
			tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(20);

			alert.setMessage(message);
			alert.setCustomTitle(tv);
			alert.setCancelable(false);

			alert.setButton(DialogInterface.BUTTON_POSITIVE,
					context.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
							_isPromptShown = false;
						}
					});
			alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					((HomeTabFragment)mHomeTabFragment).setEnableEnergySavingsEventTextViews(true);
				}
			});
			alert.show();
			dialogBuffer.add(alert);
			energySavingsEventAlert = alert;
			Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
			positiveButton.setTextColor(Color.WHITE);
			positiveButton.setBackground(ContextCompat.getDrawable(context,
					R.drawable.optout_green));
		} catch (Exception ex) {
			Timber.e(ex);
		}
	}

    /**
     * Not wrapped in a try, so any failure here propagates to the caller, which is the opt-out
     * button handler above. The fragment must be a HomeTabFragment, because both the Yes
     * listener's fields and the dismiss listener cast it.
     */
    public static void showOptOutConfirmationPrompt(String title, String message, final Context context,
                                                    final int thermostatID,
                                                    final int DREventId,
                                                    final Fragment fragment) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        TextView tv = new TextView(context);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(20);

        alert.setMessage(message);
        alert.setCustomTitle(tv);
        alert.setCancelable(false);

        alert.setButton(DialogInterface.BUTTON_POSITIVE,
                context.getString(R.string.yes),
                new DialogInterface.OnClickListener() {

                    // These fields are set when the listener is constructed, so the text views are
                    // captured as the dialog is built, not when Yes is pressed.
                    final HomeTabFragment homeTabFragment = (HomeTabFragment) fragment;
					final TextView energySavingsEventTextForFollowingFragment = homeTabFragment.getEnergySavingsEventTextForFollowingFragment();
                    final TextView energySavingsEventTextForHoldFragment = homeTabFragment.getEnergySavingsEventTextForHoldFragment();
                    public void onClick(DialogInterface dialog, int which) {
                        TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
                        _isPromptShown = false;
                        // Outside demo mode, visible event texts are made unclickable before the
                        // opt-out API call, so they cannot be tapped again while it runs. In demo
                        // mode the opt-out is recorded locally, the fragment is told it succeeded,
                        // and the visible texts are hidden.
                        if(!TotalComfortApp.getSharedApplication().isDemo()) {
                            if(energySavingsEventTextForFollowingFragment!= null && energySavingsEventTextForFollowingFragment.isShown()) {
                                homeTabFragment.getEnergySavingsEventTextForFollowingFragment().setClickable(false);
                            }
                            if(energySavingsEventTextForHoldFragment != null && energySavingsEventTextForHoldFragment.isShown()) {
                                homeTabFragment.getEnergySavingsEventTextForHoldFragment().setClickable(false);
                            }
                            final OptOutDREventHelper optOutDREventHelper = new OptOutDREventHelper(context, thermostatID, DREventId, fragment);
                            optOutDREventHelper.callOptOutDREventApi();
                        } else {
								TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession()
										.getCurrentThermostatInfo().getDREventResponseInfo().setOptedOut(true);
                                homeTabFragment.setOptOutDREventSuccessfullyCalled(true);
                            if(energySavingsEventTextForFollowingFragment!= null && energySavingsEventTextForFollowingFragment.isShown()) {
                                homeTabFragment.getEnergySavingsEventTextForFollowingFragment().setVisibility(View.INVISIBLE);
                            }
                            if(energySavingsEventTextForHoldFragment != null && energySavingsEventTextForHoldFragment.isShown()) {
                                homeTabFragment.getEnergySavingsEventTextForHoldFragment().setVisibility(View.INVISIBLE);
                            }

                        }
                    }
                });


        alert.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
                        _isPromptShown = false;
                    }
                });
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				((HomeTabFragment)fragment).setEnableEnergySavingsEventTextViews(true);
			}
		});

		// The buttons are again styled after show(), for the same reason as in the opt-outable
		// prompt.
		alert.show();
        dialogBuffer.add(alert);
        energySavingsEventOptOutConfirmationAlert = alert;
        Button positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setBackground(ContextCompat.getDrawable(context, R.drawable.optout_red));
		positiveButton.setTextColor(Color.WHITE);
        Button negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setBackground(ContextCompat.getDrawable(context, R.drawable.optout_green));
		negativeButton.setTextColor(Color.WHITE);
    }

	/**
	 * Does nothing unless the stored dialog is still showing. The field is not cleared afterwards,
	 * so a later call finds the dialog no longer showing and skips it.
	 */
	public static void dismissEnergyEventScheduledPrompt() {
		if(energyEventScheduledAlert != null && energyEventScheduledAlert.isShowing()) {
			dialogBuffer.remove(energyEventScheduledAlert);
			energyEventScheduledAlert.dismiss();
		}
	}

	/**
	 * Same guard as above; it closes whichever energy-savings prompt, opt-outable or not, was
	 * shown last.
	 */
	public static void dismissEnergySavingsEventAlert() {
		if(energySavingsEventAlert != null && energySavingsEventAlert.isShowing()) {
			dialogBuffer.remove(energySavingsEventAlert);
			energySavingsEventAlert.dismiss();
		}
	}

    /**
     * Same guard, applied to the last opt-out confirmation dialog.
     */
    public static void dismissEnergySavingsEventOptOutConfirmationAlert() {
        if(energySavingsEventOptOutConfirmationAlert != null && energySavingsEventOptOutConfirmationAlert.isShowing()) {
            dialogBuffer.remove(energySavingsEventOptOutConfirmationAlert);
            energySavingsEventOptOutConfirmationAlert.dismiss();
        }
    }

	/**
	 * The parameter has the same name as the static field, so the field is always written with the
	 * class name. Returns false without showing when the start date equals the last one shown.
	 * Otherwise it records the new date before showing and restores the previous one if the prompt
	 * cannot be shown.
	 */
	public static boolean showScheduledMaintenanceAlertIfNecessary(
			Context context,
			Date lastNotifiedScheduledMaintenanceDate,
			Date plannedEndDate,
			PromptManager.OnOkPromptButtonClickListener onOkPromptButtonClickedListener) {
		// check if there's a difference between the last showed scheduled maintenance date and the
		// current one
		if (PromptManager.lastNotifiedScheduledMaintenanceDate != null
			&& PromptManager.lastNotifiedScheduledMaintenanceDate.compareTo(
				lastNotifiedScheduledMaintenanceDate) == 0) {
			// its the same
			return false;
		}

		Date prevLastNotifiedDate = PromptManager.lastNotifiedScheduledMaintenanceDate;

		PromptManager.lastNotifiedScheduledMaintenanceDate = lastNotifiedScheduledMaintenanceDate;
		// Hours are rounded up. An end 9,000,000 ms after the start gives 9,000,000 / 1000 = 9000
		// by long division, then 9000 / 3600.0 = 2.5, then ceil gives 3. The first division
		// truncates, so sub-second remainders are dropped.
		int remainingHours = (int) Math.ceil((plannedEndDate.getTime() -
				lastNotifiedScheduledMaintenanceDate.getTime()) / 1000 / 3600.0);
		Locale currentLocale = Utilities.getCurrentLocale(context);

		// The date and time formats come from string resources and use the app's current locale,
		// so each translation controls how the window is displayed.
		String dateFormat = context.getString(R.string.scheduled_maintenance_popup_date_format);
		String fromDate = new SimpleDateFormat(dateFormat, currentLocale).format(
				lastNotifiedScheduledMaintenanceDate);
		String timeFormat = context.getString(R.string.scheduled_maintenance_popup_time_format);
        String fromTime = new SimpleDateFormat(timeFormat, currentLocale).format(lastNotifiedScheduledMaintenanceDate);

		String title = context.getString(R.string.scheduled_maintenance_popup_title);
		String message = context.getString(R.string.scheduled_maintenance_popup_message,
				remainingHours, fromTime, fromDate);

		boolean didShowMessageBox = PromptManager.showOkPrompt(
				context, title, message, onOkPromptButtonClickedListener, false);
		if (didShowMessageBox) {
            // The analytics dates use a fixed pattern with the device's default locale,
            // independent of the display formats above, so event values stay comparable.
            SimpleDateFormat dt1 = new SimpleDateFormat("HH:mm dd/MM/yyyy");
            String from = dt1.format(lastNotifiedScheduledMaintenanceDate);
            String to = dt1.format(plannedEndDate);
			PromptManager.tagScheduledMaintenanceAlertViewedEvent(context, from, to);
		} else {
			// if we couldn't show the message box, return to previous state
			PromptManager.lastNotifiedScheduledMaintenanceDate = prevLastNotifiedDate;
		}

		return didShowMessageBox;
	}

	/**
	 * Only DEGRADED_PERFORMANCE and PARTIAL_OUTAGE produce an alert, and the same status is not
	 * shown twice in a row. Going from degraded to partial outage shows again; repeating partial
	 * outage does not. Like the maintenance alert, it restores the previous state when the prompt
	 * fails to show.
	 */
	public static boolean showApiStatusAlertIfNecessary(
			Context context,
			ApiStatusModel status,
			String title,
			String message,
			OnOkPromptButtonClickListener onOkPromptButtonClickedListener) {
		if (status != ApiStatusModel.DEGRADED_PERFORMANCE
				&& status != ApiStatusModel.PARTIAL_OUTAGE) {
			return false;
        }

		if (PromptManager.lastApiStatusShownInAlert != null
			&& PromptManager.lastApiStatusShownInAlert == status) {
			// same alert message was shown before
			return false;
		}

		ApiStatusModel prevLastApiStatusShownInAlert = PromptManager.lastApiStatusShownInAlert;

		PromptManager.lastApiStatusShownInAlert = status;

		boolean didShowMessageBox = PromptManager.showOkPrompt(
				context, title, message, onOkPromptButtonClickedListener, false);
		if (didShowMessageBox) {
			PromptManager.tagApiStatusErrorAlertViewedEvent(context, status.toString());
		} else {
			// if we couldn't show the message box, return to previous state
			PromptManager.lastApiStatusShownInAlert = prevLastApiStatusShownInAlert;
		}

		return didShowMessageBox;
	}

	/**
	 * After this, the next degraded or partial-outage status is shown again even if it matches the
	 * last one.
	 */
	public static void clearApiStatusAlertState() {
		lastApiStatusShownInAlert = null;
    }

	/**
	 * The context must be a ThermostatDisplayActivity, but it is only cast when the pending list
	 * is non-null. The activity's map of shown invitation alerts is emptied first, then one prompt
	 * is shown per pending invitation.
	 */
	public static void checkForPendingInvitationsAlerts(Context context) {
		ArrayList<PendingInvitationInfo> pendingInvitationInfoList = TotalComfortApp
                .getSharedApplication().getDataHandler().getPendingInvitationInfoList();

		if(pendingInvitationInfoList != null)
		{
			((ThermostatDisplayActivity) context).getShownedPendingInvitationAlerts().clear();
			for(PendingInvitationInfo info : pendingInvitationInfoList)
			{
				PromptManager.showDealerInvitationPrompt(context, info);
			}
		}

	}

	/**
	 * Builds the message from the contractor's name and three string resources, with the title
	 * padded by 10 pixels. The dialog is recorded in the activity's map under the invitation
	 * token, so a repeated token replaces the earlier entry.
	 */
	public static void showDealerInvitationPrompt(final Context context,
                                                  final PendingInvitationInfo pendingInvitation) {
		try {
			_isPromptShown = true;

			Map<String, AlertDialog> shownedPendingInvitationAlerts = ((ThermostatDisplayActivity) context)
                    .getShownedPendingInvitationAlerts();
			AlertDialog alert = new AlertDialog.Builder(context).create();
			String contractorName = pendingInvitation.getContractorInformation().getContractorName();
			String contractorNameAgain = pendingInvitation.getContractorInformation().getContractorName();
			String message = contractorName + " " + context.getResources().getString(R.string.dealer_invitation_prompt_message_1) + "\n\n" +
					context.getResources().getString(R.string.dealer_invitation_prompt_message_2) +
					contractorNameAgain + " " + context.getResources().getString(R.string.dealer_invitation_prompt_message_3);

			TextView tv = new TextView(context);
			tv.setText(context.getResources().getString(R.string.dealer_invitation));
			tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			tv.setPadding(10, 10, 10, 10);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(20);

			alert.setMessage(message);
			alert.setCustomTitle(tv);
			alert.setCancelable(false);

			// "View" removes the invitation from the pending list and marks it as the selected
			// one. It then sweeps every dialog still showing in dialogBuffer and opens the
			// dealer-invitation screen. "Close" only removes the invitation.
			alert.setButton(DialogInterface.BUTTON_POSITIVE,
					context.getString(R.string.view),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
							_isPromptShown = false;
							removePendingDealerInvitationItem(pendingInvitation);
							TotalComfortApp.getSharedApplication().getDataHandler().setSelectedPendingInvitationInfo(pendingInvitation);
							dialog.dismiss();
							for (Dialog localDialog : dialogBuffer) {
								if (localDialog != null && localDialog.isShowing())
									localDialog.dismiss();
							}
							dialogBuffer.clear();
							Intent i = new Intent(context, DealerInvitationActivity.class);
							context.startActivity(i);
						}
					});

			alert.setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getString(R.string.close),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							TotalComfortApp.getSharedApplication().setLastTouchTime(SystemClock.elapsedRealtime());
							_isPromptShown = false;
							removePendingDealerInvitationItem(pendingInvitation);
							dialog.dismiss();
						}
					});

			alert.show();
			dialogBuffer.add(alert);
			shownedPendingInvitationAlerts.put(pendingInvitation.getToken(), alert);
			((ThermostatDisplayActivity) context).setShownedPendingInvitationAlerts(shownedPendingInvitationAlerts);
		} catch (Exception ex) {
			Timber.e(ex);
			_isPromptShown = false;
		}
	}

	/**
	 * Removes the invitation by equals() from the shared pending list. A null list or null
	 * invitation does nothing, and any other error is logged rather than thrown to the click
	 * handler.
	 */
	private static void removePendingDealerInvitationItem(PendingInvitationInfo invitationInfo) {
		try {
			ArrayList<PendingInvitationInfo> pendingInvitationInfoList = TotalComfortApp
                    .getSharedApplication().getDataHandler().getPendingInvitationInfoList();

			if (pendingInvitationInfoList != null && invitationInfo != null) {
				pendingInvitationInfoList.remove(invitationInfo);
			}
		} catch (Exception ex) {
			Timber.e(ex);
		}
	}
}
