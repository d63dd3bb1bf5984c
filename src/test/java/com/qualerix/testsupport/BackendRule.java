/*
 * Test support: a JUnit 4 rule that starts the backend stand-in (stubs/backend) and routes this JVM's traffic to
 * it, so no request of the app leaves the machine. Use it as an instance @Rule in Robolectric tests (each test
 * gets a fresh server seeded from seed.json, inside the test's sandbox) or as a @ClassRule in plain JUnit tests.
 *
 * The routing setting: http.proxyHost/https.proxyHost (+ ports) point at the server, http.nonProxyHosts is
 * cleared so the app's IP literals (203.0.113.x, 192.168.x) go through it too, socksProxyHost sends raw TCP
 * (chat) to its SOCKS side, and the default TLS context trusts only the server's certificate (backend.p12).
 * After the rule ends the setting stays pointed at the closed port: later traffic fails instead of leaving.
 */
package com.qualerix.testsupport;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import backend.BackendServer;
import backend.Store;

public class BackendRule extends ExternalResource {
    private static File trustStoreFile;
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = start();
    }

    @Override
    protected void after() {
        if (server == null) return;
        List<String> missing = server.missing();
        if (!missing.isEmpty()) System.out.println("[backend] not answered in this test: " + missing);
        server.close();
    }

    public BackendServer server() {
        return server;
    }

    /** The server's data: read what the app saved, or prepare records before the app asks. */
    public Store store() {
        return server.store();
    }

    /** Starts a server seeded from the class path and routes this JVM to it (the start command uses this). */
    public static BackendServer start() throws IOException {
        java.security.Provider[] providers = java.security.Security.getProviders();
        if (providers.length > 0 && "Conscrypt".equals(providers[0].getName())) {
            // Conscrypt first in the provider list makes the JDK's TLS fail to initialise (NamedGroup: ECFieldF2m)
            throw new IllegalStateException("Robolectric installed Conscrypt, which breaks the JDK TLS the backend"
                    + " routing uses: set conscryptMode=OFF in robolectric.properties (or @ConscryptMode(OFF))");
        }
        BackendServer server = BackendServer.start();
        route(server.port());
        return server;
    }

    /** Points this JVM's proxies at 127.0.0.1:port and makes TLS trust the stand-in's certificate. */
    public static synchronized void route(int port) {
        String p = String.valueOf(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", p);
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", p);
        System.setProperty("java.net.useSystemProxies", "false");
        SSLContext tls = BackendServer.clientContext();
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("javax.net.ssl.trustStore", trustStoreFile().getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", BackendServer.KEY_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** backend.p12 copied to a file, for TLS contexts a library builds from the javax.net.ssl properties. */
    private static File trustStoreFile() {
        if (trustStoreFile == null) {
            try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(BackendServer.KEY_STORE)) {
                File file = File.createTempFile("backend", ".p12");
                file.deleteOnExit();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
                trustStoreFile = file;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return trustStoreFile;
    }
}
