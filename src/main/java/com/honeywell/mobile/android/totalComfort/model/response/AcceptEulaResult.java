/*
 * Adds no fields to BaseResponseBean; it only gives this result a serializable type.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import java.io.Serializable;

public class AcceptEulaResult extends BaseResponseBean implements Serializable 
{

	private static final long serialVersionUID = 1L;

}
