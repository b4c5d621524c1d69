/*
 * Starts the MainGrid activity and prints what its screen shows. Output runs from the title,
 * through each visible TextView with its class, id name and trimmed text, in tree order, to the
 * labels of the grid tiles on one line.
 */
package com.telvevia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvevia.util.pair.PairEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the launcher, MainGrid, in Robolectric and prints what its screen shows. Run it with
 * the start command of the README; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class MainGridLauncher {

	@Test
	public void start() {
		MainGrid grid = Robolectric.buildActivity(MainGrid.class).setup().get();
		StringBuilder screen = new StringBuilder("== " + grid.getTitle() + "\n");
		show(grid.findViewById(android.R.id.content), screen);
		screen.append("Grid tiles:");
		for (Object item : grid.items) {
			screen.append(' ').append(((PairEntry) item).getLabel());
		}
		System.out.println(screen);
	}

	/**
	 * Skips any view that is not visible, together with all its children. It prints TextViews,
	 * including their subclasses, and descends into other view groups.
	 */
	private static void show(View view, StringBuilder screen) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Views with no id get an empty name, because looking up an invalid id's entry name
			// throws.
			String id = view.getId() <= 0 ? "" : view.getResources().getResourceEntryName(view.getId());
			screen.append(view.getClass().getSimpleName()).append(' ').append(id).append(": ")
					.append(((TextView) view).getText().toString().trim()).append('\n');
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				show(group.getChildAt(i), screen);
			}
		}
	}
}
