/*
 * Periodic UI update for the folder browser. Once the scan is done and the list is not shown yet,
 * it filters to currentPath, rebuilds the folder list, updates the adapter, marks the list shown
 * and hides the progress bar. It also hides the bar after progressTimeout, and while the third
 * VoiceRecorder instance records it shows the elapsed time on the record button.
 */
package com.telvevia;

import android.os.SystemClock;
import android.widget.ProgressBar;

import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.playlist.PlaylistManager;

import java.text.NumberFormat;

final class TimerDisplayTask implements Runnable {
	final MediaDirListFolder folder;

	TimerDisplayTask(MediaDirListFolder folder) {
		this.folder = folder;
	}

	public final void run() {
		// The folder view is rebuilt only when the scanned list is not shown yet and the scan is
		// done.
		if (!folder.listShown && PlaylistManager.getInstance().isScanDone()) {
			PlaylistManager.getInstance().filterByFolder(folder.currentPath);
			folder.buildFolderList();
			folder.updateListAdapter();
			folder.markListShown();
			folder.progressBar.setVisibility(ProgressBar.INVISIBLE);
		}
		// Hides the progress bar once progressTimeout has passed since startTime.
		if ((folder.startTime + MediaDirListFolder.progressTimeout - SystemClock.elapsedRealtime()) < 0) {
			folder.progressBar.setVisibility(ProgressBar.INVISIBLE);
		}

			
		// Math.abs gives the distance between startTime and now, whichever of the two is larger.
		long millis = Math.abs(VoiceRecorder.getThirdInstance().startTime - SystemClock.elapsedRealtime());
		if (VoiceRecorder.getThirdInstance().isRecording()) {
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMinimumIntegerDigits(2);
			if(millis < 0){
				millis = 0;
			}
			// Splits millis into hours, minutes and seconds, each padded to at least two digits.
			// For example, 3,723,000 ms gives 1, 2 and 3, shown as 01:02:03.
			int hours = (int)(millis/(60 * 60 * 1000));
			int minutes = (int) ((millis % (60 * 60 * 1000))/(60 * 1000));
			int seconds = (int) ((millis % ( 60 * 1000))/1000);
			folder.recordButton.setText(
					nf.format(hours) + ":" + nf.format(minutes) + ":" + nf.format(seconds)
					);
			folder.recordButton.setKeepScreenOn(true);
		} else {
			// While not recording, the button text is cleared on every run.
			folder.recordButton.setText("");
		}
	}
}
