/*
 * Start-up screen that shows the splash layout and starts an InitThread with this activity.
 * applyPreference turns one stored PreferenceItem into a recorder or app configuration setting. It
 * first compares the item's title, ignoring case, with a string resource, and then compares the
 * item's selected option text, getOption(getValue()), with fixed labels.
 */
package com.telvevia;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.playlist.AppConfig;
import com.calradex.pref.PreferenceItem;
import com.calradex.studiofreeaudiobooks.R;

/**
 ** This class displays the splash screen while the app starts up
 */
public class SplashPage extends Activity {
	
	/**
	 * Starts true; the first touch-down on the screen sets it to false.
	 */
	protected boolean touched = true;
	protected int splashDelay = 1000;

	/**
	 * Applies a stored preference to the app configuration.
	 */
	static void applyPreference(SplashPage page, PreferenceItem item) {
		// Resource strings follow the device language, so a title stored in another language
		// matches no branch, and any unmatched title or option changes nothing.
		if (item.getTitle().equalsIgnoreCase(page.getString(R.string.audiorecording))) {
			// For example, a stored value whose option reads wav selects WAV format, since case is
			// ignored.
			if (item.getOption(item.getValue()).equalsIgnoreCase("WAV")) {
				VoiceRecorder.useWavFormat();
			} else if (item.getOption(item.getValue()).equalsIgnoreCase("3GP")) {
				VoiceRecorder.useThreeGpFormat();
			}
		} else if (item.getTitle().equalsIgnoreCase(page.getString(R.string.looping))) {
			if (item.getOption(item.getValue()).equalsIgnoreCase("Play Once")) {
				AppConfig.setLooping(false);
			} else if (item.getOption(item.getValue()).equalsIgnoreCase("Loop")) {
				AppConfig.setLooping(true);
			}
		} else if (item.getTitle().equalsIgnoreCase(page.getString(R.string.playlistfile))) {
			// Only the description is used, with a slash in front: list.m3u becomes /list.m3u.
			AppConfig.updatePlaylistPath("/" + item.getDescription());
		} else if (item.getTitle().equalsIgnoreCase(page.getString(R.string.autostoptimer))) {
			// Passes the raw stored value, not its option label.
			AppConfig.setAutoStopMinutes(item.getValue());
		} else if (item.getTitle().equalsIgnoreCase(page.getString(R.string.mediafilefilter))) {
			if (item.getOption(item.getValue()).equalsIgnoreCase("Music")) {
				// Six labels map to filter codes 1 to 6 in order; any other label leaves the
				// filter unchanged.
				AppConfig.setMediaFilter(1);
			} else if (item.getOption(item.getValue()).equalsIgnoreCase("Movie")) {
				AppConfig.setMediaFilter(2);
			} else if (item.getOption(item.getValue()).equalsIgnoreCase("Music N Movie")) {
				AppConfig.setMediaFilter(3);
			} else if (item.getOption(item.getValue()).equalsIgnoreCase("musicNPPTAppExt")) {
				AppConfig.setMediaFilter(4);
			} else if (item.getOption(item.getValue()).equalsIgnoreCase("telveViaNPPTAppExt")) {
				AppConfig.setMediaFilter(5);
			} else if (item.getOption(item.getValue()).equalsIgnoreCase("Power Point")) {
				AppConfig.setMediaFilter(6);
			}
		} else if (item.getTitle().equalsIgnoreCase(page.getString(R.string.englishLearningMode))) {
			if (item.getOption(item.getValue()).equalsIgnoreCase("Record/Playback Audio when Paused")) {
				AppConfig.setEnglishLearningMode(true);
			} else if (item.getOption(item.getValue()).equalsIgnoreCase("No Audio Recording when Paused")) {
				AppConfig.setEnglishLearningMode(false);
			}
		}
	}
	
	/**
	 * Called when activity is fist created
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splashpage);	

		setProgressBarVisibility(true);
		// Start-up work runs on InitThread, not on the UI thread, and the thread is given this
		// activity.
		new InitThread(this).start();
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) { 
			touched = false;
		}
		// Every touch event is reported as handled.
		return(true);
	}

}
