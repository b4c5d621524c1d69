/*
 * Drives MediaDirListFolder, the SD Card tab, over a home holding book1 with two chapters, one of
 * them with a text, plus a file at the top level. It also covers the screens the tab starts. open
 * builds the screen and waits until its list is shown. browse sets the current folder directly and
 * puts the playlist manager into file view, so the tests can skip the clicks. The screen, its
 * adapters, NoteEdit and Rename all read the shared PlaylistManager lists tracks and browseItems,
 * so each test starts from a fresh home.
 */
package com.telvevia;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telvevia.note.NoteEdit;
import com.telvevia.util.Rename;
import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.list.MediaAdapter;
import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.list.MediaItem;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.calradex.studiofreeaudiobooks.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import android.widget.AdapterView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SD Card tab (MediaDirListFolder) and the screens it opens: notes, rename, recording.
 */
@RunWith(RobolectricTestRunner.class)
public class SdCardTest {

	/**
	 * Folder of the first book, ending in a slash.
	 */
	private String book;
	/**
	 * Kept so a test can pause, resume or destroy the screen.
	 */
	private ActivityController<MediaDirListFolder> screen;
	private MediaDirListFolder folder;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshHome();
		book = AppConfig.homeDir + "book1/";
		TestSupport.write(book + "ch1.mp3", "chapter one");
		// Only ch1 has a text, so the tests can tell a file with a transcript from one without.
		TestSupport.write(book + "ch1.txt", "Once upon a time");
		TestSupport.write(book + "ch2.mp3", "chapter two");
		TestSupport.write(AppConfig.homeDir + "top.mp3", "top");
	}

	/**
	 * Waits for listShown because the tests read the adapter straight after building the screen.
	 */
	private void open() throws Exception {
		screen = Robolectric.buildActivity(MediaDirListFolder.class).setup();
		folder = screen.get();
		TestSupport.waitFor(() -> folder.listShown);
	}

	/**
	 * Puts the screen into a folder the way a click would: it sets the current path, narrows the
	 * manager to the folder and switches to view mode 2, then rebuilds the adapter.
	 */
	private void browse(String path) {
		folder.currentPath = path;
		PlaylistManager.getInstance().filterByFolder(path);
		PlaylistManager.getInstance().setViewMode(2);
		folder.updateListAdapter();
	}

	@Test
	public void listsFoldersWithCountsBrowsesIntoOneAndBackAndPlays() throws Exception {
		open();
		assertEquals(2, folder.getListAdapter().getCount());
		// The first row opens the folder list, where each row is a MediaItem holding a folder's
		// path, key and media count.
		folder.onListItemClick(folder.getListView(), null, 0, 0);
		TestSupport.waitFor(() -> folder.listShown && folder.getListAdapter().getCount() == 2
				&& folder.getListAdapter().getItem(0) instanceof MediaItem);
		ListAdapter folders = folder.getListAdapter();
		MediaItem first = (MediaItem) folders.getItem(0);
		MediaItem second = (MediaItem) folders.getItem(1);
		// The order of the two folders is not fixed, so the book's row is found by its path.
		int index = first.getPath().equals(book) ? 0 : 1;
		MediaItem chapters = index == 0 ? first : second;
		assertEquals("book1", chapters.getKey());
		assertEquals(2, chapters.getCount());
		assertEquals("Medias: 2", ((TextView) folders.getView(index, null, folder.getListView()).findViewById(R.id.numitems)).getText().toString());

		// Opening book1 gives three rows. Row 0 leads back up, followed by the two chapters.
		folder.onListItemClick(folder.getListView(), null, index, 0);
		assertEquals(book, folder.currentPath);
		assertEquals(3, folder.getListAdapter().getCount());
		// back from another screen, the folder on screen is still the current one
		screen.pause().resume();
		assertEquals(book, folder.currentPath);
		// Row 2 is ch2.mp3. It starts the player at position 1, because the row leading back is
		// not a track, and the PLAYSUBFOLDER flag is set.
		folder.onListItemClick(folder.getListView(), null, 2, 2);
		Intent play = shadowOf(folder).getNextStartedActivity();
		assertEquals(ViewVideo.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("currentPosition", -1));
		assertTrue(play.getBooleanExtra("PLAYSUBFOLDER", false));

		// Row 0 goes back to the home, returns to view mode 1 and shows its two rows again.
		folder.onListItemClick(folder.getListView(), null, 0, 0);
		assertEquals(AppConfig.homeDir, folder.currentPath);
		assertEquals(1, PlaylistManager.getInstance().getViewMode());
		assertEquals(2, folder.getListAdapter().getCount());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void sizesOfAThousandMegabytesShowAndARecycledRowStartsClear() throws Exception {
		// A sparse file of 1,500,000,000 bytes. Sizes are shown in units of 1,000,000 bytes, so it
		// reads 1500.0M.
		try (RandomAccessFile film = new RandomAccessFile(book + "film.mp4", "rw")) {
			film.setLength(1500000000L);
		}
		// A folder whose only file is empty, so its size field must be blank.
		TestSupport.write(AppConfig.homeDir + "empty/blank.mp3", "");
		open();
		folder.onListItemClick(folder.getListView(), null, 0, 0);
		TestSupport.waitFor(() -> folder.listShown && folder.getListAdapter().getCount() == 3
				&& folder.getListAdapter().getItem(0) instanceof MediaItem);
		ListAdapter folders = folder.getListAdapter();
		int big = -1;
		int empty = -1;
		// Rows are found by path, since the folder order is not fixed.
		for (int i = 0; i < 3; i++) {
			String name = ((MediaItem) folders.getItem(i)).getPath();
			big = name.equals(book) ? i : big;
			empty = name.endsWith("empty/") ? i : empty;
		}
		View row = folders.getView(big, null, folder.getListView());
		assertEquals("1500.0M", text(row, R.id.folderSize));
		// The big folder's row is passed back as convertView for the empty folder, so a reused row
		// must not keep the old size.
		assertEquals("", text(folders.getView(empty, row, folder.getListView()), R.id.folderSize));

		// The file adapter follows the same rule: a local file shows its size, and an http entry
		// shows none even in a reused row.
		MediaAdapter files = new MediaAdapter(folder);
		files.setItems(Arrays.asList(new MediaEntry(book + "film.mp4"), new MediaEntry("http://127.0.0.1:9/live.mp3")), false);
		row = files.getView(0, null, folder.getListView());
		assertEquals("1500.0M", text(row, R.id.fileSize));
		assertEquals("", text(files.getView(1, row, folder.getListView()), R.id.fileSize));
	}

	@Test
	public void longPressActsOnTheFileAndItsText() throws Exception {
		open();
		browse(book);
		ContextMenuBuilder menu = new ContextMenuBuilder(folder);
		// A long press on row 1, which is ch1.mp3, opens a menu whose first item is Add to
		// Playlist. Items 6, 8 and 9 are also present.
		folder.onCreateContextMenu(menu, folder.getListView(), new AdapterView.AdapterContextMenuInfo(null, 1, 1));
		assertEquals("Add to Playlist", menu.getItem(0).getTitle());
		assertTrue(menu.findItem(9) != null && menu.findItem(6) != null && menu.findItem(8) != null);

		// Item 2 appends the file to the playlist file with resume point 0.
		folder.onContextItemSelected(new RoboMenuItem(2));
		assertEquals(book + "ch1.mp3,0\r\n", new String(Files.readAllBytes(new File(AppConfig.playlistFile).toPath())));

		// Item 6 opens NoteEdit on ch1.txt, the text paired with the file.
		folder.onContextItemSelected(new RoboMenuItem(6));
		Intent note = shadowOf(folder).getNextStartedActivity();
		assertEquals(NoteEdit.class.getName(), note.getComponent().getClassName());
		assertEquals("ch1.txt", note.getStringExtra("textFilename"));

		// Item 7 starts Rename with index 0, ch1.mp3's place in browseItems.
		folder.onContextItemSelected(new RoboMenuItem(7));
		assertEquals(0, shadowOf(folder).getNextStartedActivity().getIntExtra("EXTRA_RENAME", -1));

		folder.onContextItemSelected(new RoboMenuItem(8));
		// Item 8 starts a chooser that wraps an ACTION_SEND, and the file goes with it as a file:
		// URI stream.
		Intent email = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("file:///" + book + "ch1.mp3", email.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		// Item 3 asks first. Only after the dialog's positive button are the file and its text
		// deleted, and the list rebuilt to two rows.
		folder.onContextItemSelected(new RoboMenuItem(3));
		TestSupport.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(book + "ch1.mp3").exists());
		assertFalse(new File(book + "ch1.txt").exists());
		assertEquals(2, folder.getListAdapter().getCount());
	}

	@Test
	public void unzipsAnArchiveIntoAFolderOfItsName() throws Exception {
		// An archive in book1 with one entry under a folder of its own.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book + "more.zip"));
		zip.putNextEntry(new ZipEntry("inner/ch3.mp3"));
		zip.write("chapter three".getBytes());
		zip.closeEntry();
		zip.close();
		open();
		browse(book);
		// The static selectedIndex stands for the long-pressed entry. 2 is more.zip, after ch1.mp3
		// and ch2.mp3 in browseItems.
		MediaDirListFolder.selectedIndex = 2;
		assertEquals("more.zip", ((MediaEntry) PlaylistManager.getInstance().browseItems.get(2)).getKey());
		// Item 10 unzips into book1/more/ with inner/ dropped, and the extracted file joins the
		// tracks.
		folder.onContextItemSelected(new RoboMenuItem(10));
		assertEquals("chapter three", new String(Files.readAllBytes(new File(book + "more/ch3.mp3").toPath())));
		boolean listed = false;
		for (Object track : PlaylistManager.getInstance().tracks) {
			listed |= ((MediaEntry) track).getPath().equals(book + "more/ch3.mp3");
		}
		assertTrue(listed);
	}

	@Test
	public void recordButtonShowsTheRunningTimeAndTheRecordingAfterTheRescan() throws Exception {
		VoiceRecorder.useWavFormat();
		TestSupport.slowMicrophone();
		open();
		// While the third recorder runs, the button label shows the elapsed time as hh:mm:ss.
		folder.recordButton.performClick();
		assertTrue(VoiceRecorder.getThirdInstance().isRecording());
		TestSupport.waitFor(() -> folder.recordButton.getText().toString().equals("00:00:01"));

		// Stopping writes a WAV into the home folder, found among the rescanned tracks. It must be
		// longer than the 44-byte WAV header, and the label is then cleared.
		folder.recordButton.performClick();
		assertFalse(VoiceRecorder.getThirdInstance().isRecording());
		File recording = null;
		for (Object track : PlaylistManager.getInstance().tracks) {
			String path = ((MediaEntry) track).getPath();
			if (path.endsWith(".wav")) {
				recording = new File(path);
			}
		}
		assertEquals(new File(AppConfig.homeDir), recording.getParentFile());
		assertTrue(recording.length() > 44);
		TestSupport.waitFor(() -> folder.recordButton.getText().length() == 0);

		// Add note opens NoteEdit on the home folder with an empty file name.
		folder.onOptionsItemSelected(new RoboMenuItem(R.id.addnote));
		Intent note = shadowOf(folder).getNextStartedActivity();
		assertEquals(AppConfig.homeDir, note.getStringExtra("textFilepath"));
		assertEquals("", note.getStringExtra("textFilename"));

		// the timer that shows the time stops with the screen
		screen.pause().stop().destroy();
		// As in the player test, a value put into the label must stay a second after destroy, so
		// no timer outlives the screen.
		assertEquals("x", TestSupport.textAfterASecond(folder.recordButton, "x"));
	}

	@Test
	public void notesAreCreatedInTheFolderOrEditedButNeedAName() throws Exception {
		// An empty file name makes NoteEdit create a new note in the given folder.
		Intent create = new Intent().putExtra("textFilepath", book).putExtra("textFilename", "");
		NoteEdit note = Robolectric.buildActivity(NoteEdit.class, create).setup().get();
		Button confirm = (Button) note.findViewById(R.id.confirm);
		((EditText) note.findViewById(R.id.body)).setText("My words");
		// With only a body, the save is refused with the toast. With the title words it writes
		// book1/words.txt and finishes.
		confirm.performClick();
		assertEquals("Invalid file name", ShadowToast.getTextOfLatestToast());
		((EditText) note.findViewById(R.id.title)).setText("words");
		confirm.performClick();
		assertTrue(note.isFinishing());

		// a note that cannot be written stays open with its words
		Intent nowhere = new Intent().putExtra("textFilepath", book + "gone/").putExtra("textFilename", "");
		// The folder book1/gone/ does not exist, so writing fails. The screen stays open with the
		// same toast, and the earlier words.txt still holds My words.
		NoteEdit lost = Robolectric.buildActivity(NoteEdit.class, nowhere).setup().get();
		((EditText) lost.findViewById(R.id.body)).setText("Kept words");
		((EditText) lost.findViewById(R.id.title)).setText("words");
		lost.findViewById(R.id.confirm).performClick();
		assertFalse(lost.isFinishing());
		assertEquals("Invalid file name", ShadowToast.getTextOfLatestToast());
		assertEquals("My words", new String(Files.readAllBytes(new File(book + "words.txt").toPath())));

		// An existing name loads the file into the body with a newline after each line read.
		// Saving writes the body exactly as typed.
		Intent edit = new Intent().putExtra("textFilepath", book).putExtra("textFilename", "ch1.txt");
		note = Robolectric.buildActivity(NoteEdit.class, edit).setup().get();
		EditText body = (EditText) note.findViewById(R.id.body);
		assertEquals("Once upon a time\n", body.getText().toString());
		body.setText("Twice upon a time");
		note.findViewById(R.id.confirm).performClick();
		assertEquals("Twice upon a time", new String(Files.readAllBytes(new File(book + "ch1.txt").toPath())));
	}

	@Test
	public void renamesTheBrowsedFileOrSaysItFailed() throws Exception {
		// Rename reads its file from browseItems at the index given in EXTRA_RENAME, so the list
		// is filled by hand.
		PlaylistManager.getInstance().browseItems.clear();
		PlaylistManager.getInstance().browseItems.add(new MediaEntry(book + "ch2.mp3"));
		PlaylistManager.getInstance().browseItems.add(new MediaEntry(book + "gone.mp3"));
		Rename rename = Robolectric.buildActivity(Rename.class, new Intent().putExtra("EXTRA_RENAME", 0)).setup().get();
		EditText name = (EditText) rename.findViewById(R.id.editvalue);
		// The edit field starts with the file's current name.
		assertEquals("ch2.mp3", name.getText().toString());
		name.setText("chapter2.mp3");
		rename.findViewById(R.id.confirm).performClick();
		assertEquals("File Renamed", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(book + "chapter2.mp3").exists());

		// Index 1 names a file that does not exist. Confirming reports the failure and closes the
		// screen all the same.
		rename = Robolectric.buildActivity(Rename.class, new Intent().putExtra("EXTRA_RENAME", 1)).setup().get();
		rename.findViewById(R.id.confirm).performClick();
		assertEquals("Rename Failed", ShadowToast.getTextOfLatestToast());
		assertTrue(rename.isFinishing());
	}
}
