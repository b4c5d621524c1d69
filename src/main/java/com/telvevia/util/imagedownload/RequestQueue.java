/*
 * Holds pending requests on a stack, newest served first, and drops earlier requests for a reused
 * view.
 */
package com.telvevia.util.imagedownload;

import android.widget.ImageView;

import java.util.Stack;

final class RequestQueue {
	final ImageDownloader owner;
	Stack pending;

	RequestQueue(ImageDownloader downloader) {
		owner = downloader;
		pending = new Stack();
	}

	public final void removeView(ImageView view)
	{
		for (int i = 0; i < pending.size(); i++)
			if (((LoadRequest) pending.get(i)).view == view) {
				pending.remove(i);
				// Step back so the element shifted into index i is also checked.
				i--;
			}
	}
}
