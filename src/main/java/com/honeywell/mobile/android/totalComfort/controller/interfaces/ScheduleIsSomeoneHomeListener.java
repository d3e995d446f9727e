/*
 * Four no-argument callbacks: next and back navigation plus the yes and no answers.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface ScheduleIsSomeoneHomeListener {
    public void onSomeoneHomenextBtnClicked();

    public void onSomeoneHomebackBtnClicked();

    public void onSomeoneHomeYesButtonClicked();

    public void onSomeoneHomeNoButtonClicked();
}
