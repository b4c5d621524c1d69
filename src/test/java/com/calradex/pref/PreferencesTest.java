/*
 * Drives the preferences list activity and the one-item editor in Robolectric, checking both the
 * config file they write and the running settings they change. Every test shares the
 * PreferenceRegistry singleton's items, the static ThemeSettings and VoiceRecorder state, and the
 * file at Preferences.configPath. setUp starts from TestSupport.freshHome with the font size index
 * at 3, then builds the list. Tests open an editor for an item through edit, which finds the
 * item's list index by its title and passes it as PREF_POSITION.
 */
package com.calradex.pref;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvevia.MediaDirList;
import com.telvevia.TestSupport;
import com.telvevia.ViewVideo;
import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.telvevia.util.playlist.ThemeSettings;
import com.calradex.pref.settings.PreferenceRegistry;
import com.calradex.studiofreeaudiobooks.R;
import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preferences list and the editor of one preference.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/**
	 * The list activity built in setUp. Tests rebuild it when they need it to read the config file
	 * again.
	 */
	private Preferences list;

	@Before
	public void setUp() {
		// The font size index is fixed at 3 before the list loads, so the default row reads 20,
		// the third of 30,25,20,15,12.
		TestSupport.freshHome();
		ThemeSettings.setFontSize(3);
		list = Robolectric.buildActivity(Preferences.class).setup().get();
	}

	/**
	 * Renders one adapter row and joins its title and info texts with " | ", so a single assertion
	 * checks both.
	 */
	private String row(int position) {
		ListAdapter adapter = list.getListAdapter();
		View view = adapter.getView(position, null, list.getListView());
		return ((TextView) view.findViewById(R.id.text)).getText() + " | " + ((TextView) view.findViewById(R.id.info)).getText();
	}

	/**
	 * Searches the registry items linearly for the title string of the resource. A missing title
	 * fails the test instead of returning -1.
	 */
	private int position(int titleId) {
		ArrayList items = PreferenceRegistry.getInstance().items;
		for (int i = 0; i < items.size(); i++) {
			if (((PreferenceItem) items.get(i)).getTitle().equals(list.getString(titleId))) {
				return i;
			}
		}
		throw new AssertionError("no preference " + list.getString(titleId));
	}

	/**
	 * The editor finds its item by the PREF_POSITION index, so this index must match the registry
	 * order.
	 */
	private PreferencesOpen edit(int titleId) {
		return Robolectric.buildActivity(PreferencesOpen.class, new Intent().putExtra("PREF_POSITION", position(titleId))).setup().get();
	}

	/**
	 * Reads the whole config file. Each line reads: id, title, label, description, value, then the
	 * options, ending in \r\n.
	 */
	private static String saved() throws Exception {
		return new String(Files.readAllBytes(new File(Preferences.configPath).toPath()));
	}

	@Test
	public void listsTheDefaultsOrTheSavedOnesAndSavesRestoresOrCancels() throws Exception {
		// Fifteen items are listed, and the config file later holds one line for each of them.
		assertEquals(15, list.getListAdapter().getCount());
		assertEquals("Font Size | Font Size: 20", row(position(R.string.lyricSize)));

		// Cancel finishes the screen without creating the config file.
		list.findViewById(R.id.cancel).performClick();
		assertTrue(list.isFinishing());
		assertFalse(new File(Preferences.configPath).exists());

		((PreferenceItem) PreferenceRegistry.getInstance().items.get(position(R.string.lyricSize))).setValue(1);
		// The item's value was set to 1 just before. Saving writes it, and 1 picks the first
		// option, 30.
		list.findViewById(R.id.saveNapply).performClick();
		assertEquals("Configuration Saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(saved().contains("103,Font Size,Font Size: , ,1,30,25,20,15,12, \r\n"));

		// a blank line in the file is passed over
		TestSupport.write(Preferences.configPath, "\r\n" + saved());
		// The rebuilt list reads the file back, skipping the blank first line, and shows option 1
		// as 30.
		list = Robolectric.buildActivity(Preferences.class).setup().get();
		assertEquals("Font Size | Font Size: 30", row(position(R.string.lyricSize)));

		// Restoring defaults rewrites the file with value 3 (the 20 option) and keeps all 15
		// lines.
		list.findViewById(R.id.restoredefault).performClick();
		assertTrue(saved().contains("103,Font Size,Font Size: , ,3,30,25,20,15,12, \r\n"));
		assertEquals(15, saved().split("\r\n").length);
	}

	@Test
	public void restoreDefaultsPutsTheRunningSettingsBack() throws Exception {
		// The running settings are changed away from their defaults so the restore can be seen to
		// put them back.
		ThemeSettings.setFontStyle(3);
		VoiceRecorder.useWavFormat();
		ThemeSettings.setTextColor("FF0000");

		list.findViewById(R.id.restoredefault).performClick();

		// The restore resets the live settings as well as the file: font style 1, text colour
		// 000000 and the 3GP recording format.
		assertEquals(1, ThemeSettings.fontStyle);
		assertEquals("000000", ThemeSettings.textColor);
		assertEquals(".3gp", VoiceRecorder.getFileExtension());
		assertTrue(saved().contains(",Font Type,Font Type: , ,1,"));
		assertTrue(saved().contains(",Recording Format,Format: , ,1,3GP,WAV,"));
		assertTrue(saved().contains(",Text Color,Color Code: ,000000,"));
		// A fresh list reads the restored file and shows the first format option, 3GP.
		list = Robolectric.buildActivity(Preferences.class).setup().get();
		assertEquals("Recording Format | Format: 3GP", row(position(R.string.audiorecording)));
	}

	@Test
	public void thePlaylistFileSettingTakesEffect() throws Exception {
		// The confirmed text becomes the item's description, and later playlist writes use it as
		// the file name.
		PreferencesOpen open = edit(R.string.playlistfile);
		((TextView) open.findViewById(R.id.editvalue)).setText("evening_reads.txt");
		open.findViewById(R.id.confirm).performClick();
		assertEquals("evening_reads.txt", ((PreferenceItem) PreferenceRegistry.getInstance().items.get(position(R.string.playlistfile))).getDescription());

		// Adding a track from the all-tracks context menu (item 3) must now write to
		// evening_reads.txt under the root dir.
		String book = TestSupport.write(AppConfig.homeDir + "a.mp3", "sound");
		PlaylistManager.getInstance().reloadTracks();
		MediaDirList tracks = Robolectric.buildActivity(MediaDirList.class).setup().get();
		// The context menu is built for row 0 before item 3 is chosen from it.
		tracks.onCreateContextMenu(new ContextMenuBuilder(tracks), tracks.getListView(), new AdapterView.AdapterContextMenuInfo(null, 0, 0));
		tracks.onContextItemSelected(new RoboMenuItem(3));
		assertEquals(book + ",0\r\n", new String(Files.readAllBytes(new File(AppConfig.rootDir + "/evening_reads.txt").toPath())));
	}

	@Test
	public void editsCheckBoxTextNumberAndOptionsAndAppliesThem() throws Exception {
		// The stop timer editor starts at its default of 45.
		PreferencesOpen open = edit(R.string.autostoptimer);
		TextView number = (TextView) open.findViewById(R.id.editvalue);
		assertEquals("45", number.getText().toString());
		// Text that is not an integer is refused with a toast, and the editor stays open.
		number.setText("soon");
		open.findViewById(R.id.confirm).performClick();
		assertEquals("Please enter an interger value.", ShadowToast.getTextOfLatestToast());
		assertFalse(open.isFinishing());
		number.setText("30");
		open.findViewById(R.id.confirm).performClick();
		assertTrue(open.isFinishing());
		// The accepted value is taken in minutes: 30 becomes 30 * 60 * 1000 = 1,800,000 ms.
		assertEquals(30 * 60 * 1000, ViewVideo.playLimitMillis);

		// Radio ids are 1-based option numbers, so id 2 selects WAV and switches the recorder to
		// .wav.
		open = edit(R.string.audiorecording);
		((RadioGroup) open.findViewById(R.id.radGroup1)).check(2);
		open.findViewById(R.id.confirm).performClick();
		assertEquals(".wav", VoiceRecorder.getFileExtension());

		// Option 2 is stored as the media filter as it stands.
		open = edit(R.string.mediafilefilter);
		((RadioGroup) open.findViewById(R.id.radGroup1)).check(2);
		open.findViewById(R.id.confirm).performClick();
		assertEquals(2, AppConfig.mediaFilter);

		// Option 5 of 30,25,20,15,12 is 12.
		open = edit(R.string.lyricSize);
		((RadioGroup) open.findViewById(R.id.radGroup1)).check(5);
		open.findViewById(R.id.confirm).performClick();
		assertEquals(12f, ThemeSettings.getFontSize(), 0f);

		// Setting type 1 makes the editor show a check box as the radio group's first child, in
		// place of options. It starts unchecked and saves 1 when checked.
		PreferenceItem looping = (PreferenceItem) PreferenceRegistry.getInstance().items.get(position(R.string.looping));
		looping.setType(1);
		open = edit(R.string.looping);
		CheckBox box = (CheckBox) ((RadioGroup) open.findViewById(R.id.radGroup1)).getChildAt(0);
		assertFalse(box.isChecked());
		box.setChecked(true);
		open.findViewById(R.id.confirm).performClick();
		assertEquals(1, looping.getValue());

	}

	@Test
	public void picksAColourOnTheWheel() throws Exception {
		// Opening the colour item shows the picker dialog at once, without a click.
		PreferencesOpen open = edit(R.string.lyricColor);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		View wheel = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		// the colour code sits at the bottom, below the wheel's centre
		View code = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(1);
		// Idling the main looper runs layout, so the view positions checked next are set.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(code.getTop() > wheel.getHeight() / 2);
		// The touches pick FF0000, and the final release closes the dialog and fills the edit
		// field.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 184, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		assertFalse(picker.isShowing());
		assertEquals("FF0000", ((TextView) open.findViewById(R.id.editvalue)).getText().toString());

		// The picked colour takes effect only once it is confirmed.
		open.findViewById(R.id.confirm).performClick();
		assertEquals("FF0000", ThemeSettings.textColor);
	}

	@Test
	public void theFormatItemShowsTheRecordersFormat() {
		VoiceRecorder.useWavFormat();
		// loadItems reads the recorder's current format into the item's value, so its option text
		// follows the recorder.
		PreferenceRegistry.getInstance().loadItems(list);
		PreferenceItem format = (PreferenceItem) PreferenceRegistry.getInstance().items.get(position(R.string.audiorecording));
		assertEquals("WAV", format.getOption(format.getValue()));
		VoiceRecorder.useThreeGpFormat();
		PreferenceRegistry.getInstance().loadItems(list);
		format = (PreferenceItem) PreferenceRegistry.getInstance().items.get(position(R.string.audiorecording));
		assertEquals("3GP", format.getOption(format.getValue()));
	}
}
