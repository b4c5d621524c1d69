/*
 * Holds one media file for the lists. It keeps the path, the file name taken from it as the key, a
 * resume position, a display label, and the title, artist and album that scan reads from the
 * file's tags. The path-only constructor clears the default-icon flag, while the three-argument
 * one, used when loading saved lists, sets it. serialize gives the one-line text form that
 * ListStorage writes, and compareTo orders entries by priority, then by path.
 */
package com.telvevia.util.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import audio.tag.reader.TagReader;

import com.telvevia.util.FileIconProvider;
import com.telvevia.util.TextFileUtils;

import java.io.File;

public final class MediaEntry implements Comparable {
	private String key; // file name shown in the list
	private String path; // full path.
	private String title; // metadata title
	private String artist; // metadata song artist
	private String album; // metadata album
	private long size; // file size
	private Boolean defaultIcon; // show different files differently.
	/**
	 * Set by scan whenever the title was short enough to trigger a tag read; MediaAdapter grays
	 * such rows.
	 */
	private Boolean scanned;// metadata has been read.
	private boolean flag;
	private int duration;
	private int resumePosition;
	private String mediaLabel; // label shown in the list
	/**
	 * Compared only when either side is above zero; with the default of 0 on both sides, ordering
	 * falls through to the path.
	 */
	public int priority;// sort priority, higher first

	public static void reset() {
	}

	public MediaEntry(String path) {
		this.key = "";
		this.path = "";
		this.title = "";
		this.artist = "";
		this.album = "";
		this.size = 0;
		this.defaultIcon = false;
		this.scanned = false;
		this.flag = true;
		this.duration = 0;
		this.resumePosition = 0;
		this.mediaLabel = "";
		this.priority = 0;

		// The defaults above are overwritten here by the path and the key taken from it.
		this.path = path;
		this.key = TextFileUtils.getFileName(this.path);
		this.defaultIcon = false;

	}

	public MediaEntry(String path, int resumePosition, Context cntx) {
		this.key = "";
		this.path = "";
		this.title = "";
		this.artist = "";
		this.album = "";
		this.size = 0;
		this.defaultIcon = false;
		this.scanned = false;
		this.flag = true;
		this.duration = 0;
		this.resumePosition = 0;
		this.mediaLabel = "";
		this.priority = 0;

		this.resumePosition = resumePosition;
		this.path = path;
		this.key = TextFileUtils.getFileName(this.path);

		// MediaAdapter shows the generic file icon instead of loadIcon's result for entries with
		// this flag.
		this.defaultIcon = true;
	}

	private void setArtist(String value) {
		// An empty or one-character value becomes "Unknown"; a null value throws here, and the
		// catch in scan absorbs it.
		if (value.length() > 1) {
			this.artist = value;
		} else {
			this.artist = "Unknown";
		}
	}

	private void setAlbum(String value) {
		if (value.length() > 1) {
			this.album = value;
		} else {
			this.album = "Unknown";
		}
	}

	public static Drawable getFileIcon(Context context) {
		return new FileIconProvider(context).getDoneIcon();
	}

	public static Drawable getFolderIcon(Context context) {
		return new FileIconProvider(context).getFolderIcon();
	}

	/**
	 * One line of the form "path,resumePosition\r\n", e.g. "/a/b.mp3,1200\r\n". A path with a
	 * comma splits into more than two fields, and loadEntries skips that line.
	 */
	public StringBuffer serialize() {
		StringBuffer s = new StringBuffer("");
		s.append(this.path).append(',').append(this.resumePosition);
		s.append("\r\n");
		return s;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final void setSize(long s) {
		this.size = s;
	}

	public final void setDefaultIcon(Boolean b) {
		this.defaultIcon = b;
	}

	public final void setKey(String name) {
		// Also sets the title, so a later scan skips reading tags when the name is longer than
		// five characters.
		this.key = name;
		this.title = name;
	}

	public final Drawable loadIcon(Context context) {
		FileIconProvider ip = new FileIconProvider(context);
		Drawable icon;

		// Because getSize reads the disk, a missing or empty file gets the default icon.
		if (this.getSize() > 0) {
			icon = ip.getFileIcon(path);

		} else {
			icon = ip.getDefaultIcon();
		}
		return icon;
	}

	public final String getKey() {
		return this.key;
	}

	public final void setResumePosition(int position) {
		this.resumePosition = position;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getPath() {
		return this.path;
	}

	public final void updateLabel(String value) {
		// Only a label whose file-name part, as TextFileUtils.getFileName returns it, is strictly
		// longer than the current label's replaces it; an equal length keeps the old label.
		int oldLength = TextFileUtils.getFileName(this.mediaLabel).length();
		int newLength = TextFileUtils.getFileName(value).length();
		if (newLength > oldLength) {
			this.mediaLabel = value;
		}
	}

	@Override
	public final int compareTo(Object other) {
		MediaEntry o = (MediaEntry) other;

		// this will sorting by priority
		if (priority > 0 || o.priority > 0) {
			if (priority > o.priority) {
				return -1;
			} else if (priority < o.priority) {
				return 1;
			}
		}

		// else sorting by path.
		if (this.path == null) {
			// Only a null path on this side throws here; a null path on the other entry fails
			// inside compareToIgnoreCase instead.
			throw new IllegalArgumentException();
		}

		return this.path.compareToIgnoreCase(o.path);
	}

	public final int getResumePosition() {
		return this.resumePosition;
	}

	public final void scan() {
		// Titles of five characters or fewer trigger a tag read. The main tag is used before the
		// basic tag, and scanned becomes true even when reading threw.
		if (this.title.length() <= 5) {
			try {
				TagReader tagReader = new TagReader(this.path);

				if (tagReader.getMainTag() != null) {
					this.title = tagReader.getMainTag().getTitle();
					this.setArtist(tagReader.getMainTag().getArtist());
					this.setAlbum(tagReader.getMainTag().getAlbum());
				} else if (tagReader.getBasicTag() != null) {
					this.title = tagReader.getBasicTag().getTitle();
					this.setArtist(tagReader.getBasicTag().getPerformer());
					this.setAlbum(tagReader.getBasicTag().getAlbum());
				}

			} catch (Exception e) {
				Log.e("***debug**", "4.1.1.0.5");
				e.printStackTrace();
			}
			scanned = true;
		}
	}

	public final String getTitle() {
		return this.title;
	}

	public final Boolean getDefaultIcon() {
		return this.defaultIcon;
	}

	public final String getArtist() {
		return this.artist;
	}

	public final Boolean getScanned() {
		return this.scanned;
	}

	public final long getSize() {
		File file = new File(this.path);
		// Each call reads the file length and overwrites size, so a value stored by setSize does
		// not outlast the next getSize; a missing file gives 0.
		this.size = file.length();
		return this.size;
	}

	public final String getAlbum() {
		return this.album;
	}

	public final String getMediaLabel() {
		return this.mediaLabel;
	}
}
