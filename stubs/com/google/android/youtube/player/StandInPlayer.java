// Stand-in for a YouTube player: keeps the cued video id and plays nothing.
package com.google.android.youtube.player;

public class StandInPlayer implements YouTubePlayer {
    private String cuedVideoId;

    public String getCuedVideoId() {
        return cuedVideoId;
    }

    public void release() {}

    public void setFullscreenControlFlags(int flags) {}

    public void setOnFullscreenListener(OnFullscreenListener listener) {}

    public void cueVideo(String videoId) {
        cuedVideoId = videoId;
    }
}
