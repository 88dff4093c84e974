/*
 * Cycles through the set colors by position: with two colors, position 3 gets colors[1].
 */
package valsatro.ui;

class DefaultColorizer implements ColorProvider
{

	private int[] colors;

	@Override
	public final int colorFor(int position)
	{
		return colors[position % colors.length];
	}

	void setColors(int... colors)
	{
		this.colors = colors;
	}

}
