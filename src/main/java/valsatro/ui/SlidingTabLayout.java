package valsatro.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * A row of page titles over a ViewPager, with the selection indicator drawn by SlidingTabStrip.
 */
public class SlidingTabLayout extends HorizontalScrollView
{
	final SlidingTabStrip tabStrip;
	ViewPager viewPager;
	/**
	 * Read by TabPageChangeListener, which forwards page events to it when it is set.
	 */
	ViewPager.OnPageChangeListener pageChangeListener;

	public SlidingTabLayout(Context context)
	{
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Lets the strip stretch to the full width when the tabs are narrower than the view.
		setFillViewport(true);

		tabStrip = new SlidingTabStrip(context);
		addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Replaces the tabs with one title per page of the pager's adapter and follows the pager from
	 * then on.
	 */
	public void setViewPager(ViewPager viewPager)
	{
		// Drops tabs from an earlier pager, so a second call does not add duplicates.
		tabStrip.removeAllViews();
		this.viewPager = viewPager;

		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter != null)
		{
			// 16dp in pixels; at density 2.0 this is 32px.
			int padding = (int) (16 * getResources().getDisplayMetrics().density);
			for (int i = 0; i < adapter.getCount(); i++)
			{
				TextView tabView = new TextView(getContext());
				tabView.setText(adapter.getPageTitle(i));
				tabView.setGravity(Gravity.CENTER);
				tabView.setPadding(padding, padding, padding, padding);
				tabView.setOnClickListener(new TabClickListener(this));
				tabStrip.addView(tabView);
			}

			int current = viewPager.getCurrentItem();
			// The pager may report a current item with no matching tab; then nothing is selected.
			if (current < tabStrip.getChildCount())
			{
				tabStrip.getChildAt(current).setSelected(true);
				tabStrip.setScrollPosition(current, 0f);
			}
		}

		// setOnPageChangeListener holds one listener, so this replaces any other; callers get
		// events through pageChangeListener.
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	/**
	 * Scrolls so that the tab's left edge plus positionOffset is at the left. Invalid indexes
	 * are ignored.
	 */
	void scrollToTab(int tabIndex, int positionOffset)
	{
		int tabStripChildCount = tabStrip.getChildCount();
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount)
		{
			return;
		}

		View selectedChild = tabStrip.getChildAt(tabIndex);
		scrollTo(selectedChild.getLeft() + positionOffset, 0);
	}
}
