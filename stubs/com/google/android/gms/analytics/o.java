// Stand-in for the Google Analytics hit builder with campaign data.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class o {
    private final Map<String, String> hit = new HashMap<>();

    public o c(String url) {
        hit.put("campaign_url", url);
        return this;
    }

    public Map<String, String> a() {
        return hit;
    }
}
