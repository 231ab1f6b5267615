// Part of the stand-in for the shop backend that can't be had: one request as a method handler sees it.
package shopserver;

import com.sun.net.httpserver.Headers;

import java.util.Map;

public class Req {
    private final Map<String, String> params;
    public final String body;
    public final Headers headers;

    Req(Map<String, String> params, String body, Headers headers) {
        this.params = params;
        this.body = body;
        this.headers = headers;
    }

    public boolean has(String key) { return params.containsKey(key); }

    /** The form (or query) value, "" when absent; keys ignore case. */
    public String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /** The value as an int ("5000.0" gives 5000), 0 when absent. */
    public int i(String key) { return (int) d(key); }

    public double d(String key) {
        String v = p(key).trim();
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** A cookie's value, "" when absent. */
    public String cookie(String name) {
        for (String h : headers.getOrDefault("Cookie", java.util.Collections.<String>emptyList()))
            for (String c : h.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0 && c.substring(0, eq).trim().equals(name)) return c.substring(eq + 1).trim();
            }
        return "";
    }
}
