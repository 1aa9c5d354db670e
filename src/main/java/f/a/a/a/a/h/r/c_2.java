package f.a.a.a.a.h.r;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class c_2 {

    /**
     * Joins the params into a query string, name=value&name=value, each name and value URL-encoded
     * in UTF-8.
     */
    public static String a(List<f.a.a.a.a.e.g.c_2> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (f.a.a.a.a.e.g.c_2 param : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.a(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(param.b(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // every Java platform supports UTF-8
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
