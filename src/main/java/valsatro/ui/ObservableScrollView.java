/*
 * ScrollView that sends each scroll change to the registered ScrollListeners as a delta, the new
 * position minus the old: a move from y=100 to y=140 reports dy=40. addScrollListener ignores a
 * listener that is already registered, so each listener is notified once per change.
 */
package valsatro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;

public class ObservableScrollView extends ScrollView
{

	private ArrayList<ScrollListener> scrollListeners = new ArrayList<ScrollListener>();

	public ObservableScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		for (ScrollListener sl : this.scrollListeners)
		{
			sl.onScrolled(l - oldl, t - oldt);
		}
	}

	@Override
	public int computeVerticalScrollRange()
	{
		return super.computeVerticalScrollRange();
	}

	public void addScrollListener(ScrollListener listener)
	{
		if (!this.scrollListeners.contains(listener))
		{
			this.scrollListeners.add(listener);
		}
	}

}
