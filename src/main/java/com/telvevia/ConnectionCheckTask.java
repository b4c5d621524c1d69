package com.telvevia;

import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.studiofreeaudiobooks.R;

final class ConnectionCheckTask implements Runnable {
	OnLinePlayListPicker picker;
	ConnectionCheckTask(OnLinePlayListPicker picker) {
		this.picker = picker;
	}
	public final void run() {
		// Keeps the screen on once a download is queued and running.
		if(picker.downloadQueued && PlaylistManager.getInstance().downloading){
			picker.helpButton.setKeepScreenOn(true);
		}
		// Nothing below runs once the loaded list is shown, until the next load.
		if(!picker.listShown){
			if (PlaylistManager.getInstance().isPageLoaded()) {
				picker.refreshPlayList();
				picker.markListShown();
				picker.progressBar.setVisibility(ProgressBar.INVISIBLE);
				picker.emptyText.setText(R.string.splash_msg_connecting_done);
				picker.emptyText.setVisibility(TextView.INVISIBLE);
			}
			// This check comes after the success branch. Once the interval has passed, it sets the
			// timeout text even if the list has loaded, though emptyText is then already hidden.
			if ((picker.lastRefreshTime + OnLinePlayListPicker.connectionTimeout - SystemClock.elapsedRealtime()) < 0) {
				picker.progressBar.setVisibility(ProgressBar.INVISIBLE);
				picker.emptyText.setText("Connection Timeout");
			}	
		}

	}
}
