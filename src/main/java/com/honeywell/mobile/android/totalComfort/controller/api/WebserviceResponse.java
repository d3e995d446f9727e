/*
 * Holds the outcome of one request: the response class to parse into, the HTTP status and the raw
 * body text. Status 0 means no HTTP status was read, and the raw text is then either a marker
 * string ("Failed", "API Error") or empty.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.model.response.BaseResponseBean;

/**
 * This class holds the web service invocation response data members
 */
public class WebserviceResponse<T extends BaseResponseBean>
{
    private final Class<T> responseClass;
    /**
     * Set to the real status only after a 200 response has been read; every other case keeps 0.
     */
    private final int httpStatus;
    private final String rawResponse;

    WebserviceResponse(Class<T> responseClass, int httpStatus, String rawResponse)
    {
        this.responseClass = responseClass;
        this.httpStatus = httpStatus;
        this.rawResponse = rawResponse;
    }

    WebserviceResponse(Class<T> responseClass, String rawResponse)
    {
        this(responseClass, 0, rawResponse);
    }

    WebserviceResponse(Class<T> responseClass)
    {
        // An empty body with status 0 falls through to processResponse's default code "103".
        this(responseClass, 0, "");
    }
    
    public int getHttpStatus()
    {
        return httpStatus;
    }

    public String getRawResponse()
    {
        return rawResponse;
    }

    Class<T> getResponseClass()
    {
        return responseClass;
    }
}
