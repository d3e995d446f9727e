/*
 * Serializable result holding nothing beyond what BaseResponseBean provides.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import java.io.Serializable;

public class EditPreferredDealerInformationResult extends BaseResponseBean implements Serializable 
{

	private static final long serialVersionUID = 1L;

}
