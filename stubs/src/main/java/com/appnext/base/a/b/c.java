// Stand-in for the Appnext SDK's operation config.
package com.appnext.base.a.b;

import java.io.Serializable;

/**
 * What an operation is and how often it runs.
 */
public class c implements Serializable {
    public final String key;
    public final String type;
    public final String cycleType;

    /**
     * @param key       name of the operation
     * @param type      operation type, e.g. "monitoring"
     * @param cycleType how it repeats, e.g. "interval"
     */
    public c(String key, String type, String cycleType) {
        this.key = key;
        this.type = type;
        this.cycleType = cycleType;
    }

    public String getKey() {
        return key;
    }

    /** The operation type, e.g. "monitoring". */
    public String bf() {
        return type;
    }

    /** The cycle type, e.g. "interval". */
    public String bh() {
        return cycleType;
    }
}
