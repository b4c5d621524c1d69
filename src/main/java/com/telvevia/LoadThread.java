/*
 * Background rescan for the folder browser: it clears the scan-done flag, reloads tracks, rebuilds
 * the folder list, then sets the flag true. An exception skips that last step and leaves the flag
 * false; the Log calls only trace progress.
 */
package com.telvevia;

import android.util.Log;

import com.telvevia.util.playlist.PlaylistManager;

final class LoadThread extends Thread {
	final MediaDirListFolder folder;

	LoadThread(MediaDirListFolder folder) {
		this.folder = folder;
	}

	public final void run() {

		try {

			PlaylistManager.getInstance().setScanDone(false);
			Log.i("***************", "****Ok1");
			PlaylistManager.getInstance().reloadTracks();
			Log.i("**************", "*****Ok2");
			folder.buildFolderList();
			PlaylistManager.getInstance().setScanDone(true);
			Log.i("**************", "*****Ok3");



		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Log.i("*****************", "**Ok5");
			try {
				stop();

			} catch (Exception e) {
				// Nothing to do
			}
		}

	}
}
