/*
 * Dialog button listener that closes the media directory list by calling finish on it, whichever
 * button index arrives.
 */
package com.telvevia;

import android.content.DialogInterface;

final class FinishDirListListener implements DialogInterface.OnClickListener {
	final MediaDirList list;

	FinishDirListListener(MediaDirList list) {
		this.list = list;
	}

	public final void onClick(DialogInterface dialog, int which) {
		list.finish();
	}
}
