/*
 * Exercises ViewVideo, the player screen, over a small library of three audio files written before
 * each test; the second file has a timed transcript. Each test builds the player through play,
 * which reloads the playlist, narrows it to the library folder and passes the start index, list
 * choice and browse flag as intent extras. The other helpers read the video view's shadow, the
 * highlighted part of the transcript and the window rectangles of views. Singletons such as
 * PlaylistManager, VoiceRecorder, AppConfig and LinkFetcher carry state between the screen and the
 * assertions. For that reason setUp clears the home folder and unpauses the recorder before every
 * test.
 */
package com.telvevia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.telvevia.crypto.ServerConfig;
import com.telvevia.link.LinkFetcher;
import com.telvevia.link.state.LinkState;
import com.telvevia.note.NoteEdit;
import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.studiofreeaudiobooks.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player, ViewVideo: transcripts in step with the sound, its controls, and practising aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Folder of the test library, ending in a slash so that file names can be appended directly.
	 */
	private String book;
	/**
	 * Kept so a test can drive the screen's lifecycle, pausing, stopping and destroying it after
	 * play.
	 */
	private ActivityController<ViewVideo> screen;
	/**
	 * The player built by the latest call to play; tearDown stops its video when it is set.
	 */
	private ViewVideo player;

	@Before
	public void setUp() throws Exception {
		// Each test starts from an empty home, so files and playlist entries from one test never
		// reach the next.
		TestSupport.freshHome();
		// The recorder is a singleton that outlives each test, so its paused flag is reset here.
		VoiceRecorder.getInstance().setPaused(false);
		AppConfig.setDownloadDir(AppConfig.rootDir);
		book = AppConfig.rootDir + "/library/";
		TestSupport.write(book + "01.mp3", "the first chapter");
		TestSupport.write(book + "02.mp3", "the second chapter");
		// Timed lines at 0, 5 and 10 seconds. 02.mp3 is the only chapter with a transcript, so its
		// highlighting is the one the tests follow.
		TestSupport.write(book + "02.lrc", "[00:00.00]First line\n[00:05.00]Second line\n[00:10.00]Third line\n");
		TestSupport.write(book + "03.mp3", "the third chapter");
	}

	/**
	 * The tests leave their player open, and its position timer runs until the player is
	 * destroyed; its video is stopped here.
	 */
	@After
	public void tearDown() {
		if (player != null) {
			player.videoView.stopPlayback();
		}
	}

	/**
	 * Gives the item a title as well as its id, so a handler reading either gets a value.
	 */
	private static MenuItem item(int id) {
		return new RoboMenuItem(id).setTitle("item");
	}

	/**
	 * Index 1 plays 02.mp3 among the three chapters, because files count in name order within the
	 * folder. With list 3 the tests fill historyTracks, and browsed is sent as PLAYSUBFOLDER.
	 */
	private ViewVideo play(int position, int list, boolean browsed) {
		// Reloading before filtering makes files written by the test after the last scan part of
		// the tracks.
		PlaylistManager.getInstance().reloadTracks();
		PlaylistManager.getInstance().filterByFolder(book);
		Intent intent = new Intent().putExtra("currentPosition", position).putExtra("intentmedia", list)
				.putExtra("PLAYSUBFOLDER", browsed);
		// setup() runs create, start and resume, so the player is already playing when play
		// returns.
		screen = Robolectric.buildActivity(ViewVideo.class, intent).setup();
		return player = screen.get();
	}

	private ShadowVideoView video() {
		return shadowOf(player.videoView);
	}

	/**
	 * The ends are ordered with min and max because a selection may run backwards, and substring
	 * would throw on a start past the end.
	 */
	private String highlighted() {
		int start = Math.min(player.textArea.getSelectionStart(), player.textArea.getSelectionEnd());
		int end = Math.max(player.textArea.getSelectionStart(), player.textArea.getSelectionEnd());
		return player.textArea.getText().toString().substring(start, end);
	}

	/**
	 * A finger down at x and up at upX, half way down the transcript, through the window.
	 */
	private void touch(float x, float upX) {
		// Moves the clock on two seconds first, so successive touches are two seconds apart as the
		// player sees them, even though both events carry time 0.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		int[] at = new int[2];
		player.textArea.getLocationInWindow(at);
		// The middle of the transcript in window coordinates, so the touch lands on the transcript
		// whatever lies above it.
		float y = at[1] + player.textArea.getHeight() / 2f;
		// Sent through the activity rather than the view, so the screen's own touch handling sees
		// the gesture. A down at 300 and an up at 100 is a move to the left.
		player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, y, 0));
	}

	/**
	 * Bounds in window coordinates, so views with different parents can be compared with
	 * Rect.intersects.
	 */
	private static Rect rect(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	/**
	 * Builds the bytes of an encrypted transcript with AES/ECB/PKCS5Padding. The key is read by
	 * reflection from ServerConfig's private static field key, and the player must turn the bytes
	 * back into the plain text.
	 */
	private static byte[] encrypt(String text) throws Exception {
		javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
		java.lang.reflect.Field key = ServerConfig.class.getDeclaredField("key");
		key.setAccessible(true);
		cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec((byte[]) key.get(null), "AES"));
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

	@Test
	public void playsABrowsedFileWithItsTranscriptInStepAndMovesBetweenFiles() throws Exception {
		// With the browse flag and index 1, 02.mp3 plays and its transcript shows with the first
		// line highlighted once the position timer has run.
		play(1, 1, true);
		assertEquals(book + "02.mp3", video().getVideoPath());
		assertTrue(player.videoView.isPlaying());
		assertEquals("First line\nSecond line\nThird line\n", player.textArea.getText().toString());
		TestSupport.waitFor(() -> highlighted().equals("First line"));
		// no view of the bars above and below lies over the transcript
		Rect text = rect(player.textArea);
		for (View bar : new View[] {player.topLeftText, player.topCenterText, player.horizontalProgress,
				player.songTitleText, player.saveRbButton, player.dropButton, player.centerIconButton}) {
			assertFalse(Rect.intersects(text, rect(bar)));
		}

		// 5.5 s is past the 5 s stamp, so the second line becomes the highlight and the elapsed
		// time reads 00:05.
		player.videoView.seekTo(5500);
		TestSupport.waitFor(() -> highlighted().equals("Second line"));
		assertEquals("00:05", player.topLeftText.getText().toString());

		// Next moves to 03.mp3, the last file, where the next button shows the back-home icon. A
		// swipe from 300 to 100 then returns to 02.mp3, and the next icon comes back.
		player.nextButton.performClick();
		assertEquals(book + "03.mp3", video().getVideoPath());
		assertEquals(R.drawable.backhome_icon, shadowOf(player.nextButton.getBackground()).getCreatedFromResId());
		touch(300, 100);
		assertEquals(book + "02.mp3", video().getVideoPath());
		assertEquals(R.drawable.next_icon, shadowOf(player.nextButton.getBackground()).getCreatedFromResId());
	}

	@Test
	public void tapsAndButtonsSeekPauseAndTheMenuLocksAndEdits() throws Exception {
		// With English learning mode off, the right button moves 10 s forward from 0 to 10000 and
		// the left button 10 s back from 40000 to 30000. Two seconds pass before each press.
		AppConfig.setEnglishLearningMode(false);
		play(1, 1, true);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		player.rightIconButton.performClick();
		assertEquals(10000, player.videoView.getCurrentPosition());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		player.seekTo(40000);
		player.leftIconButton.performClick();
		assertEquals(30000, player.videoView.getCurrentPosition());
		// Taps at the very right and left edges of the screen also seek; the exact results pin
		// down the size of each step.
		touch(player.screenWidth - 1, player.screenWidth - 1);
		assertEquals(39990, player.videoView.getCurrentPosition());
		touch(1, 1);
		assertEquals(29990, player.videoView.getCurrentPosition());

		// The centre button toggles pause: the first press stops playback and puts the paused text
		// in the title, and the second press resumes.
		player.centerIconButton.performClick();
		assertFalse(player.videoView.isPlaying());
		assertEquals(player.getString(R.string.viewvideo_paused), player.songTitleText.getText().toString());
		player.centerIconButton.performClick();
		assertTrue(player.videoView.isPlaying());

		// While locked, neither an edge tap nor a swipe may seek or change the file. The position
		// is read before and compared after both.
		player.onOptionsItemSelected(item(R.id.lockscreen));
		int before = player.videoView.getCurrentPosition();
		touch(player.screenWidth - 1, player.screenWidth - 1);
		touch(300, 100);
		assertEquals(before, player.videoView.getCurrentPosition());
		assertEquals(book + "02.mp3", video().getVideoPath());
		player.onOptionsItemSelected(item(R.id.unlockscreen));
		// The media controller items also set and clear screenLocked, the same flag the lock items
		// use.
		player.onOptionsItemSelected(item(R.id.mediacontrolleron));
		assertTrue(player.screenLocked);
		player.onOptionsItemSelected(item(R.id.mediacontrolleroff));
		assertFalse(player.screenLocked);

		// Edit opens NoteEdit on the transcript of the playing file, passing only its name,
		// 02.lrc.
		player.onOptionsItemSelected(item(R.id.edittext));
		Intent edit = shadowOf(player).getNextStartedActivity();
		assertEquals(NoteEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals("02.lrc", edit.getStringExtra("textFilename"));
		AppConfig.setEnglishLearningMode(true);

		// back from the preferences the screen is built again; its position timer, the first
		// and the second, stops with it
		player.savedState = new Bundle();
		player.onActivityResult(87, Activity.RESULT_OK, null);
		screen.pause().stop().destroy();
		// After destroy, a value put into the elapsed-time text must still be there a second
		// later, which holds only if no timer from either build keeps writing to it.
		assertEquals("x", TestSupport.textAfterASecond(player.topLeftText, "x"));
	}

	@Test
	public void completionClearsTheResumePointAdvancesAndStopsAfterThePlayLimit() throws Exception {
		((MediaEntry) PlaylistManager.getInstance().tracks.get(0)).setResumePosition(1);
		// Index 0 without the browse flag plays the first track of the filtered list.
		play(0, 1, false);
		MediaEntry first = (MediaEntry) PlaylistManager.getInstance().tracks.get(0);
		first.setResumePosition(7000);
		player.videoView.seekTo(3000);
		// onCompletion is called with null, so the handler must not need its MediaPlayer argument.
		// It clears the finished track's resume point even though 7000 was set, then starts the
		// next track.
		player.onCompletion(null);
		assertEquals(0, first.getResumePosition());
		assertEquals(((MediaEntry) PlaylistManager.getInstance().tracks.get(1)).getPath(), video().getVideoPath());

		// With a one-second limit and five seconds gone on the clock, the next completion finishes
		// the screen instead of moving on.
		ViewVideo.playLimitMillis = 1000;
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		player.onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void showsTheServersEncryptedTranscript() throws Exception {
		// A fourth chapter with a transcript under the server's extension. Index 3 is 04.mp3, and
		// a stamp with no hundredths must parse as well.
		TestSupport.write(book + "04.mp3", "the fourth chapter");
		TestSupport.write(book + "04" + ServerConfig.extension, encrypt("[00:00]Sealed words\n"));
		play(3, 1, true);
		assertEquals(book + "04.mp3", video().getVideoPath());
		assertEquals("Sealed words\n", player.textArea.getText().toString());
	}

	@Test
	public void playsAnOnlineFileAndTheChunkOfAnM3u8Stream() throws Exception {
		try (TestSupport.LocalServer server = new TestSupport.LocalServer()) {
			// baseUrl points at the local server, where the transcript of the online file sits
			// beside it under the same path and is served only after a delay.
			AppConfig.baseUrl = server.url("/audio/");
			server.serveLate("/audio/tales/story.stx", encrypt("[00:00]Once upon a time\n"));
			server.serve("/live/show.m3u8", "#EXTM3U\n#EXTINF:10,\n" + server.url("/live/chunk7.mp3") + "\n#EXT-X-ENDLIST\n");
			// List 3 plays from historyTracks, so that list is emptied and given the one online
			// file.
			PlaylistManager.getInstance().historyTracks.clear();
			PlaylistManager.getInstance().historyTracks.add(new MediaEntry(server.url("/audio/tales/story.mp3")));
			play(0, 3, false);
			assertEquals(server.url("/audio/tales/story.mp3"), video().getVideoPath());
			assertTrue(player.videoView.isPlaying());
			// a transcript that comes late is shown when it comes
			TestSupport.waitFor(() -> "Once upon a time\n".equals(player.textArea.getText().toString()));
			assertTrue(player.textArea.isShown());

			// Back leaves the first player before the stream is played in a second one.
			player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			String stream = server.url("/live/show.m3u8");
			PlaylistManager.getInstance().historyTracks.set(0, new MediaEntry(stream));
			play(0, 3, false);
			// the player waits for the chunk's link without holding the screen
			assertNull(video().getVideoPath());
			// The fetch thread reads the m3u8 and hands its chunk's URL to the waiting player.
			// Afterwards the found flag reads false.
			LinkFetcher.getInstance().startFetchThread();
			TestSupport.waitFor(() -> server.url("/live/chunk7.mp3").equals(video().getVideoPath()));
			assertFalse(LinkState.getInstance().isLinkFound());
		}
	}

	@Test
	public void practiseAloudRecordsWhenPausedPlaysItBackAndResumes() throws Exception {
		// Recordings are written as WAV, so the saved take can be checked by its RIFF and WAVE
		// headers.
		VoiceRecorder.useWavFormat();
		TestSupport.slowMicrophone();
		// The temporary recording is registered with a 1500 ms duration, so the shadow player can
		// play it back to completion.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.tempGp3File), new ShadowMediaPlayer.MediaInfo(1500, 0));
		// take.wav sorts after 01, 02 and 03.mp3, with 02.lrc paired to 02.mp3, so it is index 3.
		String take = TestSupport.write(book + "take.wav", "an earlier take");
		play(3, 1, true);
		assertEquals(take, video().getVideoPath());
		assertTrue(player.saveRbButton.isShown());
		player.seekTo(8000);

		// In practice mode the centre button starts recording and pauses the file, rather than
		// only pausing.
		player.centerIconButton.performClick();
		assertTrue(VoiceRecorder.getInstance().isRecording());
		assertFalse(player.videoView.isPlaying());
		Thread.sleep(300);
		// Centre on the keypad stops recording and plays the take back. When playback completes,
		// the file resumes near where it was paused; it reads 7990 after the seek to 8000.
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertFalse(VoiceRecorder.getInstance().isRecording());
		assertEquals(player.getString(R.string.viewvideo_playing), player.songTitleText.getText().toString());
		assertTrue(VoiceRecorder.getInstance().player.isPlaying());
		TestSupport.waitFor(() -> player.getString(R.string.viewvideo_playcomplete).equals(player.songTitleText.getText().toString()));
		assertTrue(player.videoView.isPlaying());
		assertEquals(7990, player.videoView.getCurrentPosition());

		// Saving writes the recording over take.wav as a WAV and deletes the temporary file.
		assertTrue(player.saveRecordingButton.isShown());
		player.saveRecordingButton.performClick();
		byte[] saved = Files.readAllBytes(new File(take).toPath());
		assertEquals("RIFF", new String(saved, 0, 4));
		assertEquals("WAVE", new String(saved, 8, 4));
		assertFalse(new File(AppConfig.tempGp3File).exists());
		// with no new recording, saving again keeps the file
		player.saveRecordingButton.performClick();
		assertTrue(new File(take).exists());

		// A second record and stop, after which save-as moves the current item to a new file in
		// the home folder. The file must be longer than the 44-byte WAV header, so it holds sound.
		player.centerIconButton.performClick();
		Thread.sleep(300);
		player.centerIconButton.performClick();
		player.saveRbButton.performClick();
		assertTrue(player.currentItem.getPath().startsWith(AppConfig.homeDir));
		assertTrue(new File(player.currentItem.getPath()).length() > 44);
	}

	@Test
	public void recOnAndOffFromThePlayersMenu() throws Exception {
		play(0, 1, true);
		// The menu starts and stops the third recorder instance, and starting it shows the menu's
		// record button.
		player.onOptionsItemSelected(item(R.id.turnrecon));
		assertTrue(VoiceRecorder.getThirdInstance().isRecording());
		assertTrue(player.menuRecordButton.getVisibility() == android.view.View.VISIBLE);
		player.onOptionsItemSelected(item(R.id.turnrecoff));
		assertFalse(VoiceRecorder.getThirdInstance().isRecording());
	}
}
