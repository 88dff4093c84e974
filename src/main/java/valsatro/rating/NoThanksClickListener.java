/*
 * Handles the dialog's decline button. It sends a tracker event when AppRater's tracking flag is
 * on, then sets dontshowagain so AppRater.init never prompts again. Finally it dismisses the
 * dialog and finishes the activity that AppRater stored.
 */
package valsatro.rating;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.Tracker;

final class NoThanksClickListener implements android.view.View.OnClickListener
{
	final Tracker tracker;
	final SharedPreferences.Editor editor;
	final Dialog dialog;

	NoThanksClickListener(Tracker _tracker, SharedPreferences.Editor _editor, Dialog _dialog)
	{
		tracker = _tracker;
		editor = _editor;
		dialog = _dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (AppRater.trackingEnabled) tracker.send(new l().a("RATING").b("DONT REMIND CLICKED").a());
		if (editor != null)
		{
			editor.putBoolean("dontshowagain", true);
			editor.commit();
		}
		dialog.dismiss();
		AppRater.activity.finish();
	}
}
