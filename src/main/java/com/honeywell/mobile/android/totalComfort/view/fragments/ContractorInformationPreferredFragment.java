/*
 * Shows the contractor currently held by the app's data handler: company, contact, address,
 * country, phone, email, website, access level and a star rating. onCreateView picks a layout by
 * device class, binds its views, and fills them and wires click handlers only when a contractor
 * result exists; otherwise onResume asks the hosting ThermostatDisplayActivity to refresh. Taps on
 * edit, back, access level and email go to the host through the listener captured in onAttach.
 * Tapping the phone number runs a permission flow, in which checkPermissions and the
 * EasyPermissions callbacks share three boolean flags, before the call is placed.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationPreferredButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.RefreshContractorInformationScreenListener;
import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ContractorInformationPreferredFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the CALL_PHONE prompt; onPermissionsGranted marks the permission granted
     * only when the returned code matches this value.
     */
    private static final int REQUEST_PERMISSIONS_CALL_PHONE = 1;
    /**
     * Assigned only when the host is a ThermostatDisplayActivity and stays null otherwise, which
     * is why refreshContractorInfoScreen checks the host type before using it.
     */
    RefreshContractorInformationScreenListener refreshContractorInformationScreenListener;
    private TextView companyNameTv;
    private TextView contactNameTv;
    private TextView streetTv;
    private TextView stateTv;
    private TextView countryTv;
    private RatingBar starRatingRb;
    private RelativeLayout starRatingRl;
    private WebView starRatingWv;
    private TextView starRatingTv;
    private TextView phoneNoTv;
    private TextView emailIdTv;
    private TextView websiteUrlTv;
    private TextView levelOfAccesssTV;
    private LinearLayout levelOfAccessBtn;
    private Button backButton;
    private Button editButton;
    /**
     * Set in onAttach from the host context and used by every button handler to hand navigation
     * back to the activity.
     */
    private ContractorInformationPreferredButtonClickListener contractorInformationPreferredButtonClickListener;
    /**
     * Result of the latest permission check; checkPermissions recomputes it on each phone tap
     * instead of trusting the stored value.
     */
    private boolean phonePermission;
    /**
     * Becomes true when CALL_PHONE was denied and the system will no longer show a rationale, so
     * checkPermissions shows a settings dialog instead of requesting again.
     */
    private boolean neverAskPhonePermission;
    /**
     * True while a system permission prompt is pending, so repeated taps do not stack requests;
     * every permission callback and the settings dialog's OK button clear it.
     */
    private boolean isRequestPermissionShown = false;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host implements the button-click
        // interface, so every host activity must implement it.
        contractorInformationPreferredButtonClickListener = (ContractorInformationPreferredButtonClickListener) activity;
        if (getActivity() instanceof ThermostatDisplayActivity) {
            refreshContractorInformationScreenListener = (RefreshContractorInformationScreenListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The first matching device check wins and the default layout covers anything else;
        // initViews looks up the same ids in all five layouts, so each layout must define them.
        if (TotalComfortApp.getSharedApplication().isHighResolutionPhone()) {
            view = inflater.inflate(R.layout.contractor_info_preferred_fragment_540x960, null);
        } else if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
            view = inflater.inflate(R.layout.contractor_info_preferred_fragment_320x480, null);
        } else if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            view = inflater.inflate(R.layout.contractor_info_preferred_fragment_800x1280, null);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            view = inflater.inflate(R.layout.contractor_info_preferred_fragment_low_res_7_inch, null);
        } else {
            view = inflater.inflate(R.layout.contractor_info_preferred_fragment, null);
        }
        initViews(view);
        // Without a contractor result the views keep their layout defaults and get no click
        // listeners; onResume then requests a refresh.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult() != null) {
            setupViews();
            setupRatingBar();
            setUpClickListeners();
        }
        if (getActivity() instanceof ThermostatDisplayActivity) {
            ((ThermostatDisplayActivity) getActivity()).showTabHost();
        }
        LocalyticsUtils.tagScreen("Preferred Contractor");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning early skips the current-fragment marker and the header, because a refresh has
        // just been requested.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult() == null) {
            refreshContractorInfoScreen();
            return;
        }
        // On phones the host records this fragment's name while it is visible; onPause resets it
        // to an empty string.
        if (!TotalComfortApp.getSharedApplication().isTab() && getActivity() instanceof ThermostatDisplayActivity) {
            ((ThermostatDisplayActivity) getActivity()).setCurrentFragment("contractor_info_referred_fragment");
        }
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            setHeader();
        }
    }

    private void refreshContractorInfoScreen() {
        // Does nothing for other hosts, since the listener is only assigned when the host is a
        // ThermostatDisplayActivity.
        if (getActivity() instanceof ThermostatDisplayActivity) {
            refreshContractorInformationScreenListener.onRefreshContractorInformationScreen();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TotalComfortApp.getSharedApplication().isTab() && getActivity() instanceof ThermostatDisplayActivity) {
            ((ThermostatDisplayActivity) getActivity()).setCurrentFragment("");
        }
    }

    /**
     * Casts the host to BaseActivity, so this runs only when the host extends that class; onResume
     * calls it only on phones.
     */
    private void setHeader() {
        ((BaseActivity) getActivity()).setTitleFromActivityLabel(R.id.title_text, (String) getActivity().getResources().getString(R.string.contractor_information));
    }

    /**
     * Binds every field from the inflated layout; all later setup methods assume these lookups
     * succeeded.
     */
    private void initViews(View view) {
        // star rating
        starRatingTv = (TextView) view.findViewById(R.id.star_count_tv);
        starRatingRb = (RatingBar) view.findViewById(R.id.star_count_ratingbar);
        starRatingRl = (RelativeLayout) view.findViewById(R.id.star_count_gif_layout);
        starRatingWv = (WebView) view.findViewById(R.id.star_count_gif_webview);

        companyNameTv = (TextView) view.findViewById(R.id.company_name_tv);
        contactNameTv = (TextView) view.findViewById(R.id.contact_name_tv);

        streetTv = (TextView) view.findViewById(R.id.street_tv);
        stateTv = (TextView) view.findViewById(R.id.state_tv);
        countryTv = (TextView) view.findViewById(R.id.country_tv);
        phoneNoTv = (TextView) view.findViewById(R.id.phone_tv);
        emailIdTv = (TextView) view.findViewById(R.id.email_tv);
        websiteUrlTv = (TextView) view.findViewById(R.id.website_tv);
        levelOfAccessBtn = (LinearLayout) view.findViewById(R.id.level_of_access_btn);
        backButton = (Button) view.findViewById(R.id.back_button);
        editButton = (Button) view.findViewById(R.id.edit_button);
        levelOfAccesssTV = (TextView) view.findViewById(R.id.level_of_access_tv);
    }

    /**
     * Finds the preferred-dealer entry whose ID equals the current contractor's ID, then shows its
     * five-star rating as text plus a matching GIF. The loop does not stop at the first match, so
     * if several entries match, the last one sets the views.
     */
    private void setupRatingBar() {

        GetContractorInformationResult contractorInfoResult = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();
        ArrayList<ContractorInformationInfo> contractorList = TotalComfortApp.getSharedApplication().getDataHandler()
                .getPreferredDealersResult().getContractorList();

        if (contractorList != null) {

            for (int i = 0; i < contractorList.size(); i++) {
                ContractorInformationInfo dealerItem = contractorList.get(i);
                if (contractorInfoResult.getContractorID() == dealerItem.getContractorID()) {
                    double rating = 0;
                    try {
                        // A null or non-numeric rating throws here and lands in the catch below,
                        // which falls back to the RatingBar with rating still 0.
                        rating = Double.parseDouble(dealerItem.getFiveStarRating().toString());

                        // Whole ratings drop the decimal part in the label: 4.0 gives renderValue
                        // 4 and fraction 0, shown as "(4)", while 4.5 gives fraction 0.5 and is
                        // shown as "(4.5)".
                        int renderValue = (int) rating;
                        double fracValue = rating - renderValue;
                        if (fracValue != 0) {
                            starRatingTv.setText("(" + rating + ")");
                        } else {
                            starRatingTv.setText("(" + renderValue + ")");
                        }
                        // Each bucket sets three values: the raw resource id used to size the
                        // container, the URL the WebView loads, and an opened stream that the
                        // check below uses, together with the URL, to tell whether any bucket
                        // matched.
                        InputStream inputStream = null;
                        String file_name = null;
                        int gif_src = 0;

                        // Buckets are half-star steps 0.5 wide, each centred on a multiple of 0.5,
                        // with an exclusive lower bound and an inclusive upper bound. For example,
                        // 3.3 falls in (3.25, 3.75] and shows the 3.5 animation, while exactly
                        // 3.25 shows the 3.0 one.
                        if (rating > 0.25 && rating <= 0.75) {
                            gif_src = R.raw.star_animation_0_5;
                            file_name = "file:///android_res/drawable/star_animation_0_5.gif";
                            inputStream = getActivity().getResources().openRawResource(R.raw.star_animation_0_5);
                        } else if (rating > 0.75 && rating <= 1.25) {
                            gif_src = R.raw.star_animation_1_0;
                            file_name = "file:///android_res/drawable/star_animation_1_0.gif";
                            inputStream = getActivity().getResources().openRawResource(R.raw.star_animation_1_0);
                        } else if (rating > 1.25 && rating <= 1.75) {
                            gif_src = R.raw.star_animation_1_5;
                            file_name = "file:///android_res/drawable/star_animation_1_5.gif";
                            inputStream = getActivity().getResources().openRawResource(R.raw.star_animation_1_5);
                        } else if (rating > 1.75 && rating <= 2.25) {
                            gif_src = R.raw.star_animation_2_0;
                            file_name = "file:///android_res/drawable/star_animation_2_0.gif";
                            inputStream = getActivity().getResources().openRawResource(R.raw.star_animation_2_0);
                        } else if (rating > 2.25 && rating <= 2.75) {
                            gif_src = R.raw.star_animation_2_5;
                            file_name = "file:///android_res/drawable/star_animation_2_5.gif";
                            inputStream = getActivity().getResources().openRawResource(R.raw.star_animation_2_5);
                        } else if (rating > 2.75 && rating <= 3.25) {
                            gif_src = R.raw.star_animation_3_0;
                            file_name = "file:///android_res/drawable/star_animation_3_0.gif";
                            inputStream = getActivity().getResources().openRawResource(R.raw.star_animation_3_0);
                        } else if (rating > 3.25 && rating <= 3.75) {
                            gif_src = R.raw.star_animation_3_5;
                            file_name = "file:///android_res/drawable/star_animation_3_5.gif";
                            inputStream = getActivity().getResources().openRawResource(R.raw.star_animation_3_5);
                        } else if (rating > 3.75 && rating <= 4.25) {
                            gif_src = R.raw.star_animation_4_0;
                            file_name = "file:///android_res/drawable/star_animation_4_0.gif";
                            inputStream = getActivity().getResources().openRawResource(R.raw.star_animation_4_0);
                        } else if (rating > 4.25 && rating <= 4.75) {
                            gif_src = R.raw.star_animation_4_5;
                            file_name = "file:///android_res/drawable/star_animation_4_5.gif";
                            inputStream = getActivity().getResources().openRawResource(R.raw.star_animation_4_5);
                        } else if (rating > 4.75 && rating <= 5) {
                            gif_src = R.raw.star_animation_5_0;
                            file_name = "file:///android_res/drawable/star_animation_5_0.gif";
                            inputStream = getActivity().getResources().openRawResource(R.raw.star_animation_5_0);
                        }

                        /*
                         * Ratings of 0.25 or less, or above 5, have no animation.
                         */
                        if ((inputStream != null) || (file_name != null)) {

                            // A transparent background lets the animation sit over the layout
                            // behind the WebView.
                            starRatingWv.setBackgroundColor(Color.TRANSPARENT);
                            starRatingWv.loadUrl(file_name);

                            // change layout parameters
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(getActivity(), gif_src);
                            // Sizes the container to the GIF's pixel dimensions by decoding the
                            // same raw resource as a drawable. If the cast to BitmapDrawable
                            // fails, the exception reaches the catch and the RatingBar is shown
                            // instead.
                            starRatingRl.getLayoutParams().height = bitmapDrawable.getBitmap().getHeight();
                            starRatingRl.getLayoutParams().width = bitmapDrawable.getBitmap().getWidth();

                            starRatingRl.setVisibility(View.VISIBLE);
                        } else {
                            starRatingRl.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Fallback: hide the GIF container and show the plain RatingBar with
                        // whatever rating was parsed before the failure.
                        Timber.e(e);
                        try {
                            // The double is converted to float through its string form, for
                            // example 3.5 becomes "3.5" and then 3.5f.
                            starRatingRb.setRating(Float.parseFloat(String.valueOf(rating)));
                            starRatingRl.setVisibility(View.GONE);
                            starRatingRb.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            Timber.e(ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the contractor result into the text views. The address line is built as "City, State
     * Zip"; country codes are shown as localized names where recognized.
     */
    private void setupViews() {
        GetContractorInformationResult getContractorInformationResult = TotalComfortApp.getSharedApplication().getDataHandler()
                .getContractorInfoResult();
        companyNameTv.setText(getContractorInformationResult.getCompanyName());
        contactNameTv.setText(getContractorInformationResult.getMainContact());
        streetTv.setText(getContractorInformationResult.getStreetAddress());
        stateTv.setText(getContractorInformationResult.getCity() + ", " + getContractorInformationResult.getState() + " "
                + getContractorInformationResult.getZipCode());
        String country = getContractorInformationResult.getCountry();
        // "USA" and "US" must match case exactly, while "United States" matches in any case; the
        // Canada branch follows the same pattern, and any other value, including null, is shown as
        // it came.
        if ((country != null)
                && ((country.equals("USA")) || (country.equals("US")) || (country
                .equalsIgnoreCase("United States")))) {
            countryTv.setText(getActivity().getResources().getString(R.string.us));
        } else if ((country != null)
                && ((country.equals("CAN")) || (country.equals("CA")) || (country
                .equalsIgnoreCase("CANADA")))) {
            countryTv.setText(getActivity().getResources().getString(R.string.canada));
        } else {
            countryTv.setText(getContractorInformationResult.getCountry());
        }
        phoneNoTv.setText(getContractorInformationResult.getTelephone());
        emailIdTv.setText(getContractorInformationResult.getEmail());
        websiteUrlTv.setText(getContractorInformationResult.getWebsite());

        // A value starting with "full" in any case, or equal to the localized "full" string, gives
        // Full Access, and partial values are matched the same way. Anything else is shown as None
        // Access. The access level must not be null, since it is lowercased here without a check.
        if ((getContractorInformationResult.getLevelOfAccess().toLowerCase().startsWith("full"))
                || (getContractorInformationResult.getLevelOfAccess()
                .equalsIgnoreCase(getActivity().getResources().getString(R.string.full)))) {
            // The label is built from three string resources, access level, space and "access", so
            // each part follows the device locale.
            levelOfAccesssTV.setText(getActivity().getResources().getString(R.string.full) + getActivity().getResources().getString(R.string.space)
                    + getActivity().getResources().getString(R.string.access));
        } else if ((getContractorInformationResult.getLevelOfAccess().toLowerCase().startsWith("partial"))
                || (getContractorInformationResult.getLevelOfAccess()
                .equalsIgnoreCase(getActivity().getResources().getString(R.string.partial)))) {
            levelOfAccesssTV.setText(getActivity().getResources().getString(R.string.partial)
                    + getActivity().getResources().getString(R.string.space)
                    + getActivity().getResources().getString(R.string.access));
        } else {
            levelOfAccesssTV.setText(getActivity().getResources().getString(R.string.none)
                    + getActivity().getResources().getString(R.string.space)
                    + getActivity().getResources().getString(R.string.access));
        }

    }

    /**
     * Called only once a contractor result exists, because the handlers read views that setupViews
     * has filled.
     */
    private void setUpClickListeners() {
        phoneNoTextViewClickListener();
        emailIdTextViewClickListener();
        websiteUrlClickListener();
        levelOfAccessButtonClickListener();
        backButtonClickListener();
        editButtonClickListener();
    }

    private void editButtonClickListener() {
        // Edit is forwarded to the host, and the tab host is hidden on ThermostatDisplayActivity
        // hosts while the next screen is shown.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contractorInformationPreferredButtonClickListener.contractorInformationPreferredEditButtonClicked();
                if (getActivity() instanceof ThermostatDisplayActivity) {
                    ((ThermostatDisplayActivity) getActivity()).hideTabHost();
                }
            }
        });

    }

    private void backButtonClickListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ThermostatDisplayActivity hosts handle back through the listener; any other host
                // simply pops via onBackPressed.
                if (getActivity() instanceof ThermostatDisplayActivity) {
                    contractorInformationPreferredButtonClickListener.contractorInformationPreferredBackButtonClicked();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void levelOfAccessButtonClickListener() {
        levelOfAccessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the access-level tap to the host and hides the tab host on
                // ThermostatDisplayActivity hosts, as the edit button does.
                contractorInformationPreferredButtonClickListener.contractorInformationPreferredLevelOfAccessButtonClicked();
                if (getActivity() instanceof ThermostatDisplayActivity) {
                    ((ThermostatDisplayActivity) getActivity()).hideTabHost();
                }
            }
        });
    }

    private void emailIdTextViewClickListener() {
        emailIdTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A blank or whitespace-only email is ignored, so an empty field does not open the
                // email flow.
                if (emailIdTv.getText().toString().trim().length() > 0) {
                    contractorInformationPreferredButtonClickListener.contractorInformationPreferredEmailButtonClicked();
                    if (getActivity() instanceof ThermostatDisplayActivity) {
                        ((ThermostatDisplayActivity) getActivity()).hideTabHost();
                    }
                }
            }
        });
    }

    private void websiteUrlClickListener() {
        websiteUrlTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming is used only for the emptiness test; the untrimmed text is passed to
                // openWebPage.
                if (websiteUrlTv.getText().toString().trim().length() > 0) {
                    openWebPage(websiteUrlTv.getText().toString());
                }

            }
        });
    }

    private void phoneNoTextViewClickListener() {
        phoneNoTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an empty string is rejected here, so whitespace-only text still reaches
                // checkPermissions.
                if ((phoneNoTv.getText() != null) && !(phoneNoTv.getText().toString().equalsIgnoreCase(""))) {

                    checkPermissions();
                }
            }
        });
    }

    /**
     * Places the call directly with ACTION_CALL, which requires CALL_PHONE. If the permission is
     * missing at this point the method returns quietly rather than starting the activity.
     */
    private void callFunction(String mobileno) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mobileno));
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        getActivity().startActivity(intent);
    }

    private void openWebPage(String url) {
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        NavigationManager.getInstance().pushWebpage(getActivity(), url);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Clears the pending flag, records the grant when the code and permission match, then
        // re-runs checkPermissions, which now places the call.
        isRequestPermissionShown = false;
        if (requestCode == REQUEST_PERMISSIONS_CALL_PHONE && perms.contains(Manifest.permission.CALL_PHONE)) {
            phonePermission = true;
            neverAskPhonePermission = false;
        }
        checkPermissions();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only clears the grant flag; whether the user chose not to be asked again is decided in
        // onRequestPermissionsResult from the rationale state.
        isRequestPermissionShown = false;
        if (perms.contains(Manifest.permission.CALL_PHONE)) {
            phonePermission = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isRequestPermissionShown = false;
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // A denial with no rationale to show means the system will no longer prompt, so
                // later taps open the settings dialog instead of requesting again.
                if (!shouldShowRequestPermissionRationale(permission) && permission.equals(Manifest.permission.CALL_PHONE)) {
                    neverAskPhonePermission = true;
                }
            }

        }

    }

    /**
     * Runs on each phone tap and after a grant. Trace: on a first tap without permission, neither
     * flag is set, so a request is made and marked pending; a second tap before the answer does
     * nothing; once granted, the callback re-enters here and the call goes through.
     */
    private void checkPermissions() {
        phonePermission = EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE);
        // A permission re-enabled in system settings clears the never-ask state, so the dialog is
        // not shown again.
        if (phonePermission && neverAskPhonePermission) {
            neverAskPhonePermission = false;
        }

        if (phonePermission) {
            callFunction(phoneNoTv.getText().toString());
        }
        // The dialog can only be closed with OK, which opens this app's details page in system
        // settings where the permission can be enabled.
        if (neverAskPhonePermission) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.app_needs_phone_permission_settings))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                                    getActivity().getPackageName(), null)));
                            isRequestPermissionShown = false;
                            dialog.dismiss();

                        }
                    }).create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return;
        }
        // Checks the live permission state again instead of the flag, so no request is made right
        // after a call was placed.
        if (!isRequestPermissionShown && !EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.app_needs_phone_permission),
                    REQUEST_PERMISSIONS_CALL_PHONE, Manifest.permission.CALL_PHONE);
            isRequestPermissionShown = true;

        }
    }
}
