/*
 * Serializable pairing of a token string with a nested ContractorInformationInfo. The nested
 * object is kept by reference, so serializing an invitation also writes the contractor record.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

public class PendingInvitationInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Token;
	private ContractorInformationInfo ContractorInformation;
	
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public ContractorInformationInfo getContractorInformation() {
		return ContractorInformation;
	}
	public void setContractorInformation(
			ContractorInformationInfo contractorInformation) {
		ContractorInformation = contractorInformation;
	}
}
