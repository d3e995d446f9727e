/*
 * Callbacks through which widgets report link taps, help taps and selections by id.
 */
package com.honeywell.mobile.android.totalComfort.util.formGenerator;

public interface FormListener {

    void linkWidgetClicked(String id);

    void helpWidgetClicked(String id);

    void selectorWidgetUpdated(String id, String newValue);

}
