package com.calradex.pref.colorpicker;

/**
 * Wheel callback that passes the selected color on and dismisses the color
 * wheel dialog, or shows the hex code of the previewed color in the dialog's
 * label when the color changes.
 */
final class ColorPickerCallback implements ColorListener
{
	final ColorPickerDialog dialog;
	
	ColorPickerCallback(final ColorPickerDialog dialog)
	{
		this.dialog = dialog;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onColorSelected(final int color)
	{
		// The outer listener is told of the color before the dialog closes.
		dialog.listener.onColorSelected(color);
		dialog.dismiss();
	}
	
	@Override
	public final void onColorChanged(final int color)
	{
    	try{
    		// For an opaque color this is eight digits: FF00FF00 becomes 00FF00 once substring(2)
    		// drops the alpha pair. Two digits or fewer leave the label unchanged.
    		String hexStr = Integer.toHexString(color).toUpperCase();
    		if(hexStr.length()>2)
    			dialog.hexLabel.setText(hexStr.substring(2));
    	}catch(Exception e){
    		
    	}
	}
}
