package com.telvevia.util.list;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.telvevia.util.FileIconProvider;
import com.telvevia.util.TextFileUtils;

/**
 * List row for a folder. Items order by full path, ignoring case.
 */
public final class MediaItem implements Comparable {
	private String key; // file name shown in the list
	private String path; // full path
	private long size; // total folder size
	private int count; // media item count.
	private Boolean active;
	private Boolean selected; // highlights the row.
	private boolean ready;

	public MediaItem() {
		this.key = "";
		this.path = "";
		this.size = 0;
		this.count = 0;
		this.active = true;
		this.selected = false;
		this.ready = true;
	}

	public MediaItem(String path) {
		this.key = TextFileUtils.getFileName(path);
		this.path = path;
		this.size = 0;
		this.count = 0;
		this.active = true;
		this.selected = false;
		this.ready = true;
	}

	public static Drawable getFolderIcon(Context context) {
		return new FileIconProvider(context).getFolderIcon();
	}

	public final String getPath() {
		return this.path;
	}

	/**
	 * Adds to the running total instead of replacing it, so the size grows with each call from 0.
	 */
	public final void addSize(long size) {
		this.size += size;
	}

	public final Boolean getSelected() {
		return this.selected;
	}

	public final long getSize() {
		return this.size;
	}

	@Override
	public final int compareTo(Object other) {
		// The other item must be a MediaItem or the cast throws. Only this side's null path gives
		// IllegalArgumentException.
		MediaItem o = (MediaItem) other;
		if (this.path == null) {
			throw new IllegalArgumentException();
		}
		return this.path.compareToIgnoreCase(o.path);
	}

	public final String getKey() {
		return this.key;
	}

	/**
	 * Starts at 0 and rises by one per call.
	 */
	public final void incrementCount() {
		++this.count;
	}

	public final int getCount() {
		return this.count;
	}
}
