// Stand-in for the YouTube player API's initialization result.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR
}
