/*
 * Holds the preferred dealers as a list of ContractorInformationInfo, stored and returned as the
 * same list reference.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPreferredDealersResult extends BaseResponseBean implements Serializable 
{

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setContractorList runs, so an empty list and no list are distinct states here.
	 */
	private ArrayList<ContractorInformationInfo> contractorList;

	public ArrayList<ContractorInformationInfo> getContractorList() {
		return contractorList;
	}

	public void setContractorList(
			ArrayList<ContractorInformationInfo> contractorList) {
		this.contractorList = contractorList;
	}
}
