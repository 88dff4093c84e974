/*
 * Keeps SlidingTabLayout's tab strip and tab-row scroll in step with its ViewPager, then forwards
 * each event to the layout's pageChangeListener when one is set. During swipes, onPageScrolled
 * moves the indicator and scrolls the tab row by the fraction already swiped. onPageSelected snaps
 * both only when the pager is idle, and marks only the selected tab view as selected.
 */
package valsatro.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
	private int scrollState;
	final SlidingTabLayout tabLayout;

	TabPageChangeListener(SlidingTabLayout _tabLayout)
	{
		tabLayout = _tabLayout;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		int tabStripChildCount = tabLayout.tabStrip.getChildCount();
		// Ignores events that arrive before tabs exist or that name a position outside the strip,
		// so setScrollPosition never gets an invalid index.
		if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount)
		{
			return;
		}

		tabLayout.tabStrip.setScrollPosition(position, positionOffset);

		View selectedTitle = tabLayout.tabStrip.getChildAt(position);
		// Adds the swiped fraction of the current tab's width: an offset of 0.5 on a 120 px tab
		// scrolls 60 px further.
		int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
		tabLayout.scrollToTab(position, extraOffset);

		if (tabLayout.pageChangeListener != null)
		{
			tabLayout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// Kept so that onPageSelected can tell whether a drag is still moving the indicator.
		scrollState = state;

		if (tabLayout.pageChangeListener != null)
		{
			tabLayout.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageSelected(int position)
	{
		// When the pager is idle, no drag is moving the indicator through onPageScrolled, so it is
		// snapped to the new page here.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE)
		{
			tabLayout.tabStrip.setScrollPosition(position, 0f);
			tabLayout.scrollToTab(position, 0);
		}

		for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++)
		{
			tabLayout.tabStrip.getChildAt(i).setSelected(position == i);
		}

		if (tabLayout.pageChangeListener != null)
		{
			tabLayout.pageChangeListener.onPageSelected(position);
		}
	}
}
