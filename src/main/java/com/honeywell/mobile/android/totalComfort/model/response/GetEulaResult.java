/*
 * Holds one agreement text with its tenant id, creation and valid-from values, version and
 * culture, all as plain stored fields.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import java.io.Serializable;

public class GetEulaResult extends BaseResponseBean implements Serializable 
{

	private static final long serialVersionUID = 1L;
	/**
	 * 0 until setTenantId is called.
	 */
	private int tenantId;
	/**
	 * Kept as a raw string; no date parsing happens here.
	 */
	private String createdOn;
	private String validFrom;
	/**
	 * Null until set, and stored exactly as given.
	 */
	private String contentText;
	private String version;
	private String culture;
	
	public int getTenantId() {
		return tenantId;
	}
	public void setTenantId(int tenantId) {
		this.tenantId = tenantId;
	}
	public String getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}
	public String getValidFrom() {
		return validFrom;
	}
	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}
	public String getContentText() {
		return contentText;
	}
	public void setContentText(String contentText) {
		this.contentText = contentText;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getCulture() {
		return culture;
	}
	public void setCulture(String culture) {
		this.culture = culture;
	}
	
	/**
	 * Static accessor that always returns the fixed serial version, 1L.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
