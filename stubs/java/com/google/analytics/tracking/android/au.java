// Stand-in for the analytics SDK's event builder, which no registry serves.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public final class au {
    private final Map<String, String> hit = new HashMap<String, String>();

    public static au a(String category, String action, String label) {
        au builder = new au();
        builder.hit.put("category", category);
        builder.hit.put("action", action);
        builder.hit.put("label", label);
        return builder;
    }

    public Map<String, String> a() {
        return hit;
    }
}
