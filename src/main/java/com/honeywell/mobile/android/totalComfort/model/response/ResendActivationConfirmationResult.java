/*
 * Response type for resending an activation confirmation; it adds only a serial version ID to its
 * base type.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import java.io.Serializable;

public class ResendActivationConfirmationResult extends BaseResponseBean implements Serializable {

    /**
     * 200 Success
     * JSON Response bean
         *{
         * "_empty": true
         * }
     */

    private static final long serialVersionUID = 1L;


}
