/*
 * Contract for every form field: a view to place, the current input, and validation that also
 * updates the display.
 */
package com.honeywell.mobile.android.totalComfort.util.formGenerator;

import android.content.Context;
import android.view.View;

public abstract class FormWidget {

    public abstract View getView();

    public abstract String getInput();

    public abstract String validate(Context context);

    protected abstract void updateValidationState(String errorText);

}
