// Stand-in for the Appnext SDK's config reader: config text is a JSON object.
package com.appnext.base.b;

import com.appnext.base.a.b.c;

import org.json.JSONObject;

/**
 * Reads operation configs from text of the form
 * {"key": "name", "type": "monitoring", "cycle_type": "interval"} (type and cycle_type optional).
 */
public class e {
    private static e instance;

    /** The reader (made on first use). */
    public static synchronized e cz() {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** The config in the text, or null when the text is missing, not JSON or has no key. */
    public static c av(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            String key = json.optString("key", "");
            if (key.isEmpty()) {
                return null;
            }
            return new c(key, json.optString("type", null), json.optString("cycle_type", null));
        } catch (Exception ex) {
            return null;
        }
    }
}
