/*
 * Dialog button listener for the media directory list whose click runs no code, so nothing is
 * deleted or refreshed.
 */
package com.telvevia;

import android.content.DialogInterface;

final class DeleteDirDismissListener implements DialogInterface.OnClickListener {
	final MediaDirList list;

	DeleteDirDismissListener(MediaDirList list) {
		this.list = list;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
