/*
 * Backs the list of media file rows. The full list of MediaEntry objects is kept in all and the
 * part on screen in shown, and setItems can reapply the last filter text through MediaFilter.
 * getView fills a MediaView with the icon, the parent path, the resume time, the label and the
 * size, and records each row view by position in views. loadImage later looks up that record,
 * marks the position in checked and asks the ImageDownloader to load the icon for the entry at
 * that position.
 */
package com.telvevia.util.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.telvevia.util.StringUtils;
import com.telvevia.util.TextFileUtils;
import com.telvevia.util.imagedownload.ImageDownloader;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MediaAdapter extends BaseAdapter implements Filterable {

	private Context context;
	/**
	 * Maps each position to the last MediaView returned for it; because rows are reused, one view
	 * can end up stored under several positions.
	 */
	private HashMap views;
	/**
	 * Holds the positions passed to loadImage; isChecked reports only whether a key is present.
	 */
	private HashMap checked;

	private MediaFilter filter;
	List shown, all;

	private static double sizeMb = 0;
	private static DecimalFormat sizeFormat = new DecimalFormat("#,###,###,##0.00");
	static String filterText;

	/** loading icons */
	private ImageDownloader loader = null;
	/**
	 * The position given to the latest loadImage call, or -1 before any call.
	 */
	private int pendingPosition = -1;

	public MediaAdapter(Context context) {
		this.views = new HashMap();
		this.checked = new HashMap();
		this.filter = new MediaFilter(this);
		this.shown = new ArrayList();
		this.all = new ArrayList();

		this.context = context;
		this.pendingPosition = -1;
		// Built from the application context, but loadImage also casts the adapter's own context
		// to Activity, so the adapter needs an Activity for that call.
		this.loader = new ImageDownloader(context.getApplicationContext());

	}

	public final void setItems(List items, boolean applyFilter) {
		this.all = items;
		if (applyFilter) {
			this.shown = filter.filterList(filterText);
		} else {
			this.shown = items;
		}
	}

	public final boolean isChecked(int position) {
		if (this.checked.get(position) != null) {
			return true;
		}
		return false;
	}

	public final void loadImage(int pos) {
		this.pendingPosition = pos;
		// The position is marked even when no view is recorded for it, in which case no load
		// starts.
		this.checked.put(this.pendingPosition, true);
		if (views.get(this.pendingPosition) != null) {
			((MediaView) views.get(this.pendingPosition)).icon.setTag("image" + this.pendingPosition);
			loader.loadImage(((MediaEntry) this.shown.get(this.pendingPosition)).getPath(), (Activity) context, ((MediaView) views
					.get(this.pendingPosition)).icon);
		}
	}

	@Override
	public final int getCount() {
		return this.shown.size();
	}

	@Override
	public final Filter getFilter() {
		return this.filter;
	}

	@Override
	public final Object getItem(int position) {
		return this.shown.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		MediaEntry entry = (MediaEntry) this.shown.get(position);
		MediaView view = null;
		if (convertView == null) {
			view = new MediaView(this.context);
		} else {
			view = (MediaView) convertView;
		}
		// Reset first, since a reused row may still show the gray of a scanned entry.
		view.setBackgroundColor(Color.BLACK);

		if (entry.getScanned()) {
			view.setBackgroundColor(Color.DKGRAY);
		}

		String parentPath = TextFileUtils.getParentPath(entry.getPath());

		if (entry.getDefaultIcon()) {
			view.setIcon(MediaEntry.getFileIcon(this.context));
		} else {
			view.setIcon(entry.loadIcon(this.context));
		}

		if (parentPath.indexOf("/") != 0 && !parentPath.contains("http://")) {
			view.setInfo("/" + parentPath);
		}

		if (parentPath.contains("http://")) {
			// An http entry with a label longer than five characters shows "Source: " and keeps
			// its icon; a shorter label switches the icon to the folder icon.
			if (entry.getMediaLabel() != null && entry.getMediaLabel().length() > 5) {
				view.setInfo("Source: ");
			} else {
				view.setIcon(MediaEntry.getFolderIcon(this.context));
			}

		} else {
			view.setInfo(parentPath);
		}

		// The resume position is in milliseconds, e.g. 65000 becomes "Resume: 01:05".
		Integer rs = new Integer(entry.getResumePosition());
		if (rs > 0) {
			view.setResumePosition(rs);
		} else {
			view.setResumePosition(0);
		}
		view.setLyricFile("");
		String mediaLabel = entry.getMediaLabel();
		// When StringUtils.parseIntOrZero gives a positive number, the label is taken as a count,
		// so "12" shows "12 Files"; any other non-empty label shows as it is, and an http entry
		// with no label shows its full path.
		if (mediaLabel.length() > 0) {
			int fileCount = StringUtils.parseIntOrZero(entry.getMediaLabel());
			if (fileCount > 0) {
				mediaLabel = entry.getMediaLabel() + " Files";
				view.setLyricFile(mediaLabel);
			} else {
				view.setLyricFile(entry.getMediaLabel());
			}

		} else if (parentPath.contains("http://")) {
			view.setLyricFile(entry.getPath());
		}

		// 2,500,000 bytes gives "2.5M". A value of 1,000 MB or more formats with a grouping comma,
		// which the same format reads back.
		sizeMb = entry.getSize() / 1000000.00;
		// getSize reads the file length from disk here. A non-empty file shows its key and size;
		// an http row shows the key with blank size, and any other row clears both.
		if (sizeMb > 0) {
			view.setTitle(entry.getKey());
			try {
				Double mb = new Double(sizeFormat.parse(sizeFormat.format(sizeMb)).doubleValue());
				String size = mb.toString() + "M";
				view.setSizeText(size);
			} catch (ParseException e) {
				Log.v("Number format Exception", "ListObjAdaptor");
			}

		} else if (parentPath.contains("http://")) {
			view.setTitle(entry.getKey());
			view.setSizeText("");
		} else {
			view.setTitle("");
			view.setSizeText("");
		}

		// Recorded after filling, so that loadImage can reach this view by its position.
		this.views.put(position, view);

		return view;
	}
}
