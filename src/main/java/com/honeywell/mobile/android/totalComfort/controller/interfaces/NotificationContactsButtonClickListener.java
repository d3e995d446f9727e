package com.honeywell.mobile.android.totalComfort.controller.interfaces;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * NotificationContactsButtonClickListener is an interface used for return the Click Is occured for corresponding Button In
 * NotificationContacts Fragment.
 *
 */

public interface NotificationContactsButtonClickListener {


    /**
     * On Next button clicked In NotificationContacts Fragment.
     *
     * @param contactsToNotify String as contactsToNotify parameter.
     * @param nextButton       LinearLayout as nextButton parameter.
     * @param tick             ImageView as tick parameter.
     */
    void onNotificationContactsNextButtonClicked(String contactsToNotify, LinearLayout nextButton,
                                                 ImageView tick);


    /**
     * On Back button clicked In NotificationContacts Fragment.
     */
    void onNotificationContactsBackButtonClicked();
}
