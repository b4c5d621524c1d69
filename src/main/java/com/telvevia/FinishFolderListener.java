/*
 * Dialog button listener that closes the folder browser by calling finish on it, whatever button
 * index is passed in.
 */
package com.telvevia;

import android.content.DialogInterface;

final class FinishFolderListener implements DialogInterface.OnClickListener {
	final MediaDirListFolder folder;

	FinishFolderListener(MediaDirListFolder folder) {
		this.folder = folder;
	}

	public final void onClick(DialogInterface dialog, int which) {
		folder.finish();
	}
}
