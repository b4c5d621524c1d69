/*
 * Confirms a deletion in the folder browser by deleting the lyric file and the selected media
 * file, each only when it is non-null, then rebuilding the browser's view.
 */
package com.telvevia;

import android.content.DialogInterface;
import android.util.Log;

import com.telvevia.util.playlist.AppConfig;

final class DeleteFileConfirmListener implements DialogInterface.OnClickListener {
	final MediaDirListFolder folder;

	DeleteFileConfirmListener(MediaDirListFolder folder) {
		this.folder = folder;
	}

	public final void onClick(DialogInterface dialog, int which) {

		Log.i(String.valueOf(folder.lyricFile)+"***********REMOVING********", " file:"+String.valueOf(folder.selectedFile));

		boolean lyricDeleted = false;
		boolean fileDeleted = false;
		if(folder.lyricFile != null)
			lyricDeleted =  folder.lyricFile.delete();
		if(folder.selectedFile != null)
			fileDeleted = folder.selectedFile.delete();
		// A success on either file is enough: for example, a null lyricFile with a deleted media
		// file still removes the browse item at selectedIndex, resets the download dir to the
		// root, reloads tracks, rebuilds and refilters to currentPath, and sets view mode 2.
		if(lyricDeleted || fileDeleted){
			folder.mediaLibrary.browseItems.remove(MediaDirListFolder.selectedIndex);
			AppConfig.setDownloadDir(AppConfig.rootDir);
			folder.mediaLibrary.reloadTracks();
			folder.buildFolderList();
			folder.mediaLibrary.filterByFolder(folder.currentPath);
			folder.mediaLibrary.setViewMode(2);
			folder.updateListAdapter();
		}
	}
}
