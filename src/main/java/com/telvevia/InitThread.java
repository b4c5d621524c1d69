/*
 * Runs the splash page's start-up work off the UI thread. It points the download dir at the root,
 * loads and applies saved preferences when the config file exists, makes sure the home dir exists,
 * rescans tracks and downloads the settings file. Whatever happens, the finally block opens the
 * next activity and finishes the splash page, so an exception during set-up is only printed and
 * never keeps the app on the splash.
 */
package com.telvevia;

import android.content.Intent;
import android.util.Log;

import com.telvevia.link.LyricLoader;
import com.telvevia.tabs.CalraDexMainPg;
import com.telvevia.util.LicenseStatus;
import com.telvevia.util.TextFileUtils;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.pref.PreferenceAdapter;
import com.calradex.pref.PreferenceItem;
import com.calradex.pref.Preferences;
import com.calradex.pref.PreferencesOpen;
import com.calradex.pref.settings.PreferenceRegistry;
import com.calradex.studiofreeaudiobooks.R;

import java.io.File;
import java.util.ArrayList;

final class InitThread extends Thread {
	final SplashPage page;

	InitThread(SplashPage page) {
		this.page = page;
	}

	public final void run() {

		try {

			AppConfig.setDownloadDir(AppConfig.rootDir);

			// Marks the scan as not done before reloadTracks below; this thread never sets it back
			// to true.
			PlaylistManager.getInstance().setScanDone(false);
			File f = new File(Preferences.configPath);
			if(f.exists()){
				// The loaded items replace the registry's list, and each is then applied against
				// the splash page before tracks are reloaded.
				PreferenceRegistry.getInstance().items = PreferenceAdapter.loadItems(Preferences.configPath);
				TextFileUtils.makeDir(AppConfig.homeDir);
				for (PreferenceItem item : (ArrayList<PreferenceItem>) PreferenceRegistry.getInstance().items) {
					PreferencesOpen.applyPreference(item, page);
				}
			}else{
				TextFileUtils.makeDir(AppConfig.homeDir);
			}
			PlaylistManager.getInstance().reloadTracks();
			// The app_package string selects which config URL the settings are downloaded from.
			String appPackage = page.getString(R.string.app_package);
			LyricLoader.download(AppConfig.selectConfigUrl(appPackage), AppConfig.settingsFile); 
			

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// An expired licence leads to CalraDexMainPg; otherwise MediaPlayerTab opens.
			if(LicenseStatus.getInstance().expired){
				Log.i("$$$$$$$Ok. Expired Software$$$$$$", "Software expired on: "+ LicenseStatus.getInstance().expiryDate);
				page.startActivity(new Intent(page, CalraDexMainPg.class));
			}else{
				Log.i("$$$$$$$Not Expired Software$$$$$$", "Software expired " + LicenseStatus.getInstance().expiryDate);
				page.startActivity(new Intent(page, MediaPlayerTab.class));
			}
			// The splash page finishes only after the next activity has been started, so that
			// activity takes its place.
			page.finish();
			try {
				stop();

			} catch (Exception e) {
				// Nothing to do
			}
		}

	}
}
