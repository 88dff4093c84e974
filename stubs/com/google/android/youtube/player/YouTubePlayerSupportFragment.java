// Stand-in for the YouTube player fragment: a dark box with a player that plays nothing.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout box = new FrameLayout(inflater.getContext());
        box.setBackgroundColor(0xFF202020);
        return box;
    }

    // Reports success on the main looper, after the caller's own setup, as the real player does.
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, new StandInPlayer(), false);
            }
        });
    }
}
