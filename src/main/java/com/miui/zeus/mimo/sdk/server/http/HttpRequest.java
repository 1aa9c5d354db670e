/*
 * Holds one HTTP request: a method (GET by default), the URL with its host and path split out once
 * at construction, and lists of query parameters and headers. Callers build it through create or
 * the constructor, add parameters and headers, then read buildUrl or toString to get the final
 * URL. setUrl changes only url and leaves host and path as first parsed.
 */
package com.miui.zeus.mimo.sdk.server.http;

import f.a.a.a.a.e.g.c_2;
import f.a.a.a.a.h.a0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HttpRequest {

    public static final String TAG = "HttpRequest";

    /**
     * Create http request of the input String url, or null if the url can't be parsed
     */
    public static HttpRequest create(String url) {
        // Any exception from the constructor, such as a null url or one with no '/' after the
        // scheme, becomes a null return, so callers must null-check.
        try {
            return new HttpRequest(url);
        } catch (Exception e) {
            a0.b(TAG, "Exception when building http request for " + url, e);
            return null;
        }
    }

    public Method method = Method.GET;
    public String url;
    public String host;
    public String path;
    public List<c_2> queryParams = new ArrayList<c_2>();
    public List<c_2> headers = new ArrayList<c_2>();

    public HttpRequest(String url) {
        this.url = url;
        final int sep = url.indexOf("://");
        if (sep >= 0) {
            String s = this.url.substring(sep + 3, this.url.length());
            int sepPath = s.indexOf("/");
            host = s.substring(0, sepPath);
            path = s.substring(sepPath, s.contains("?") ? s.indexOf("?") : s.length());
        }
    }

    public String buildUrl() {
        // Only GET puts queryParams into the URL, and a '?' is added only when the URL has none.
        // POST returns url unchanged.
        if (method == Method.GET) {
            String query = f.a.a.a.a.h.r.c_2.a(queryParams);
            String url = this.url;
            if (!url.contains("?")) {
                url += "?";
            }
            return url + query;
        }
        return this.url;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void addHeader(String key, String value) {
        headers.add(new c_2(key, value));
    }

    public List<c_2> getHeaders() {
        return headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addQueryParam(String key, String value) {
        queryParams.add(new c_2(key, value));
    }

    public String getHost() {
        return host;
    }

    public Method getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public List<c_2> getQueryParams() {
        return queryParams;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        try {
            String queryParam = "";
            Iterator<c_2> iterator = queryParams.iterator();
            boolean isFirst = true;
            while (iterator.hasNext()) {
                c_2 param = iterator.next();
                if (isFirst) {
                    isFirst = false;
                } else {
                    queryParam += "&";
                }
                queryParam += param.a() + "=" + param.b();
            }
            String result = url;
            if (!result.contains("?")) {
                result += "?";
            }
            return result + queryParam;
        } catch (Exception e) {
            return url;
        }
    }

    public enum Method {
        POST, GET
    }
}
