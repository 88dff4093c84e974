/*
 * Handles the remind-later button. After an optional tracker event it resets date_firstlaunch to
 * 0. AppRater.init reads 0 as unset and stores the current time on the next launch, so at least
 * another day must pass before the prompt returns. Then it closes the dialog and finishes the
 * activity.
 */
package valsatro.rating;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.Tracker;

final class RemindLaterClickListener implements android.view.View.OnClickListener
{
	final Tracker tracker;
	final SharedPreferences.Editor editor;
	final Dialog dialog;

	RemindLaterClickListener(Tracker _tracker, SharedPreferences.Editor _editor, Dialog _dialog)
	{
		tracker = _tracker;
		editor = _editor;
		dialog = _dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (AppRater.trackingEnabled) tracker.send(new l().a("RATING").b("REMIND LATER CLICKED").a());
		if (editor != null)
		{
			editor.putLong("date_firstlaunch", 0);
			editor.commit();
		}
		dialog.dismiss();
		AppRater.activity.finish();
	}
}
