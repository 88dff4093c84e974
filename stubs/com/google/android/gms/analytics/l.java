// Stand-in for the Google Analytics event hit builder.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class l {
    private final Map<String, String> hit = new HashMap<>();

    public l() {
        hit.put("type", "event");
    }

    public l a(String category) {
        hit.put("category", category);
        return this;
    }

    public l b(String action) {
        hit.put("action", action);
        return this;
    }

    public Map<String, String> a() {
        return hit;
    }
}
