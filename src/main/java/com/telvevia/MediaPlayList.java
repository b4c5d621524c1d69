/*
 * Shows the queued tracks in the inherited mediaList.queueTracks as a list, building on
 * MediaDirList. refreshList calls loadPlaylist and then binds a sorted adapter, and onResume and
 * every returning activity rebind it. playFile stops any recording before opening ViewVideo on the
 * chosen queue index, and onStop writes the queue to the playlist file only when it has entries.
 */
package com.telvevia;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.telvevia.util.list.ListStorage;
import com.telvevia.util.list.MediaAdapter;
import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.telvevia.util.VoiceRecorder;
import com.calradex.studiofreeaudiobooks.R;

import java.io.File;
import java.util.Collections;

/**
 * 
 *         This class provides the current listing of files in the playlist.
 * 
 */
public class MediaPlayList extends MediaDirList {

	/**
	 * Sets up the Adapter for the playlist
	 */
	private void updatePlayList() {
		MediaAdapter mediaAdapter = new MediaAdapter(this);
		// The queue is sorted in place before binding, so the list positions later used by
		// playFile and the context menu index the sorted order.
		Collections.sort(mediaList.queueTracks);
		mediaAdapter.setItems(mediaList.queueTracks, getListView()
				.hasTextFilter());
		setListAdapter(mediaAdapter);

	}

	@Override
	public final void refreshList() {
		loadPlaylist();
		updatePlayList();

	}

	/**
	 * Resets the play position of the media file at the index.
	 */
	@Override
	public final boolean clearResumePosition(int index) {

		((MediaEntry) mediaList.queueTracks.get(index)).setResumePosition(0);

		// Always returns true; an index outside queueTracks throws before this line is reached.
		return true;
	}

	/**
	 * Plays the selected media
	 */
	@Override
	protected final void playFile(int index) {

		// If recording turn it off
		if (VoiceRecorder.getThirdInstance().isRecording()) {

			// Recording is ended before playback starts, and the shared PlaylistManager reloads
			// its tracks afterwards.
			VoiceRecorder.getThirdInstance().stopNewRecording();
			PlaylistManager.getInstance().reloadTracks();
			Toast.makeText(this, getString(R.string.turnrecoff),
					Toast.LENGTH_SHORT).show();
		}

		selectedIndex = index;

		Intent i = new Intent(this, ViewVideo.class);
		i.putExtra("currentPosition", selectedIndex);
		// Mode 2 with PLAYSUBFOLDER false marks playback from the queue, whereas the folder screen
		// passes 1 and true.
		i.putExtra("intentmedia", 2);
		i.putExtra("PLAYSUBFOLDER", false);
		startActivityForResult(i, 99);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Rebinds on any return, whatever the request or result code.
		updatePlayList();

	}

	@Override
	public void onCreate(Bundle icicle) {
		try {
			super.onCreate(icicle);

			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			setContentView(R.layout.mediaplaylist);

			refreshList();

			getListView().setOnCreateContextMenuListener(this);

		} catch (NullPointerException e) {
			Log.v(getString(R.string.app_name), e.toString());
		} catch (Exception e) {
			Log.v(getString(R.string.app_name), e.toString());
		}
	}

	/**
	 * Create the context menu that is launched when a playlist entry is
	 * highlighted by long clicking.
	 * 
	 * @param menu
	 * @param v
	 * @param menuInfo
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
		// Lookup the selected entry
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			Log.e("TAG", "bad menuInfo", e);
			return;
		}

		// Unlike the folder screen, which subtracts one for a header row, the position is used
		// directly as the queue index.
		selectedIndex = info.position;

		String mediaPath = ((MediaEntry) mediaList.queueTracks
				.get(selectedIndex)).getPath();

		menu.setHeaderTitle(((MediaEntry) mediaList.queueTracks
				.get(selectedIndex)).getKey());

		File selFile = new File(mediaPath);
		// Directories get no items; for files the ids differ from the folder screen, where 2 means
		// Add to Playlist rather than Play.
		if (selFile.isDirectory()) {

		} else {

			menu.add(Menu.NONE, 2, Menu.NONE,
					getString(R.string.MENU_PLAY));

			menu.add(Menu.NONE, 6, Menu.NONE,
					getString(R.string.MENU_PLAYFROMBEGINNING));

			menu.add(Menu.NONE, 5, Menu.NONE,
					getString(R.string.MENU_REMOVE_FROM_PLAYLIST));

		}

	}

	/**
	 * Sets the default options to be displayed when the user clicks the menu
	 * arrow
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();

		menu
				.add(Menu.NONE, R.id.addhttpstream, Menu.NONE,
						getString(R.string.addhttpstream));

		inflater.inflate(R.layout.menu_rec, menu);

		return true;
	}

	@Override
	public void onResume() {

		updatePlayList();

		super.onResume();

	}

	@Override
	public void onStop() {

		// A null or empty queue is not written, so the playlist file is left as it was.
		if (mediaList.queueTracks != null
				&& !mediaList.queueTracks.isEmpty()) {
			ListStorage.saveNonEmpty(mediaList.queueTracks,
					AppConfig.playlistFile);
		}

		super.onStop();
	}

}
