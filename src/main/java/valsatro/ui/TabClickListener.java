/*
 * Finds which child of the tab strip was clicked, by identity, and moves the ViewPager to that
 * index. A view that is not in the strip changes nothing.
 */
package valsatro.ui;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
	final SlidingTabLayout tabLayout;

	TabClickListener(SlidingTabLayout _tabLayout)
	{
		tabLayout = _tabLayout;
	}

	@Override
	public void onClick(View v)
	{
		for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++)
		{
			if (v == tabLayout.tabStrip.getChildAt(i))
			{
				tabLayout.viewPager.setCurrentItem(i);

				break;
			}
		}
	}
}
