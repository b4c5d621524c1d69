/*
 * Backs a list of folder rows. The full list of MediaItem objects is kept in all, and the visible
 * part is kept in shown. Every count, item and row lookup reads shown. setItems replaces all and
 * then either shows it whole or reruns the paired FolderFilter on the calling thread with the last
 * text that filter saw, which sits in the static filterText shared by every instance. getView
 * reuses or builds a FolderView and fills in the name, the path, the folder icon, the size in
 * megabytes and the media count from the MediaItem.
 */
package com.telvevia.util.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class FolderAdapter extends BaseAdapter implements Filterable {
	private Context context;
	private FolderFilter filter;
	/**
	 * shown can be the very same list object as all, as after an unfiltered setItems or a filter
	 * run with empty text.
	 */
	List shown, all;
	static String filterText;
	/**
	 * Static and overwritten by each getView call, so between calls it holds only the value of the
	 * last row drawn.
	 */
	private static double sizeMb = 0;
	private static DecimalFormat sizeFormat = new DecimalFormat("#,###,###,##0.00");

	public FolderAdapter(Context context) {
		this.context = context;
		this.shown = new ArrayList();
		this.all = new ArrayList();
		this.filter = new FolderFilter(this);
	}

	public final void setItems(List items, boolean applyFilter) {
		this.all = items;
		if (applyFilter) {
			this.shown = filter.filterList(filterText);
		} else {
			this.shown = items;
		}
	}

	@Override
	public final int getCount() {
		return shown.size();
	}

	@Override
	public final Filter getFilter() {
		return this.filter;
	}

	@Override
	public final Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is the position in shown, so the same item gets a different id once the filter
		// changes shown.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// The cast requires shown to hold MediaItem objects.
		MediaItem entry = (MediaItem) this.shown.get(position);
		FolderView view = null;
		if (convertView == null) {
			view = new FolderView(this.context);
		} else {
			view = (FolderView) convertView;
		}
		// Reset to black first because a reused row may still carry the gray set for a selected
		// item.
		view.setBackgroundColor(Color.BLACK);

		if (entry.getSelected()) {
			view.setBackgroundColor(Color.DKGRAY);
		}

		view.setName(entry.getKey());
		view.setInfo("/" + entry.getPath());

		view.setIcon(MediaItem.getFolderIcon(this.context));

		view.setSize("");
		try {
			// Decimal megabytes: 2,500,000 bytes gives "2.50", then Double 2.5, then "2.5M". A
			// size of 1,500,000,000 formats as "1,500.00", which the same format reads back as
			// 1500.0. A size of 0 leaves the text cleared above.
			sizeMb = entry.getSize() / 1000000.00;
			if (sizeMb > 0) {
				Double mb = new Double(sizeFormat.parse(sizeFormat.format(sizeMb)).doubleValue());
				String size = mb.toString() + "M";
				view.setSize(size);
			}
		} catch (Exception e) {
		}
		view.setCount(String.valueOf(entry.getCount()));
		return view;
	}
}
