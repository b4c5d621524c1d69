/*
 * Holds one queued download: the url to fetch and the list ImageView whose icon shows its state.
 */
package com.telvevia.util.imagedownload;

import android.widget.ImageView;

final class LoadRequest {
	final ImageDownloader owner;
	public String url;
	public ImageView view;

	public LoadRequest(ImageDownloader downloader, String url, ImageView view)
	{
	   this.owner = downloader;
	   this.url = url;
	   this.view = view;
	}
}
