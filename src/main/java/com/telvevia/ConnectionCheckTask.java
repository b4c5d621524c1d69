package com.telvevia;

import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.studiofreeaudiobooks.R;

final class ConnectionCheckTask implements Runnable {
	OnLinePlayListPicker picker;
	ConnectionCheckTask(OnLinePlayListPicker _picker) {
		this . picker = _picker;
	}
	public final void run() {
		// Keeps the screen on once a download is queued and the manager is ready.
		if(picker.downloadQueued && PlaylistManager.getInstance().ready){
			picker.helpButton.setKeepScreenOn(true);
		}
		// Nothing below runs while a reload is pending.
		if(!picker.reloadPending){
			if (PlaylistManager.getInstance().isShuffle()) {
				picker.refreshPlayList();
				picker.prependListHeader();
				picker.progressBar.setVisibility(ProgressBar.INVISIBLE);
				picker.emptyText.setText(R.string.splash_msg_connecting_done);
				picker.emptyText.setVisibility(TextView.INVISIBLE);
			}
			// This check comes after the success branch. Once the interval has passed, it sets the
			// timeout text even if the list has loaded, though emptyText is then already hidden.
			if ((picker.lastRefreshTime + OnLinePlayListPicker.refreshInterval - SystemClock.elapsedRealtime()) < 0) {
				picker.progressBar.setVisibility(ProgressBar.INVISIBLE);
				picker.emptyText.setText("Connection Timeout");
			}	
		}

	}
}
