package com.telvevia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.calradex.studiofreeaudiobooks.R;

/**
 * The list icons of files and folders.
 */
public final class FileIconProvider {

	private final Context context;

	public FileIconProvider(Context context) {
		this.context = context;
	}

	/**
	 * A recording gets the record icon, any other file the done icon.
	 */
	public final Drawable getFileIcon(String path) {
		return context.getResources().getDrawable(MediaTypes.isRecordingFile(path) ? R.drawable.record : R.drawable.done48);
	}

	public final Drawable getDoneIcon() {
		return context.getResources().getDrawable(R.drawable.done48);
	}

	public final Drawable getFolderIcon() {
		return context.getResources().getDrawable(R.drawable.bluefolder32);
	}

	/**
	 * The icon of a file not downloaded yet.
	 */
	public final Drawable getDefaultIcon() {
		return context.getResources().getDrawable(R.drawable.add48);
	}
}
