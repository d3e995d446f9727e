/*
 * An X509TrustManager that accepts a server chain only if the platform's default trust managers
 * accept it and one of its first three certificates carries a pinned RSA public key. Each key's
 * encoding is compared as a lowercase hex string against three values from Connector. The set is
 * chosen by the configured base URL: one set for the QA URL, one for the staging URL, and a third
 * for any other URL. checkClientTrusted does nothing, and getAcceptedIssuers returns null.
 */
package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.connector.Connector;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import timber.log.Timber;

public final class PubKeyManager implements X509TrustManager {

    private Connector connector;
    @Override
    public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {

        /**************** Begin Checking For Allowed Certificates  *************/

        if (cert == null) {
            // A null or empty chain throws IllegalArgumentException, not CertificateException, so
            // callers catching only CertificateException will not see it.
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (cert.length <= 0){
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        // Only RSA, ECDHE_RSA and DHE_RSA pass, in any letter case; a null authType is rejected.
        if (!(authType != null && (authType.equalsIgnoreCase("RSA") || (authType.equalsIgnoreCase("ECDHE_RSA")) || (authType.equalsIgnoreCase("DHE_RSA")))))
        {
            throw new CertificateException("checkServerTrusted: AuthType is not RSA");
        }

        // Perform customary SSL/TLS checks
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            // A null KeyStore makes the factory use the device's default CA store.
            tmf.init((KeyStore) null);

            // Every default trust manager must accept the chain. Any exception, including a failed
            // cast, is logged and rethrown as a CertificateException.
            for (TrustManager trustManager : tmf.getTrustManagers()) {
                ((X509TrustManager) trustManager).checkServerTrusted(cert, authType);
            }
        } catch (Exception e) {
            Timber.e(e);
            throw new CertificateException(e);
        }

        // Hack ahead: BigInteger and toString(). We know a DER encoded Public Key begins
        // with 0x30 (ASN.1 SEQUENCE and CONSTRUCTED), so there is no leading 0x00 to drop.
        RSAPublicKey pubKey0 = (RSAPublicKey) cert[0].getPublicKey();
        // A short chain reuses the leaf key in the missing positions, so a one-certificate chain
        // is checked three times against the leaf. A non-RSA key throws ClassCastException here.
        RSAPublicKey pubKey1 = cert.length > 1 ? (RSAPublicKey) cert[1].getPublicKey() : pubKey0;
        RSAPublicKey pubKey2 = cert.length > 2 ? (RSAPublicKey) cert[2].getPublicKey() : pubKey0;


        // toString(16) gives lowercase hex, so each expected value must use that same form for
        // contains to match.
        String encoded0 = new BigInteger(1 /* positive */, pubKey0.getEncoded()).toString(16);
        String encoded1 = new BigInteger(1 /* positive */, pubKey1.getEncoded()).toString(16);
        String encoded2 = new BigInteger(1 /* positive */, pubKey2.getEncoded()).toString(16);
        connector= new Connector();

        Set<String> expectedPubKey = new HashSet<>();
        // pk ends up as the first value of the chosen set and is used only in the failure message.
        String pk = "";
        String base_url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext());
        // The URL comparison ignores case; any URL that matches neither listed address uses the
        // third key set.
        if ( base_url.equalsIgnoreCase("https://qa.service.example/ws/mobileV2.asmx")){
            pk = connector.qs();
            expectedPubKey.add(pk);
            expectedPubKey.add(connector.qi());
            expectedPubKey.add(connector.qr());
        }else if (base_url.equalsIgnoreCase("https://stg.service.example/ws/MobileV2.asmx")){
            pk = connector.ss();
            expectedPubKey.add(pk);
            expectedPubKey.add(connector.si());
            expectedPubKey.add(connector.sr());
        }
        else {
            pk = connector.ps();
            expectedPubKey.add(pk);
            expectedPubKey.add(connector.pi());
            expectedPubKey.add(connector.pr());
        }

        // Pin the public keys: at least one certificate of the chain must carry an expected key
        if (!expectedPubKey.contains(encoded0) && !expectedPubKey.contains(encoded1) && !expectedPubKey.contains(encoded2)) {
            // Pinning failure
            throw new CertificateException("checkServerTrusted: Expected public key: "
                    + pk + ", got public key:" + encoded0);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String authType) { }

    @Override
    public X509Certificate[] getAcceptedIssuers() { return null; }

}
