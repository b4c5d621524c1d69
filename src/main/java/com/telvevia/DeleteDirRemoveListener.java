/*
 * Deletes fileToDelete and, only on success, removes the entry at selectedIndex from historyTracks
 * and refreshes the list, without reloading the playlist.
 */
package com.telvevia;

import android.content.DialogInterface;

final class DeleteDirRemoveListener implements DialogInterface.OnClickListener {
	final MediaDirList list;

	DeleteDirRemoveListener(MediaDirList list) {
		this.list = list;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if(list.fileToDelete.delete()){
			list.mediaList.historyTracks.remove(MediaDirList.selectedIndex);
			list.refreshList();
		}
	}
}
