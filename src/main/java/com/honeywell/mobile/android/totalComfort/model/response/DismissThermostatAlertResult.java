/*
 * Result type with no fields of its own, relying wholly on BaseResponseBean.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

public class DismissThermostatAlertResult extends BaseResponseBean {
}
