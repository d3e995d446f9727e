package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request asking the message log of a gateway.
 */
public class GetMessageLogRequest extends BaseRequestBean {

    /**
     * The answer carries ResultCode and ResultData; see BaseResponseBean.
     */
    private String sessionID;
    /**
     * Stays 0 if setGatewayID is never called.
     */
    private int gatewayID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setGatewayID(int gatewayID) {
        this.gatewayID = gatewayID;
    }
}
