/*
 * Adapter that feeds a MainGrid's item list into a grid of square image cells. It shows at most 64
 * cells, and each cell's image is the drawable whose resource id is carried by the item's
 * PairEntry. Positions wrap around the list by modulo. An empty list gives a count of 0, so no
 * positions are requested.
 */
package com.telvevia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvevia.util.pair.PairEntry;

public final class MainGridAdapter extends BaseAdapter {
		final MainGrid grid;
		
		// CONSTRUCTOR
		
		public MainGridAdapter(MainGrid grid) {
			super();
			this.grid = grid;
		}
		
		// PUBLIC METHODS
		
		@Override
		public final int getCount() {
			// Caps the grid at 64 cells, however long the item list is.
			return(Math.min(64,grid.items.size()));
		}
		@Override
		public final Object getItem(int pos) {
			// Wraps by modulo: with 10 items, position 13 returns item 3.
			return(grid.items.get(pos % grid.items.size()));
		}
		@Override
		public final long getItemId(int pos) {
			return(pos);
		}
		@Override
		public final View getView(int pos, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(grid);
			PairEntry e = (PairEntry) grid.items.get(pos % grid.items.size());
			imageView.setImageDrawable(grid.getResources().getDrawable(e.getNumber()));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// square cell of about 98dp
			
			int pxWidth = (int) (98 * grid.getResources().getDisplayMetrics().density + 2.8f);

			// With density 2.0 the side is (int)(196 + 2.8) = 198 pixels, used for both width and
			// height.
			imageView.setLayoutParams(new AbsListView.LayoutParams(pxWidth, pxWidth));

			return(imageView);
		}
		
	}
