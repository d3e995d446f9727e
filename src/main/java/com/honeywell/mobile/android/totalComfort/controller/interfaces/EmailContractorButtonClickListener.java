package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Email Contractor Button Click Listener is an interface used for return the Response Is Received.
 */
public interface EmailContractorButtonClickListener {

    /**
     * This will be invoked when an email contractor response is received.
     *
     * @param responseTag Servive message tag.
     */
    void onEmailContractorResponseReceived(String responseTag);


    /**
     * This will be invoked when an email contractor is failure to get success response.
     *
     * @param responseTag Servive message tag.
     */
    void onFailedToGetResponse(String responseTag);

    /**
     * This will be invoked when an email contractor is getting invalid credentails response from service.
     *
     * @param responseTag Servive message tag.
     */
    void onInvalidCredentialsResponseReceived(String responseTag);


    /**
     * This will be invoked when un authorized response is returned from server.
     *
     * @param responseTag Servive message tag.
     */
    void onInvalidSessionResponseReceived(String responseTag);
}
