/*
 * Does the same reload as LoadThread without logging: it clears scan-done, reloads tracks,
 * rebuilds the folder list, then sets scan-done true. An exception leaves the flag false and is
 * printed.
 */
package com.telvevia;

import com.telvevia.util.playlist.PlaylistManager;

final class ReloadThread extends Thread {
	final MediaDirListFolder folder;

	ReloadThread(MediaDirListFolder folder) {
		this.folder = folder;
	}

	public final void run() {

		try {

			PlaylistManager.getInstance().setScanDone(false);
			PlaylistManager.getInstance().reloadTracks();
			folder.buildFolderList();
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
