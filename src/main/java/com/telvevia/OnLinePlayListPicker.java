/*
 * Online catalogue screen. It asks a LyricLoader to load a page, waits for the shared
 * PlaylistManager to report the page as loaded, and then lists mediaList.historyTracks. A Timer
 * created in onCreate runs a ConnectionTimeoutTask every 1000 ms on its own thread, and
 * markListShown keeps a list that is already bound from being bound again. Every new load resets
 * in the same order: unbind the adapter, clear the page-loaded flag, restamp lastRefreshTime,
 * clear listShown, then start the loader. listMode is false on the catalogue page, where a row
 * click loads that entry's page, and true on an entry's list, where a row click opens the context
 * menu.
 */
package com.telvevia;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.link.LyricLoader;
import com.telvevia.tabs.HelpCalraDex;
import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.imagedownload.ImageDownloader;
import com.telvevia.util.list.ListStorage;
import com.telvevia.util.list.MediaAdapter;
import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.studiofreeaudiobooks.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

/**
 * A {@link android.app.ListActivity} that lists the links of the online catalogue page.
 */
public class OnLinePlayListPicker extends MediaDirList implements View.OnClickListener {

	/**
	 * Static, so one value is shared by every instance of this class and its subclasses.
	 */
	public static int connectionTimeout = 30000;

	TextView emptyText;
	
	ProgressBar progressBar;
	
	/**
	 * Created in onCreate and cancelled in onDestroy.
	 */
	private Timer timer;
	
	ImageButton helpButton;

	/**
	 * False on the catalogue page and true on an entry's list; Back sets it false and any row
	 * click sets it true.
	 */
	public boolean listMode = true;

	/**
	 * Set when a download is queued from the context menu; nothing in this class clears it.
	 */
	public boolean downloadQueued = false;
	
	/**
	 * Restamped from elapsedRealtime at each load start; that clock keeps counting through deep
	 * sleep and ignores wall-clock changes.
	 */
	long lastRefreshTime;
	
	/**
	 * False from each load start until markListShown is called.
	 */
	boolean listShown = false;
	
	/**
	 * One instance is reused for every timer tick.
	 */
	Runnable uiUpdater = new ConnectionCheckTask(this);
	

	private void populateList()
	{
		// A new adapter is made on every call rather than refilling the old one.
		adapter = new MediaAdapter(this);

		Log.i(getClass().getName(), "888888888888888888882" + mediaList.historyTracks.size());
		// Sorts the shared list in place with natural ordering, so its entries must be mutually
		// Comparable or the sort throws ClassCastException.
		Collections.sort(mediaList.historyTracks);
		
		// The list view's current text-filter state is passed along with the items.
		adapter.setItems(mediaList.historyTracks, this.getListView().hasTextFilter());
		setListAdapter(adapter);
	}
	
	
	
	/**
	 * Called each second from the timeout timer's thread; the check runs on the UI thread.
	 */
	final void refreshTimerHandler() {
		// Called from the timer thread, runOnUiThread queues the runnable on the UI thread, so
		// each tick queues one check.
		runOnUiThread(uiUpdater);
	}

	/**
	 * Marks the loaded list as shown, so the check stops rebinding it until the next load.
	 */
	final void markListShown() {
		listShown = true;
	}

	/**
	 * Refresh file listing from source.
	 */
	@Override
	public final void refreshList()
	{
		// Unbinding first clears the old rows while the new page loads.
		setListAdapter(null);
		// clear the page-loaded flag
		PlaylistManager.getInstance().setPageLoaded(false);
		lastRefreshTime = SystemClock.elapsedRealtime();
		listShown = false;
		new LyricLoader().loadPage(AppConfig.getStreamUrl());
        // The flag was just cleared, so this binds nothing unless the loader has already set it
        // again.
        refreshPlayList();
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside historyTracks; otherwise it always
	 * returns true.
	 */
	@Override
	public final boolean clearResumePosition(int position)
	{
		((MediaEntry) mediaList.historyTracks.get(position)).setResumePosition(0);

		return(true);
	}

	@Override
	protected final void playFile(int position)
	{
		
		// Only the row index reaches the player, not the entry itself.
		selectedIndex = position;

		Intent viewVideo = new Intent(this, ViewVideo.class);
		viewVideo.putExtra("currentPosition", selectedIndex);
		viewVideo.putExtra("intentmedia", 3);
		viewVideo.putExtra("PLAYSUBFOLDER", false);
		// Request code 99 brings control back to onActivityResult, which rebuilds the list.
		startActivityForResult(viewVideo, 99);
	}

	public final void refreshPlayList()
	{
		// Does nothing while the page-loaded flag is false.
		if (PlaylistManager.getInstance().isPageLoaded() )
		{
				try {
					if(null == mediaList.historyTracks)
					{
						// A null list is replaced with an empty one and the method returns without
						// binding, so the old adapter stays bound.
						mediaList.historyTracks = new ArrayList<>();
						return;
					}
					itemCount = mediaList.historyTracks.size();
				} catch (Exception e1) {
					// A failure here is logged, and the list is still populated afterwards.
					Log.e(this.getString(R.string.app_name), e1.toString());
				}

				populateList();
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Runs for every request and result, including the player's 99 and help's 87, and re-sorts
		// and rebinds historyTracks each time.
		populateList();
	}
	
	/**
	 * Listen for help button
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.buttonhelp:
		{
			// Code 87 routes the help screen's return through onActivityResult.
			startActivityForResult(new Intent(this, HelpCalraDex.class), 87);
		}
		break;
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
			// Id 8, the downloading item added in onCreateContextMenu, has no case here and falls
			// through to the default branch.
			switch (item.getItemId()) {
			
			case 2:	playFile(selectedIndex); return(true);
			
			case 3:	{
									
					// The entry joins queueTracks only if appending it to the playlist file
					// succeeded, so the file and the queue stay in step.
					if(ListStorage.appendEntry((MediaEntry) mediaList.historyTracks.get(selectedIndex), AppConfig.playlistFile))
					{
						mediaList.queueTracks.add((MediaEntry) mediaList.historyTracks.get(selectedIndex));
						Toast.makeText(this, this.getString(R.string.added_to_playlist),
								Toast.LENGTH_SHORT).show();
					}
					
					return true;
				}
			case 4:	{
						// Only records the entry's local cache file and opens dialog 2; nothing is
						// deleted here.
						fileToDelete = new File(ImageDownloader.localFileName(
						 ((MediaEntry) mediaList.historyTracks.get(selectedIndex)).getPath()));
						showDialog(2);
						return true;
					}
	
			case 6:{
				
		      				// The resume point is reset before playing, so playback starts at 0.
		      				clearResumePosition(selectedIndex);
		      				playFile(selectedIndex);

					return true;
				}
			case 7:{
				// Downloads are queued only when caching is enabled; otherwise only a toast is
				// shown.
				if(AppConfig.cacheEnabled)
				{
					downloadQueued = true;
					
					Toast.makeText(this, this.getString(R.string.added_to_download),
							Toast.LENGTH_SHORT).show();
					adapter.loadImage(selectedIndex);
				}
				else
				{
					Toast.makeText(this, this.getString(R.string.please_pay_to_download),
							Toast.LENGTH_LONG).show();
				}
		      				
				return true;
			}
			
			case 9:{
				if(AppConfig.cacheEnabled)
				{
					downloadQueued = true;
					
					Toast.makeText(this, this.getString(R.string.added_to_download),
							Toast.LENGTH_SHORT).show();
					// Queues every entry, with one loadImage call for each index from 0 to size
					// minus 1.
					for (int i = 0, n = mediaList.historyTracks.size(); i < n; i++) {
						 adapter.loadImage(i);
						   
						}
				}
				else
				{
					Toast.makeText(this, this.getString(R.string.please_pay_to_download),
							Toast.LENGTH_LONG).show();
				}
		      				
				return true;
			}
		      				
			default:
				return super.onContextItemSelected(item);
			}
	}

	 /**
	  * The flag reset and the page load start before the layout is set, and the timer starts only
	  * after the views are found. If any step throws, it is logged at verbose level and the
	  * remaining steps, including the timer, are skipped.
	  */
	 @Override
	 public void onCreate(Bundle icicle) {
	        try {
	        	super.onCreate(icicle);
	        	this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        		
	        	lastRefreshTime = SystemClock.elapsedRealtime();
	        	PlaylistManager.getInstance().setPageLoaded(false);
				
	        	// The starting mode comes from the configuration.
	        	listMode = AppConfig.isFileList;
				
				new LyricLoader().loadPage(AppConfig.getStreamUrl());
	        	
	        	setContentView(R.layout.mediaonlinelist);
	            
	        	helpButton = (ImageButton)  findViewById(R.id.buttonhelp);
	        	
	        	helpButton.setOnClickListener(this);
	        	progressBar =	 (ProgressBar)  findViewById(R.id.progress_mdir);
	        	
	        	emptyText =	 (TextView)  findViewById(R.id.emptytv);
	        	
	        	timer = new Timer();

				// The first run has no delay, and later runs come every 1000 ms on the timer's own
				// thread.
				timer.schedule(new ConnectionTimeoutTask(this), 0, 1000);
				
	        	// Makes this activity build the long-press menu for list rows.
	        	this.getListView().setOnCreateContextMenuListener(this);
	        	
	        	
	        } catch (NullPointerException e1) {
				Log.v(this.getString(R.string.app_name), e1.toString());
			} catch(Exception e)
			{
				Log.v(this.getString(R.string.app_name), e.toString());
			}
	    }
	
	 @Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			// Outside list mode no items are added.
			if(listMode)
			{
				AdapterView.AdapterContextMenuInfo info;
				try {
					// A menu info of any other type is logged and leaves the menu empty.
					info = (AdapterView.AdapterContextMenuInfo) menuInfo;
				} catch (ClassCastException e) {
					Log.e("TAG", "bad menuInfo", e);
					return;
				}
				selectedIndex = info.position;
				
				// The path stays Default when the row has no entry.
				String path = "Default";
				if(null != mediaList.historyTracks && mediaList.historyTracks.size() > selectedIndex && null != mediaList.historyTracks.get(selectedIndex))
				{
					path = ((MediaEntry) mediaList.historyTracks.get(selectedIndex)).getPath();
				}
				menu.setHeaderTitle(
						 ((MediaEntry) mediaList.historyTracks.get(selectedIndex)).getKey());
	
				File file = new File(ImageDownloader.localFileName(path));
				// Directories get only the header. An unchecked row gets play-from-start, download
				// and group download; a checked row whose local file exists gets delete; a checked
				// row without its file gets the downloading item.
				if (file.isDirectory() == false) {
					
					if(!adapter.isChecked(selectedIndex))
					{
						menu.add(0, 6, 0, getString(R.string.MENU_PLAYFROMBEGINNINGPREVIEW));
						menu.add(0, 7, 0, getString(R.string.MENU_DOWNLOAD));
						menu.add(0, 9, 0, getString(R.string.MENU_DOWNLOADGROUP));
					}
					else if(file.exists())
					{
						menu.add(0, 4, 0, getString(R.string.MENU_DELETE));
						
					}else {
						menu.add(0, 8, 0, getString(R.string.MENU_DOWNLOADING));
					}
				}
			}
		}
        
	    /**
		 * Event handler for catching key events
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Stays true for Back and becomes false for any key that is not handled here.
			boolean ret = true;
			if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_HEADSETHOOK == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode){
				if(VoiceRecorder.getThirdInstance().isRecording()){
    				VoiceRecorder.getThirdInstance().stopNewRecording();
    				PlaylistManager.getInstance().reloadTracks();
    				Toast.makeText(this, "REC OFF", Toast.LENGTH_SHORT).show();
    			}else{
    				VoiceRecorder.getThirdInstance().startNewRecording();
    				Toast.makeText(this,"REC ON", Toast.LENGTH_SHORT).show();
    			}
				return true;
			}
			// In list mode, Back goes up to the catalogue page and reloads it; on the catalogue
			// page it closes the screen.
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				
				if(listMode)
				{
					setListAdapter(null);
					listMode = false;
					// clear the page-loaded flag
					PlaylistManager.getInstance().setPageLoaded(false);
					lastRefreshTime = SystemClock.elapsedRealtime();
					listShown = false;
					
					emptyText.setText(R.string.splash_msg_connecting);
					emptyText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					
					new LyricLoader().loadPage(AppConfig.getStreamUrl());
				}else{
					this.finish();
				}
					
			}else {
				// The result from super is ignored and false is returned.
				super.onKeyDown(keyCode, event);
				ret = false;
			}
			return ret;
		}
	    

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Log.v("onListItemClick: " + position, " ok");
		
		// On the catalogue page a click loads the clicked entry's page; in list mode it opens that
		// row's context menu.
		if(!listMode)
		{
			// selectedIndex is static and is read through the class name below, so every instance
			// shares it.
			this.selectedIndex = position;
	
			// The URL stays empty when the row has no entry, and that empty URL is still loaded.
			String entryUrl = "";
			// get path
			if(!mediaList.historyTracks.isEmpty() && mediaList.historyTracks.size() > OnLinePlayListPicker.selectedIndex &&
					null != mediaList.historyTracks.get(OnLinePlayListPicker.selectedIndex)) 
			{
				entryUrl = ((MediaEntry) mediaList.historyTracks.get(OnLinePlayListPicker.selectedIndex)).getPath();
			}
			
			// Uppercasing makes the check ignore case: a path containing song_lrc contains LRC and
			// sets timeStamped to true.
			if(entryUrl.toUpperCase().contains("SYNC") || entryUrl.toUpperCase().contains("LRC") || entryUrl.toUpperCase().contains("STAMPED"))
			{
				mediaList.timeStamped = true;
			}
			else
			{
				mediaList.timeStamped = false;
			}
			setListAdapter(null);
			
			// clear the page-loaded flag
			PlaylistManager.getInstance().setPageLoaded(false);
			lastRefreshTime = SystemClock.elapsedRealtime();
			listShown = false;
			// Started after the reset, so a quick answer is not cleared by it.
			new LyricLoader().loadPage(entryUrl);
			
			// Shows the connecting text and the progress bar while the page loads.
			emptyText.setText(R.string.splash_msg_connecting);
			emptyText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			
		
		}
		else
		{
			openContextMenu(v);
		}
		
		// Runs after both branches, so every click leaves the screen in list mode.
		listMode = true;
		
	}
	
	@Override
	public void onResume() {
		// may be called due to keyboard state change
		if (null == adapter) {
			// These run only while the adapter field is null.
			if (mediaList.isRefreshPending()) {
				refreshList();
			}
			if (mediaList.isAutoPlay()) {
				loadPlaylist();
			}
		}
		// The refresh and autoplay run before super.onResume.
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The timeout timer's thread ends with the screen.
		timer.cancel();
		super.onDestroy();
	}
}
