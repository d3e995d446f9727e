/*
 * No-argument callbacks for going to the next step after editing, and for going back, in the
 * guided edit.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface ScheduleGuideMeThroughEditFragmentListener {

    void guideMeThroughNextButtonClickedAfterEditing();


    void guideMeThroughEditBackButtonClicked();

}
