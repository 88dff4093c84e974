package valsatro.util;

import android.app.Activity;

import com.google.android.gms.analytics.Tracker;

import valsatro.rating.AppRater;

public class ExitHandler
{
	/**
	 * Called on Back at the root screen: counts the exit and may show the rating prompt.
	 */
	public static void onExit(Activity activity, Tracker tracker, Boolean trackingEnabled)
	{
		// The tracker and flag are passed through to AppRater unchanged.
		AppRater.init(activity, tracker, trackingEnabled);
	}
}
