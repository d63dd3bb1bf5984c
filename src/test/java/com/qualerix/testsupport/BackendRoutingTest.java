/*
 * Checks how requests are routed to the local backend server for three kinds of traffic: a form
 * POST over http to an IP literal, an https GET to a host name, and a raw TCP connect. The http
 * case checks that the server answers from its seeded store and checks the request's md5 sign. The
 * https and TCP cases check that unknown endpoints are answered or refused locally and recorded in
 * the server's missing() list.
 */
package com.qualerix.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** The routing setting sends http, https and raw TCP of the app's addresses to the stand-in, never out. */
public class BackendRoutingTest {
    /**
     * As a static class rule, one server is started for all tests in this class and the JVM stays
     * routed to it while they run.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Test
    public void httpToAnIpLiteralIsAnsweredFromTheStoreAndChecksTheSign() throws Exception {
        String param = "{\"companyName\":\"示例\"}";
        // The sign is the md5 of the method and param names and values concatenated in form order,
        // followed by a fixed suffix; the server recomputes it the same way.
        String sign = BackendServer.md5("methodcompany/selectCompanyListparam" + param + "ecbao");
        HttpURLConnection ok = post("http://203.0.113.10:30002/dsb/api.do",
                "method=company/selectCompanyList&param=" + URLEncoder.encode(param, "UTF-8") + "&sign=" + sign);
        assertEquals(HttpURLConnection.HTTP_OK, ok.getResponseCode());
        JsonObject reply = JsonParser.parseString(read(ok.getInputStream())).getAsJsonObject();
        assertEquals("0", reply.get("code").getAsString());
        assertEquals("示例商贸有限公司", reply.getAsJsonObject("data").getAsJsonArray("result")
                .get(0).getAsJsonObject().get("companyName").getAsString());

        // The same request with a sign that does not match must be refused with 403, not answered.
        HttpURLConnection forged = post("http://203.0.113.10:30002/dsb/api.do",
                "method=company/selectCompanyList&param=" + URLEncoder.encode(param, "UTF-8") + "&sign=0000");
        assertEquals(HttpURLConnection.HTTP_FORBIDDEN, forged.getResponseCode());
    }

    @Test
    public void httpsIsTerminatedByTheStandInAndUnknownEndpointsAnswer404() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("https://oa.ecbao.cn/dsb/appApi/noSuchThing").openConnection();
        // Reading the response code sends the request; the IP literal reaches the server only
        // because the routing clears http.nonProxyHosts.
        assertEquals(HttpURLConnection.HTTP_NOT_FOUND, conn.getResponseCode());
        // For a status of 400 or more the body comes from getErrorStream, because getInputStream
        // would throw.
        JsonObject error = JsonParser.parseString(read(conn.getErrorStream())).getAsJsonObject();
        assertEquals("404", error.get("code").getAsString());
        // The server records each unanswered request as method plus full URL.
        assertTrue(backend.server().missing().contains("GET https://oa.ecbao.cn/dsb/appApi/noSuchThing"));
    }

    @Test
    public void rawTcpToAnAddressWithNoStandInIsRefusedLocally() throws Exception {
        try (Socket socket = new Socket()) {
            // A plain Socket goes through the socksProxyHost setting, so the connect reaches the
            // server's SOCKS side, which refuses it; the 5 s timeout bounds the wait.
            socket.connect(new InetSocketAddress("203.0.113.10", 30003), 5000);
            fail("connected to " + socket.getRemoteSocketAddress());
        } catch (IOException expected) {
            // The refusal surfaces as an IOException, and the server records the target as SOCKS
            // host:port.
            assertTrue(backend.server().missing().contains("SOCKS 203.0.113.10:30003"));
        }
    }

    private static HttpURLConnection post(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes the connection send a POST with the form as its body.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return conn;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
        in.close();
        // Decoding happens only after all bytes are collected, so a multi-byte character split
        // across two reads still decodes correctly.
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
