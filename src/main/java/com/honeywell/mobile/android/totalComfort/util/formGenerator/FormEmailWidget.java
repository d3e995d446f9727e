/*
 * Email field: a text entry with the email keyboard, whose validation adds a format check after
 * the base empty-field check.
 */
package com.honeywell.mobile.android.totalComfort.util.formGenerator;

import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

public class FormEmailWidget extends FormTextWidget {

    public FormEmailWidget(Context context, ViewGroup parent, FormListener formListener, String id, String label, String textValue, String hint, String helpText, boolean isMandatory, boolean isEditable, boolean showHelpButton) {
        super(context, parent, formListener, id, label, textValue, hint, helpText, isMandatory, isEditable, showHelpButton);

        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    public String validate(Context context) {
        // The base check runs first and has already updated the display. The format check runs
        // only if that check passed, so an empty mandatory field reports the empty-field message.
        String errorText = super.validate(context);

        if (errorText == null) {
            if (!Utilities.validateEmail(getInput()))
                errorText = context.getResources().getString(R.string.form_error_invalid_email, label);

            // Called again so that a failed format check replaces the cleared state the base call
            // left.
            updateValidationState(errorText);
        }

        return errorText;
    }
}
