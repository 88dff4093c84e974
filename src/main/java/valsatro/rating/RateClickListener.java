/*
 * Handles the dialog's rate button. After an optional tracker event it sets dontshowagain so the
 * prompt never returns, and it opens this app's market page using the package name that
 * AppRater.init stored. Then it dismisses the dialog and finishes AppRater's activity.
 */
package valsatro.rating;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.Tracker;

final class RateClickListener implements android.view.View.OnClickListener
{
	final Tracker tracker;
	final SharedPreferences.Editor editor;
	final Dialog dialog;

	RateClickListener(Tracker _tracker, SharedPreferences.Editor _editor, Dialog _dialog)
	{
		tracker = _tracker;
		editor = _editor;
		dialog = _dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (AppRater.trackingEnabled) tracker.send(new l().a("RATING").b("RATE CLICKED").a());
		if (editor != null)
		{
			editor.putBoolean("dontshowagain", true).commit();
		}
		// AppRater's context is the activity itself, so startActivity needs no new-task flag.
		// AppRater shows the dialog only when some app handles market links.
		AppRater.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=" + AppRater.packageName)));
		dialog.dismiss();
		AppRater.activity.finish();
	}
}
