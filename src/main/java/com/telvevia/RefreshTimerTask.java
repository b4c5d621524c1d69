/*
 * Calls the folder browser's refreshTimerHandler each time its Timer fires, and holds only the
 * folder reference.
 */
package com.telvevia;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	final MediaDirListFolder folder;

	RefreshTimerTask(MediaDirListFolder folder) {
		super();
		this.folder = folder;
	}

	public final void run() {
		folder.refreshTimerHandler();
	}
}
