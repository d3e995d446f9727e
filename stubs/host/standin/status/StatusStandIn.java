// Stand-in for the service-status API that the app asks when a web call fails and after each
// thermostat read (WebserviceStatusClient: GET {Utilities.getStatusApiBaseUrl}status/{apiId}, JSON).
// The app names its hosts (https://api.status.example/v1/ and the staging and dev ones) and no port,
// so this is an HTTPS server (JDK com.sun.net.httpserver) on 127.0.0.1:443. The JVM finds it by name
// through stubs/host/hosts (-Djdk.net.hosts.file, set in the pom) and trusts it through a key store
// of its own: a self-signed certificate for those hosts, made with the JDK's keytool at each start
// and set as the JVM's trust store. It answers the status it holds: operational until the operator
// (a test) sets another, with its localised messages and any scheduled maintenance window.
//
//     StatusStandIn status = StatusStandIn.start();
//     status.set("major_outage", "en", "Title", "Description");   // or status.scheduleMaintenance(from, until)
//     status.stop();
package standin.status;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StatusStandIn {
    private static final String PASSWORD = "status-stand-in";
    private static final String HOSTS = "api.status.example,staging-api.status.example,dev-api.status.example";

    private final HttpsServer https;
    private String status = "operational";
    private final List<Map<String, String>> messages = new ArrayList<>();
    private Instant maintenanceFrom, maintenanceUntil;

    private StatusStandIn(File keyStore) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        https.start();
    }

    /** Makes the certificate, sets it as the JVM's trust store and starts listening on port 443. */
    public static StatusStandIn start() throws Exception {
        File dir = Files.createTempDirectory("status-stand-in").toFile();
        File keyStore = new File(dir, "status.p12");
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "status", "-keyalg", "EC",
                "-dname", "CN=api.status.example", "-ext", "SAN=dns:" + HOSTS.replace(",", ",dns:"),
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        keyStore.deleteOnExit();
        dir.deleteOnExit();
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return new StatusStandIn(keyStore);
    }

    /** Sets the status ("operational", "major_outage", ...) and its one message (none if locale is null). */
    public synchronized void set(String status, String locale, String title, String description) {
        this.status = status;
        messages.clear();
        if (locale != null) {
            Map<String, String> message = new LinkedHashMap<>();
            message.put("locale", locale);
            message.put("title", title);
            message.put("description", description);
            messages.add(message);
        }
    }

    public synchronized void scheduleMaintenance(Instant from, Instant until) {
        maintenanceFrom = from;
        maintenanceUntil = until;
    }

    public void stop() {
        https.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod()) || !path.startsWith("/v1/status/")) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            synchronized (this) {
                answer.put("status", status);
                answer.put("public_url", "https://status.example");
                answer.put("message", messages);
                if (maintenanceFrom != null) {
                    Map<String, String> window = new LinkedHashMap<>();
                    window.put("scheduled_for", maintenanceFrom.toString());
                    window.put("scheduled_until", maintenanceUntil.toString());
                    answer.put("scheduled_maintenance", window);
                }
            }
            byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
