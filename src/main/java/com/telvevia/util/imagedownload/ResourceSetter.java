/*
 * A Runnable that sets an ImageView's drawable resource, posted through runOnUiThread because
 * downloads run on the worker thread.
 */
package com.telvevia.util.imagedownload;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ResourceSetter implements Runnable {
	final ImageDownloader owner;
	ImageView view;
	Bitmap bitmap;
	int resId;

	public ResourceSetter(ImageDownloader owner, ImageView view, int resId)
	{
	   this.owner = owner;
	   
	   bitmap = null;

	   this.view = view;
	   this.resId = resId;
	}

	@Override
	public final void run()
	{
		   this.view.setImageResource(resId);
	} 
}
