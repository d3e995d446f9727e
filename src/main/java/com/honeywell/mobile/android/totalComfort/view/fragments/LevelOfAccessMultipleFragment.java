/*
 * Lets the user choose Full, Partial or None for one location, with two modes picked by whether
 * the host activity is DealerInvitationActivity. In invitation mode it binds to the
 * level-of-access list entry at the selected position and writes each radio change straight into
 * that shared entry. In the other mode it derives the starting level from the contractor info,
 * keeps the choice in a field, enables Submit only while the choice differs from the start, and
 * hands it to the host. The mapping between radio IDs and level words is the static pair on
 * LevelOfAccessSingleFragment, so both screens read and write the same three words.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.MultipleLevelOfAccessButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.LocationLevelOfAccess;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;

import timber.log.Timber;

/**
 * Full, Partial or None access for one location. In the invitation flow it edits the entry of the
 * level-of-access list picked by its help button, and Done returns to the list. Elsewhere it shows
 * the preferred contractor's current access, and Submit hands the chosen level to the host; the
 * host must implement MultipleLevelOfAccessButtonClickListener.
 */
public class LevelOfAccessMultipleFragment extends DialogFragment {

    /**
     * The level shown when the screen opened ("Full", "Partial" or "None"); the invitation host
     * compares it with the list entry to see whether anything changed.
     */
    public static String levelOfAccessInitialState;
    /**
     * Root of the inflated layout; all view lookups go through it.
     */
    private RelativeLayout viewer;
    private Button doneBtn;
    private Button submitBtn;
    private RadioGroup levelOfAccessRG;
    private TextView title;
    private LinearLayout loadingProgressbarLayout;
    private ImageView loadingProgressBar;
    /**
     * Non-null only in invitation mode; the radio listener uses null to tell the two modes apart.
     */
    private LocationLevelOfAccess locationLevelOfAccess;
    /**
     * Starts equal to the initial state; after any radio change it holds "Full", "Partial" or
     * "None", the only values the mapping returns.
     */
    private String selectedLevelOfAccess;
    private MultipleLevelOfAccessButtonClickListener multipleLevelOfAccessButtonClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewer = (RelativeLayout) inflater.inflate(R.layout.level_of_access_multiple_fragment, container, false);

        // Listeners are wired after setupViews, so its initial check on the radio group does not
        // reach the change listener and neither writes the list nor enables Submit.
        initViews();
        setupViews();
        initClicKlisteners();

        // Null when embedded rather than shown as a dialog; the window setup below is skipped
        // then.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    getActivity().onUserInteraction();
                    return false;
                }
            });
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts on the key release only and hands back to the activity's own back
                    // handling rather than to the listener.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
                        getActivity().onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
        LocalyticsUtils.tagScreen("Level Of Access");
        return viewer;
    }

    private void initViews() {
        // The title view exists and is set up only on tablets.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            title = (TextView) viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(getActivity(), title, "");
        }
        doneBtn = (Button) viewer.findViewById(R.id.multipleAccessDoneBtn);
        submitBtn = (Button) viewer.findViewById(R.id.multipleAccessSubmitBtn);
        levelOfAccessRG = (RadioGroup) viewer.findViewById(R.id.levelOfAccessRG);
        loadingProgressbarLayout = (LinearLayout) viewer.findViewById(R.id.loadingProgressBarLL);
        loadingProgressBar = (ImageView) viewer.findViewById(R.id.loadingProgressBar);
    }

    private void setupViews() {
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        if (getActivity() instanceof DealerInvitationActivity) {
            // The same position indexes both the level-of-access list and the selected locations,
            // so the two lists must line up entry for entry.
            int position = dataHandler.getSelectedLevelOfAccessPosition();
            locationLevelOfAccess = dataHandler.getLocationLevelOfAccessList().get(position);
            ((TextView) viewer.findViewById(R.id.locationNameTV)).setText(dataHandler.getSelectedShortLocations().get(position).getName());
            // Taken raw from the entry, so it may be a string the radio mapping does not know.
            levelOfAccessInitialState = locationLevelOfAccess.getLevelOfAccess();
            // Every choice goes straight into the list entry, so there is nothing to submit here.
            submitBtn.setVisibility(View.GONE);
        } else {
            // The stored level may carry more than the bare word, e.g. "Full Access".
            String currentLevel = dataHandler.getContractorInfoResult().getLevelOfAccess().toLowerCase();
            if (currentLevel.startsWith("full")) {
                levelOfAccessInitialState = "Full";
            } else if (currentLevel.startsWith("partial")) {
                levelOfAccessInitialState = "Partial";
            } else {
                levelOfAccessInitialState = "None";
            }
        }
        selectedLevelOfAccess = levelOfAccessInitialState;
        // Any value other than "Partial" or "None" checks the Full button, though the initial
        // state keeps the raw value.
        levelOfAccessRG.check(LevelOfAccessSingleFragment.getRadioButtonId(selectedLevelOfAccess));
        // Nothing has changed yet; in invitation mode the button is hidden anyway.
        submitBtn.setEnabled(false);
    }

    private void initClicKlisteners() {
        levelOfAccessRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedLevelOfAccess = LevelOfAccessSingleFragment.getLevelOfAccess(checkedId);
                if (locationLevelOfAccess != null) {
                    // Invitation mode only: the change lands in the shared list entry at once,
                    // even if the user later backs out.
                    locationLevelOfAccess.setLevelOfAccess(selectedLevelOfAccess);
                }
                // Example: starting at "Full", picking Partial enables Submit and picking Full
                // again disables it.
                submitBtn.setEnabled(!selectedLevelOfAccess.equals(levelOfAccessInitialState));
            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is told first; the dismiss only follows when this fragment is a dialog.
                multipleLevelOfAccessButtonClickListener.onMultipleLevelOfAccessDoneButtonClicked();
                // Hosts that only pop their back stack leave a tablet dialog open otherwise.
                if (getDialog() != null) {
                    dismiss();
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the progress views so the host can show loading during the request, plus
                // the chosen word.
                multipleLevelOfAccessButtonClickListener.onMultipleLevelOfAccessSubmitButtonClicked(loadingProgressbarLayout,
                        loadingProgressBar, selectedLevelOfAccess);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast at attach time, so later listener calls always have a host.
            multipleLevelOfAccessButtonClickListener = (MultipleLevelOfAccessButtonClickListener) context;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context + " must implement MultipleLevelOfAccessButtonClickListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel is turned off above, so this runs only if the dialog is cancelled some other way;
        // it defers to the activity's back handling.
        getActivity().onBackPressed();
    }
}
