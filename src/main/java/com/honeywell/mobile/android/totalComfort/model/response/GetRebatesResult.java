/*
 * Carries a list of Rebate objects, stored and returned by reference; unlike many results here, it
 * is not declared Serializable.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.Rebate;

import java.util.ArrayList;

public class GetRebatesResult extends BaseResponseBean {

    private ArrayList<Rebate> rebates;

    public ArrayList<Rebate> getRebates() {
        return rebates;
    }

    public void setRebates(ArrayList<Rebate> rebates) {
        this.rebates = rebates;
    }
}
