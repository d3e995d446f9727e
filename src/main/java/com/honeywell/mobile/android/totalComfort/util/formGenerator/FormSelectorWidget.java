/*
 * Form field that lets the user pick one value from a list in a dialog. Tapping the field opens
 * the dialog. Choosing an item goes through optionSelected, which stores the choice, shows it and
 * notifies the listener. validate then checks only whether a choice exists.
 */
package com.honeywell.mobile.android.totalComfort.util.formGenerator;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.R;

import java.util.List;

public class FormSelectorWidget extends FormWidget {
    protected final View view;
    protected final TextView textView;
    protected final TextView errorTextView;
    protected final String id;
    protected final String label;
    protected final List<String> options;
    protected final boolean isMandatory;
    protected final FormListener formListener;
    /**
     * Stays null until optionSelected runs; the mandatory check tests exactly this.
     */
    protected String userSelection = null;

    public FormSelectorWidget(Context context, ViewGroup parent, FormListener formListener, String id, String label, String textValue, String hint, List<String> options, boolean isMandatory, boolean showHelpButton) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.form_selector_widget, parent, false);
        textView = view.findViewById(R.id.text_view);
        errorTextView = view.findViewById(R.id.error_text);

        textView.setHint(hint);
        textView.setOnClickListener(v -> showOptions(context));

        TextView labelTextView = view.findViewById(R.id.label_text);
        // A mandatory label gets a space and the asterisk string appended; other labels are shown
        // as given.
        String labelText = String.format("%s%s", label, isMandatory ? String.format(" %s", context.getResources().getString(R.string.asterisk)) : "");
        labelTextView.setText(labelText);

        // The help button is changed only when requested; otherwise it keeps its layout
        // visibility.
        if (showHelpButton) {
            View helpButtonView = view.findViewById(R.id.help_button);
            helpButtonView.setVisibility(View.VISIBLE);
            helpButtonView.setOnClickListener(v -> formListener.helpWidgetClicked(id));
        }

        this.id = id;
        this.label = label;
        this.options = options;
        this.isMandatory = isMandatory;
        this.formListener = formListener;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getInput() {
        return userSelection;
    }

    @Override
    public String validate(Context context) {
        String errorText = null;

        // Only a missing choice fails; any chosen option is accepted.
        if (isMandatory && userSelection == null)
            errorText = context.getResources().getString(R.string.form_error_please_select, label);

        updateValidationState(errorText);

        return errorText;
    }

    /**
     * On error, highlights the field and shows the message; otherwise restores the normal
     * background and hides the message row.
     */
    @Override
    protected void updateValidationState(String errorText) {
        if (errorText != null) {
            textView.setBackgroundResource(R.drawable.form_generator_input_bg_highlighted);
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(errorText);
        }
        else {
            textView.setBackgroundResource(R.drawable.form_generator_input_bg_enabled);
            errorTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Notifies the listener on every call, including the preselection made by FormGenerator and
     * repeats of the same value.
     */
    public void optionSelected(String option) {
        userSelection = option;
        textView.setText(option);
        formListener.selectorWidgetUpdated(id, option);
    }

    private void showOptions(Context context) {
        // The dialog index maps straight back into options, so picking the item at position 2
        // stores options.get(2).
        CharSequence[] optionsArray = options.toArray(new CharSequence[0]);

        new AlertDialog.Builder(context)
                .setItems(optionsArray, (dialog, which) -> optionSelected(options.get(which)))
                .create()
                .show();
    }
}
