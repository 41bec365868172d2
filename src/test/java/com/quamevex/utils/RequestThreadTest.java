/*
 * Tests RequestThread against a local HTTP server that stores each form body, URL-decoded, in
 * received and answers with whatever answer holds. Each post runs one thread and joins it, so
 * callbacks collects the "code|msg|role" strings in call order. The last test checks MD5Utils
 * output on ASCII and on non-ASCII input.
 */
package com.quamevex.utils;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestThreadTest {
    private HttpServer server;
    private String answer;
    private String received;
    private final List<String> callbacks = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which post() reads back through getAddress() to
        // build the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The reply is set before the thread starts, and join() returns only once the thread has
     * ended, so the assertions that follow see what its callback added.
     */
    private void post(String answer) throws InterruptedException {
        this.answer = answer;
        RequestThread request = new RequestThread("http://127.0.0.1:" + server.getAddress().getPort() + "/verify",
                (code, msg, role) -> callbacks.add(code + "|" + msg + "|" + role));
        request.SetParam("name", "角色 a&b=c");
        request.start();
        request.join();
    }

    @Test
    public void postsTheFormAndHandsCodeOneDataAndRoles() throws Exception {
        post("{\"code\":1,\"data\":\"openid=o1\",\"msg\":\"ok\",\"role\":[{\"roleid\":\"r1\"}]}");
        assertEquals("name=角色 a&b=c", received);
        post("{\"code\":1,\"msg\":\"ok\"}");
        // With code 1 the callback gets the data string as msg and the role array as role, giving
        // "1|openid=o1|[...]"; with code 1, no data and msg "ok", the second call gives
        // "1|ok|null".
        assertEquals("1|openid=o1|" + new JSONArray("[{\"roleid\":\"r1\"}]"), callbacks.get(0));
        assertEquals("1|ok|null", callbacks.get(1));
    }

    @Test
    public void otherCodesHandTheMessage() throws Exception {
        post("{\"code\":-1,\"msg\":\"sign error\"}");
        post("{\"data\":\"x\"}");
        // A code other than 1 passes the server's msg along, and a reply with no code gives code 0
        // and an empty message, "0||null".
        assertEquals(List.of("-1|sign error|null", "0||null"), callbacks);
    }

    @Test
    public void noAnswerNoJsonOrCodeOneWithoutMessageCallsBackWithCodeZero() throws Exception {
        post("not json");
        post("{\"code\":1}");
        server.stop(0);
        post("{\"code\":1,\"data\":\"x\"}");
        // Non-JSON text and {"code":1} with neither data nor msg both give code 0 with the raw
        // body as message; after the server stops, the failed post gives the fixed message "post
        // 请求出错".
        assertEquals(List.of("0|not json|null", "0|{\"code\":1}|null", "0|post 请求出错|null"), callbacks);
    }

    @Test
    public void md5IsLowerCaseHex() {
        // The expected values are 32 lower-case hex digits, so both letter case and leading zeros
        // are part of what is checked.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.getMD5OfString("abc"));
        assertEquals("464f3d4ea36eda2f87d65f7b2f4564cf", MD5Utils.getMD5OfString("角色"));
    }
}
