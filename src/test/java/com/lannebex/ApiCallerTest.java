/*
 * Robolectric tests run ApiCaller against a JDK HttpServer on a free loopback port. The handler
 * records the method with the raw query, plus the body. It replies by path: "/text" gives plain
 * text, "/unauthorized" gives 401 with JSON, and anything else gives {"ok":true}. Each test goes
 * through call(), which executes the task and waits for the listener. The tests check form
 * encoding, fields in a GET query, a withheld 401 reply and a null result for non-JSON.
 */
package com.lannebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.lannebex.restclient.ApiCaller;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiCallerTest {
    private HttpServer server;
    /**
     * volatile because the handler writes on the server's thread while the test reads on its own.
     */
    private volatile String receivedBody;
    private volatile String receivedRequest;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            receivedRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery();
            receivedBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            byte[] reply = (path.equals("/text") ? "plain text" : path.equals("/unauthorized") ? "{\"statuscode\":401}" : "{\"ok\":true}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/unauthorized") ? 401 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Returns what reached the listener: the reply and the caller type, or "none" when nothing did. */
    private String[] call(String path, String method, HashMap<String, Object> fields) throws Exception {
        // Starting at "none" tells a listener that never ran apart from one called with null; an
        // array lets the lambda write it.
        String[] received = {"none", null};
        ApiCaller apiCaller = new ApiCaller();
        apiCaller.setCallerType("profile");
        apiCaller.setCallBackListener((result, type) -> {
            received[0] = result;
            received[1] = type;
        });
        apiCaller.execute("http://127.0.0.1:" + server.getAddress().getPort() + path, method, fields);
        // Polls up to 500 times 10 ms, about five seconds; idling the main looper runs the task's
        // completion, and AsyncTask only reports FINISHED after that.
        for (int i = 0; i < 500 && apiCaller.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return received;
    }

    @Test
    public void sendsEncodedFieldsAndHandsJsonReplyWithCallerType() throws Exception {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("name", "Ann Lee&co");
        String[] received = call("/profile", "POST", fields);
        // Form encoding turns the space into "+" and "&" into "%26".
        assertEquals("name=Ann+Lee%26co", receivedBody);
        assertEquals("{\"ok\":true}", received[0]);
        assertEquals("profile", received[1]);
    }

    @Test
    public void getSendsFieldsInQueryAndStaysGet() throws Exception {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("name", "Ann Lee");
        assertEquals("{\"ok\":true}", call("/profile", "GET", fields)[0]);
        // The fields arrive as the query string, and the method is still GET.
        assertEquals("GET name=Ann+Lee", receivedRequest);
    }

    @Test
    public void withholdsUnauthorizedReplyAndHandsNonJsonAsNull() throws Exception {
        // A 401 reply never reaches the listener; the "/text" call reaches it with a null result
        // but keeps the caller type.
        assertEquals("none", call("/unauthorized", "POST", null)[0]);
        String[] received = call("/text", "POST", null);
        assertNull(received[0]);
        assertEquals("profile", received[1]);
    }
}
