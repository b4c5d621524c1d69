/*
 * Checks the launcher grid. Flags and a message in the settings file decide which tiles appear and
 * what the status text shows. Clicking a tile sets the stream URL and opens the matching screen.
 * Back ends the process.
 */
package com.telvevia;

import android.content.Intent;
import android.os.Process;
import android.widget.GridView;

import com.telvevia.tabs.CalraDexMainPg;
import com.telvevia.util.pair.PairEntry;
import com.telvevia.util.playlist.AppConfig;
import com.calradex.studiofreeaudiobooks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainGridTest {

	/**
	 * Joins the tile labels with spaces, in grid order.
	 */
	private static String labels(MainGrid grid) {
		StringBuilder s = new StringBuilder();
		for (Object item : grid.items) {
			s.append(((PairEntry) item).getLabel()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void showsTheServerMessageAndOnlyTheEnabledTiles() throws Exception {
		// With ads and rating off, the grid keeps four tiles and shows the message in the status
		// text.
		TestSupport.write(AppConfig.settingsFile, "adsEnabled=false\nratingEnabled=false\nmessage=New books every week\n");

		MainGrid first = Robolectric.buildActivity(MainGrid.class).setup().get();
		assertTrue(first.statusText.getText().toString().contains("New books every week"));
		assertEquals("READINGBEENATIVE CHILDREN SPEECHES WIKIPEDIA", labels(first));
		assertEquals(4, ((GridView) first.findViewById(R.id.grid)).getAdapter().getCount());
	}

	@Test
	public void tilesAndButtonsOpenTheirScreens() {
		MainGrid grid = Robolectric.buildActivity(MainGrid.class).setup().get();
		GridView tiles = (GridView) grid.findViewById(R.id.grid);

		// The tile at position 5 sets the stream URL to the wikipedia page and opens the splash
		// page.
		tiles.performItemClick(tiles.getAdapter().getView(5, null, tiles), 5, 5);
		assertEquals("http://freebooks.audiobooks.example/audiobook/wikipedia/wikipedia.html", AppConfig.getStreamUrl());
		assertEquals(SplashPage.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

		// The tile at position 1 sets a URL ending in a genre id and opens the web-view picker.
		tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
		assertTrue(AppConfig.getStreamUrl().endsWith("genre=1675122410"));
		assertEquals(OnlinePlayListPickerWebView.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());

		grid.helpButton.performClick();
		Intent help = shadowOf(grid).getNextStartedActivity();
		assertEquals(CalraDexMainPg.class.getName(), help.getComponent().getClassName());

		// Back kills the app's own process as well as finishing the activity.
		grid.onBackPressed();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(grid.isFinishing());
	}
}
