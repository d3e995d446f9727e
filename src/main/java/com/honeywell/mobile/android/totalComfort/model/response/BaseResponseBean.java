package com.honeywell.mobile.android.totalComfort.model.response;

import java.io.Serializable;

/**
 * Fields every web service answer can carry: the Result text ("Success", "InvalidSessionID", ...)
 * and, for KeepAlive and GetMessageLog, ResultCode (0 = OK, -102 = invalid session) and
 * ResultData.
 */
public class BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null when an answer carries no Result.
     */
    private String result;
    private String resultData;
    /**
     * Stays 0 when an answer has no ResultCode, which reads the same as OK. Other calls report
     * through result instead.
     */
    private int resultCode;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
