/*
 * Listener for the exit prompt whose click only shows a short "Cancel Exit" toast on the stored
 * context. It neither finishes nor changes the tab.
 */
package com.telvevia;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

final class ExitCancelListener implements DialogInterface.OnClickListener{
	final MediaPlayerTab tab;
	private final Context context;
	ExitCancelListener(MediaPlayerTab tab, Context context){
		this.tab = tab;
		this.context = context;
	}
	public final void onClick(DialogInterface dialog, int which) {
        Toast.makeText(context, "Cancel Exit", Toast.LENGTH_SHORT).show();
	}

}
