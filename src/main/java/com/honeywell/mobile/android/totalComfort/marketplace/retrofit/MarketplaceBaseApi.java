/*
 * Builds the OkHttp client and Retrofit service that the marketplace API classes share through the
 * protected service field. The constructor reads the configured marketplace base URL. For two
 * specific endpoints it attaches a certificate pinner holding six SHA-256 public-key pins; for any
 * other URL it uses a client without pinning. Both clients use 30-second read and connect
 * timeouts, and Retrofit pairs the chosen client with a Gson converter to generate the WebService
 * implementation.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit;

import android.net.Uri;

import com.honeywell.connector.Connector;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MarketplaceBaseApi {
    private Connector connector;
    /**
     * Protected so that subclasses can issue calls. It is set once here, before any subclass
     * constructor body runs.
     */
    protected WebService service;

    public MarketplaceBaseApi() {
        final OkHttpClient okHttpClient;
        final String url = Utilities.getMarketplaceBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext());
        //we will be pinning only when we use our DR3 or QE planit endpoints
        if (url.equalsIgnoreCase("https://marketplace-dr3.example/api/") || url.equalsIgnoreCase("https://marketplace-qe.example/api/")) {
            /**
             * This adds public key pinning to the client.
             */
            connector = new Connector();
            String gm = connector.pm();  //Certificate public key pinning hash
            String gmQ = connector.qm();
            String gmR = connector.rm();
            String gmS = connector.sm();
            String gmT = connector.tm();
            String gmU = connector.um();


            // OkHttp accepts a connection to this host if any one of the six pins matches a public
            // key in the server's certificate chain. The chain can therefore change as long as one
            // pinned key remains in it.
            final String host = Uri.parse(url).getHost();
            // The pins are added under the host of the base URL, which OkHttp's CertificatePinner
            // matches against hostname patterns.
            okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .certificatePinner(new CertificatePinner.Builder()
                            .add(host, "sha256/" + gmU)
                            .add(host, "sha256/" + gm)
                            .add(host, "sha256/" + gmQ)
                            .add(host, "sha256/" + gmR)
                            .add(host, "sha256/" + gmS)
                            .add(host, "sha256/" + gmT)
                            .build())
                    .build();
        } else { //no pinning for other endpoints
            okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        // Retrofit requires the base URL to end with "/", and the relative paths declared in
        // WebService are resolved against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utilities.getMarketplaceBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext()))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        service = retrofit.create(WebService.class);

    }
}
