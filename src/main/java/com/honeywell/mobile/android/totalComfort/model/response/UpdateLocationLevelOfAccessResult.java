package com.honeywell.mobile.android.totalComfort.model.response;

import java.io.Serializable;

/**
 * {
    "Success": true,
    "Message": "String",
    "Loading": true,
    "Request": "String"
    }
 */
public class UpdateLocationLevelOfAccessResult extends BaseResponseBean implements Serializable{
	
	/**
	 * Fixed at 1; the class adds no fields, so Success, Message, Loading and Request come only
	 * from the base bean.
	 */
	private static final long serialVersionUID = 1L;

}
