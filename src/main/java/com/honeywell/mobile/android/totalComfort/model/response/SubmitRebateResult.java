/*
 * Rebate submission response with no fields beyond its base type.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

/**
Success (HTTP Code = 200)
 */
public class SubmitRebateResult extends BaseResponseBean  {
	
	public SubmitRebateResult(){
		
	}
}
