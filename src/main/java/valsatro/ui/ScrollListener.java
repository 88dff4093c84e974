/*
 * Receives horizontal and vertical scroll deltas in pixels, as ObservableScrollView reports them.
 */
package valsatro.ui;

public interface ScrollListener
{
	public void onScrolled(int dx, int dy);
}
