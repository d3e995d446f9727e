/*
 * Clickable text row in a form that carries no input. It forwards taps to the listener by id and
 * always passes validation.
 */
package com.honeywell.mobile.android.totalComfort.util.formGenerator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.R;

public class FormLinkWidget extends FormWidget {

    protected final TextView view;

    public FormLinkWidget(Context context, ViewGroup parent, FormListener formListener, String id, String text) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated root is cast to TextView, so form_link_widget must have a TextView at its
        // root.
        view = (TextView) inflater.inflate(R.layout.form_link_widget, parent, false);

        view.setText(text);
        view.setOnClickListener(v -> formListener.linkWidgetClicked(id));
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getInput() {
        return null;
    }

    @Override
    public String validate(Context context) {
        return null;
    }

    @Override
    protected void updateValidationState(String errorText) {
        // Do nothing.
    }
}
