/*
 * Starts a local JDK HttpServer on a free port and checks HttpSession.post against it. The server
 * echoes the request body after "got " and answers 200 only for a POST to /log, and 500 otherwise.
 * A post to /log must return the echoed body, with non-ASCII text surviving UTF-8 both ways, and a
 * post elsewhere must throw IOException.
 */
package com.duoduo.video.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class HttpSessionTest {

    @Test
    public void postDeliversBodyAndReturnsReplyOrThrows() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // getPath leaves out the query string, so a URL of /log?a=1 still counts as /log.
            boolean ok = "POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/log");
            byte[] reply = ("got " + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("got a=1&b=反馈", new HttpSession().post(base + "/log?a=1", "a=1&b=反馈".getBytes(StandardCharsets.UTF_8)).getBody());
            assertThrows(IOException.class, () -> new HttpSession().post(base + "/other", new byte[0]));
        } finally {
            // stop(0) shuts the server down at once instead of waiting for open exchanges.
            server.stop(0);
        }
    }
}
