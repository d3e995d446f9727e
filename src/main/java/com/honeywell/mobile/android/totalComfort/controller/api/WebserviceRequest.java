/*
 * Describes one call for WebserviceClient: the target URL, the bean class the reply will be parsed
 * into, and one body form. One public constructor flattens a request bean into a parameter map for
 * a form POST; the other encodes a string into bytes for an XML POST. The field the chosen
 * constructor does not set stays null. The getters are package-private, so only classes in this
 * package read them.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.model.request.BaseRequestBean;
import com.honeywell.mobile.android.totalComfort.model.response.BaseResponseBean;

import java.util.Map;

/**
 * This class holds instance data members that defines the web service invocation
 * request
 */

public class WebserviceRequest<T extends BaseResponseBean>
{
    /**
     * For form requests this is the endpoint; for XML requests it is sent only as the SOAPAction
     * header.
     */
    private final String url;
    private final Class<T> responseClass;
    /**
     * Null when built from a string or from a null bean; the client then tries the XML bytes
     * instead.
     */
    private Map<String, Object> postParams;
    private byte[] requestXmlAsBytes;

    public WebserviceRequest(String url, BaseRequestBean requestBean, Class<T> responseClass)
    {
        this(url, responseClass);

        // Every map value must be non-null, because getQuery calls toString on each one.
        postParams = (requestBean != null) ? requestBean.toMap() : null;
    }

    public WebserviceRequest(String url, String requestString, Class<T> responseClass)
    {
        this(url, responseClass);

        // getBytes uses the platform default charset.
        requestXmlAsBytes = (requestString != null) ? requestString.getBytes() : null;
    }

    private WebserviceRequest(String url, Class<T> responseClass)
    {
        this.url = url;
        this.responseClass = responseClass;
    }

    String getUrl()
    {
        return url;
    }

    Class<T> getResponseClass()
    {
        return responseClass;
    }

    Map<String, Object> getPostParams()
    {
        return postParams;
    }

    byte[] getRequestXmlAsBytes()
    {
        return requestXmlAsBytes;
    }
}
