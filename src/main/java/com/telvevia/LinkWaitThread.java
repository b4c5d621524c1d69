package com.telvevia;

import android.util.Log;

import com.telvevia.link.LinkFetcher;
import com.telvevia.link.state.LinkState;

/**
 * Waits, off the UI thread, for the link of an m3u8 stream's next chunk, then has the player play
 * the stream's entry again on the UI thread. The wait ends when the player finishes.
 */
final class LinkWaitThread extends Thread {
	final ViewVideo video;
	final int position;

	LinkWaitThread(ViewVideo video, int position) {
		this.video = video;
		this.position = position;
	}

	public final void run() {
		int counter = 0;
		// counter counts milliseconds, adding 1000 per 1 s sleep, so the wait lasts up to 3000
		// polls, or 50 minutes. Every tenth poll restarts the fetch thread.
		while (counter < 3000000 && !LinkState.getInstance().isLinkFound() && !video.isFinishing()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			counter += 1000;
			if (counter % 10000 == 0) {
				//retry every 10 seconds
				LinkFetcher.getInstance().startFetchThread();
			}
			Log.i("Wait: ", "ok: " + counter);
		}
		if (LinkState.getInstance().isLinkFound() && !video.isFinishing()) {
			video.runOnUiThread(new Runnable() {
				public void run() {
					video.playItem(position);
				}
			});
		}
	}
}
