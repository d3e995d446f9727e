/*
 * Wraps one DREventResponseInfo object as a serializable result.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;

import java.io.Serializable;

public class GetDREventResult extends BaseResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Named like its type; Java reads the name as the type in declarations and as this field in
     * expressions. Null until set.
     */
    private DREventResponseInfo DREventResponseInfo;

    public DREventResponseInfo getDREventResponseInfo() {
        return DREventResponseInfo;
    }

    public void setDREventResponseInfo(DREventResponseInfo DREventResponseInfo) {
        this.DREventResponseInfo = DREventResponseInfo;
    }
}
