// Stand-in for the Google+ share intent builder: builds a plain text share intent with the
// text as given and the content URL in an extra of its own.
package com.google.android.gms.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class b {
    private final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
    private String text = "";
    private Uri content;

    public b(Activity activity) {}

    public b a(String label, Uri uri, String deepLinkId) {
        intent.putExtra("call_to_action_label", label).putExtra("call_to_action_url", String.valueOf(uri));
        return this;
    }

    public b a(String text) {
        this.text = text;
        return this;
    }

    public b a(Uri contentUrl) {
        content = contentUrl;
        return this;
    }

    public Intent a() {
        if (content != null) intent.putExtra("content_url", content.toString());
        return intent.putExtra(Intent.EXTRA_TEXT, text);
    }
}
