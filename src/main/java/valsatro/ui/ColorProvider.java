package valsatro.ui;

/**
 * SlidingTabStrip blends two adjacent results while the selection sits between tabs.
 */
public interface ColorProvider
{

	/**
	 * @param position
	 *            Adapter position of the requested tab.
	 * @return Color of the selection indicator strip to be drawn while tab at
	 *         provided {@code position} is selected.
	 */
	public int colorFor(int position);
}
