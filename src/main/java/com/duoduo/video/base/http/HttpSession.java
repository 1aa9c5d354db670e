/*
 * Sends one HTTP POST per call over HttpURLConnection: it writes the whole body, reads the whole
 * reply into memory and decodes it as UTF-8. Each call opens and closes its own connection, and no
 * state is kept between calls, so one instance can serve many posts.
 */
package com.duoduo.video.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpSession {

    /**
     * Sends body to url as an HTTP POST. A failure, an error status included, throws.
     */
    public Response post(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Without this flag, getOutputStream throws instead of giving a stream for the body.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // For a status of 400 or more, getInputStream throws an IOException, which is how an
            // error status reaches the caller.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, and only the n bytes read in each turn are
                // copied.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return new Response(reply.toString("UTF-8"));
        } finally {
            // Runs on success and on a throw alike, so the connection is released either way.
            connection.disconnect();
        }
    }

    public static class Response {
        private final String body;

        Response(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
