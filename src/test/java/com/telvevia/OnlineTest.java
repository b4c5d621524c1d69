/*
 * Runs the Online picker against TestSupport.LocalServer. setUp serves an index page and a sub
 * page, points the stream URL at the index and the base URL at /audio/. Pages load off the test
 * thread, so tests poll with waitFor until the list has the expected number of entries. The tests
 * then check browsing and back navigation, the timeout message, and downloads: they depend on the
 * cache flag, fill in or fail per row, and can be deleted. tearDown closes the server after each
 * test.
 */
package com.telvevia;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.list.MediaView;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.telvevia.tabs.HelpCalraDex;
import com.calradex.studiofreeaudiobooks.R;
import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.AdapterView;
import android.content.Intent;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Online tab and its downloads, against a local server serving the catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	/**
	 * A fresh server for each test, closed in tearDown.
	 */
	private TestSupport.LocalServer server;
	private OnLinePlayListPicker picker;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshHome();
		server = new TestSupport.LocalServer();
		// The index links to the sub page with marked-up text, which becomes the key "Fairy
		// Tales". It also links to an mp3 by absolute path with no link text.
		server.serve("/books/index.html", "<html><a href=\"sub/page.html\">Fairy <b>Tales</b></a> <a href='/audio/tales/Frog%20King.mp3'></a></html>");
		server.serve("/books/sub/page.html", "<a href=one.mp3>One</a><a href=two.mp3>Two</a><a href=three.mp3>Three</a>");
		AppConfig.setStreamUrl(server.url("/books/index.html"));
		AppConfig.baseUrl = server.url("/audio/");
	}

	@After
	public void tearDown() {
		server.close();
	}

	/**
	 * Pages load asynchronously, so this waits until an adapter with exactly count entries is in
	 * place.
	 */
	private ListAdapter shown(final int count) throws Exception {
		TestSupport.waitFor(() -> picker.getListAdapter() != null && picker.getListAdapter().getCount() == count);
		return picker.getListAdapter();
	}

	/**
	 * Builds the context menu for one row and returns it as "id title;" for each item, for example
	 * "4 Delete;".
	 */
	private String longPress(int position) {
		ListView list = picker.getListView();
		ContextMenuBuilder menu = new ContextMenuBuilder(picker);
		picker.onCreateContextMenu(menu, list,
				new AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position, position));
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.size(); i++) {
			titles.append(menu.getItem(i).getItemId()).append(' ').append(menu.getItem(i).getTitle()).append(';');
		}
		return titles.toString();
	}

	@Test
	public void listsThePageDrillsIntoAnEntryAndGoesBack() throws Exception {
		picker = Robolectric.buildActivity(OnLinePlayListPicker.class).setup().get();
		ListAdapter catalogue = shown(2);
		// The order of the two index entries is not fixed here, so the sub page row is found by
		// its key.
		int sub = ((MediaEntry) catalogue.getItem(0)).getKey().equals("Fairy Tales") ? 0 : 1;
		assertEquals("Fairy Tales", ((MediaEntry) catalogue.getItem(sub)).getKey());
		// The absolute href is resolved against the server and keeps its %20.
		assertEquals(server.url("/audio/tales/Frog%20King.mp3"), ((MediaEntry) catalogue.getItem(1 - sub)).getPath());
		picker.onListItemClick(picker.getListView(), null, sub, sub);
		assertEquals("One", ((MediaEntry) shown(3).getItem(0)).getKey());

		// The first back returns to the two-entry index. The second, at the top, finishes the
		// screen.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shown(2);
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(picker.isFinishing());

		picker.helpButton.performClick();
		assertEquals(HelpCalraDex.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void showsATimeoutWhenTheServerDoesNotAnswer() throws Exception {
		// Nothing answers on this address. With a 300 ms timeout the empty text reads "Connection
		// Timeout", and no history entry is kept.
		AppConfig.setStreamUrl("http://127.0.0.1:9/books/index.htm");
		OnLinePlayListPicker.connectionTimeout = 300;
		ActivityController<OnLinePlayListPicker> screen = Robolectric.buildActivity(OnLinePlayListPicker.class).setup();
		picker = screen.get();
		TestSupport.waitFor(() -> "Connection Timeout".equals(picker.emptyText.getText().toString()));
		assertEquals(0, PlaylistManager.getInstance().historyTracks.size());

		// the check stops with the screen
		screen.pause().stop().destroy();
		// After destroy, text set to "x" is still "x" a second later, so nothing writes to the
		// view any more.
		assertEquals("x", TestSupport.textAfterASecond(picker.emptyText, "x"));
	}

	@Test
	public void downloadsOnlyWhenCachingIsOnAndDeletesADownload() throws Exception {
		// The page has three downloads: Frog King with a complete .mp3 and .stx, gone with nothing
		// served, and torn with both files cut short.
		AppConfig.setStreamUrl(server.url("/books/sub/page.htm"));
		server.serve("/books/sub/page.htm", "<a href='/audio/tales/Frog%20King.mp3'>Frog King</a><a href='/audio/tales/gone.mp3'>Gone</a>"
				+ "<a href='/audio/tales/torn.mp3'>Torn</a>");
		server.serve("/audio/tales/Frog%20King.mp3", new byte[5000]);
		server.serve("/audio/tales/Frog%20King.stx", new byte[160]);
		server.serveCut("/audio/tales/torn.mp3", new byte[5000]);
		server.serveCut("/audio/tales/torn.stx", new byte[500]);
		picker = Robolectric.buildActivity(OnLinePlayListPicker.class).setup().get();
		shown(3);
		// The rows must be laid out before getChildAt can return their views.
		TestSupport.waitFor(() -> picker.getListView().getChildCount() == 3);

		// A row not yet downloaded offers preview, download and download all.
		assertEquals("6 Play Preview;7 Download;9 Download All;", longPress(0));
		picker.onContextItemSelected(new RoboMenuItem(6));
		Intent preview = shadowOf(picker).getNextStartedActivity();
		assertEquals(ViewVideo.class.getName(), preview.getComponent().getClassName());
		// A preview starts the player with intentmedia 3.
		assertEquals(3, preview.getIntExtra("intentmedia", 0));

		// With caching off, both Download and Download All only show a toast.
		AppConfig.cacheEnabled = false;
		picker.onContextItemSelected(new RoboMenuItem(7));
		assertEquals(picker.getString(R.string.please_pay_to_download), ShadowToast.getTextOfLatestToast());
		picker.onContextItemSelected(new RoboMenuItem(9));
		assertEquals(picker.getString(R.string.please_pay_to_download), ShadowToast.getTextOfLatestToast());

		AppConfig.cacheEnabled = true;
		picker.onContextItemSelected(new RoboMenuItem(7));
		// While the download runs, the row's menu offers only the Downloading entry.
		assertEquals("8 Downloading\u2026;", longPress(0));
		// The saved name swaps the encoded space for an underscore: "Frog%20King.mp3" is saved as
		// "Frog_King.mp3".
		final File media = new File(AppConfig.homeDir + "/Frog_King.mp3");
		final ImageView icon = ((MediaView) picker.getListView().getChildAt(0)).icon;
		// The file must reach its full 5000 bytes and the row must show the done icon. The .stx
		// file comes along with all 160 bytes.
		TestSupport.waitFor(() -> media.length() == 5000 && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.done48);
		assertEquals(160, new File(AppConfig.homeDir + "/Frog_King.stx").length());

		// a download the server does not have ends with the info icon
		MediaDirList.selectedIndex = 1;
		picker.onContextItemSelected(new RoboMenuItem(7));
		final ImageView failed = ((MediaView) picker.getListView().getChildAt(1)).icon;
		TestSupport.waitFor(() -> shadowOf(failed.getDrawable()).getCreatedFromResId() == R.drawable.ic_menu_info_details);
		assertFalse(new File(AppConfig.homeDir + "/gone.mp3").exists());

		// so does one the server breaks off half way, and no part of it is kept
		MediaDirList.selectedIndex = 2;
		picker.onContextItemSelected(new RoboMenuItem(7));
		final ImageView torn = ((MediaView) picker.getListView().getChildAt(2)).icon;
		TestSupport.waitFor(() -> shadowOf(torn.getDrawable()).getCreatedFromResId() == R.drawable.ic_menu_info_details);
		assertFalse(new File(AppConfig.homeDir + "/torn.mp3").exists());
		assertFalse(new File(AppConfig.homeDir + "/torn.stx").exists());

		// the finished download is offered for deletion, kept on Cancel and removed on OK
		MediaDirList.selectedIndex = 0;
		// A finished download offers only Delete.
		assertEquals("4 Delete;", longPress(0));
		picker.onContextItemSelected(new RoboMenuItem(4));
		assertEquals("Delete Frog_King.mp3 OK?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Cancel keeps the file, and only OK removes it.
		TestSupport.press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(media.exists());
		picker.onContextItemSelected(new RoboMenuItem(4));
		TestSupport.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(media.exists());
	}
}
