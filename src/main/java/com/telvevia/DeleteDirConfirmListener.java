/*
 * On confirm, deletes fileToDelete. Only if that delete succeeds does it remove the track at the
 * static selectedIndex, refresh the list and reload the playlist.
 */
package com.telvevia;

import android.content.DialogInterface;

final class DeleteDirConfirmListener implements DialogInterface.OnClickListener {
	final MediaDirList list;

	DeleteDirConfirmListener(MediaDirList list) {
		this.list = list;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if(list.fileToDelete.delete()){
			list.mediaList.tracks.remove(MediaDirList.selectedIndex);
			list.refreshList();
			list.loadPlaylist();
		}
	}
}
