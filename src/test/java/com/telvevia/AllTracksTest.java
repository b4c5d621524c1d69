/*
 * Drives the all-tracks list, the favourites list and the stream editor against the
 * PlaylistManager singleton and the playlist file. setUp writes a.mp3 and b.mp3 into the home dir
 * and reloads tracks, so the track list starts with exactly these two. The playlist file holds one
 * "path,resumeMillis\r\n" line per queued track. Context menu actions work on the row held in the
 * static MediaDirList.selectedIndex, so tests set it before choosing an item.
 */
package com.telvevia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.telvevia.note.NoteEditOnlinePlayList;
import com.telvevia.tabs.HelpCalraDex;
import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.pref.Preferences;
import com.calradex.studiofreeaudiobooks.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All tracks (MediaDirList), the favourites (MediaPlayList) and adding a stream.
 */
@RunWith(RobolectricTestRunner.class)
public class AllTracksTest {

	/**
	 * Paths of the two written files, compared against the text of the playlist file.
	 */
	private String first;
	private String second;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshHome();
		AppConfig.setDownloadDir(AppConfig.rootDir);
		first = TestSupport.write(AppConfig.homeDir + "a.mp3", "first");
		second = TestSupport.write(AppConfig.homeDir + "b.mp3", "second");
		PlaylistManager.getInstance().reloadTracks();
	}

	/**
	 * Robolectric's getNextStartedActivity removes the intent it returns, so each call sees the
	 * next start in order.
	 */
	private static String started(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String playlist() throws Exception {
		return new String(Files.readAllBytes(new File(AppConfig.playlistFile).toPath()));
	}

	@Test
	public void playsAddsToThePlaylistAndDeletesAfterConfirming() throws Exception {
		MediaDirList list = Robolectric.buildActivity(MediaDirList.class).setup().get();
		assertEquals(2, list.getListAdapter().getCount());

		// Clicking row 1 starts the player with that row as currentPosition. The intentmedia extra
		// is 1 here and 2 from the favourites list.
		list.onListItemClick(list.getListView(), null, 1, 1);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(ViewVideo.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("currentPosition", -1));
		assertEquals(1, play.getIntExtra("intentmedia", -1));

		// Item 3 appends the selected track to the playlist file with resume 0, and to the queue.
		MediaDirList.selectedIndex = 1;
		list.onContextItemSelected(new RoboMenuItem(3));
		assertEquals(second + ",0\r\n", playlist());
		assertEquals(second, ((MediaEntry) PlaylistManager.getInstance().queueTracks.get(0)).getPath());

		((MediaEntry) PlaylistManager.getInstance().tracks.get(1)).setResumePosition(5000);
		// Item 6 clears the saved resume position before starting the player, so playback begins
		// at 0.
		list.onContextItemSelected(new RoboMenuItem(6));
		assertEquals(0, ((MediaEntry) PlaylistManager.getInstance().tracks.get(1)).getResumePosition());
		assertEquals(ViewVideo.class.getName(), started(list));

		MediaDirList.selectedIndex = 0;
		// Item 4 asks first and deletes only on OK. Both the file and its row go away.
		list.onContextItemSelected(new RoboMenuItem(4));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete a.mp3?", shadowOf(confirm).getTitle());
		TestSupport.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(first).exists());
		assertEquals(1, list.getListAdapter().getCount());
	}

	@Test
	public void menusRecordScanAndOpenTheirScreens() throws Exception {
		MediaDirList list = Robolectric.buildActivity(MediaDirList.class).setup().get();
		// The record items start and stop the third recorder instance.
		list.onOptionsItemSelected(new RoboMenuItem(R.id.turnrecon));
		assertTrue(VoiceRecorder.getThirdInstance().isRecording());
		list.onOptionsItemSelected(new RoboMenuItem(R.id.turnrecoff));
		assertFalse(VoiceRecorder.getThirdInstance().isRecording());

		// A file written after start appears only after a folder scan.
		TestSupport.write(AppConfig.homeDir + "c.mp3", "third");
		list.onOptionsItemSelected(new RoboMenuItem(R.id.scanfolder));
		assertEquals(3, list.getListAdapter().getCount());

		list.onOptionsItemSelected(new RoboMenuItem(R.id.addhttpstream));
		assertEquals(NoteEditOnlinePlayList.class.getName(), started(list));
		list.onOptionsItemSelected(new RoboMenuItem(R.id.helpmenu));
		assertEquals(HelpCalraDex.class.getName(), started(list));
		list.onOptionsItemSelected(new RoboMenuItem(R.id.preferences));
		assertEquals(Preferences.class.getName(), started(list));

		// Back does not leave at once. It asks first and finishes only on OK.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit Application?", shadowOf(exit).getTitle());
		TestSupport.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(list.isFinishing());
	}

	@Test
	public void favouritesLoadSortedPlayRemoveAndSaveOnStop() throws Exception {
		// The line that has no path and number is skipped, and the list shows the two tracks in
		// sorted order, a.mp3 first although written second.
		TestSupport.write(AppConfig.playlistFile, second + ",1500\r\n" + first + ",0\r\nnot a line\r\n");
		PlaylistManager.getInstance().setAutoPlay(true);
		ActivityController<MediaPlayList> favourites = Robolectric.buildActivity(MediaPlayList.class).setup();
		MediaPlayList list = favourites.get();
		assertEquals(2, list.getListAdapter().getCount());
		assertEquals(first, ((MediaEntry) list.getListAdapter().getItem(0)).getPath());

		list.onListItemClick(list.getListView(), null, 1, 1);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(2, play.getIntExtra("intentmedia", -1));

		MediaDirList.selectedIndex = 0;
		// Item 5 removes row 0. The file is rewritten with only b.mp3, keeping its resume position
		// of 1500.
		list.onContextItemSelected(new RoboMenuItem(5));
		assertEquals(list.getString(R.string.remove_successful), ShadowToast.getTextOfLatestToast());
		assertEquals(second + ",1500\r\n", playlist());

		// Stopping the screen saves the queue, including a track added straight to it.
		PlaylistManager.getInstance().queueTracks.add(new MediaEntry(first));
		favourites.pause().stop();
		assertEquals(second + ",1500\r\n" + first + ",0\r\n", playlist());
	}

	@Test
	public void addsAStreamToTheTracksAndThePlaylistButRefusesAShortUrl() throws Exception {
		NoteEditOnlinePlayList edit = Robolectric.buildActivity(NoteEditOnlinePlayList.class).setup().get();
		EditText url = (EditText) edit.findViewById(R.id.title);
		assertEquals("http://", url.getText().toString());
		Button confirm = (Button) edit.findViewById(R.id.confirm);

		url.setText("http://x");
		confirm.performClick();
		assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		// An accepted URL becomes the third track, after the two files. It is queued under its
		// last path segment, capitalised and still percent-encoded, and saved with resume 0.
		url.setText("http://127.0.0.1:9/my%20book.mp3");
		confirm.performClick();
		assertTrue(edit.isFinishing());
		assertEquals("http://127.0.0.1:9/my%20book.mp3", ((MediaEntry) PlaylistManager.getInstance().tracks.get(2)).getPath());
		MediaEntry queued = (MediaEntry) PlaylistManager.getInstance().queueTracks.get(0);
		assertEquals("My%20book.mp3", queued.getKey());
		assertEquals("http://127.0.0.1:9/my%20book.mp3,0\r\n", playlist());

		MediaDirList list = Robolectric.buildActivity(MediaDirList.class).setup().get();
		// Clicking the stream row hands its URL unchanged to the player's video view.
		list.onListItemClick(list.getListView(), null, 2, 2);
		ViewVideo player = Robolectric.buildActivity(ViewVideo.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("http://127.0.0.1:9/my%20book.mp3", shadowOf(player.videoView).getVideoPath());
		player.videoView.stopPlayback();
	}
}
