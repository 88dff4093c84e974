package valsatro.rating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import com.google.android.gms.analytics.Tracker;

import resources.R;

public class AppRater
{
	/**
	 * Static state shared with the click listeners. init sets it, so init must run before
	 * showDialog or any listener.
	 */
	static String packageName;
	static Activity activity;
	static Context context;
	static Boolean trackingEnabled;

	public static void init(Activity _activity, Tracker _tracker, Boolean _trackingEnabled)
	{
		trackingEnabled = _trackingEnabled;
		activity = _activity;
		context = activity;
		packageName = context.getApplicationContext().getPackageName();
		// Both conditions are needed: launch_count of at least 3 and at least 1 day since
		// date_firstlaunch.
		int LAUNCHES_UNTIL_PROMPT = 3;
		long DAYS_UNTIL_PROMPT = 1; // Min number of days before prompting

		if (isMarketAvailable())
		{
			SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
			// The rate and no-thanks listeners set this flag. Once it is true, launches are no
			// longer counted and the dialog never shows.
			if (prefs.getBoolean("dontshowagain", false))
			{
				return;
			}

			SharedPreferences.Editor editor = prefs.edit();
			// Increment launch counter
			long launch_count = prefs.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);
			// Get date of first launch
			Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
			// A value of 0 means unset: either this is the first launch or the remind-later
			// listener cleared it, so the day count starts again from now.
			if (date_firstLaunch == 0)
			{
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}
			// Wait at least n days before opening
			if (launch_count >= LAUNCHES_UNTIL_PROMPT)
			{
				// One day is 86 400 000 ms, computed as a long because DAYS_UNTIL_PROMPT is long.
				// With the first launch at 0, a third launch at 90 000 000 shows the dialog, but
				// one at 50 000 000 does not.
				if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
				{
					// show() does not block. The listeners keep this editor and commit their own
					// changes later.
					showDialog(editor, _tracker);
				}
			}
			// Commits the counter and first-launch time whether or not the dialog was shown.
			editor.commit();
		}
	}

	/**
	 * Inflates the rating layout, wires each button to its listener, and makes the dialog
	 * non-cancelable, so it closes only through one of the three buttons.
	 */
	@SuppressLint("InflateParams")
	public static void showDialog(final SharedPreferences.Editor editor, final Tracker tracker)
	{
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setTitle(context.getString(R.string.rate_dialog_title));

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, which is why the lint warning is suppressed. The cast
		// requires the layout root to be a RelativeLayout.
		RelativeLayout ll = (RelativeLayout) li.inflate(R.layout.misc_rating, null);
		Button b1 = (Button) ll.findViewById(R.id.btn_rating_rate);
		Button b2 = (Button) ll.findViewById(R.id.btn_rating_remind_later);
		Button b3 = (Button) ll.findViewById(R.id.btn_rating_no_thanks);

		b1.setOnClickListener(new RateClickListener(tracker, editor, dialog));
		b2.setOnClickListener(new RemindLaterClickListener(tracker, editor, dialog));
		b3.setOnClickListener(new NoThanksClickListener(tracker, editor, dialog));

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(ll);
		dialog.show();

		// Called after show(), so the animations start once the dialog content is on screen.
		animateStars(ll);
	}

	private static boolean isMarketAvailable()
	{
		Intent marketIntent = new Intent();
		marketIntent.setAction(Intent.ACTION_VIEW);
		marketIntent.setData(Uri.parse("market://details?id=foo"));
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(marketIntent, 0);
		if (list.size() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Scales each child of the stars row up from zero about its center, 100 ms each, with
	 * staggered starts: child 0 at 600 ms, child 1 at 700 ms, child 2 at 800 ms. Returns quietly
	 * if the layout has no stars row.
	 */
	private static void animateStars(RelativeLayout ll)
	{
		LinearLayout layout = (LinearLayout) ll.findViewById(R.id.ll_rating_stars);
		if (layout == null) return;

		int startOffset = 600;
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			View view = layout.getChildAt(i);
			ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(100);
			animation.setStartOffset(startOffset);
			view.setAnimation(animation);
			view.animate();
			startOffset += 100;
		}

	}
}
