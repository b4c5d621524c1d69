/*
 * Keeps the folder items whose key contains the typed text anywhere, ignoring case, so "ROCK"
 * matches a key of "Classic rock". filterList runs performFiltering directly for
 * FolderAdapter.setItems and returns the list, without publishing. Through the standard Filter
 * path, publishResults swaps the adapter's shown list and asks the list to redraw.
 */
package com.telvevia.util.list;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class FolderFilter extends Filter {
	final FolderAdapter adapter;

	FolderFilter(FolderAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	final List filterList(CharSequence prefix) {
		FilterResults fr = performFiltering(prefix);
		return (List) fr.values;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence prefix) {

		// Saved before any check, so even a null or empty text replaces the text that
		// FolderAdapter.setItems reapplies later.
		FolderAdapter.filterText = prefix != null ? prefix.toString() : null;

		FilterResults results = new FilterResults();

		if (adapter.all == null) {
			results.count = 0;
			results.values = null;
			return results;
		}

		int count = adapter.all.size();

		// No prefix, return all values.
		if (prefix == null || prefix.length() == 0) {
			results.count = count;
			// With no text the result is the adapter's own all list rather than a copy.
			results.values = adapter.all;
			return results;
		}

		// Sized for the case where every entry matches.
		List newValues = new ArrayList(count);
		prefix = prefix.toString().toLowerCase();

		int validCount = 0;

		for (int i = 0; i < count; ++i) {
			MediaItem entry = (MediaItem) adapter.all.get(i);
			String key = entry.getKey();
			String value = key.toLowerCase();
			if (value.contains(prefix)) {
				newValues.add(entry);
				++validCount;
			}
		}

		results.count = validCount;
		results.values = newValues;
		return results;
	}

	@Override
	protected final void publishResults(CharSequence prefix, FilterResults results) {
		// Show the filtered list and notify.
		adapter.shown = ((List) results.values);
		adapter.notifyDataSetChanged();
	}
}
