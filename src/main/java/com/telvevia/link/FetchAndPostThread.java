/*
 * Worker thread that fetches the newest link, stores it in the shared LinkState when it differs
 * from the current key, then posts the callback to the Handler so it runs on the handler's thread
 * once the fetch has finished.
 */
package com.telvevia.link;

import android.os.Handler;
import android.util.Log;

import com.telvevia.link.state.LinkState;
import com.telvevia.util.TextFileUtils;
import com.telvevia.util.list.MediaEntry;

/**
 * Fetches the link, then posts the callback to the handler.
 */

final class FetchAndPostThread extends Thread {

	private final Handler handler;

	private final Runnable callback;

	final LinkFetcher owner;

	FetchAndPostThread(LinkFetcher linkFetcher, Handler handler,
			Runnable callback) {
		this.owner = linkFetcher;
		this.handler = handler;
		this.callback = callback;
	}

	public final void run() {

		// assign new link if needed
		Log.i("#####EXECUTE2", "START#####");
		final String result = this.owner.fetchLink(this.owner.url);
		// A failed fetch returns "", which this length test skips; the callback below is posted
		// whether or not a new link was stored.
		if (result.length() > 5
				&& !result.equals(LinkState.getInstance().link.getKey())) {
			Log.i("#####EXECUTE2", "found new link#####");
			LinkState.getInstance().link = new MediaEntry(result);
			LinkState.getInstance().link.setKey(TextFileUtils.getFileName(result));
			LinkState.getInstance().setLinkFound(true);
		}
		// show status
		this.handler.post(this.callback);
		Log.i("#####EXECUTE2", "END#####");
	}

}
