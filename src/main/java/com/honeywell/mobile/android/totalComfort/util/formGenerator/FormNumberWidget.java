/*
 * Text field that opens a numeric keyboard; its label, validation and error display come unchanged
 * from the text widget.
 */
package com.honeywell.mobile.android.totalComfort.util.formGenerator;

import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;

public class FormNumberWidget extends FormTextWidget {

    public FormNumberWidget(Context context, ViewGroup parent, FormListener formListener, String id, String label, String textValue, String hint, String helpText, boolean isMandatory, boolean isEditable, boolean showHelpButton) {
        super(context, parent, formListener, id, label, textValue, hint, helpText, isMandatory, isEditable, showHelpButton);

        // Set after super, so it overrides any input type the inflated layout set.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

}
