/*
 * Response type for a dealer invitation request that adds no fields to its base type.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import java.io.Serializable;

/**
 * {
        "_empty": true
  }.
 */
public class RequestDealerInvitationResult extends BaseResponseBean implements Serializable  {
	
	private static final long serialVersionUID = 1L;
	
}
