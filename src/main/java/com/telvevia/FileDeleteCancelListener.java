/*
 * Cancel button listener for the folder browser's delete prompt. Its click runs no code, so no
 * file is deleted.
 */
package com.telvevia;

import android.content.DialogInterface;

final class FileDeleteCancelListener implements DialogInterface.OnClickListener {
	final MediaDirListFolder folder;

	FileDeleteCancelListener(MediaDirListFolder folder) {
		this.folder = folder;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
