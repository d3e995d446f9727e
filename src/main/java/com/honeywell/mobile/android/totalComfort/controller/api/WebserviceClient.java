/*
 * Sends one POST per call to a web service, either as URL-encoded form parameters or as a raw XML
 * body with a SOAPAction header, and reports the outcome to a ResponseListener. A request can run
 * on the task's worker through doInBackground and onPostExecute, or inline through
 * executeSynchronous; both paths end in processResponse. executePostRequestIfAble checks network
 * availability first. Failures travel as a response whose raw text is the marker "Failed" or "API
 * Error", or as an empty response with status 0. processResponse turns these into an error code
 * string, or on status 200/201 parses the raw body into the bean chosen by the response class.
 * HTTPS connections get a PubKeyManager trust manager when the configured base URL is one of three
 * known endpoints and SSL is not disabled in settings.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.parser.BaseXMLParser;
import com.honeywell.mobile.android.totalComfort.controller.parser.XMLParserFactory;
import com.honeywell.mobile.android.totalComfort.model.response.BaseResponseBean;
import com.honeywell.mobile.android.totalComfort.util.ModernAsyncTask;
import com.honeywell.mobile.android.totalComfort.util.PubKeyManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import timber.log.Timber;

/**
 * This class creates Asynchronous Task and initializes instance data members
 * and send response via listener
 */

public class WebserviceClient<T extends BaseResponseBean>
    extends ModernAsyncTask<WebserviceRequest<T>, WebserviceResponse<T>>
{
    /**
     * Receives every outcome; processResponse calls exactly one of its two methods per response.
     */
    private final ResponseListener responseListener;
    // callback
    /**
     * Interface: Response Listener This interface is used to receive a web
     * service invocation response or error from the Webservice Client
     */
    public interface ResponseListener
    {
        /**
         * The map holds "status" = "OK" and "responseBean", which is null when parsing the body
         * failed.
         */
        public void onSuccessfulResponseReceived(Map<String, Object> parameters);

        /**
         * The map holds "errorMessages" with one code string: "101", "102" or "103".
         */
        public void onFailureResponseReceived(Map<String, Object> parameters);
    }

    public WebserviceClient(ResponseListener responseListener)
    {
        this.responseListener = responseListener;
    }

    /**
     * perform asynchronous task
     */
    @SafeVarargs
    public final void executeAsynchronous(WebserviceRequest<T>... webServiceRequest)
    {
        super.execute(webServiceRequest);
    }

    /**
     * Runs the network call and the listener callback on the calling thread, so on Android it must
     * not be called from the main thread. Callers must pass at least one request, and only the
     * first is used.
     */
    @SafeVarargs
    public final void executeSynchronous(WebserviceRequest<T>... webServiceRequest)
    {
        // this is for synchronous network request
        WebserviceResponse<T> webserviceResponse = executePostRequestIfAble(webServiceRequest[0]);
        processResponse(webserviceResponse);
    }

    @SafeVarargs
    @Override
    protected final WebserviceResponse<T> doInBackground(WebserviceRequest<T>... webServiceRequest)
    {
        // Only the first request is sent; any further requests are ignored.
        return executePostRequestIfAble(webServiceRequest[0]);
    }

    @Override
    protected void onPostExecute(WebserviceResponse<T> webserviceResponse)
    {
        // Listener callbacks for the asynchronous path happen here, after doInBackground has
        // returned.
        processResponse(webserviceResponse);
    }

    private WebserviceResponse<T> executePostRequestIfAble(WebserviceRequest<T> webserviceRequest)
    {
        try
        {
            // With no network, no connection is attempted. The "Failed" marker becomes "101" in
            // processResponse if the network is still down; otherwise it keeps the default "103".
            if (Utilities.isNetworkAvailable(TotalComfortApp.getSharedApplication()))
            {
                TotalComfortApp._isNetworkUnavailableAlertShown = false;
                return executePostRequest(webserviceRequest);
            }
            
            return new WebserviceResponse<T>(webserviceRequest.getResponseClass(), "Failed");
        }
        catch (Exception exception)
        {
            // Unable to create Response
            Timber.e(exception);
        }

        // Reached only when an exception escapes, for example a NullPointerException from
        // getQuery. The "API Error" marker maps to "102" if the network is up and to "101"
        // otherwise.
        return new WebserviceResponse<T>(webserviceRequest.getResponseClass(), "API Error");
    }

    private WebserviceResponse<T> executePostRequest(WebserviceRequest<T> webserviceRequest)
    {
        try
        {
            final URL url;
            // Form parameters take precedence over XML bytes; each public WebserviceRequest
            // constructor sets at most one of them.
            if (webserviceRequest.getPostParams() != null)
            {
                // Form requests go to the request's own URL.
                url = new URL(webserviceRequest.getUrl());
                final HttpURLConnection connection = getHttpConnection(url);
                executePostRequestWithParams(webserviceRequest, connection);
                return getResponse(webserviceRequest, connection);
            }
            else if (webserviceRequest.getRequestXmlAsBytes() != null)
            {
                // XML requests always go to the configured base URL; the request URL is sent only
                // as the SOAPAction header.
                url = new URL(Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext()));
                final HttpURLConnection connection = getHttpConnection(url);
                executePostRequestWithXmlRequest(webserviceRequest, connection);
                return getResponse(webserviceRequest, connection);
            }
            else
            {
                // Unable to create Response
                return new WebserviceResponse<T>(webserviceRequest.getResponseClass());
            }
        }
        catch (IOException exception)
        {
            // Unable to create Response
            Timber.e(exception);
        }

        // Any IOException from connecting, writing or reading ends here with the same empty
        // response, which also becomes "103".
        return new WebserviceResponse<T>(webserviceRequest.getResponseClass());
    }

    private void executePostRequestWithParams(WebserviceRequest<T> webserviceRequest,
        HttpURLConnection connection) throws IOException
    {
        // No headers are passed, so the form body goes out without an explicit Content-type.
        setUpConnection(connection, null);

        OutputStream outputStream = connection.getOutputStream();
        // OutputStreamWriter uses the platform default charset, but the query text is plain ASCII
        // after URL encoding.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));

        writer.write(getQuery(webserviceRequest.getPostParams()));
        writer.flush();
        writer.close();

        outputStream.close();
    }

    private void executePostRequestWithXmlRequest(WebserviceRequest<T> webserviceRequest,
        HttpURLConnection connection) throws IOException
    {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-type", "text/xml; charset=utf-8");
        // The request's URL doubles as the SOAP action value.
        headers.put("SOAPAction", webserviceRequest.getUrl());
        setUpConnection(connection, headers);

        OutputStream outputStream = connection.getOutputStream();
        outputStream.write(webserviceRequest.getRequestXmlAsBytes());
        outputStream.close();
    }

    private void setUpConnection(HttpURLConnection connection, Map<String, String> headers)
        throws ProtocolException
    {
        // The connect timeout is 60 seconds. No read timeout is set here, so reading uses the
        // connection's default.
        connection.setConnectTimeout(60000);
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        // Output must be enabled before getOutputStream is called, or the body cannot be written.
        connection.setDoOutput(true);

        if (headers != null)
        {
            // Headers must be set before getOutputStream, because that call connects, and
            // properties cannot be changed after connecting.
            for (Map.Entry<String, String> entry : headers.entrySet())
                connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    private HttpURLConnection getHttpConnection(URL url) throws IOException
    {
        // Only "https" URLs, in any case, are cast to HttpsURLConnection; anything else is opened
        // as a plain HTTP connection.
        if (url.getProtocol().equalsIgnoreCase("https"))
        {
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) url.openConnection();
            // The check looks at the configured base URL, not at this connection's URL, so a form
            // request to another host is still affected when the base URL matches.
            if (shouldEnableSSLPinning())
                enableSSLPinning(httpsUrlConnection);
            return httpsUrlConnection;
        }
        
        return (HttpURLConnection) url.openConnection();
    }

    private boolean shouldEnableSSLPinning()
    {
        String baseUrl = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext());
        // The comparison ignores case, so differences in letter case in the path still match.
        return baseUrl.equalsIgnoreCase("https://api.vendor.example/ws/MobileV2.asmx")
            || baseUrl.equalsIgnoreCase("https://api.qa.vendor.example/ws/mobileV2.asmx")
            || baseUrl.equalsIgnoreCase("https://api.stg.vendor.example/ws/MobileV2.asmx");
    }

    /**
     * If SSL is disabled in settings, the connection keeps its default socket factory.
     */
    private void enableSSLPinning(HttpsURLConnection connection) throws IOException
    {
        // if ssl is disabled then do not pin ssl
        if (!Utilities.isSSLDisabled(TotalComfortApp.getSharedApplication().getApplicationContext())
                && connection != null)
        {
            try
            {
                // PubKeyManager is the only trust manager, so it alone decides whether the
                // server's certificates are accepted.
                TrustManager[] trustManagers = { new PubKeyManager() };
                SSLContext sc = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered.
                sc.init(null, trustManagers, new SecureRandom());
                connection.setSSLSocketFactory(sc.getSocketFactory());
            }
            catch (Exception exception)
            {
                // On failure the error is only logged, and the request goes ahead with the default
                // socket factory.
                Timber.e(exception);
            }
        }
    }

    /**
     * Builds a form-encoded body in map iteration order. For example, {a:"1 2", b:"x&y"} gives
     * "a=1+2&b=x%26y", and an empty map gives "". A null value throws a NullPointerException on
     * toString.
     */
    private String getQuery(Map<String, Object> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, Object> entry : params.entrySet())
        {
            if (first)
            {
                first = false;
            }
            else
            {
                result.append("&");
            }

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
        }

        return result.toString();
    }

    private WebserviceResponse<T> getResponse(WebserviceRequest<T> webserviceRequest,
        HttpURLConnection connection) throws IOException
    {
        // Only status 200 reads the body. Any other status, 201 included, returns the empty
        // status-0 response and so becomes error "103".
        if ((connection.getResponseCode() == 200))
        {
            // Get Response
            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder responseBuilder = new StringBuilder();

            String inputStr;
            // readLine strips line terminators, so the lines are joined with no separators between
            // them.
            while ((inputStr = reader.readLine()) != null)
            {
                responseBuilder.append(inputStr);
            }

            reader.close();
            return new WebserviceResponse<T>(webserviceRequest.getResponseClass(), connection.getResponseCode(),
                responseBuilder.toString());
        }

        return new WebserviceResponse<T>(webserviceRequest.getResponseClass());
    }

    private void processResponse(WebserviceResponse<T> webserviceResponse)
    {
        // "103" stays when there is no marker and the status is neither 200 nor 201, or when the
        // result was "Failed" but the network is back.
        String errorMessage = "103";

        if (webserviceResponse.getRawResponse().equalsIgnoreCase("Failed"))
        {
            if (!Utilities.isNetworkAvailable(TotalComfortApp.getSharedApplication()))
            {
                errorMessage = "101";
            }
        }
        else if (webserviceResponse.getRawResponse().equalsIgnoreCase("API Error"))
        {
            if (Utilities.isNetworkAvailable(TotalComfortApp.getSharedApplication()))
            {
                errorMessage = "102";
            }
            else
            {
                errorMessage = "101";
            }
        }
        else if ((webserviceResponse.getHttpStatus() == 200)
            || (webserviceResponse.getHttpStatus() == 201))
        {
            errorMessage = "";
        }

        Map<String, Object> parameters = new HashMap<>();

        if (errorMessage.isEmpty())
        {
            parameters.put("status", "OK");
            // Success is reported even when parsing fails and the bean is null.
            parameters.put("responseBean", getBeanFromResult(webserviceResponse));

            responseListener.onSuccessfulResponseReceived(parameters);

        }
        else
        {
            parameters.put("errorMessages", errorMessage);
            responseListener.onFailureResponseReceived(parameters);
        }
    }

    @SuppressWarnings("unchecked")
    private T getBeanFromResult(WebserviceResponse<T> webserviceResponse)
    {
        String response = webserviceResponse.getRawResponse();
        // The parser is looked up by the response class carried through from the request.
        BaseXMLParser parser = XMLParserFactory.getParser(webserviceResponse.getResponseClass());
        T tResponse = null;

        try
        {
            tResponse = (T) parser.parse(response);
        }
        catch (Exception exception)
        {
            Timber.e(exception);
        }

        return tResponse;
    }

}
