/*
 * Holds the session id, the dealer address to write to, and the mail's subject and body. Each
 * field has a getter and setter and no checks, so nulls and empty strings pass through as given.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request emailing the dealer; sent as XML by EmailContractorXmlUtils.
 */
public class EmailContractorRequest extends BaseRequestBean {

    private String sessionId;
    /**
     * Target address, stored as given; the bean does not check its format.
     */
    private String dealerEmail;
    private String subject;
    private String body;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDealerEmail() {
        return dealerEmail;
    }

    public void setDealerEmail(String dealerEmail) {
        this.dealerEmail = dealerEmail;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
