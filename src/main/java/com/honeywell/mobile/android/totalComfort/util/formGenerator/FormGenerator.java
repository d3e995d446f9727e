/*
 * Builds a form inside a LinearLayout and keeps each field widget under a string id. The add
 * methods create a widget, place its view at the end of the container or just after another
 * widget, and register it. validateAllFields and getInput then work through that registry, while
 * the FormListener given here receives clicks and selections from the widgets.
 */
package com.honeywell.mobile.android.totalComfort.util.formGenerator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FormGenerator {

    private final Context context;
    private final LinearLayout formContainer;
    private final FormListener formListener;
    /**
     * Insertion-ordered registry. Its order drives validation and error order, which can differ
     * from the on-screen order when afterId placed a widget earlier.
     */
    private final Map<String, FormWidget> widgets;

    public FormGenerator(Context context, LinearLayout formContainer, FormListener formListener) {
        this.context = context;
        this.formContainer = formContainer;
        this.formListener = formListener;
        widgets = new LinkedHashMap<>();
    }

    /**
     * Every add method ignores an id that is already registered and keeps the existing widget with
     * its current input.
     */
    public void addTextWidget(String id, String label, String textValue, String hint, String helpText, boolean isMandatory, boolean isEditable, boolean showHelpButton, String afterId) {
        if (!widgets.containsKey(id)) {
            FormTextWidget formWidget = new FormTextWidget(context, formContainer, formListener, id, label, textValue, hint, helpText, isMandatory, isEditable, showHelpButton);
            addWidget(formWidget, id, afterId);
        }
    }

    public void addNumberWidget(String id, String label, String textValue, String hint, String helpText, boolean isMandatory, boolean isEditable, boolean showHelpButton, String afterId) {
        if (!widgets.containsKey(id)) {
            FormNumberWidget formWidget = new FormNumberWidget(context, formContainer, formListener, id, label, textValue, hint, helpText, isMandatory, isEditable, showHelpButton);
            addWidget(formWidget, id, afterId);
        }
    }

    public void addPhoneNumberWidget(String id, String label, String textValue, String hint, String helpText, boolean isMandatory, boolean isEditable, boolean showHelpButton, String afterId) {
        if (!widgets.containsKey(id)) {
            FormPhoneNumberWidget formWidget = new FormPhoneNumberWidget(context, formContainer, formListener, id, label, textValue, hint, helpText, isMandatory, isEditable, showHelpButton);
            addWidget(formWidget, id, afterId);
        }
    }

    public void addEmailWidget(String id, String label, String textValue, String hint, String helpText, boolean isMandatory, boolean isEditable, boolean showHelpButton, String afterId) {
        if (!widgets.containsKey(id)) {
            FormEmailWidget formWidget = new FormEmailWidget(context, formContainer, formListener, id, label, textValue, hint, helpText, isMandatory, isEditable, showHelpButton);
            addWidget(formWidget, id, afterId);
        }
    }

    public void addZipCodeWidget(String id, String label, String textValue, String hint, String helpText, boolean isMandatory, boolean isEditable, boolean showHelpButton, String afterId) {
        if (!widgets.containsKey(id)) {
            FormZipCodeWidget formWidget = new FormZipCodeWidget(context, formContainer, formListener, id, label, textValue, hint, helpText, isMandatory, isEditable, showHelpButton);
            addWidget(formWidget, id, afterId);
        }
    }

    public void addSelectorWidget(String id, String label, String textValue, String hint, List<String> options, boolean isMandatory, boolean showHelpButton, String afterId) {
        if (!widgets.containsKey(id)) {
            FormSelectorWidget formWidget = new FormSelectorWidget(context, formContainer, formListener, id, label, textValue, hint, options, isMandatory, showHelpButton);
            addWidget(formWidget, id, afterId);
            // Runs after addWidget, so the widget is already registered under its id when
            // selectorWidgetUpdated fires for the initial value.
            if (textValue != null)
                formWidget.optionSelected(textValue);
        }
    }

    public void addLinkWidget(String id, String text, String afterId) {
        if (!widgets.containsKey(id)) {
            FormLinkWidget formWidget = new FormLinkWidget(context, formContainer, formListener, id, text);
            addWidget(formWidget, id, afterId);
        }
    }

    /**
     * Dividers go at the end and are never registered, so removeWidget cannot remove them and
     * afterId cannot name them.
     */
    public void addDivider() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View divider = inflater.inflate(R.layout.form_divider, formContainer, false);
        formContainer.addView(divider);
    }

    /**
     * Inserting after a widget uses its current child index plus one. With children [A, B, C] and
     * afterId A, the new view lands at index 1, giving [A, new, B, C]. A null or unregistered
     * afterId appends to the end.
     */
    private void addWidget(FormWidget formWidget, String widgetId, String afterId) {
        if (afterId != null && widgets.containsKey(afterId)) {
            View afterWidgetView = widgets.get(afterId).getView();
            int afterIndex = formContainer.indexOfChild(afterWidgetView);
            formContainer.addView(formWidget.getView(), afterIndex + 1);
        }
        else {
            formContainer.addView(formWidget.getView());
        }

        // A later widget with the same afterId goes directly after the anchor, ahead of this one.
        widgets.put(widgetId, formWidget);
    }

    /**
     * Removes both the view and the registry entry; unknown ids are ignored.
     */
    public void removeWidget(String id) {
        if (widgets.containsKey(id)) {
            formContainer.removeView(widgets.get(id).getView());
            widgets.remove(id);
        }
    }

    /**
     * Validates every widget without stopping at the first failure, so each one updates its own
     * error display. Messages are joined with newlines in registry order: failures A and B give
     * "A\nB". A null result means every widget passed.
     */
    public String validateAllFields() {
        String combinedErrorText = null;

        for (String widgetId : widgets.keySet()) {
            FormWidget formWidget = widgets.get(widgetId);
            String errorText = formWidget.validate(context);

            if (errorText != null) {
                if (combinedErrorText != null)
                    combinedErrorText += "\n" + errorText;
                else
                    combinedErrorText = errorText;
            }
        }

        return combinedErrorText;
    }

    /**
     * Returns null for an unknown id, and also for a widget whose getInput is null, such as a link
     * or an unanswered selector.
     */
    public String getInput(String id) {
        if (widgets.containsKey(id)) {
            FormWidget formWidget = widgets.get(id);
            return formWidget.getInput();
        }

        return null;
    }

}
