// Stand-in for the Allinpay POS terminal SDK's data base class: string fields by key, carried serialized in an Intent.
package com.allinpay.usdk.core.data;

import java.io.Serializable;
import java.util.HashMap;

public class BaseData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final HashMap<String, String> values = new HashMap<>();

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    /** "" for a key the terminal did not send. */
    public String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
