/*
 * Serializable contact entry with a priority, type, name and generic value, plus separate email,
 * phone and text values and a validation flag. Each setter writes only its own field, so this
 * class never keeps the generic value and the typed values in step.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

public class DealerInfoContact implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A plain int that defaults to 0. No ordering or uniqueness across contacts is enforced here.
	 */
	private int ContactPriority;
	private String ContactType;
	private String ContactName;
	private String ContactValue;
	/**
	 * Only a stored flag. This class performs no validation whatever its value.
	 */
	private boolean validationEnabled;
	private String emailContactValue;
	private String phoneContactValue;
	private String textContactValue;

	public int getContactPriority() {
		return ContactPriority;
	}

	public void setContactPriority(int contactPriority) {
		ContactPriority = contactPriority;
	}

	public String getContactType() {
		return ContactType;
	}

	public void setContactType(String contactType) {
		ContactType = contactType;
	}

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getContactValue() {
		return ContactValue;
	}

	public void setContactValue(String contactValue) {
		ContactValue = contactValue;
	}

	public boolean isValidationEnabled() {
		return validationEnabled;
	}

	public void setValidationEnabled(boolean validationEnabled) {
		this.validationEnabled = validationEnabled;
	}

	public String getEmailContactValue() {
		return emailContactValue;
	}

	public void setEmailContactValue(String emailContactValue) {
		this.emailContactValue = emailContactValue;
	}

	public String getPhoneContactValue() {
		return phoneContactValue;
	}

	public void setPhoneContactValue(String phoneContactValue) {
		this.phoneContactValue = phoneContactValue;
	}

	public String getTextContactValue() {
		return textContactValue;
	}

	public void setTextContactValue(String textContactValue) {
		this.textContactValue = textContactValue;
	}

	/**
	 * Returns the fixed stream version 1L used by every serialized instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
