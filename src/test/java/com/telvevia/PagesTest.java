/*
 * Drives four screens through Robolectric and checks what each one shows or starts. The web
 * catalogue loads the configured stream URL and passes a chosen book back through its JavaScript
 * bridge. The about page reads the settings file, and its button and menu open help and
 * preferences. The help page takes its look from the theme settings, and the info page shows its
 * links. Each test sets static values in AppConfig or ThemeSettings before building its screen,
 * because the screens read them while they are being created.
 */
package com.telvevia;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvevia.tabs.CalraDexMainPg;
import com.telvevia.tabs.HelpCalraDex;
import com.telvevia.util.ExternalLinkClient;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.ThemeSettings;
import com.calradex.pref.Preferences;
import com.calradex.studiofreeaudiobooks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web catalogue and the about, help and info pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/**
	 * The shadow takes the returned intent off its queue, so two calls in a row see two different
	 * starts. A call with no start pending fails on the null intent.
	 */
	private static String started(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void webCatalogueLoadsTheStreamUrlAndItsPageStartsABook() {
		// The address is only a string the page is pointed at; the test compares the URL the web
		// view was asked to load, not anything served from it.
		AppConfig.setStreamUrl("http://127.0.0.1:9/catalogue.htm");
		OnlinePlayListPickerWebView page = Robolectric.buildActivity(OnlinePlayListPickerWebView.class).setup().get();
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview));
		assertEquals("http://127.0.0.1:9/catalogue.htm", web.getLastLoadedUrl());

		((WebBridge) web.getJavascriptInterface("Android")).InvoikeFromWebView("http://127.0.0.1:9/book/index.html");
		// The bridge is looked up under the name "Android", the way the page's script would reach
		// it. Picking a book makes it the stream URL, clears the file-list flag and starts the
		// splash page.
		assertEquals("http://127.0.0.1:9/book/index.html", AppConfig.getStreamUrl());
		assertFalse(AppConfig.isFileList);
		assertEquals(SplashPage.class.getName(), started(page));

		// links of the page: http stays in the web view, market: goes to the app that views it
		ExternalLinkClient client = (ExternalLinkClient) web.getWebViewClient();
		client.shouldOverrideUrlLoading(page.webView, "http://127.0.0.1:9/next.htm");
		assertEquals("http://127.0.0.1:9/next.htm", web.getLastLoadedUrl());
		client.shouldOverrideUrlLoading(page.webView, "market://details?id=x");
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=x", view.getDataString());
	}

	@Test
	public void aboutPageShowsTheExpiryAndTurnsCachingOffForThisEdition() throws Exception {
		// A past expiry date marks this edition as expired. Caching is switched on first so that
		// the about page turning it off can be seen.
		TestSupport.write(AppConfig.settingsFile, "expiryDate=2020-01-31\nversion=Version 3.1 has expired\n");
		AppConfig.cacheEnabled = true;
		CalraDexMainPg about = Robolectric.buildActivity(CalraDexMainPg.class).setup().get();

		String text = ((TextView) about.findViewById(R.id.text2)).getText().toString();
		assertTrue(text, text.contains("Expired On: 2020-01-31"));
		assertTrue(text.contains("Version 3.1 has expired"));
		assertFalse(AppConfig.cacheEnabled);

		// The button and the Help menu item each start HelpCalraDex. Because started consumes each
		// intent, the second check needs a second start.
		about.findViewById(R.id.buttonhelp).performClick();
		assertEquals(HelpCalraDex.class.getName(), started(about));
		// A RoboMenu lets onCreateOptionsMenu add its real items, which are then found by id.
		Menu menu = new RoboMenu(about);
		about.onCreateOptionsMenu(menu);
		assertEquals("Help", menu.findItem(R.id.helpmenu).getTitle());
		assertNotNull(menu.findItem(R.id.preferences));
		about.onOptionsItemSelected(new RoboMenuItem(R.id.helpmenu));
		assertEquals(HelpCalraDex.class.getName(), started(about));
		about.onOptionsItemSelected(new RoboMenuItem(R.id.preferences));
		assertEquals(Preferences.class.getName(), started(about));
	}

	@Test
	public void helpPageIsStyledFromTheTheme() {
		// The theme is set before the help page is built, because the page styles its text while
		// it is created. Colours are hex without the '#', which the checks add back for
		// Color.parseColor.
		ThemeSettings.setTileStyle(1);
		ThemeSettings.setBackgroundColor("102030");
		ThemeSettings.setTextColor("F0E0D0");
		ThemeSettings.setFontSize(1);
		HelpCalraDex help = Robolectric.buildActivity(HelpCalraDex.class).setup().get();

		TextView text = (TextView) help.findViewById(R.id.text2);
		assertEquals(Color.parseColor("#102030"), ((ColorDrawable) text.getBackground()).getColor());
		assertEquals(Color.parseColor("#F0E0D0"), text.getCurrentTextColor());
		assertEquals(30f, text.getTextSize(), 0.01f);
		assertTrue(text.getText().toString().contains("TOUCH SCREEN"));
	}

	@Test
	public void infoPageShowsItsLinks() {
		// The info page is built with no intent extras, and only the text of its message view is
		// checked.
		SplashPageExpired info = Robolectric.buildActivity(SplashPageExpired.class).setup().get();
		assertTrue(info.messageView.getText().toString().contains("FACEBOOK.COM/EXAMPLEPAGE"));
	}
}
