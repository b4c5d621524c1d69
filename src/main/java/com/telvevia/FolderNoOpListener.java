/*
 * Dialog button listener for the folder browser with an empty click handler, so a click changes
 * nothing.
 */
package com.telvevia;

import android.content.DialogInterface;

final class FolderNoOpListener implements DialogInterface.OnClickListener {
	final MediaDirListFolder folder;

	FolderNoOpListener(MediaDirListFolder folder) {
		this.folder = folder;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
