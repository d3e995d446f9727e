/*
 * Runs the flow for answering a contractor's invitation: the user either declines it, or picks
 * owned locations (first creating one if none is owned), sets a level of access, enters contact
 * information and submits an acceptance. Each step is a fragment opened through showFragment,
 * which records the step's constant in currentFragment; onBackPressed switches on that value, and
 * the back-pressed director methods open a leave prompt when the step's static unsaved-changes
 * flag is set. Fragment button callbacks and API helper completion callbacks both land in this
 * activity. Steps share data through the application's data handler (owned and selected short
 * locations, the level-of-access list) and static fields on the fragments. In demo mode the API
 * calls are skipped and the data handler lists are edited in place.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.AppDemoData;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.AcceptInvitationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.CreateLocationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.DeclineInvitationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EditLocationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EditPreferredDealerInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetContractorInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetShortLocationInfoApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetUserAddressInfoApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.UpdateLocationLevelOfAccessApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContactInformationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContactsListAdapterUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationRegularUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CreateLocationButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DealernvitationAcceptedButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DelearInvitationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.LevelOfAccessListButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.RemoveContractorAccessConfirmationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ShortLocationListButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditLocationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.MultipleLevelOfAccessButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.NotificationContactsButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SingleLevelOfAccessButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatLocationDetails;
import com.honeywell.mobile.android.totalComfort.model.UserAddressInfo;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContactInformationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.CreateLocationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.DealerInvitationAcceptedFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.DealerInvitationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.EditLocationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.LevelOfAccessListFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.LevelOfAccessMultipleFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.LevelOfAccessSingleFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.NotificationContactsFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.RemoveContractorAccessConfirmationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ShortLocationListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import timber.log.Timber;

public class DealerInvitationActivity extends BaseActivity implements
		DelearInvitationButtonClickListener, CreateLocationButtonListener,
		NotificationContactsButtonClickListener,
		DeclineInvitationApiHelper.DeclineInvitationApiHelperListener,
		GetUserAddressInfoApiHelper.GetUserAddressInfoApiHelperListener,
		CreateLocationApiHelper.CreateLocationApiHelperListener,
		SingleLevelOfAccessButtonClickListener,
		GetShortLocationInfoApiHelper.GetGetShortLocationInfoApiHelperListener,
		ShortLocationListButtonClickListener, EditLocationButtonClickListener,
		EditLocationApiHelper.EditLocationApiHelperListener, ContactInformationButtonClickListener,
		RemoveContractorAccessConfirmationButtonClickListener,
		EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,
		MultipleLevelOfAccessButtonClickListener,
		DealernvitationAcceptedButtonClickListener,
		LevelOfAccessListButtonClickListener,
		ContactsListAdapterUnSubmittedDataListener,
		GetContractorInformationApiHelper.GetContractorInformationHelperListener,
		UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
		ContractorInformationRegularUnSubmittedDataListener, 
		AcceptInvitationApiHelper.AcceptInvitationApiHelperListener {

	/**
	 * Step identifiers stored in currentFragment. onBackPressed matches them by their literal
	 * values 1 to 10 rather than by these names, so renumbering a constant also means changing
	 * that switch.
	 */
	private static final int DEALERINVITATION_FRAGMENT = 0;
	private static final int CREATELOCATION_FRAGMENT = 1;
	private static final int NOTIFICATION_FRAGMENT = 2;
	private static final int LEVEL_OF_ACCESS_SINGLE_FRAGMENT = 3;
	private static final int EDITLOCATION_FRAGMENT = 4;
	private static final int SHORTLOCATIONLIST_FRAGMENT = 5;
	private static final int REMOVECONTRACTORACCESSCONFIRMATION_FRAGMENT = 6;
	private static final int CONTACT_INFORMATION_FRAGMENT = 7;
	private static final int DEALER_INVITATION_ACCEPTED_FRAGMENT = 8;
	private static final int LEVEL_OF_ACCESS_LIST_FRAGMENT = 9;
	private static final int LEVEL_OF_ACCESS_MULTIPLE_FRAGMENT = 10;
    
    /**
     * Set to this in onCreate and passed to API helpers, the network check and prompts, and used
     * to read display metrics.
     */
    Activity activity;
    
    /**
     * Static, so its value outlives this instance. It is set when backing out of notification
     * contacts and makes createLocationBackPressedDirector treat create-location as changed. It is
     * cleared only when the user chooses to leave from the create-location prompt.
     */
    public static boolean notificationPageLeave = false;
    /**
     * Set true after a successful level-of-access update, and reset to false when backing out of
     * edit location or the level-of-access list without unsaved changes.
     */
    public static boolean refreshReq=false;
    
	/**
	 * The invitation, create-location, short-location-list, accepted and level-of-access-list
	 * fragments are built once and reused. The others are rebuilt on every show. The references
	 * let tablet dialogs be dismissed and let API callbacks refresh the step on screen.
	 */
	private DealerInvitationFragment dealerInvitationFragment;
	private CreateLocationFragment createLocationFragment;
	private NotificationContactsFragment notificationContactsFragment;
	private LevelOfAccessSingleFragment levelOfAccessSingleFragment;
	private EditLocationFragment editLocationFragment;
	private ShortLocationListFragment shortLocationListFragment;
	private ContactInformationFragment contactInformationFragment;
	private RemoveContractorAccessConfirmationFragment removeContractorAccessConfirmationFragment;
	private LevelOfAccessMultipleFragment levelOfAccessMultipleFragment;
	private DealerInvitationAcceptedFragment dealernvitationAcceptedFragment;
	private LevelOfAccessListFragment levelOfAccessListFragment;

	/**
	 * Identifier of the step shown last. It is saved in onSaveInstanceState and read back in
	 * onCreate, so back routing still works after the activity is recreated. Its default of 0
	 * means the invitation step, on which back finishes the activity.
	 */
	private int currentFragment;

	/**
	 * Helpers kept as fields; the short-location helper is needed again to cancel its request on
	 * back from the list step and in onDestroy.
	 */
	private GetUserAddressInfoApiHelper _getUserAddressInfoApiHelper;
	private GetShortLocationInfoApiHelper _getShortLocationInfoApiHelper;
	private DeclineInvitationApiHelper _declineInvitationApiHelper;

	/**
	 * Starts empty and is replaced by the create-location step's details. It is sent with the
	 * create-location request from the notification-contacts step.
	 */
	private ThermostatLocationDetails _thermostatLocationDetails;

	/**
	 * True while a create-location request is pending, and back presses on the
	 * notification-contacts step are ignored while it is set. It is cleared by the create-location
	 * and edit-preferred-dealer callbacks and by setStatusForSendingDataToApi.
	 */
	private boolean _sendingDataToApi = false;

	/**
	 * Progress views handed over by the invitation step's "no thanks" callback. They stay null
	 * until that callback and are used by the decline request.
	 */
	private LinearLayout loadingProgressbarLL;
	private ImageView loadingProgressBarIV;
	private TextView headerTitle;
	
	private AcceptInvitationApiHelper acceptInvitationApiHelper;
	private UpdateLocationLevelOfAccessApiHelper updateLocationLevelOfAccessApiHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before any content is set, so the window is flagged from the first frame.
		Utilities.setSecureFlag(this);
		
		if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
			setContentView(R.layout.activity_dealer_invitation);
		} else if (TotalComfortApp.getSharedApplication()
				.isLowRes7InchTablet()) {
			setContentView(R.layout.activity_dealer_invitation);
		} else {
			setContentView(R.layout.activity_dealer_invitation);
		}

		activity = this;
		// Registers this activity as the application's current context before the views and first
		// step are set up.
		TotalComfortApp.getSharedApplication().setCurrentContext(this);
		initViews();
		_thermostatLocationDetails = new ThermostatLocationDetails();
		// On first launch, opens the invitation step. After recreation only the step identifier is
		// read back, and the fragment fields start out null.
		if (savedInstanceState == null) {
			showDelearInvitationFragment();
		} else {
			currentFragment = savedInstanceState.getInt("currentFragment");
		}
		// Demo mode fills the short-location list from canned data, which the location steps then
		// read.
		if (TotalComfortApp.getSharedApplication().isDemo()) {
			AppDemoData.getInstance().setShortLocationList();
		}
	}

	private void initViews() {
		// The header exists only in the phone layout; its label is left empty.
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			headerTitle = (TextView) findViewById(R.id.title_text);
			String headerLabel = "";
			Utilities.setupHeaderView(this, headerTitle, headerLabel);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentFragment", currentFragment);
	}

	@Override
	public void onBackPressed() {
		// The case values match the step constants. The create-location, notification, edit,
		// contact and access-list steps go through director methods that may prompt. Case 8, the
		// accepted step, ignores back, and the Done callback finishes the activity instead. Case
		// 0, the invitation step, falls to default and finishes.
		switch (currentFragment) {
		case 1:
			createLocationBackPressedDirector();
			break;
		case 2:
			notificationContactsBackPressedDirector();
			break;
		case 3:
			levelOfAccessSingleBackPressedDirector();
			break;
		case 4:
			editLocationBackPressedDirector();
			break;
		case 5:
			// Stops a pending owned-locations request before leaving the list, so its result is
			// not applied after the user has gone back.
			if (_getShortLocationInfoApiHelper != null) {
				_getShortLocationInfoApiHelper.cancelGetShortLocationInfoApi();
			}
			showDelearInvitationFragment();
			break;
		case 6:
			// The remove-contractor confirmation has no unsaved state, so back returns straight to
			// the location list.
			showShortLocationFragment();
			break;
		case 7:
			contactInformationBackPressedDirector();
			break;
		case 8:
			break;
		case 9:
			levelOfAccessListBackPressedDirector();
			break;
		case 10:
			levelOdAccessMultipleFragmentBackPressedDirector();
			break;
		default:
			this.finish();
			break;
		}
	}

	/**
	 * Replaces the container content and pushes the transaction on the back stack.
	 * commitAllowingStateLoss lets API callbacks change steps after onSaveInstanceState without an
	 * exception, but such a change can be lost when the activity is restored.
	 */
	private void fragmentReplacewith(Fragment fragment, String fragmentTag) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.delear_invitation_fragment, fragment,
				fragmentTag);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	// Respective show methods
	private void showDelearInvitationFragment() {
		// Reused once built, so going back to the invitation step keeps the same fragment.
		if (dealerInvitationFragment == null) {
			dealerInvitationFragment = new DealerInvitationFragment();
		}
		String fragmentTag = "DelearInvitationFragment";
		showFragment(dealerInvitationFragment, fragmentTag, DEALERINVITATION_FRAGMENT);

	}

	private void showCreateLocationFragment() {
		// The address request starts only when the fragment is first built; its result reaches
		// onGetUserAddressInfoApiCallCompleted, which refreshes this fragment. Leaving through the
		// prompt nulls the field, so the next visit builds a new fragment and fetches the address
		// again.
		if (createLocationFragment == null) {
			createLocationFragment = new CreateLocationFragment();
			callGetUserAddressInfoApi();
		}
		String fragmentTag = "CreateLocationFragment";
		showFragment(createLocationFragment, fragmentTag, CREATELOCATION_FRAGMENT);
	}

	private void showNotificationContactsFragment() {
		// Built new on each show, so earlier input on this step is not carried over.
		notificationContactsFragment = new NotificationContactsFragment();
		String fragmentTag = "NotificationFragment";
		showFragment(notificationContactsFragment, fragmentTag,
				NOTIFICATION_FRAGMENT);

	}

	private void showLevelOfAccessSingleFragment() {
		levelOfAccessSingleFragment = new LevelOfAccessSingleFragment();
		String fragmentTag = "LevelOfAccessSingleFragment";
		showFragment(levelOfAccessSingleFragment, fragmentTag,
				LEVEL_OF_ACCESS_SINGLE_FRAGMENT);
	}

	private void showShortLocationFragment() {
		// Clearing the level-of-access list first means that any return to location selection
		// drops the access levels chosen for the earlier selection.
		clearLevelOfAccessList();

		if (shortLocationListFragment == null) {
			shortLocationListFragment = new ShortLocationListFragment();
		}
		String fragmentTag = "shortLocationListFragment";
		showFragment(shortLocationListFragment, fragmentTag,SHORTLOCATIONLIST_FRAGMENT );
	}

	public void showEditLocationFragment() {
		editLocationFragment = new EditLocationFragment();
		String fragmentTag = "editLocationFragment";
		showFragment(editLocationFragment, fragmentTag, EDITLOCATION_FRAGMENT);
	}

	private void showContactInformationFragment() {
		contactInformationFragment = new ContactInformationFragment();
		String fragmentTag = "ContactInformationFragment";
		showFragment(contactInformationFragment, fragmentTag,CONTACT_INFORMATION_FRAGMENT );
	}

	public void showRemoveContractorAccessConfirmationFragment() {
		removeContractorAccessConfirmationFragment = new RemoveContractorAccessConfirmationFragment();
		String fragmentTag = "removeContractorAccessConfirmationFragment";
		showFragment(removeContractorAccessConfirmationFragment, fragmentTag,
				REMOVECONTRACTORACCESSCONFIRMATION_FRAGMENT);
	}

	public void showLevelOfAccessMultipleFragment() {
		levelOfAccessMultipleFragment = new LevelOfAccessMultipleFragment();
		String fragmentTag = "LevelOfAccessMultipleFragment";
		showFragment(levelOfAccessMultipleFragment, fragmentTag,
				LEVEL_OF_ACCESS_MULTIPLE_FRAGMENT);

	}

	private void showDealernvitationAcceptedFragment() {
		// Outside demo mode, clears the cached contractor and preferred-dealer results before the
		// confirmation step is shown.
		removeContractorInfoData();

		if (dealernvitationAcceptedFragment == null) {
			dealernvitationAcceptedFragment = new DealerInvitationAcceptedFragment();
		}
		String fragmentTag = "dealernvitationAcceptedFragment";
		showFragment(dealernvitationAcceptedFragment, fragmentTag,
				DEALER_INVITATION_ACCEPTED_FRAGMENT);

	}

	private void showLevelOfAccessListFragment() {
		if (levelOfAccessListFragment == null) {
			levelOfAccessListFragment = new LevelOfAccessListFragment();
		}
		String fragmentTag = "levelOfAccessListFragment";
		showFragment(levelOfAccessListFragment, fragmentTag,
				LEVEL_OF_ACCESS_LIST_FRAGMENT);

	}

	// back pressed director methods

	private void createLocationBackPressedDirector() {
		// notificationPageLeave is set when backing out of notification contacts, so reaching
		// create-location by that path always prompts before leaving it, even if the form itself
		// is unchanged.
		if(notificationPageLeave){
			CreateLocationFragment.createLocationUnsubmitedChanges=true;
		}
		
		if (CreateLocationFragment.createLocationUnsubmitedChanges) {
			ShowUnsubmittedChangePrompt(1);
		} else {
			// On tablets each step is a dialog and must be dismissed by hand. On phones the
			// replace transaction of the next step removes it.
			if (TotalComfortApp.getSharedApplication().isTab()) {
				if ((createLocationFragment != null)
						&& (createLocationFragment.getDialog() != null)) {
					createLocationFragment.getDialog().dismiss();
				}
			}

			showDelearInvitationFragment();
		}
	}

	private void notificationContactsBackPressedDirector() {
		// Set before the checks, so the create-location step treats itself as changed from now on,
		// whether or not this step prompts.
		notificationPageLeave = true;
		if (NotificationContactsFragment.notificationunsubmitedChanges) {
			ShowUnsubmittedChangePrompt(2);
		} else {
			// Back is ignored while the create-location request is pending, so the user cannot
			// leave mid-request.
			if (_sendingDataToApi) {
				return;
			}
			if (TotalComfortApp.getSharedApplication().isTab()) {
				if ((notificationContactsFragment != null)
						&& (notificationContactsFragment.getDialog() != null)) {
					notificationContactsFragment.getDialog().dismiss();
				}
			}
			// The create-location fragment is reused here, so its input is still there unless the
			// leave prompt nulled the field.
			showCreateLocationFragment();
		}

	}

	private void editLocationBackPressedDirector() {
		if (EditLocationFragment.unsubmitedChanges) {
			// Prompt value 0 routes the Leave choice to
			// editLocationDirectorForUnsubmittedChangePrompt.
			ShowUnsubmittedChangePrompt(0);
		} else {
			refreshReq=false;
			
			if (TotalComfortApp.getSharedApplication().isTab()) {
				if ((editLocationFragment != null)
						&& (editLocationFragment.getDialog() != null)) {
					editLocationFragment.getDialog().dismiss();
				}
			}

			showShortLocationFragment();
		}

	}

	private void contactInformationBackPressedDirector() {
		if (ContactInformationFragment.contactInformationUnsubmitedChanges) {
			ShowUnsubmittedChangePrompt(3);
		} else {
			if (TotalComfortApp.getSharedApplication().isTab()) {
				if ((contactInformationFragment != null)
						&& (contactInformationFragment.getDialog() != null)) {
					contactInformationFragment.getDialog().dismiss();
				}
			}

			// Goes back to the access step that led here, using the same test as
			// onShortLocationListNextButtonClicked: the list step for two or more selected
			// locations, the single step for one or none.
			if ((TotalComfortApp.getSharedApplication().getDataHandler()
					.getSelectedShortLocations() != null)
					&& (TotalComfortApp.getSharedApplication()
							.getDataHandler().getSelectedShortLocations()
							.size() > 1)) {
				showLevelOfAccessListFragment();
			} else {
				showLevelOfAccessSingleFragment();
			}

		}

	}

	private void levelOfAccessListBackPressedDirector() {
		if (LevelOfAccessListFragment.levelofAccessUnsubmitedChanges) {
			ShowUnsubmittedChangePrompt(4);
		} else {
			refreshReq=false;
			
			if (TotalComfortApp.getSharedApplication().isTab()) {
				if ((levelOfAccessListFragment != null)
						&& (levelOfAccessListFragment.getDialog() != null)) {
					levelOfAccessListFragment.getDialog().dismiss();
				}
			}
			showShortLocationFragment();
		}
	}

	private void levelOdAccessMultipleFragmentBackPressedDirector() {
		// Needs the level-of-access list loaded and the selected position inside it; get throws
		// otherwise. The current level is compared with the level captured when the multiple step
		// opened.
		int currentSelectedLocOfAccessPos = TotalComfortApp
				.getSharedApplication().getDataHandler()
				.getSelectedLevelOfAccessPosition();
		String currentSelectedLocOfAccess = TotalComfortApp
				.getSharedApplication().getDataHandler()
				.getLocationLevelOfAccessList()
				.get(currentSelectedLocOfAccessPos).getLevelOfAccess();

		// A changed level does not prompt here. Instead it marks the list step as changed, so the
		// next back from the list prompts.
		if(!LevelOfAccessMultipleFragment.levelOfAccessInitialState.equals(currentSelectedLocOfAccess)){
			LevelOfAccessListFragment.levelofAccessUnsubmitedChanges = true;	
		}
		
		if (TotalComfortApp.getSharedApplication().isTab()) {
			if ((levelOfAccessMultipleFragment != null)
					&& (levelOfAccessMultipleFragment.getDialog() != null)) {
				levelOfAccessMultipleFragment.getDialog().dismiss();
			}
		}

		showLevelOfAccessListFragment();
	}

	private void levelOfAccessSingleBackPressedDirector() {
		if (LevelOfAccessSingleFragment.levelofAccessSingleUnsubmitedChanges) {
			ShowUnsubmittedChangePrompt(5);
		} else {
			if (TotalComfortApp.getSharedApplication().isTab()) {
				if ((levelOfAccessSingleFragment != null)
						&& (levelOfAccessSingleFragment.getDialog() != null)) {
					levelOfAccessSingleFragment.getDialog().dismiss();
				}
			}
			showShortLocationFragment();
		}
	}

	/**
	 * Handles three cases. "InvalidSessionID" in any letter case shows the invalid-session prompt.
	 * A null response shows the generic web-service error as both title and message. Any other
	 * text, such as "Timeout", is shown as the message under the error title.
	 */
	private void manageWebServiceFailureResponse(String errorResponse) {
		String errorMessage = errorResponse;
		if ((errorResponse != null)
				&& (errorResponse
						.equalsIgnoreCase("InvalidSessionID"))) {
			// **** Show Invalid session prompt
			PromptManager.showInvalidSessionPrompt(errorResponse);
		} else if (errorResponse == null) {
			errorMessage = getResources().getString(R.string.web_service_error);
			String failedApiMessage = getResources().getString(
					R.string.web_service_error);
			PromptManager.showPromptWithOkButton(
					getString(R.string.web_service_error), failedApiMessage,
					this);
		} else {
			PromptManager.showPromptWithOkButton(
					getString(R.string.error_message), errorMessage, this);
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must choose decline or remind-me-later. Any
	 * exception while building or showing it is logged and swallowed, and then no prompt appears.
	 */
	private void showDeclineInvitationPrompt() {

		try {
			AlertDialog declineDialog = new AlertDialog.Builder(this).create();
			declineDialog.setTitle(getResources().getString(
					R.string.decline_invitation));
			declineDialog.setMessage(getResources().getString(
					R.string.decline_invitation_prompt));
			declineDialog.setCancelable(false);
			declineDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(R.string.decline_invitation),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							declineInvitationButtonClickListener();
						}
					});
			declineDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(R.string.remind_me_later),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							remindMeLaterButtonClickListener();
						}
					});
			// AlertDialog creates its buttons only when shown, so the lookups for the height
			// change must follow show().
			declineDialog.show();
			Button positiveButton = declineDialog
					.getButton(DialogInterface.BUTTON_POSITIVE);
			Button negativeButton = declineDialog
					.getButton(DialogInterface.BUTTON_NEGATIVE);

			setAlertButtonHeight(positiveButton, negativeButton);

		} catch (Exception e) {
			Timber.e(e);
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Records the tap as user activity, clears the prompt-shown flag so later prompts can appear,
	 * closes the tablet dialog and ends the flow without calling the API.
	 */
	private void remindMeLaterButtonClickListener() {
		TotalComfortApp.getSharedApplication().setLastTouchTime(
				SystemClock.elapsedRealtime());
		PromptManager._isPromptShown = false;
		if (dealerInvitationFragment != null
				&& dealerInvitationFragment.getDialog() != null) {
			dealerInvitationFragment.getDialog().dismiss();
		}
		finish();
	}

	private void declineInvitationButtonClickListener() {
		TotalComfortApp.getSharedApplication().setLastTouchTime(
				SystemClock.elapsedRealtime());
		PromptManager._isPromptShown = false;
		// In demo mode nothing is sent: the dialog closes and the activity finishes.
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			callDeclineInvitationApi();
		} else {

			if (dealerInvitationFragment != null
					&& dealerInvitationFragment.getDialog() != null) {
				dealerInvitationFragment.getDialog().dismiss();
			}
			finish();
		}

	}

	private void callDeclineInvitationApi() {
		// Offline, the connection error is shown only if no other prompt is up, and the flag is
		// set so repeated taps do not stack prompts.
		if (Utilities.isNetworkAvailable(activity)) {
			// With the invitation step current, this reaches the default branch of onBackPressed
			// and finishes the activity. The decline request still starts, and its result arrives
			// in onDeclineInvitationApiCallCompleted.
			onBackPressed();
			_declineInvitationApiHelper = new DeclineInvitationApiHelper(
					activity);
			_declineInvitationApiHelper.callDeclineInvitationApi(
					loadingProgressbarLL, loadingProgressBarIV);
			if (dealerInvitationFragment != null
					&& dealerInvitationFragment.getDialog() != null) {
				// The progress bar is started only when the invitation step is a tablet dialog,
				// using the views stored by the "no thanks" callback.
				dealerInvitationFragment.getDialog().dismiss();
				Utilities.startProgressBar(loadingProgressbarLL,
						loadingProgressBarIV, this);

			}
		} else {
			if (!PromptManager._isPromptShown) {
				PromptManager._isPromptShown = true;
				PromptManager.showPromptWithOkButton(
						activity.getResources().getString(
								R.string.connection_error), activity
								.getResources().getString(
										R.string.no_internet_message),
						activity);
			}

		}
	}

	private void setAlertButtonHeight(Button positiveButton,
			Button negativeButton) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Minimum heights are in pixels: 160 when Utilities.getDensityName returns 480 or 640,
		// otherwise 50 on tablets and 80 on phones.
		int densityName = Utilities.getDensityName(metrics.density);
		if (densityName == 480 || densityName == 640) {
			positiveButton.setMinHeight(160);
			negativeButton.setMinHeight(160);

		} else {

			if (TotalComfortApp.getSharedApplication().isTab()) {
				positiveButton.setMinHeight(50);
				negativeButton.setMinHeight(50);
			} else {
				positiveButton.setMinHeight(80);
				negativeButton.setMinHeight(80);
			}
		}
	}

	// delear invitation fragment delaration

	@Override
	public void onDelearInvitationNextButtonClicked() {
		// Demo mode selects every owned location, builds the selection from those with contractor
		// id "0", and goes straight to the location list.
		if (TotalComfortApp.getSharedApplication().isDemo()) {
			for (ShortLocationInfo shortLocationInfo : TotalComfortApp
					.getSharedApplication().getDataHandler()
					.getOwnedShortLocationInfo()) {
				shortLocationInfo.setSelected(true);
			}
			createNewSelectedShortLocationList();
			showShortLocationFragment();
		} else {

			ArrayList<LocationInfo> locationList = new ArrayList<LocationInfo>();
			locationList = LocationListHelper.getLocationList();

			boolean isAnyLocationOwned = false;
			// A location counts as owned if the user can control it; a non-empty owned
			// short-location list counts as well.
			for (LocationInfo locationInfo : locationList) {
				if (locationInfo.isCanControl()) {
					isAnyLocationOwned = true;
					break;
				}

			}

			// The owned list is read here, before clearPreviouslyLoadedShortLocations below clears
			// it.
			if ((TotalComfortApp.getSharedApplication().getDataHandler()
					.getOwnedShortLocationInfo() != null)
					&& (TotalComfortApp.getSharedApplication().getDataHandler()
							.getOwnedShortLocationInfo().size() > 0)) {
				isAnyLocationOwned = true;
			}

			// Clears the selected and owned lists so the list step loads them afresh.
			clearPreviouslyLoadedShortLocations();

			if (isAnyLocationOwned) {
				showShortLocationFragment();
			} else {
				// With no owned location the user must first create one. If there are no locations
				// at all, the button does nothing.
				if (locationList != null && locationList.size() > 0) {
					showCreateLocationFragment();
				}
			}
		}

	}

	@Override
	public void onDelearInvitationNoThanksButtonClicked(
			LinearLayout loadingProgressbarLL,
			ImageView loadingProgressBarIV) {
		// Kept for the decline request, which runs later from the prompt's button.
		this.loadingProgressbarLL = loadingProgressbarLL;
		this.loadingProgressBarIV = loadingProgressBarIV;
		showDeclineInvitationPrompt();
	}

	// create location fragment delaration

	@Override
	public void onCreateLocationNextButtonClicked(
			ThermostatLocationDetails thermostatLocationDetails) {
		// Kept until the notification step submits, where it goes into the create-location
		// request.
		_thermostatLocationDetails = thermostatLocationDetails;
		showNotificationContactsFragment();

	}

	@Override
	public void onCreateLocationBackButtonClicked() {
		onBackPressed();

	}

	// notification contacts fragment delaration
	@Override
	public void onNotificationContactsNextButtonClicked(
			String locationNotificationEmails,
			LinearLayout loadingProgressbarLL,
			ImageView loadingProgressBarIV) {
		// Starts the progress bar and blocks back through _sendingDataToApi before sending the
		// emails with the stored location details. The result arrives in
		// onCreateLocationApiCallCompleted.
		Utilities.startProgressBar(loadingProgressbarLL, loadingProgressBarIV,
				this);
		_sendingDataToApi = true;

		CreateLocationApiHelper createLocationApiHelper = new CreateLocationApiHelper(
				activity, locationNotificationEmails,
				_thermostatLocationDetails);
		createLocationApiHelper.callCreateLocationApi(loadingProgressbarLL,
				loadingProgressBarIV);

	}

	@Override
	public void onNotificationContactsBackButtonClicked() {
		onBackPressed();
	}

	// single level of access fragment delaration
	@Override
	public void onSingleLevelOfAccessNextButtonClicked() {
		showContactInformationFragment();

	}

	@Override
	public void onSingleLevelOfAccessBackButtonClicked() {
		onBackPressed();

	}

	@Override
	public void onDeclineInvitationApiCallCompleted(String apiStatus) {
		// Only a non-success status is acted on, and a null status counts as failure.
		if ((apiStatus != null)
				&& (apiStatus
						.equalsIgnoreCase("Success"))) {
		} else {
			manageWebServiceFailureResponse(apiStatus);
		}
	}

	public void callGetUserAddressInfoApi() {
		// Kept in a field; its result reaches onGetUserAddressInfoApiCallCompleted.
		_getUserAddressInfoApiHelper = new GetUserAddressInfoApiHelper(this);
		_getUserAddressInfoApiHelper.callGetUserAddressInfoApi();
	}

	@Override
	public void onGetUserAddressInfoApiCallCompleted(String status,
			UserAddressInfo userAddressInfo) {
		// The status is not checked here. createLocationFragment is set before the request starts
		// in showCreateLocationFragment.
		createLocationFragment.refreshViews(userAddressInfo);
	}

	public void callShortLocationInfoApi(LinearLayout loadingProgressbarLL,
			ImageView loadingProgressBarIV) {
		// The helper is kept so back on the list step and onDestroy can cancel the request. The
		// result reaches onGetGetShortLocationInfoApiCallCompleted.
		Utilities.startProgressBar(loadingProgressbarLL, loadingProgressBarIV,
				this);
		_getShortLocationInfoApiHelper = new GetShortLocationInfoApiHelper(
				this);
		_getShortLocationInfoApiHelper.callGetShortLocationInfoApi(
				loadingProgressbarLL, loadingProgressBarIV);
	}

	@Override
	public void onGetGetShortLocationInfoApiCallCompleted(String apiStatus,
			ArrayList<ShortLocationInfo> ownedShortLocations) {
		// Stores the owned locations, then has the list fragment rebuild its views from them; the
		// fragment exists once showShortLocationFragment has run.
		TotalComfortApp.getSharedApplication().getDataHandler()
				.setOwnedShortLocationInfo(ownedShortLocations);
		shortLocationListFragment.setupViews();
	}

	@Override
	public void onShortLocationListNextButtonClicked() {
		ArrayList<ShortLocationInfo> selectedShotLocations = TotalComfortApp
				.getSharedApplication().getDataHandler()
				.getSelectedShortLocations();
		// Orders the selection by getIndex ascending; for example, indexes 3, 1, 2 become 1, 2, 3.
		// The sorted list is then stored back in the data handler.
		Collections.sort(selectedShotLocations,
				new Comparator<ShortLocationInfo>() {
					@Override
					public int compare(ShortLocationInfo locationOne,
							ShortLocationInfo locationTwo) {
						if (locationOne.getIndex() < locationTwo.getIndex()) {
							return -1;
						} else {
							return 1;
						}
					}
				});
		TotalComfortApp.getSharedApplication().getDataHandler()
				.setSelectedShortLocations(selectedShotLocations);
		if (TotalComfortApp.getSharedApplication().isDemo()) {
			// Demo mode builds the level-of-access list from canned data before either access step
			// opens.
			AppDemoData.getInstance().setLocationLevelOfAccessList();
		}
		// Two or more selected locations go to the list step; one, none or a null list go to the
		// single step.
		if (selectedShotLocations != null
				&& selectedShotLocations.size() > 1) {
			showLevelOfAccessListFragment();
		} else {
			showLevelOfAccessSingleFragment();
		}
	}

	@Override
	public void onShortLocationListBackButtonClicked() {
		onBackPressed();
	}

	@Override
	public void onEditLocationNextButtonClicked(ShortLocationInfo data,
			LinearLayout loadingProgressbarLL, ImageView loadingProgressBarIV) {
		// Live mode sends the edit, and onEditLocationApiCallCompleted finishes the step. Demo
		// mode applies the edit locally and leaves at once.
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			Utilities.startProgressBar(loadingProgressbarLL,
					loadingProgressBarIV, this);
			callEditLocationApi(data, loadingProgressbarLL, loadingProgressBarIV);
		} else {
			// The flag is cleared before onBackPressed, so editLocationBackPressedDirector skips
			// the prompt and returns to the location list.
			EditLocationFragment.unsubmitedChanges = false;
			setEditedLocationInfoToOwnedLocationList(data);
			if ((editLocationFragment != null)
					&& (editLocationFragment.getDialog() != null)) {
				editLocationFragment.getDialog().dismiss();
			}
			onBackPressed();
		}
	}

	public void callEditLocationApi(ShortLocationInfo data,
			LinearLayout loadingProgressbarLL, ImageView loadingProgressBarIV) {
		EditLocationApiHelper editLocationApiHelper = new EditLocationApiHelper(
				activity, data);
		editLocationApiHelper.callEditLocationApi(loadingProgressbarLL,
				loadingProgressBarIV);

	}

	private void setEditedLocationInfoToOwnedLocationList(
			ShortLocationInfo data) {
		// The position of the edited row comes from the data handler; get throws if it is outside
		// the owned list.
		int selectedPostion = TotalComfortApp.getSharedApplication()
				.getDataHandler().getEditLocationButtonPosition();
		ShortLocationInfo shortLocationInfo = TotalComfortApp
				.getSharedApplication().getDataHandler()
				.getOwnedShortLocationInfo().get(selectedPostion);
		setShortLocationInfo(shortLocationInfo, data);
	}

	private void setShortLocationInfo(ShortLocationInfo shortLocationInfo,
			ShortLocationInfo data) {
		// Copies fields into the existing object instead of replacing it, so lists holding that
		// object see the edit. Contractor id, selection and index are left as they were.
		shortLocationInfo.setLocationID(data.getLocationID());
		shortLocationInfo.setName(data.getName());
		shortLocationInfo.setType(data.getType());
		shortLocationInfo.setCountryCode(data.getCountryCode());
		shortLocationInfo.setState(data.getState());
		shortLocationInfo.setCity(data.getCity());
		shortLocationInfo.setStreetAddress(data.getStreetAddress());
		shortLocationInfo.setZipCode(data.getZipCode());
		shortLocationInfo.setNotificationEmails(data.getNotificationEmails());
		shortLocationInfo.setTimeZone(data.getTimeZone());
		shortLocationInfo.setUseDayLightSavingTime(data
				.isUseDayLightSavingTime());
	}

	@Override
	public void onEditLocationApiCallCompleted(String status) {
		// On success the step closes the same way as the demo path: the flag is cleared, the
		// dialog dismissed, and back returns to the location list.
		if ((status != null)
				&& (status.equalsIgnoreCase("Success"))) {
			EditLocationFragment.unsubmitedChanges = false;
			if ((editLocationFragment != null)
					&& (editLocationFragment.getDialog() != null)) {
				editLocationFragment.getDialog().dismiss();
			}
			onBackPressed();
		} else {
			manageWebServiceFailureResponse(status);
		}
	}

	@Override
	public void onEditLocationBackButtonClicked() {
		onBackPressed();

	}

	@Override
	public void onCreateLocationApiCallCompleted(String apiStatus) {
		// Cleared before the status check, so back works again after a failure too.
		_sendingDataToApi = false;
		if ((apiStatus != null)
				&& (apiStatus.equalsIgnoreCase("Success"))) {
			// Both unsaved flags are cleared, so neither step prompts later. A newly created
			// location goes to the single access step.
			CreateLocationFragment.createLocationUnsubmitedChanges = false;
			NotificationContactsFragment.notificationunsubmitedChanges = false;
			if ((notificationContactsFragment != null)
					&& (notificationContactsFragment.getDialog() != null)) {
				notificationContactsFragment.getDialog().dismiss();
			}
			showLevelOfAccessSingleFragment();

		} else {
			manageWebServiceFailureResponse(apiStatus);
		}
	}

	@Override
	public void onContactInformationBackButtonClicked() {
		onBackPressed();
	}

	@Override
	public void onContactInformationSubmitButtonClicked(ArrayList<DealerInfoContact> AddedContactList,LinearLayout loadingProgressbarLL,
			ImageView loadingProgressBarIV) {
		
		// Live mode sends the accepted contacts, and onAcceptInvitationApiCallCompleted shows the
		// confirmation. Demo mode shows it at once.
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			acceptInvitationApiHelper = new AcceptInvitationApiHelper(this);
			Utilities.startProgressBar(loadingProgressbarLL,
					loadingProgressBarIV, this);
			acceptInvitationApiHelper.callAcceptInvitationApi(AddedContactList,loadingProgressbarLL,loadingProgressBarIV);
			
		} else {
			if ((dealernvitationAcceptedFragment != null)
					&& (dealernvitationAcceptedFragment.getDialog() != null)) {
				dealernvitationAcceptedFragment.getDialog().dismiss();
			}
			showDealernvitationAcceptedFragment();

		}

	}
	
	@Override
	public void onContactInformationAddContactButtonClicked() {
		// contactInformationFragment must exist, as it does once that step has been shown.
		contactInformationFragment.refreshListView();
	}

	public void setStatusForSendingDataToApi(boolean status) {
		// Lets callers release or set the back-press block used by the notification-contacts step.
		_sendingDataToApi = status;
	}

	@Override
	public void onRemoveContractorAccessConfirmationNextButtonClicked(
			LinearLayout loadingProgressbarLL, ImageView loadingProgressBarIV) {

		// Live mode sends the level-of-access update directly. Demo mode marks the location at the
		// delete position as having no contractor ("0") and selected, rebuilds the selection and
		// returns to the list.
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			Utilities.startProgressBar(loadingProgressbarLL,
					loadingProgressBarIV, this);
			UpdateLocationLevelOfAccessApi(loadingProgressbarLL,
					loadingProgressBarIV);
		} else {
			int locPosition = TotalComfortApp.getSharedApplication()
					.getDataHandler().getDeleteLocationPosition();
			TotalComfortApp.getSharedApplication().getDataHandler()
					.getOwnedShortLocationInfo().get(locPosition)
					.setContractorId("0");
			TotalComfortApp.getSharedApplication().getDataHandler()
					.getOwnedShortLocationInfo().get(locPosition)
					.setSelected(true);
			createNewSelectedShortLocationList();
			showShortLocationFragment();
			// The dismiss comes after the list is shown, so on tablets the confirmation dialog
			// closes on top of the new step.
			if (removeContractorAccessConfirmationFragment != null
					&& removeContractorAccessConfirmationFragment.getDialog() != null) {
				removeContractorAccessConfirmationFragment.getDialog()
						.dismiss();
			}

		}

	}

	private void createNewSelectedShortLocationList() {
		// Keeps owned locations whose contractor id is "0" and that are selected. For example, A
		// ("0", selected), B ("12", selected) and C ("0", not selected) give [A]. The owned list
		// and every contractor id must be non-null.
		ArrayList<ShortLocationInfo> allLocationList = TotalComfortApp
				.getSharedApplication().getDataHandler()
				.getOwnedShortLocationInfo();
		ArrayList<ShortLocationInfo> newSelectedList = new ArrayList<ShortLocationInfo>();
		for (ShortLocationInfo locationInfo : allLocationList) {
			if (locationInfo.getContractorId().equals("0")
					&& locationInfo.isSelected()) {
				newSelectedList.add(locationInfo);
			}
		}
		TotalComfortApp.getSharedApplication().getDataHandler()
				.setSelectedShortLocations(newSelectedList);
	}

	@Override
	public void onRemoveContractorAccessConfirmationBackButtonClicked() {
		onBackPressed();
	}

	@Override
	public void onEditPreferredDealerInformationApiCallCompleted(String status,
			boolean isRemoveDealer) {
		// Every outcome returns to the location list: isRemoveDealer and the status do not change
		// the destination, and no error prompt is shown.
		_sendingDataToApi = false;
		if ((status != null)
				&& (status.equalsIgnoreCase("Success"))) {
			if (isRemoveDealer == true) {
				showShortLocationFragment();

			} else {
				showShortLocationFragment();
			}

		} else {
			showShortLocationFragment();

		}
	}

	@Override
	public void onMultipleLevelOfAccessSubmitButtonClicked(
			LinearLayout loadingProgressbarLL, ImageView loadingProgressBarIV,
			String contractorId) {
	}

	@Override
	public void onMultipleLevelOfAccessDoneButtonClicked() {
		onBackPressed();

	}

	@Override
	public void onLevelOfAccessListNextButtonClicked() {
		showContactInformationFragment();
	}

	@Override
	public void onLevelOfAccessListBackButtonClicked() {
		onBackPressed();
	}

	private void clearPreviouslyLoadedShortLocations() {
		// Nulling both lists makes the list step and any later ownership check start without old
		// data.
		TotalComfortApp.getSharedApplication().getDataHandler()
				.setSelectedShortLocations(null);
		TotalComfortApp.getSharedApplication().getDataHandler()
				.setOwnedShortLocationInfo(null);
	}

	// USE: showing and fragment and setting 'currentFragment' variable' as per
	// fragment
	// showing up
	private void showFragment(Fragment fragment, String fragmentTag,
			int fragmentIdentifier) {
		// Set before the fragment is shown, so back routing already reflects the new step. On
		// tablets every fragment passed in must be a DialogFragment, or the cast throws.
		currentFragment = fragmentIdentifier;

		if (TotalComfortApp.getSharedApplication().isTab()) {
			((DialogFragment) fragment).show(getSupportFragmentManager(),
					fragmentTag);
		} else {
			fragmentReplacewith(fragment, fragmentTag);
		}

	}

	@Override
	public void contactsListHasUnSubmittedData(boolean isHasUnsubmittedData) {
	}

	@Override
	public void onGetGetShortLocationInfoApiCallCompleted(
			Map<String, Object> params,
			ArrayList<ShortLocationInfo> ownedShortLocations) {
	}

	@Override
	public void onContractorInformationApiCallCompleted(String status,
			LinearLayout loadingProgressbarLL,ImageView loadingProgressBarIV) {

		// A successful contractor-information call chains straight into the level-of-access update
		// with the same progress views.
		if ((status != null)
				&& (status.equalsIgnoreCase("Success"))) {
			UpdateLocationLevelOfAccessApi(loadingProgressbarLL,loadingProgressBarIV);
		} else {
			manageWebServiceFailureResponse(status);
		}
	}

	@Override
	public void contractorInfoRegularHasUnSubmittedData(boolean isHasUnsubmittedData) {
		
		
	}
	
	public void  UpdateLocationLevelOfAccessApi(LinearLayout loadingProgressbarLL, ImageView loadingProgressBarIV){
		
		// Kept in a field; its result reaches onUpdateLocationLevelOfAccessApiCallCompleted.
		updateLocationLevelOfAccessApiHelper = new UpdateLocationLevelOfAccessApiHelper(this);
		updateLocationLevelOfAccessApiHelper.callUpdateLocationLevelOfAccessApi(loadingProgressbarLL, loadingProgressBarIV);		
	}

	@Override
	public void onUpdateLocationLevelOfAccessApiCallCompleted(String status){
		
		  if ((status != null)
				&& (status.equalsIgnoreCase("Success"))) {
			    // On success, refreshReq is set and the list step is shown, which also clears the
			    // level-of-access list. Then the confirmation dialog, if any, is dismissed.
			    refreshReq=true;
				showShortLocationFragment();
				
				if (removeContractorAccessConfirmationFragment != null
						&& removeContractorAccessConfirmationFragment.getDialog() != null) {
					removeContractorAccessConfirmationFragment.getDialog()
							.dismiss();
				}
				
		} else {
			manageWebServiceFailureResponse(status);
		}
		
	}

	@Override
	public void finish() {
		// Every exit path, including remind-me-later, decline, Done and back from the first step,
		// goes through here, so the level-of-access list is always dropped when the flow ends.
		super.finish();
		clearLevelOfAccessList();
	}

	private void clearLevelOfAccessList() {
		TotalComfortApp.getSharedApplication().getDataHandler()
				.setLocationLevelOfAccessList(null);
	}

	@Override
	public void onDealernvitationAcceptedDoneButtonClicked() {
		// The Done button is the only way out of the accepted step, because back is ignored there.
		finish();
	}

	@Override
	public void onAcceptInvitationApiCallCompleted(String status) {
	  if ((status != null)
			&& (status.equalsIgnoreCase("Success"))) {
		
		// Any earlier dialog of the reused confirmation fragment is dismissed before it is shown
		// again.
		if ((dealernvitationAcceptedFragment != null)
				&& (dealernvitationAcceptedFragment.getDialog() != null)) {
			dealernvitationAcceptedFragment.getDialog().dismiss();
		}
		showDealernvitationAcceptedFragment();
	  } else {
		manageWebServiceFailureResponse(status);
	  }	
	}

	/**
	 * The dialog cannot be cancelled. The positive "ok" button does nothing and keeps the user on
	 * the step. "Leave" runs the handler for switchValue: 0 edit location, 1 create location, 2
	 * notification contacts, 3 contact information, 4 level-of-access list, 5 single level of
	 * access.
	 */
	private void ShowUnsubmittedChangePrompt(final int switchValue) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(getResources().getString(R.string.leaving));

		builder.setMessage(getResources().getString(
				R.string.unsubmitted_changes));

		builder.setPositiveButton(
				getResources().getString(R.string.ok_unsubmitted_change),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.setNegativeButton(
				getResources().getString(R.string.leave),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cleared whatever the step, so the edit-location handler for case 0 has
						// no flag of its own to reset.
						EditLocationFragment.unsubmitedChanges = false;
						manageLeavePromptSwitching(switchValue);
					}
				});
		builder.show();
	}

	private void manageLeavePromptSwitching(int switchValue) {

		// There is no default branch, so values outside 0 to 5 do nothing.
		switch (switchValue) {
		case 0:
			editLocationDirectorForUnsubmittedChangePrompt();
			break;
		case 1:
			createLocationDirectorForUnsubmittedChangePrompt();
			break;
		case 2:
			notificationContactsDirectorForUnsubmittedChangePrompt();
			break;
		case 3:
			contactInformationDirectorForUnsubmittedChangePrompt();
			break;
		case 4:
			levelOfAccessListDirectorForUnsubmittedChangePrompt();
			break;
		case 5:
			levelOfAccessSingleDirectorForUnsubmittedChangePrompt();
			break;

		}

	}

	private void editLocationDirectorForUnsubmittedChangePrompt() {
		if (TotalComfortApp.getSharedApplication().isTab()) {
			if ((editLocationFragment != null)
					&& (editLocationFragment.getDialog() != null)) {
				editLocationFragment.getDialog().dismiss();
			}
		}
		// The flag is now false, so this back press goes through editLocationBackPressedDirector
		// straight to the location list.
		onBackPressed();
	}

	private void createLocationDirectorForUnsubmittedChangePrompt() {
		// Both flags are cleared so the director does not prompt again. Nulling the fragment makes
		// the next visit build a new one and fetch the address again.
		CreateLocationFragment.createLocationUnsubmitedChanges = false;
		notificationPageLeave = false;
		if (TotalComfortApp.getSharedApplication().isTab()) {
			if ((createLocationFragment != null)
					&& (createLocationFragment.getDialog() != null)) {
				createLocationFragment.getDialog().dismiss();
			}
		}
		createLocationFragment = null;
		onBackPressed();
	}

	private void notificationContactsDirectorForUnsubmittedChangePrompt() {
		// With the flag cleared, the director returns to create-location, unless a create request
		// is still pending.
		NotificationContactsFragment.notificationunsubmitedChanges = false;
		if (TotalComfortApp.getSharedApplication().isTab()) {
			if ((notificationContactsFragment != null)
					&& (notificationContactsFragment.getDialog() != null)) {
				notificationContactsFragment.getDialog().dismiss();
			}
		}
		notificationContactsFragment = null;
		onBackPressed();
	}

	private void contactInformationDirectorForUnsubmittedChangePrompt() {
		// With the flag cleared, the director goes back to the list or single access step, based
		// on how many locations are selected.
		ContactInformationFragment.contactInformationUnsubmitedChanges = false;
		if (TotalComfortApp.getSharedApplication().isTab()) {
			if ((contactInformationFragment != null)
					&& (contactInformationFragment.getDialog() != null)) {
				contactInformationFragment.getDialog().dismiss();
			}
		}
		contactInformationFragment = null;
		onBackPressed();

	}

	private void levelOfAccessListDirectorForUnsubmittedChangePrompt() {
		// With the flag cleared, back from the list step returns to the location list, and the
		// fragment is rebuilt on its next show.
		LevelOfAccessListFragment.levelofAccessUnsubmitedChanges = false;
		if (TotalComfortApp.getSharedApplication().isTab()) {
			if ((levelOfAccessListFragment != null)
					&& (levelOfAccessListFragment.getDialog() != null)) {
				levelOfAccessListFragment.getDialog().dismiss();
			}
		}
		levelOfAccessListFragment = null;
		onBackPressed();

	}

	private void levelOfAccessSingleDirectorForUnsubmittedChangePrompt() {
		// With the flag cleared, back from the single step returns to the location list, and the
		// fragment is rebuilt on its next show.
		LevelOfAccessSingleFragment.levelofAccessSingleUnsubmitedChanges = false;
		if (TotalComfortApp.getSharedApplication().isTab()) {
			if ((levelOfAccessSingleFragment != null)
					&& (levelOfAccessSingleFragment.getDialog() != null)) {
				levelOfAccessSingleFragment.getDialog().dismiss();
			}
		}
		levelOfAccessSingleFragment = null;
		onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any pending owned-locations request when the activity is destroyed.
		if(_getShortLocationInfoApiHelper!=null){
			_getShortLocationInfoApiHelper.cancelGetShortLocationInfoApi();
		}
	}
	
	private void removeContractorInfoData(){
		// Demo mode keeps these results; live mode clears them before the confirmation step.
		if(!TotalComfortApp.getSharedApplication().isDemo()){
			TotalComfortApp.getSharedApplication().getDataHandler().setContractorInfoResult(null);
			TotalComfortApp.getSharedApplication().getDataHandler().setPreferredDealersResult(null);
		}
	}

}
