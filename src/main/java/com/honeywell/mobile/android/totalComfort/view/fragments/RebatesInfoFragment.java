/*
 * Shows one of four static rebate help pages in a dialog fragment, built entirely from string
 * resources. newInstance stores the page kind by name, and onCreateView restores it and logs a
 * page-view event. It then wires the header and close buttons in initViews. displayContent picks a
 * header, an optional footer and a list of title/description pairs, and inflates one section view
 * per pair into a container. The dialog is non-cancelable, and the back key, close button, tablet
 * back button and dialog cancel all end in onBackPressed on the host activity.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.RebatesActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class RebatesInfoFragment extends DialogFragment {

    /**
     * Activity taken from the shared application's current context. It is set in onCreateView
     * before initViews and displayContent, which use it for click handlers and header strings.
     */
    Activity activity;

    /**
     * Root of the inflated rebates_info layout; lookups for the header, footer and sections
     * container all go through it.
     */
    View viewer;

    /**
     * newInstance writes the type name under this key and onCreateView reads it back with the same
     * key.
     */
    private static final String REBATES_INFO_TYPE_KEY = "rebatesInfoType";

    /*
     * Kind of rebate information shown
     */
    public enum RebatesInfoType {
        GENERAL_INFO,
        UTILITY_ACCOUNT_NUMBER,
        ZIP_CODE,
        POSTAL_CODE
    }

    /*
     * Rebate information instantiation
     */
    public static RebatesInfoFragment newInstance(final RebatesInfoType type) {

        RebatesInfoFragment fragment = new RebatesInfoFragment();
        Bundle args = new Bundle();
        // Stored as the constant's name and restored with valueOf, e.g. "ZIP_CODE" maps back to
        // ZIP_CODE, so the string must match a constant exactly.
        args.putString(REBATES_INFO_TYPE_KEY, type.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /*
     * Create view to show informational view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Setup
        super.onCreateView(inflater, container, savedInstanceState);

        viewer = inflater.inflate(R.layout.rebates_info, container, false);
        activity = (Activity) TotalComfortApp.getSharedApplication().getCurrentContext();

        // Parse inputs and analytics
        final RebatesInfoType rebatesInfoType = RebatesInfoType.valueOf(this.getArguments().getString(REBATES_INFO_TYPE_KEY));
        // The type is parsed once and passed as a parameter to both the analytics call and
        // displayContent; it is not kept in a field.
        tagViewedRebatesInfoPageEvent(rebatesInfoType);

        initViews();
        displayContent(rebatesInfoType);

        // getDialog returns null when the fragment is added as an ordinary view, and the window
        // setup is skipped in that case.
        if (getDialog() != null) {
            this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getDialog().setCancelable(false);
            this.getDialog().setCanceledOnTouchOutside(false);
            // Returning false lets the touch reach the dialog's views; the listener only reports
            // user activity to the host.
            this.getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent e) {
                    getActivity().onUserInteraction();
                    return false;
                }
            });
            this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // Back fires on key release only, so one tap triggers one onBackPressed,
                        // while the key-down returns false and passes through.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            getActivity().onBackPressed();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        return viewer;
    }

    /*
     * Submits analytics, upon screen display
     */
    public void tagViewedRebatesInfoPageEvent(final RebatesInfoType type) {

        // Each handled type puts one pageType attribute and tags the same event name, e.g.
        // ZIP_CODE tags it with pageType "Zip Code". POSTAL_CODE has no case, so the map stays
        // empty and no event is tagged for it.
        final HashMap<String,String> attributes = new HashMap<String,String>();

        // Logs pageType accordingly
        switch (type) {

            case GENERAL_INFO:
                attributes.put("pageType", "About Rebates");
                LocalyticsUtils.tagEventWithAttributes("Viewed Rebates Info Page", attributes);
                break;

            case UTILITY_ACCOUNT_NUMBER:
                attributes.put("pageType", "Utility Account Number");
                LocalyticsUtils.tagEventWithAttributes("Viewed Rebates Info Page", attributes);
                break;

            case ZIP_CODE:
                attributes.put("pageType", "Zip Code");
                LocalyticsUtils.tagEventWithAttributes("Viewed Rebates Info Page", attributes);
                break;
        }
    }

    /*
     * Setup all views on given screen
     */
    private void initViews() {

        // Tablet header with back button
        if (TotalComfortApp.getSharedApplication().isTab()) {
            // The header bar and its back button appear only on tablets. On phones, displayContent
            // sends the title to the host activity instead.
            viewer.findViewById(R.id.header_layout).setVisibility(View.VISIBLE);

            final TextView rebateBackText = (TextView) viewer.findViewById(R.id.left_button);
            rebateBackText.setText(getResources().getString(R.string.back));
            rebateBackText.setVisibility(View.VISIBLE);
            rebateBackText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    activity.onBackPressed();
                }
            });
        }

        // Close button goes back
        viewer.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {

            // The close button is wired on every device and, like the tablet back button, calls
            // back on the stored activity.
            @Override
            public void onClick(View v) {

                activity.onBackPressed();
            }
        });
    }

    /*
     * Displays content, based upon rebate information type
     *
     * @param rebatesInfoType
     */
    private void displayContent(final RebatesInfoType rebatesInfoType) {

        // Determine content to display (header, footer and sections)!
        String header = null;
        // The footer stays null for every type except GENERAL_INFO, and a null footer hides the
        // footer view below.
        String footer = null;
        // Each pair is (title, description). The list order is the on-screen order because
        // sections are appended in sequence.
        ArrayList<Pair<String, String>> sections = new ArrayList<Pair<String, String>>();
        switch (rebatesInfoType) {

            // Four title/description pairs are added, using resources numbered 1 to 4 in order.
            case UTILITY_ACCOUNT_NUMBER:
                header = activity.getResources().getString(R.string.rebates_sign_up_utility_account_number_short);

                sections.add(new Pair<String, String>(getResources().getString(R.string.rebates_info_account_number_title_1),
                                                      getResources().getString(R.string.rebates_info_account_number_description_1)));

                sections.add(new Pair<String, String>(getResources().getString(R.string.rebates_info_account_number_title_2),
                                                      getResources().getString(R.string.rebates_info_account_number_description_2)));

                sections.add(new Pair<String, String>(getResources().getString(R.string.rebates_info_account_number_title_3),
                                                      getResources().getString(R.string.rebates_info_account_number_description_3)));

                sections.add(new Pair<String, String>(getResources().getString(R.string.rebates_info_account_number_title_4),
                                                      getResources().getString(R.string.rebates_info_account_number_description_4)));
                break;

            // Zip code and postal code each get their own header and exactly one section.
            case ZIP_CODE:
                header = activity.getResources().getString(R.string.rebates_sign_up_zip_code);

                sections.add(new Pair<String, String>(getResources().getString(R.string.rebates_info_zip_code_title_1),
                                                      getResources().getString(R.string.rebates_info_zip_code_description_1)));
                break;

            case POSTAL_CODE:
                header = activity.getResources().getString(R.string.rebates_sign_up_postal_code);

                sections.add(new Pair<String, String>(getResources().getString(R.string.rebates_info_postal_code_title_1),
                                                      getResources().getString(R.string.rebates_info_postal_code_description_1)));
                break;

            // This is the only case with a footer; it adds three sections.
            case GENERAL_INFO:
                header = activity.getResources().getString(R.string.rebates_info_header_short);
                footer = activity.getResources().getString(R.string.rebates_info_general_footnote);

                sections.add(new Pair<String, String>(getResources().getString(R.string.rebates_info_general_title_1),
                                                      getResources().getString(R.string.rebates_info_general_description_1)));

                sections.add(new Pair<String, String>(getResources().getString(R.string.rebates_info_general_title_2),
                                                      getResources().getString(R.string.rebates_info_general_description_2)));

                sections.add(new Pair<String, String>(getResources().getString(R.string.rebates_info_general_title_3),
                                                      getResources().getString(R.string.rebates_info_general_description_3)));
                break;
        }

        // Set up header view accordingly
        if (TotalComfortApp.getSharedApplication().isTab()) {
            // On tablets the header goes into this layout's title view. On phones, the cast below
            // requires the host to be a RebatesActivity, which shows the title.
            final TextView headerText = (TextView) viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(activity, headerText, header);

        } else {
            ((RebatesActivity) getActivity()).updateHeader(header);
        }

        // Set up footer (dynamic, based upon above query)
        final TextView footerView = (TextView) viewer.findViewById(R.id.rebates_info_footer);
        // With no footer the view is set to GONE, so it takes no space rather than showing as a
        // blank line.
        if (footer == null) {
            footerView.setVisibility(View.GONE);

        } else {
            footerView.setText(footer);
        }

        // Display informational blocks
        final LinearLayout sectionsContainer = (LinearLayout) viewer.findViewById(R.id.rebates_info_container);
        // The inflater comes from the host activity's system service and is reused for every
        // section in the loop.
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        for(Pair<String, String> section : sections) {

            // Every handled type adds at least one pair, so the container always gets one to four
            // sections.
            addSection(sectionsContainer, inflater, section);
        }
    }

    /*
     * Display: add section to linear layout
     *
     * @param container
     * @param inflater
     * @param section
     */
    private void addSection(final LinearLayout container, final LayoutInflater inflater, final Pair<String, String> section) {

        // Inflate and add view to screen
        final View view = inflater.inflate(R.layout.rebates_info_section, container, false);
        final TextView title = (TextView) view.findViewById(R.id.rebates_info_title);
        // Pair.first holds the title and second the description, matching how displayContent
        // builds each pair.
        title.setText(section.first);

        final TextView description = (TextView) view.findViewById(R.id.rebates_info_description);
        description.setText(section.second);

        // The view was inflated against the container only for its layout parameters and not
        // attached, so this addView is the single attach. Each call appends below the earlier
        // sections.
        container.addView(view);
    }

    /*
     * Dialog: go back on cancel
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        // Cancel leads back to the previous screen, like the back key and the close button.
        super.onCancel(dialog);
        getActivity().onBackPressed();
    }
}
