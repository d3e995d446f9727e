/*
 * Text field limited to a numeric keyboard; everything else, including the empty-field check, is
 * the text widget's.
 */
package com.honeywell.mobile.android.totalComfort.util.formGenerator;

import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;

public class FormZipCodeWidget extends FormTextWidget {

    public FormZipCodeWidget(Context context, ViewGroup parent, FormListener formListener, String id, String label, String textValue, String hint, String helpText, boolean isMandatory, boolean isEditable, boolean showHelpButton) {
        super(context, parent, formListener, id, label, textValue, hint, helpText, isMandatory, isEditable, showHelpButton);

        // Applied after super, so it overrides any input type from the inflated layout.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

}
