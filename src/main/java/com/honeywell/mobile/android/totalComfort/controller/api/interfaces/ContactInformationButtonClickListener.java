/*
 * Callbacks for the submit, add-contact and back buttons of a contact information screen. Only
 * submit carries data: the contact list and the loading views.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;

import java.util.ArrayList;

public interface ContactInformationButtonClickListener {

    void onContactInformationSubmitButtonClicked(ArrayList<DealerInfoContact> contacts, LinearLayout mLoadingProgressbarLayout, ImageView mLoadingProgressBar);
    void onContactInformationAddContactButtonClicked();
    void onContactInformationBackButtonClicked();

}
