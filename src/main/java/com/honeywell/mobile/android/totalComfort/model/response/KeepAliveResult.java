/*
 * Field-less result type; all its content comes from BaseResponseBean.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

public class KeepAliveResult extends BaseResponseBean {
}
