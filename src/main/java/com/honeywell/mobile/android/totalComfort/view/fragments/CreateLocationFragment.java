/*
 * Dialog form for a new location's address, built around LocationForm. LocationForm wraps the
 * form's views, tracks the chosen country, state and time zone positions, and reports each user
 * edit through a Runnable that sets the static unsaved-changes flag. The host may call
 * refreshViews before or after the view exists, because the address is stored and applied once the
 * form is built. Next checks that every field is filled, copies the form into a
 * ThermostatLocationDetails for the listener, and dismisses. The Back button and the Back key both
 * go to the listener instead.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.adapters.CountryAdapter;
import com.honeywell.mobile.android.totalComfort.controller.adapters.StateListAdapter;
import com.honeywell.mobile.android.totalComfort.controller.adapters.TimeZoneAdapter;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CreateLocationButtonListener;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.model.State;
import com.honeywell.mobile.android.totalComfort.model.ThermostatLocationDetails;
import com.honeywell.mobile.android.totalComfort.model.TimeZone;
import com.honeywell.mobile.android.totalComfort.model.UserAddressInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * First step of a new location in the invitation flow: name, address, time zone and daylight saving
 * time. The user's own address, once fetched by the host, pre-fills the form; Next hands the details
 * to the host, which collects the notification contacts before creating the location. The host
 * must implement CreateLocationButtonListener.
 */
public class CreateLocationFragment extends DialogFragment {

    /**
     * Static, so the host can read it after this fragment is gone. Set on any edit by the user; the
     * host clears it once the location is created or the user leaves.
     */
    public static boolean createLocationUnsubmitedChanges;
    private RelativeLayout viewer;
    private Button backBtn;
    private Button nextBtn;
    private TextView title;
    /**
     * Null until onCreateView builds the form; refreshViews checks for this.
     */
    private LocationForm locationForm;
    /**
     * Kept so an address that arrives before the view exists can be applied in onCreateView.
     */
    private UserAddressInfo userAddressInfo;
    /**
     * Set from the host activity in onAttach; every button and the Back key report through it.
     */
    private CreateLocationButtonListener createLocationButtonListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // itself.
        viewer = (RelativeLayout) inflater.inflate(R.layout.create_location_fragment, container, false);

        initViews();
        initClicKlisteners();
        // The address may have arrived before the view existed.
        refreshViews(userAddressInfo);

        // getDialog is null when the fragment is shown embedded rather than as a dialog, and the
        // dialog-only setup is then skipped.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With cancelling turned off, Back and outside touches do not close the dialog; the
            // key listener below routes Back to the host instead.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Touches inside the dialog window go to the dialog, not the activity, so they are
            // passed on to onUserInteraction; returning false lets the touch carry on to the
            // views.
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
                    // A press sends a down event and then an up event; reacting only to the
                    // non-down event calls the host once per press.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
                        createLocationButtonListener.onCreateLocationBackButtonClicked();
                        return true;
                    }
                    return false;
                }
            });
        }
        LocalyticsUtils.tagScreen("Create Location 1");
        return viewer;
    }

    private void initViews() {
        // The header view is only set up on tablets.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            title = (TextView) viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(getActivity(), title, "");
        }
        backBtn = (Button) viewer.findViewById(R.id.locationBackButton);
        nextBtn = (Button) viewer.findViewById(R.id.locationNextButton);
        // Any edit the form reports as made by the user marks the location as changed.
        locationForm = new LocationForm(viewer, new Runnable() {
            @Override
            public void run() {
                createLocationUnsubmitedChanges = true;
            }
        });
    }

    /**
     * Pre-fills the address with the user's own; the location name is left as it is. A null
     * address (a failed fetch) changes nothing.
     */
    public void refreshViews(UserAddressInfo userAddressInfo) {
        // Stored even when null or when the view is not built yet.
        this.userAddressInfo = userAddressInfo;
        if (locationForm != null && userAddressInfo != null) {
            // A null name keeps whatever the user already typed as the location name.
            locationForm.fill(null, userAddressInfo.getStreetAddress(), userAddressInfo.getCity(),
                    userAddressInfo.getStateName(), userAddressInfo.getZipCode(), userAddressInfo.getCountryCode(),
                    userAddressInfo.getTimeZone(), userAddressInfo.isUseDayLightSavingTime());
        }
    }

    private void initClicKlisteners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createLocationButtonListener.onCreateLocationBackButtonClicked();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty text field or a spinner left on its prompt stops here with an error
                // prompt, and the dialog stays open.
                if (!locationForm.isComplete()) {
                    PromptManager.showPromptWithOkButton(getString(R.string.error_message),
                            getString(R.string.required_field_missing), getActivity());
                    return;
                }
                ThermostatLocationDetails thermostatLocationDetails = new ThermostatLocationDetails();
                locationForm.copyTo(thermostatLocationDetails);
                createLocationButtonListener.onCreateLocationNextButtonClicked(thermostatLocationDetails);
                // Dismissed only after the details are handed to the host.
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time with a message naming the host, rather than at the first click.
            createLocationButtonListener = (CreateLocationButtonListener) context;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context + " must implement CreateLocationButtonListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel also leaves the screen through the activity's Back handling.
        getActivity().onBackPressed();
    }

    /**
     * The location form of layout location_details_form, shared with EditLocationFragment. The
     * state list follows the chosen country (country_array position 1 is the United States, 2 is
     * Canada); position 0 of each spinner is a prompt. Changes made by the user, not by fill, are
     * reported to the given Runnable.
     */
    static class LocationForm implements TextWatcher, AdapterView.OnItemSelectedListener {

        private final Context context;
        private final EditText nameET;
        private final EditText streetAddressET;
        private final EditText cityET;
        private final EditText zipCodeET;
        private final Spinner countrySpinner;
        private final Spinner stateSpinner;
        private final Spinner timeZoneSpinner;
        private final CheckBox dayLightSavingCB;
        private final Runnable changeListener;
        /**
         * Runs parallel to the time zone adapter list: index i here is the id for spinner position
         * i, with an empty id for the prompt at 0.
         */
        private final ArrayList<String> timeZoneIds = new ArrayList<String>();
        /**
         * Rebuilt on each country change; index 0 is always the prompt.
         */
        private ArrayList<State> states;
        /**
         * Positions last set by fill or by a user choice; isComplete and copyTo read these rather
         * than the spinners.
         */
        private int countryPosition;
        private int statePosition;
        private int timeZonePosition;
        /**
         * True while fill writes the text fields, so the text watcher does not report those writes
         * as user edits.
         */
        private boolean filling;

        LocationForm(View view, Runnable changeListener) {
            context = view.getContext();
            this.changeListener = changeListener;
            nameET = (EditText) view.findViewById(R.id.locationNameET);
            streetAddressET = (EditText) view.findViewById(R.id.streetAddressET);
            cityET = (EditText) view.findViewById(R.id.cityET);
            zipCodeET = (EditText) view.findViewById(R.id.zipCodeET);
            countrySpinner = (Spinner) view.findViewById(R.id.countrySpinner);
            stateSpinner = (Spinner) view.findViewById(R.id.stateSpinner);
            timeZoneSpinner = (Spinner) view.findViewById(R.id.timeZoneSpinner);
            dayLightSavingCB = (CheckBox) view.findViewById(R.id.dayLightSavingCB);

            countrySpinner.setAdapter(new CountryAdapter(context, R.layout.simple_spinner_item,
                    context.getResources().getStringArray(R.array.country_array)));
            // With no country chosen, the state list holds only the prompt.
            setStates(0);
            // Each timezone_list entry is "id,display text"; the id is what gets stored.
            ArrayList<TimeZone> timeZones = new ArrayList<TimeZone>();
            TimeZone prompt = new TimeZone();
            prompt.setTimeZone(context.getString(R.string.time_zone));
            timeZones.add(prompt);
            timeZoneIds.add("");
            // Each entry puts its display text in the adapter list and its id in timeZoneIds at
            // the same index.
            for (String entry : context.getResources().getStringArray(R.array.timezone_list)) {
                String[] timeZoneInfo = entry.split(",");
                TimeZone timeZone = new TimeZone();
                timeZone.setTimeZone(timeZoneInfo[1].trim());
                timeZones.add(timeZone);
                timeZoneIds.add(timeZoneInfo[0].trim());
            }
            timeZoneSpinner.setAdapter(new TimeZoneAdapter(context, R.layout.simple_spinner_item, timeZones));

            nameET.addTextChangedListener(this);
            streetAddressET.addTextChangedListener(this);
            cityET.addTextChangedListener(this);
            zipCodeET.addTextChangedListener(this);
            countrySpinner.setOnItemSelectedListener(this);
            stateSpinner.setOnItemSelectedListener(this);
            timeZoneSpinner.setOnItemSelectedListener(this);
            // A click listener rather than a checked-change one, so setChecked in fill is not
            // reported as a change.
            dayLightSavingCB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocationForm.this.changeListener.run();
                }
            });
        }

        /**
         * Entry 0 of state_list_us and state_list_canada is a heading and gives way to the prompt;
         * the other entries are "code,name".
         */
        private void setStates(int countryPosition) {
            states = new ArrayList<State>();
            State prompt = new State();
            prompt.setCode("00");
            // The prompt reads Province for Canada and State for every other position, including
            // no country.
            prompt.setName(context.getString(countryPosition == 2 ? R.string.province : R.string.state));
            states.add(prompt);
            // Position 0 adds no states; any other position except 2 uses the US list.
            if (countryPosition > 0) {
                String[] stateIds = context.getResources().getStringArray(
                        countryPosition == 2 ? R.array.state_list_canada : R.array.state_list_us);
                // Starts at 1 to skip the heading entry.
                for (int index = 1; index < stateIds.length; index++) {
                    String[] stateInfo = stateIds[index].split(",");
                    State state = new State();
                    state.setCode(stateInfo[0].trim());
                    state.setName(stateInfo[1].trim());
                    states.add(state);
                }
            }
            // A new adapter resets the state spinner, and statePosition goes back to the prompt,
            // so a country change always needs a fresh state choice.
            stateSpinner.setAdapter(new StateListAdapter(context, R.layout.simple_spinner_item, states));
            statePosition = 0;
            // The hint reads postal code for Canada and zip otherwise.
            zipCodeET.setHint(countryPosition == 2 ? R.string.postal_code : R.string.zip);
        }

        /**
         * A null name leaves the name field as it is. The state may be given by name or code, the
         * country by "US"/"USA" or "CA"/"CAN", and the time zone by id or display text.
         */
        void fill(String name, String streetAddress, String city, String state, String zipCode, String countryCode,
                  String timeZone, boolean useDayLightSavingTime) {
            filling = true;
            if (name != null) {
                nameET.setText(name);
            }
            streetAddressET.setText(streetAddress);
            cityET.setText(city);
            zipCodeET.setText(zipCode);
            // Any other country code, or null, leaves the country on its prompt.
            countryPosition = 0;
            if ("US".equalsIgnoreCase(countryCode) || "USA".equalsIgnoreCase(countryCode)) {
                countryPosition = 1;
            } else if ("CA".equalsIgnoreCase(countryCode) || "CAN".equalsIgnoreCase(countryCode)) {
                countryPosition = 2;
            }
            // countryPosition is set before the selection. When the spinner later reports this
            // position, onItemSelected sees no change, so it neither rebuilds the states again nor
            // reports an edit.
            countrySpinner.setSelection(countryPosition);
            setStates(countryPosition);
            // The last matching entry wins. With no match, including a null state, the position
            // stays on the prompt set by setStates.
            for (int index = 1; index < states.size(); index++) {
                if (states.get(index).getName().equalsIgnoreCase(state) || states.get(index).getCode().equalsIgnoreCase(state)) {
                    statePosition = index;
                }
            }
            stateSpinner.setSelection(statePosition);
            timeZonePosition = 0;
            // Same search for the time zone: the id list and the spinner's items share indexes, so
            // a match on either gives the right position.
            for (int index = 1; index < timeZoneIds.size(); index++) {
                if (timeZoneIds.get(index).equalsIgnoreCase(timeZone)
                        || ((TimeZone) timeZoneSpinner.getItemAtPosition(index)).getTimeZone().equalsIgnoreCase(timeZone)) {
                    timeZonePosition = index;
                }
            }
            timeZoneSpinner.setSelection(timeZonePosition);
            // setChecked does not fire the click listener, so this is not counted as a user
            // change.
            dayLightSavingCB.setChecked(useDayLightSavingTime);
            filling = false;
        }

        boolean isComplete() {
            // Text fields count only after trimming, so a field of spaces is empty; each spinner
            // must be past its prompt.
            return nameET.getText().toString().trim().length() > 0
                    && streetAddressET.getText().toString().trim().length() > 0
                    && cityET.getText().toString().trim().length() > 0
                    && zipCodeET.getText().toString().trim().length() > 0
                    && countryPosition > 0 && statePosition > 0 && timeZonePosition > 0;
        }

        void copyTo(ThermostatLocationDetails thermostatLocationDetails) {
            thermostatLocationDetails.setName(nameET.getText().toString().trim());
            thermostatLocationDetails.setStreetAddress(streetAddressET.getText().toString().trim());
            thermostatLocationDetails.setCity(cityET.getText().toString().trim());
            // The state is stored by its name, not its code.
            thermostatLocationDetails.setState(states.get(statePosition).getName());
            thermostatLocationDetails.setZipCode(zipCodeET.getText().toString().trim());
            // Any country position other than 2 is stored as US.
            thermostatLocationDetails.setCountryCode(countryPosition == 2 ? "CA" : "US");
            // The time zone id, not its display text, is stored; position 0 would give the empty
            // id.
            thermostatLocationDetails.setTimeZone(timeZoneIds.get(timeZonePosition));
            thermostatLocationDetails.setUseDayLightSavingTime(dayLightSavingCB.isChecked());
        }

        /**
         * Same mapping as the method above, for the shorter location type.
         */
        void copyTo(ShortLocationInfo shortLocationInfo) {
            shortLocationInfo.setName(nameET.getText().toString().trim());
            shortLocationInfo.setStreetAddress(streetAddressET.getText().toString().trim());
            shortLocationInfo.setCity(cityET.getText().toString().trim());
            shortLocationInfo.setState(states.get(statePosition).getName());
            shortLocationInfo.setZipCode(zipCodeET.getText().toString().trim());
            shortLocationInfo.setCountryCode(countryPosition == 2 ? "CA" : "US");
            shortLocationInfo.setTimeZone(timeZoneIds.get(timeZonePosition));
            shortLocationInfo.setUseDayLightSavingTime(dayLightSavingCB.isChecked());
        }

        /**
         * Spinners report their selection after layout, so a position is taken as the user's
         * change only when it differs from the one last set here.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A real country change rebuilds the state list, which also clears the state choice.
            if (parent == countrySpinner) {
                if (position == countryPosition) {
                    return;
                }
                countryPosition = position;
                setStates(position);
            } else if (parent == stateSpinner) {
                if (position == statePosition) {
                    return;
                }
                statePosition = position;
            } else {
                if (position == timeZonePosition) {
                    return;
                }
                timeZonePosition = position;
            }
            // Reached only for a position that differs from the stored one, so a spinner's own
            // callback after setSelection or setAdapter is not counted.
            changeListener.run();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // setText in fill calls this watcher at once, and the filling flag screens those calls
            // out.
            if (!filling) {
                changeListener.run();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
