/*
 * Holds the whole message log as a single String with only a setter, next to the Result fields
 * inherited from BaseResponseBean.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import java.io.Serializable;

/**
 * Result holding a gateway's message log text.
 */
public class GetMessageLogResult extends BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String messages;

    public void setMessages(String messages) {
        this.messages = messages;
    }
}
