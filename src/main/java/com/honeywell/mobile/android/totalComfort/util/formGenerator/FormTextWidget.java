/*
 * Labelled text input for the form generator, and the base of the email, number, phone and zip
 * code fields. The constructor inflates the layout and applies the hint, initial text, label, help
 * text and help button. getInput returns the trimmed text, and validate checks only that a
 * mandatory field is not empty, showing or clearing the error through updateValidationState.
 */
package com.honeywell.mobile.android.totalComfort.util.formGenerator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.R;

public class FormTextWidget extends FormWidget {
    protected final View view;
    protected final EditText editText;
    protected final TextView errorTextView;
    protected final String id;
    protected final String label;
    protected final boolean isMandatory;
    /**
     * Kept so that clearing an error restores the enabled or disabled background, not always the
     * enabled one.
     */
    protected final boolean isEnabled;
    protected final FormListener formListener;

    public FormTextWidget(Context context, ViewGroup parent, FormListener formListener, String id, String label, String textValue, String hint, String helpText, boolean isMandatory, boolean isEnabled, boolean showHelpButton) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.form_text_widget, parent, false);
        editText = view.findViewById(R.id.edit_text);
        errorTextView = view.findViewById(R.id.error_text);

        editText.setHint(hint);
        // A disabled field gets its own background and cannot be edited.
        editText.setBackgroundResource(isEnabled ? R.drawable.form_generator_input_bg_enabled : R.drawable.form_generator_input_bg_disabled);
        editText.setEnabled(isEnabled);

        if (textValue != null) {
            editText.setText(textValue);
        }

        TextView labelTextView = view.findViewById(R.id.label_text);
        String labelText = String.format("%s%s", label, isMandatory ? String.format(" %s", context.getResources().getString(R.string.asterisk)) : "");
        labelTextView.setText(labelText);

        TextView descriptionTextView = view.findViewById(R.id.description_text);
        // With no help text, the description row is hidden.
        if (helpText != null) {
            descriptionTextView.setText(helpText);
        }
        else {
            descriptionTextView.setVisibility(View.GONE);
        }

        if (showHelpButton) {
            View helpButtonView = view.findViewById(R.id.help_button);
            helpButtonView.setVisibility(View.VISIBLE);
            helpButtonView.setOnClickListener(v -> formListener.helpWidgetClicked(id));
        }

        this.id = id;
        this.label = label;
        this.isMandatory = isMandatory;
        this.isEnabled = isEnabled;
        this.formListener = formListener;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getInput() {
        // Trimmed, so input of only spaces counts as empty for the mandatory check.
        return editText.getText().toString().trim();
    }

    @Override
    public String validate(Context context) {
        String errorText = null;
        String input = getInput();

        // Only emptiness is checked here; the subclasses add their format checks after calling
        // this.
        if (isMandatory && input.length() == 0)
            errorText = context.getResources().getString(R.string.form_error_please_enter, label);

        updateValidationState(errorText);

        return errorText;
    }

    @Override
    protected void updateValidationState(String errorText) {
        if (errorText != null) {
            editText.setBackgroundResource(R.drawable.form_generator_input_bg_highlighted);
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(errorText);
        }
        else {
            editText.setBackgroundResource(isEnabled ? R.drawable.form_generator_input_bg_enabled : R.drawable.form_generator_input_bg_disabled);
            errorTextView.setVisibility(View.GONE);
        }
    }
}
