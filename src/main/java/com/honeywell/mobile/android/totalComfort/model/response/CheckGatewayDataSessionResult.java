/*
 * Extends the zone data result with the state flags of the gateway data session, a status string
 * and the list of site alerts. The three booleans start false, and status and siteAlerts start
 * null, until their setters run.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.SiteAlertMessage;

import java.util.ArrayList;

/**
 * Zone data of a gateway data session, with the session's state and site alerts.
 */
public class CheckGatewayDataSessionResult extends GetZoneDataResult {

    private boolean initialized;
    private boolean open;
    private boolean waitingForResponse;
    private String status;
    /**
     * The list passed to setSiteAlerts is stored as is, not copied, so later changes made by the
     * caller show here.
     */
    private ArrayList<SiteAlertMessage> siteAlerts;

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setWaitingForResponse(boolean waitingForResponse) {
        this.waitingForResponse = waitingForResponse;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSiteAlerts(ArrayList<SiteAlertMessage> siteAlerts) {
        this.siteAlerts = siteAlerts;
    }
}
