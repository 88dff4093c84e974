/*
 * Copies each fullscreen change from the player into the static FragmYTVideo.fullscreen flag,
 * which all fragments share.
 */
package valsatro.ui;

class FullscreenListener implements com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener
{
	final YouTubeInitListener initListener;

	FullscreenListener(YouTubeInitListener _initListener)
	{
		initListener = _initListener;
	}

	@Override
	public void onFullscreen(boolean fullscreen)
	{
		FragmYTVideo.fullscreen = fullscreen;
	}
}
