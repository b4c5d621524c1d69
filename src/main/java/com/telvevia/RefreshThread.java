package com.telvevia;

import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;

final class RefreshThread extends Thread {
	final MediaDirListFolder folder;

	RefreshThread(MediaDirListFolder folder) {
		this.folder = folder;
	}

	public final void run() {

		try {

			// The scan-done flag is false during the reload and true only after it succeeds. If
			// reloadTracks throws, the flag stays false.
			AppConfig.setDownloadDir(AppConfig.rootDir);
			PlaylistManager.getInstance().setScanDone(false);
			PlaylistManager.getInstance().reloadTracks();
			PlaylistManager.getInstance().setScanDone(true);




		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				stop();

			} catch (Exception e) {
				// Nothing to do
			}
		}

	}
}
