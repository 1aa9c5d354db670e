/*
 * Checks HttpRequest's URL handling under Robolectric, as far as the assertions show. create
 * splits a URL into host and path, and returns null for a null URL or one without a path, logging
 * that failure under HttpRequest.TAG. buildUrl appends the URL-encoded query params only for GET,
 * joining them with & and adding none when the URL already ends in one. toString shows the params
 * unencoded.
 */
package com.miui.zeus.mimo.sdk.server.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void createParsesHostAndPathOrGivesNull() {
        HttpRequest request = HttpRequest.create("https://host.example/a/b?x=1");
        assertEquals("host.example", request.getHost());
        assertEquals("/a/b", request.getPath());

        assertNull(HttpRequest.create(null));
        assertNull(HttpRequest.create("https://host.example"));
        // The test expects the second entry under the tag to carry the failure for the path-less
        // URL, with a StringIndexOutOfBoundsException attached.
        ShadowLog.LogItem error = ShadowLog.getLogsForTag(HttpRequest.TAG).get(1);
        assertEquals("Exception when building http request for https://host.example", error.msg);
        assertEquals(StringIndexOutOfBoundsException.class, error.throwable.getClass());
    }

    private static HttpRequest withParams() {
        HttpRequest request = HttpRequest.create("https://host.example/a");
        request.addQueryParam("q", "a b&c");
        request.addQueryParam("n", "1");
        return request;
    }

    @Test
    public void buildUrlEncodesParamsOfGetOnly() {
        HttpRequest request = withParams();
        // A space becomes + and & becomes %26, as URLEncoder does, so an & inside a value cannot
        // split the query.
        assertEquals("https://host.example/a?q=a+b%26c&n=1", request.buildUrl());

        request.setUrl("https://host.example/a?x=1&");
        // The URL's trailing & is kept and no second & is added before the params.
        assertEquals("https://host.example/a?x=1&q=a+b%26c&n=1", request.buildUrl());

        request.setMethod(HttpRequest.Method.POST);
        // For POST the params are left out of the URL entirely, and the URL comes back as it was
        // set.
        assertEquals("https://host.example/a?x=1&", request.buildUrl());
    }

    @Test
    public void toStringShowsRawParams() {
        assertEquals("https://host.example/a?q=a b&c&n=1", withParams().toString());
    }
}
