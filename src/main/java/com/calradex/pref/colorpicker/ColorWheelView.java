package com.calradex.pref.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * A color wheel without an alpha channel. Touching the ring previews a color
 * in the center circle; pressing and releasing on the center selects it.
 */
final class ColorWheelView extends View
{
	private ColorListener listener;
	private Paint wheelPaint;
	private Paint centerPaint;
	private final int[] colors;
	private boolean touching;
	
	private boolean inCenter;
	
	/**
	 * Construct the color wheel with the listener that should be notified
	 * whenever the color changes, and the initial color.
	 * 
	 * @param context
	 *            The context the view runs in.
	 * @param listener
	 *            The listener for changes to the color selection.
	 * @param initialColor
	 *            The wheel's initial selected color.
	 */
	ColorWheelView(final Context context, final ColorListener listener, final int initialColor)
	{
		super(context);
		
		this.listener = listener;
		
		// The first and last entries are equal so the sweep closes without a seam at angle zero.
		this.colors = new int[] {
				0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF000000, 0xFFFFFFFF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
        };
		
		// Centered at the origin to match the translate in onDraw.
		final Shader shader = new SweepGradient(0, 0, colors, null);
		
		wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wheelPaint.setShader(shader);
		wheelPaint.setStyle(Paint.Style.STROKE);
		wheelPaint.setStrokeWidth(32);
		
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(initialColor);
		centerPaint.setStrokeWidth(5);
	}
	
	/**
	 * Linear blend of one channel; with position in [0, 1) the result stays between start and end,
	 * e.g. 0 to 255 at 0.4 gives 102.
	 */
	private static int interpolate(final int start, final int end, final float position)
	{
		return start + Math.round(position * (end - start));
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onDraw(final Canvas canvas)
	{
		final float radiusAdjust = 0.5f * wheelPaint.getStrokeWidth();
		// Half the 32-pixel stroke is pulled in so the ring's outer edge reaches 100, the edge of
		// the fixed 200x200 view.
		final float r = 100 - radiusAdjust;
		
		// Translate to center and draw the color wheel.
		//
		canvas.translate(100, 100);
		canvas.drawOval(new RectF(-r, -r, r, r), wheelPaint);
		
		// Draw the center area with the current selected color.
		//
		canvas.drawCircle(0, 0, 32, centerPaint);
		
		if (touching == true)
		{
			// setAlpha changes the paint's color, so it is saved here and restored after the ring.
			final int color = centerPaint.getColor();
			
			centerPaint.setStyle(Paint.Style.STROKE);
			
			if (inCenter == true)
			{
				centerPaint.setAlpha(255);
			}
			else
			{
				centerPaint.setAlpha(128);
			}
			
			// Ring 37 pixels out, at full strength while the finger stays on the center, half
			// otherwise.
			canvas.drawCircle(0, 0, centerPaint.getStrokeWidth() + 32, centerPaint);
			
			centerPaint.setStyle(Paint.Style.FILL);
			centerPaint.setColor(color);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		// The size ignores the specs; onDraw and onTouchEvent assume a center at 100,100 and must
		// change with it.
		setMeasuredDimension(200, 200);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onTouchEvent(final MotionEvent event)
	{
		final float x = event.getX() - 100;
		final float y = event.getY() - 100;
		// Same 32-pixel radius as the drawn center circle.
		final boolean inCenter = Math.sqrt((x * x) + (y * y)) <= 32;
		
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// A press outside the center clears touching, so the fall-through below picks a
				// color.
				touching = inCenter;
				
				// Check whether the user pressed on the center. If they did draw
				// the pressed state (highlight the border).
				//
				if (inCenter == true)
				{
					this.inCenter = true;
					invalidate();
					break;
				}
				
				// Otherwise fall through and pick the color under the touch.
				//
			
			case MotionEvent.ACTION_MOVE:
				if (touching == true)
				{
					// If the user is currently touching the center, check whether they have
					// moved off of it.
					//
					if (this.inCenter != inCenter)
					{
						this.inCenter = inCenter;
						invalidate();
					}
				}
				else
				{
					// Not touching the center, so update the selected color.
					//
					float angle = (float) Math.atan2(y, x) / 6.283185f;
					
					if (angle < 0.0f)
					{
						angle += 1.0f;
					}
					
					// Set the center color from the angle on the wheel.
					//
					final Paint paint = centerPaint;
					final int[] colors = this.colors;
					int color;

		            if (angle <= 0.0f)
		            {
		            	color = colors[0];
		            }
		            else if (angle >= 1.0f)
		            {
		            	color = colors[colors.length - 1];
		            }
		            else
		            {
	                // angle below 1 keeps p under colors.length - 1, so i + 1 is valid; 0.3 gives
	                // p 2.4, blending colors[2] and colors[3] at 0.4.
	                final float p = angle * (colors.length - 1);
	                final int i = (int) p;

	                final float t = p - i;
	                final int start = colors[i];
	                final int end = colors[i + 1];

	                final int a = interpolate(Color.alpha(start), Color.alpha(end), t);
	                final int r = interpolate(Color.red(start), Color.red(end), t);
	                final int g = interpolate(Color.green(start), Color.green(end), t);
	                final int b = interpolate(Color.blue(start), Color.blue(end), t);
	                
	                color = Color.argb(a, r, g, b);
		            }
		            
		            paint.setColor(color);
		            
		            // Invalidate and redraw the view.
		            //
		            invalidate();
				}

	            break;
			
			case MotionEvent.ACTION_UP:
				if (touching == true)
				{
					if (inCenter == true)
					{
						listener.onColorSelected(centerPaint.getColor());
					}
					
					touching = false;
					invalidate();
				}
				
				break;
		}
		
		// Sent after every event, including the up that reported a selection.
		this.listener.onColorChanged(centerPaint.getColor());
		return true;
	}
}
