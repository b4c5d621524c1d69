package com.telvevia;

import android.app.Activity;

import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.list.MediaEntry;

/**
 * Runs on the UI thread once the transcript of an online entry has arrived. While the player
 * still shows that entry, the text is rebuilt from the now-playing label, as on the note
 * editor's return.
 */
final class LyricReloadTask implements Runnable {
	final ViewVideo video;
	final MediaEntry item;

	LyricReloadTask(ViewVideo video, MediaEntry item) {
		this.video = video;
		this.item = item;
	}

	public final void run() {
		if (video.currentItem == item) {
			// The text read before the file arrived is cached under its name.
			VoiceRecorder.getInstance().currentName = "";
			video.onActivityResult(89, Activity.RESULT_OK, null);
		}
	}
}
