package com.calradex.pref.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A modal color-picker dialog. It shows a color wheel with a text label at
 * the bottom holding the hex code of the previewed color. Touching the wheel
 * previews a color; pressing and releasing on the center of the wheel selects
 * the color and closes the dialog.
 */
public final class ColorPickerDialog extends Dialog
{
	ColorListener wheelListener;
	ColorListener listener;
	/**
	 * Field initializers run after the Dialog constructor, so getContext() already returns the
	 * context passed in.
	 */
	TextView hexLabel = new TextView(getContext());
	private int defaultColor;
	/**
	 * Create the dialog.
	 * 
	 * @param context
	 *            The enclosing context for the dialog presentation.
	 * @param callback
	 *            The action to perform when a color is selected.
	 */
	public ColorPickerDialog(final Context context, final ColorListener callback)
	{
		super(context);
		// The wheel reports to this internal callback, which forwards selections to listener and
		// updates hexLabel.
		wheelListener = new ColorPickerCallback(this);
		listener = callback;
		defaultColor = 6;
	}
	
	@Override
	protected final void onCreate(final Bundle state)
	{
		super.onCreate(state);
		
		// Configure and show the color wheel
		//
		setContentView(new ColorWheelView(getContext(), wheelListener, defaultColor));
		
		// Create the text at the bottom of the dialog. Must be done
		// after setting the content view so that it appears on top of
		// the color wheel view.
		//
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		
		// The label is as high as its text and sits at the bottom, drawn over the wheel.
		addContentView(hexLabel, params);
		
		// Set the text in the upper frame to help the user select a color
		//
		setTitle("Pick a Color");
	}
}
