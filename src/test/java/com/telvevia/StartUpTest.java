/*
 * Drives the app's start-up under Robolectric from the splash screen and checks which screen it
 * opens next. setUp gives each test an empty home folder and a local HTTP server that the JVM uses
 * as its proxy, and it clears the licence-status singleton; tearDown stops the server. startUp
 * builds the splash activity and runs the main looper until the splash is finishing and has
 * started another activity, then returns that intent. One test covers saved preferences, the track
 * scan and the configuration download leading to the tabs, and the other covers an expired version
 * leading to the about page.
 */
package com.telvevia;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telvevia.tabs.CalraDexMainPg;
import com.telvevia.util.LicenseStatus;
import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.pref.PreferenceAdapter;
import com.calradex.pref.PreferenceItem;
import com.calradex.pref.Preferences;
import com.calradex.pref.settings.PreferenceRegistry;
import com.calradex.studiofreeaudiobooks.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up: SplashPage and its InitThread, against a local server standing in for the content
 * server's fixed host.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	private TestSupport.LocalServer server;

	@Before
	public void setUp() throws Exception {
		// Deletes the whole root folder and makes the home folder again, so tracks, settings and
		// preferences written by an earlier test in this class are not found at start-up.
		TestSupport.freshHome();
		server = new TestSupport.LocalServer();
		// Clears the static instance field, because an earlier test in the same JVM may have left
		// a cached licence status behind.
		TestSupport.forget(LicenseStatus.class);
	}

	@After
	public void tearDown() {
		// close also clears http.proxyHost and http.proxyPort, so later connections are not sent
		// to a stopped server.
		server.close();
	}

	private Intent startUp() throws Exception {
		final Activity splash = Robolectric.buildActivity(SplashPage.class).setup().get();
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the lambda keeps it in a
		// one-slot array. Each round of waitFor advances the looper by 50 ms and fails after
		// thirty seconds.
		TestSupport.waitFor(() -> splash.isFinishing() && (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void appliesPreferencesScansTracksDownloadsTheConfigurationAndOpensTheTabs() throws Exception {
		// Loads the preference items with a throwaway activity as context, then sets the item
		// titled "Recording Format" to value 2, which the test expects to give ".wav" after
		// start-up.
		PreferenceRegistry.getInstance().loadItems(Robolectric.setupActivity(Activity.class));
		for (Object item : PreferenceRegistry.getInstance().items) {
			if (((PreferenceItem) item).getTitle().equals("Recording Format")) {
				((PreferenceItem) item).setValue(2);
			}
		}
		// The serialised items are written where Preferences.configPath points, so that start-up
		// reads them back.
		TestSupport.write(Preferences.configPath, PreferenceAdapter.serializeItems(PreferenceRegistry.getInstance().items));
		String book = TestSupport.write(AppConfig.homeDir + "book.mp3", "sound");
		// The app asks its fixed host for this path, and the proxy setting routes the request
		// here.
		server.serve("/versions/studio_config3.1.txt", "expiryDate=2999-12-31\nversion=3.1\n");

		Intent next = startUp();

		assertEquals(MediaPlayerTab.class.getName(), next.getComponent().getClassName());
		assertEquals(".wav", VoiceRecorder.getFileExtension());
		boolean scanned = false;
		// The |= keeps the result true once any scanned track has the written file's path.
		for (Object track : PlaylistManager.getInstance().tracks) {
			scanned |= ((MediaEntry) track).getPath().equals(book);
		}
		assertTrue(scanned);
		// The downloaded configuration must be stored byte for byte in AppConfig.settingsFile.
		assertEquals("expiryDate=2999-12-31\nversion=3.1\n", new String(Files.readAllBytes(new File(AppConfig.settingsFile).toPath())));
	}

	@Test
	public void anExpiredVersionOpensTheAboutPageEvenWhenItWasShownBeforeTheDownload() throws Exception {
		// the about page reads the licence status while there is no configuration yet
		Robolectric.buildActivity(CalraDexMainPg.class).setup().get().finish();
		// An expiry date in the past, with the same version path as the first test.
		server.serve("/versions/studio_config3.1.txt", "expiryDate=2021-06-30\nversion=3.1\n");

		Intent next = startUp();

		assertEquals(CalraDexMainPg.class.getName(), next.getComponent().getClassName());
		// Opens the about page with the intent that start-up produced, so it shows the state that
		// start-up left.
		CalraDexMainPg about = Robolectric.buildActivity(CalraDexMainPg.class, next).setup().get();
		String text = ((TextView) about.findViewById(R.id.text2)).getText().toString();
		// The text is passed as the assertion message, so a failure prints what the page showed.
		assertTrue(text, text.contains("Expired On: 2021-06-30"));
		assertTrue(text, text.contains("3.1"));
	}
}
