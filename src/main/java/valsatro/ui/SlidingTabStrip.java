/*
 * LinearLayout of tab views that draws a colored indicator under the selected tab, plus a bottom
 * border. setScrollPosition records the selected index and how far the pager has moved toward the
 * next tab. onDraw then slides the indicator between those two tabs and blends its color. Colors
 * come from the custom ColorProvider when one is set, otherwise from the internal
 * DefaultColorizer; setting plain colors drops the custom provider.
 */
package valsatro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout
{

	private final int bottomBorderThickness;
	private final Paint bottomBorderPaint;

	private final int selectedIndicatorThickness;
	private final Paint selectedIndicatorPaint;

	private final DefaultColorizer defaultColorizer;
	private final int bottomBorderColor;
	private ColorProvider customColorizer;

	private int selectedPosition;
	private float selectionOffset;

	SlidingTabStrip(Context context)
	{
		this(context, null);
	}

	SlidingTabStrip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Layouts skip onDraw by default; without this call the indicator and border would never
		// be drawn.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;

		TypedValue outValue = new TypedValue();
		// The border uses the theme's foreground color with alpha 0x26, which is 38 of 255, about
		// 15% opacity.
		context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
		int foregroundColor = outValue.data;

		final byte bottomBorderAlpha = 0x26;
		bottomBorderColor = argbWithAlpha(foregroundColor, bottomBorderAlpha);

		defaultColorizer = new DefaultColorizer();
		// Default indicator color, used until setSelectedIndicatorColors or setCustomColorizer
		// replaces it.
		defaultColorizer.setColors(0xFF33B5E5);

		// Evaluates to 0 at any density, so the border rectangle has zero height.
		bottomBorderThickness = (int) (0.0F * density);
		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(bottomBorderColor);

		// 3 dp converted to pixels and truncated: density 2.0 gives 6 px, and density 1.5 gives 4
		// px.
		selectedIndicatorThickness = (int) (density * 3.0F);
		selectedIndicatorPaint = new Paint();
	}

	void setCustomColorizer(ColorProvider tabProvider)
	{
		customColorizer = tabProvider;
		invalidate();
	}

	/**
	 * Colors cycle by tab position, so passing a single color applies it to every tab.
	 */
	void setSelectedIndicatorColors(int... colors)
	{
		// Make sure that the custom colorizer is removed
		customColorizer = null;

		defaultColorizer.setColors(colors);
		invalidate();
	}

	/**
	 * positionOffset is the fraction of the way from position toward position + 1.
	 */
	void setScrollPosition(int position, float positionOffset)
	{
		selectedPosition = position;
		selectionOffset = positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		final int height = getHeight();
		final int childCount = getChildCount();

		final ColorProvider colorizer = customColorizer != null ? customColorizer : defaultColorizer;

		// Thick colored underline below the current selection
		if (childCount > 0)
		{
			// selectedPosition must be a valid child index here; TabPageChangeListener checks the
			// range before it calls setScrollPosition during scrolls.
			View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = colorizer.colorFor(selectedPosition);

			// Interpolates only partway through a swipe, and only when a next tab exists; the last
			// tab has nothing to move toward.
			if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1))
			{
				int nextColor = colorizer.colorFor(selectedPosition + 1);
				if (color != nextColor)
				{
					// An offset of 0.25 gives 25% of the next tab's color and 75% of the current
					// one.
					color = blendColors(nextColor, color, selectionOffset);
				}

				// Draw the selection partway between the tabs
				View nextTitle = getChildAt(selectedPosition + 1);
				// Both edges are interpolated linearly: with the current left at 0, the next left
				// at 200 and an offset of 0.25, left becomes 50.
				left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
				right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
			}

			selectedIndicatorPaint.setColor(color);

			// The indicator fills the bottom selectedIndicatorThickness pixels between left and
			// right.
			canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
		}

		// Thin underline along the entire bottom edge
		canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

	}

	/**
	 * Keeps the RGB channels and replaces the alpha; the byte 0x26 is positive, so it widens to
	 * the same int alpha value.
	 */
	private static int argbWithAlpha(int color, byte alpha)
	{
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * For each channel, the result is color1 * ratio + color2 * (1 - ratio), truncated: red 200
	 * and red 100 at ratio 0.5 give 150. Color.rgb makes the result fully opaque.
	 */
	private static int blendColors(int color1, int color2, float ratio)
	{
		final float inverseRatio = 1f - ratio;
		float r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
		float g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
		float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;
		return Color.rgb((int) r, (int) g, (int) b);
	}

}
