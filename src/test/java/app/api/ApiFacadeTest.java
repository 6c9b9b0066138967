/*
 * Checks ApiFacade.request end to end against a local HTTPS server that records each request's
 * method and raw URI and answers with a body naming the method. keytool makes one self-signed
 * localhost key per class. Each test's server context is also set as HttpsURLConnection's default
 * socket factory, so connections using that default trust the key. assertSigned rebuilds the
 * expected _s as the Base64 of an HMAC-SHA256 over method, host, path and the query up to _t,
 * keyed with the config's secret token.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class ApiFacadeTest {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static KeyStore keyStore;

    private HttpsServer server;
    private String host;
    /** Method and URI (path and raw query) of each request the server received. */
    private final List<String> received = new ArrayList<>();
    /**
     * Read by the handler on each request, so a test can change it between calls and only later
     * requests see it.
     */
    private int status = 200;

    /** A self-signed key for localhost, made by the JDK's keytool. */
    @BeforeClass
    public static void makeKey() throws Exception {
        File file = File.createTempFile("localhost", ".p12");
        // createTempFile leaves an empty file, which keytool refuses as a keystore, so only its
        // unique name is kept.
        file.delete();
        // The SAN entry lets hostname checks pass for localhost, and two days of validity cover
        // one test run.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD);
        }
        file.delete();
    }

    @Before
    public void serve() throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

        server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", exchange -> {
            // getRequestURI keeps the query raw, so _s is recorded still percent-encoded and
            // assertSigned decodes it.
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = ("body of " + exchange.getRequestMethod()).getBytes("UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        host = "localhost:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String request(String method, String url, String appKey) {
        return ApiFacade.request("{\"method\":\"" + method + "\",\"host\":\"" + host + "\",\"url\":\"" + url
                + "\",\"access_token\":\"tok\",\"secret_token\":\"sec\"}", appKey);
    }

    /** Checks the one request received against its path and the parameters before _t, and its signature. */
    private void assertSigned(String method, String path, String paramsBeforeTime) throws Exception {
        assertEquals(1, received.size());
        // The query must be the given parameters, then _t with 14 digits, then _s last. Group 1
        // captures the query up to and including _t, which is what was signed, and group 2
        // captures the sent signature.
        Matcher m = Pattern.compile(method + " " + Pattern.quote(path) + "\\?(" + Pattern.quote(paramsBeforeTime)
                + "_t=\\d{14})&_s=(.+)").matcher(received.get(0));
        assertTrue(received.get(0), m.matches());
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("sec".getBytes("UTF-8"), "HmacSHA256"));
        // For the first test this is "GET", the host with its port, "/game/score/key1" and
        // "_a=tok&_t=" plus the time, one per line.
        String signed = method + "\n" + host + "\n" + path + "\n" + m.group(1);
        // Decoded first, as the raw URI carries _s URL-encoded; an unencoded '+' would decode to a
        // space and fail.
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes("UTF-8"))),
                URLDecoder.decode(m.group(2), "UTF-8"));
    }

    @Test
    public void aSignedGetReturnsTheBody() throws Exception {
        assertEquals("body of GET", request("GET", "/game/score", "key1"));
        // Outside /v2/, the app key becomes a last path segment and the query starts with _a.
        assertSigned("GET", "/game/score/key1", "_a=tok&");
        String time = received.get(0).replaceAll(".*_t=(\\d{14}).*", "$1");
        SimpleDateFormat korea = new SimpleDateFormat("yyyyMMddHHmmss");
        // _t is wall time at UTC+9 in yyyyMMddHHmmss. Parsing it in that zone and requiring it to
        // be within a minute of now checks the zone as well as the format.
        korea.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
        assertTrue(time, Math.abs(korea.parse(time).getTime() - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void aV2UrlSendsTheAppKeyAsValNotInThePath() throws Exception {
        assertEquals("body of GET", request("GET", "/v2/game/score", "key1"));
        // Under /v2/, the path is sent as given and the key leads the query as val.
        assertSigned("GET", "/v2/game/score", "val=key1&_a=tok&");
    }

    @Test
    public void anotherMethodReturnsOnlyA200Body() throws Exception {
        assertEquals("body of POST", request("POST", "/game/score", "key1"));
        assertSigned("POST", "/game/score/key1", "_a=tok&");
        // For methods other than GET, an error status gives an empty string instead of the body;
        // GET returns the error body, as the next test shows.
        status = 500;
        assertEquals("", request("POST", "/game/score", "key1"));
    }

    @Test
    public void aGetWithAnErrorStatusReturnsTheErrorBody() {
        status = 400;
        assertEquals("body of GET", request("GET", "/game/score", "key1"));
    }

    @Test
    public void failuresReturnAnEmptyString() {
        // An empty app key or a config that isn't JSON fails before anything is sent, which the
        // empty received list confirms; a stopped server gives the empty string as well.
        assertEquals("", request("GET", "/game/score", ""));
        assertEquals("", ApiFacade.request("not json", "key1"));
        assertEquals(0, received.size());
        server.stop(0);
        assertEquals("", request("GET", "/game/score", "key1"));
    }
}
