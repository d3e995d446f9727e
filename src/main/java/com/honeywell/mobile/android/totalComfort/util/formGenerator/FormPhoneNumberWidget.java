/*
 * Phone number field that reformats its text with US formatting as the user types. When mandatory,
 * it checks the number against a ten-digit pattern.
 */
package com.honeywell.mobile.android.totalComfort.util.formGenerator;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputType;
import android.view.ViewGroup;

import com.honeywell.mobile.android.totalComfort.R;

import java.util.regex.Pattern;

public class FormPhoneNumberWidget extends FormTextWidget {
	
	String numberFormatted;
    public FormPhoneNumberWidget(Context context, ViewGroup parent, FormListener formListener, String id, String label, String textValue, String hint, String helpText, boolean isMandatory, boolean isEditable, boolean showHelpButton) {
        super(context, parent, formListener, id, label, textValue, hint, helpText, isMandatory, isEditable, showHelpButton);

        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setHint("(xxx) xxx-xxxx");
		// This afterTextChanged replaces the base watcher's own, so formatting comes from
		// PhoneNumberUtils.formatNumber with region US.
		editText.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The watcher removes itself before setText so that its own change does not call
				// it again, and re-adds itself at the end.
				editText.removeTextChangedListener(this);
				if(editText.getText().length() != 0) { 
					numberFormatted = PhoneNumberUtils.formatNumber(s.toString(), "US");
					// A null or empty formatting result leaves the typed text as it is.
					if(numberFormatted != null && !numberFormatted.isEmpty()) {
						editText.setText(numberFormatted);
					}		
				}		
				// Keeps the cursor at the end after the text is replaced.
				editText.setSelection(editText.getText().length());
				editText.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
		});
    }

    @Override
    public String validate(Context context) {
        String errorText = super.validate(context);

        if (errorText == null) {
        	String number = getInput();
        	boolean isValid = isValidPhoneNumberRegex(number);
            // A non-mandatory field skips the format check, so any text passes.
            if(isMandatory) {
	            if (!isValid || number.length() < 8)
	            	errorText = context.getResources().getString(R.string.form_error_invalid_phone_number);
            }

            updateValidationState(errorText);
        }

        return errorText;
    }
    
    /**
     * Accepts an optional leading 1 and space, then a three-digit area code with or without
     * parentheses, then three and four digits with optional space or hyphen separators. For
     * example, (555) 123-4567 matches and 555-1234 does not.
     */
    private boolean isValidPhoneNumberRegex(CharSequence cs){
        Pattern phone = Pattern.compile(
                "^(1\\s?)?(\\d{3}|\\(\\d{3}\\))[\\s\\-]?\\d{3}[\\s\\-]?\\d{4}$");

        return phone.matcher(cs).matches();
    }
}
