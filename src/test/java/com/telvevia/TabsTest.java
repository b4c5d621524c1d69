/*
 * Drives MediaPlayerTab through one test in a fresh home folder. It checks each tab's tag, label
 * and target activity. It checks that the centre key and the headset hook key toggle the recorder,
 * each with a toast. It checks that key code 7 opens an exit dialog whose two buttons toast their
 * own text. A result from another screen must bring up MediaDirList with the clear-top flag, its
 * window placed on top of the content view. A back press must finish the activity. Robolectric
 * runs no embedded activities, so the test swaps in its own activity manager to see which screen
 * comes up.
 */
package com.telvevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.playlist.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	@Test
	public void tabsRecordOnTheCentreKeyAndAskBeforeExit() throws Exception {
		TestSupport.freshHome();
		// No server is started in this test, so the online tab's catalogue address leads to a
		// local port where nothing of the test listens.
		AppConfig.setStreamUrl("http://127.0.0.1:9/catalogue.htm");
		MediaPlayerTab tabs = Robolectric.buildActivity(MediaPlayerTab.class).setup().get();
		// The shadow looks up each tab spec by its tag, and the asserts then read its label and
		// the component of its content intent.
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		assertEquals("Online Books", shadowOf(host.getSpecByTag("OnLinePlayListPicker")).getIndicatorLabel());
		assertEquals(OnLinePlayListPicker.class.getName(), shadowOf(host.getSpecByTag("OnLinePlayListPicker")).getContentAsIntent().getComponent().getClassName());
		assertEquals("SD Card", shadowOf(host.getSpecByTag("MediaDirListFolder")).getIndicatorLabel());
		assertEquals(MediaDirListFolder.class.getName(), shadowOf(host.getSpecByTag("MediaDirListFolder")).getContentAsIntent().getComponent().getClassName());
		// Only the target activity is checked for the "DontChange" tab, not its label.
		assertEquals(MediaPlayList.class.getName(), shadowOf(host.getSpecByTag("DontChange")).getContentAsIntent().getComponent().getClassName());

		// The centre key turns recording on, and the headset hook key below turns it off; both act
		// on the same recorder instance.
		tabs.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(VoiceRecorder.getThirdInstance().isRecording());
		assertEquals("REC ON", ShadowToast.getTextOfLatestToast());
		tabs.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		assertFalse(VoiceRecorder.getThirdInstance().isRecording());
		assertEquals("REC OFF", ShadowToast.getTextOfLatestToast());

		// press clicks the button and then runs the main looper, so the toast that the click posts
		// is already shown when the next line checks it.
		tabs.onKeyDown(7, new KeyEvent(KeyEvent.ACTION_DOWN, 7));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		TestSupport.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Confirmed Exit", ShadowToast.getTextOfLatestToast());
		// A second press of the same key must open the dialog again.
		tabs.onKeyDown(7, new KeyEvent(KeyEvent.ACTION_DOWN, 7));
		TestSupport.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Cancel Exit", ShadowToast.getTextOfLatestToast());

		// A screen that returns a result brings up the list of all tracks. Robolectric runs no
		// embedded activities, so the test starts it in the tab's stead.
		final Activity[] shown = new Activity[1];
		// The private mLocalActivityManager field is replaced through reflection. The override
		// builds the requested activity through create, start and resume with the intent it was
		// given, then returns that activity's window, so the test can inspect what would have been
		// embedded.
		ReflectionHelpers.setField(tabs, "mLocalActivityManager", new LocalActivityManager(tabs, false) {
			@Override
			public Window startActivity(String id, Intent intent) {
				shown[0] = Robolectric.buildActivity(MediaDirList.class, intent).create().start().resume().get();
				return shown[0].getWindow();
			}
		});
		// Request code 99, result code 999 and null data; the asserts below expect this to bring
		// up MediaDirList.
		tabs.onActivityResult(99, 999, null);
		assertTrue(shown[0] instanceof MediaDirList);
		assertTrue((shown[0].getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		ViewGroup content = (ViewGroup) tabs.findViewById(android.R.id.content);
		// The started activity's decor view must be the last child of the content view, which puts
		// it on top.
		assertEquals(shown[0].getWindow().getDecorView(), content.getChildAt(content.getChildCount() - 1));

		// other keys reach the activity: back leaves it
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both the down and the up event are sent, because the framework's Activity handles back
		// on the key's release after a tracked press.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(tabs.isFinishing());
	}
}
