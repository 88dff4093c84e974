/*
 * YouTube player fragment. playVideo starts player initialization and records the video id that
 * YouTubeInitListener cues once the player arrives. The fragment saves the activity's requested
 * orientation at creation and restores it on destroy, after releasing any player. The static
 * fullscreen flag is shared by every instance.
 */
package valsatro.ui;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class FragmYTVideo extends YouTubePlayerSupportFragment
{
	String videoId;
	YouTubePlayer player;
	protected static boolean fullscreen;
	private int savedOrientation;

	public void playVideo(String mDeveloperKey, String mVideoId)
	{
		super.initialize(mDeveloperKey, new YouTubeInitListener(this));
		videoId = mVideoId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		savedOrientation = getActivity().getRequestedOrientation();
	}

	@Override
	public void onDestroy()
	{
		if (player != null)
		{
			player.release();
		}
		getActivity().setRequestedOrientation(savedOrientation);
		super.onDestroy();
	}
}
