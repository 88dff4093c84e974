/*
 * Receives the result of the initialization that FragmYTVideo.playVideo starts, and stores the
 * player in the fragment, or null on failure. On success it lets the player control screen
 * orientation in fullscreen, sends fullscreen changes to FullscreenListener, and cues the
 * fragment's video without starting playback.
 */
package valsatro.ui;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;

class YouTubeInitListener implements OnInitializedListener
{
	final FragmYTVideo fragment;

	YouTubeInitListener(FragmYTVideo _fragment)
	{
		fragment = _fragment;
	}

	@Override
	public void onInitializationFailure(Provider provider, YouTubeInitializationResult result)
	{
		fragment.player = null;
	}

	@Override
	public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored)
	{

		fragment.player = player;
		// Lets the player rotate the screen when it enters fullscreen; FragmYTVideo restores the
		// saved orientation when it is destroyed.
		player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);

		fragment.player.setOnFullscreenListener(new FullscreenListener(this));

		// A restored player resumes on its own, so only cue on a fresh start
		if (!wasRestored && fragment.videoId != null)
		{
			player.cueVideo(fragment.videoId);
		}
	}
}
