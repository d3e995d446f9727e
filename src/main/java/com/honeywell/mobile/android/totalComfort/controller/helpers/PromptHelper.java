/*
 * Dismisses the pending-invitation alerts the activity is showing, matching each pending
 * invitation to its dialog by token.
 */
package com.honeywell.mobile.android.totalComfort.controller.helpers;

import android.app.AlertDialog;
import android.content.Context;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.model.PendingInvitationInfo;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Helper class for Prompt Manager
 *
 */
public class PromptHelper {
    public static void dismissPendingInvitationPrompt(Context context) {

        // The context must be a ThermostatDisplayActivity, otherwise the cast throws.
        Map<String, AlertDialog> allPrompt = ((ThermostatDisplayActivity) context).getShownedPendingInvitationAlerts();
        ArrayList<PendingInvitationInfo> pendingInvitationInfoList = (ArrayList<PendingInvitationInfo>) TotalComfortApp.getSharedApplication().getDataHandler().getPendingInvitationInfoList();

        // Nothing is dismissed when either the invitation list or the dialog map is null or empty.
        if (pendingInvitationInfoList != null && pendingInvitationInfoList.size() > 0 && allPrompt != null && allPrompt.size() > 0) {
            for (int i = 0; i < pendingInvitationInfoList.size(); i++) {
                // Dialogs are keyed by invitation token; a dialog whose token is no longer in the
                // pending list stays open.
                AlertDialog prompt = allPrompt.get(pendingInvitationInfoList.get(i).getToken());
                // not every pending invitation has a shown prompt
                if (prompt != null) {
                    prompt.dismiss();
                }
            }
        }
    }
}
