/*
 * Serializable wrapper around one ThermostatInfo, stored and returned by reference, with its
 * serial version fixed at 1.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;

import java.io.Serializable;

public class GetThermostatResult extends BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setThermostatInfo is called.
     */
    private ThermostatInfo thermostatInfo;

    public ThermostatInfo getThermostatInfo() {
        return thermostatInfo;
    }

    public void setThermostatInfo(ThermostatInfo thermostatInfo) {
        this.thermostatInfo = thermostatInfo;
    }
}
