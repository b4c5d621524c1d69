package com.calradex.pref.colorpicker;

/**
 * Receives previews on every touch event and the final pick made on the center.
 */
public interface ColorListener
{
	/**
	 * Notification that the specified color has been selected.
	 * 
	 * @param color
	 *            The selected color value.
	 */
	public void onColorSelected(final int color);
	
	/**
	 * Notification that the specified color is being previewed.
	 * 
	 * @param color
	 *            The selected color value.
	 */
	public void onColorChanged(final int color);
}
