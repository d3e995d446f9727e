/*
 * Serializable holder of two independent strings, a change tag and a partner name. Each stays null
 * until its setter runs, and no checks are made.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

public class ChangeSource implements Serializable{

	private static final long serialVersionUID = 1L;
	private String changeTag;
	private String partnerName;
	
	public String getChangeTag() {
		return changeTag;
	}
	public void setChangeTag(String changeTag) {
		this.changeTag = changeTag;
	}
	public String getPartnerName() {
		return partnerName;
	}
	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}
}
