package com.telvevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telvevia.note.NoteEdit;
import com.telvevia.tabs.HelpCalraDex;
import com.telvevia.util.MediaTypes;
import com.telvevia.util.Rename;
import com.telvevia.util.TextFileUtils;
import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.list.FolderAdapter;
import com.telvevia.util.list.ListStorage;
import com.telvevia.util.list.MediaAdapter;
import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.list.MediaItem;
import com.telvevia.util.list.PathComparator;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.pref.PreferenceAdapter;
import com.calradex.pref.PreferenceItem;
import com.calradex.pref.Preferences;
import com.calradex.pref.PreferencesOpen;
import com.calradex.pref.settings.PreferenceRegistry;
import com.calradex.studiofreeaudiobooks.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Timer;
import java.util.zip.ZipException;

/**
 * 
 * This class displays a list of folders. If the Folder is selected, a
 * listing of files is provided.
 * 
 */
public class MediaDirListFolder extends ListActivity implements
		android.view.View.OnClickListener {

	/**
	 * Static, so the index is shared by every instance of this activity.
	 */
	protected static int selectedIndex = 0;
	protected static int entryCount = 0;
	public static int progressTimeout = 30000;

	// This is the agent that interacts with the file system
	protected PlaylistManager mediaLibrary = PlaylistManager.getInstance();
	// This is the list of folders shown in folder mode
	protected ArrayList folderList = new ArrayList();

	File selectedFile = null;
	File lyricFile = null;

	boolean listShown = false;
	String currentPath = AppConfig.homeDir;

	/*
	 * This thread will periodically update the file locations as they download.
	 */
	private Timer refreshTimer;
	Runnable uiUpdater = new TimerDisplayTask(this);

	long startTime;
	ProgressBar progressBar;

	Button recordButton;

	/**
	 * Play the video clip
	 * 
	 * @param whichVideo
	 */
	private void playVideo(int whichVideo) {
		Intent i = new Intent(this, ViewVideo.class);
		i.putExtra("intentmedia", 1);
		i.putExtra("currentPosition", whichVideo);
		i.putExtra("PLAYSUBFOLDER", true);
		startActivityForResult(i, 99);
	}

	/**
	 * Builds a list of folders that contains the subdirectories and the
	 * respective counts and total kbytes.
	 */
	public final void buildFolderList() {

		try {

			// Collections.sort is stable, so after this second sort by PathComparator, entries
			// that compare equal on path keep the natural order from the first sort.
			Collections.sort(mediaLibrary.tracks);
			Collections.sort(mediaLibrary.tracks, new PathComparator());

			Iterator<MediaEntry> iterator = mediaLibrary.tracks.iterator();
			entryCount = 0;

			MediaItem folderEntry = new MediaItem();
			folderList.clear();

			Boolean folderFound = false;
			String priorFolder = "";

			/*
			 * Compare paths in entries on tracks. If new folder detected add
			 * to folderList
			 */
			while (iterator.hasNext()) {
				MediaEntry mediaEntry = iterator.next();

				String currentFolder = TextFileUtils.getParentPath(mediaEntry
						.getPath());

				Log.i(currentFolder + "*****PROCESSING FOLDER*****",
						mediaEntry.getPath());

				// A new folder starts only when the parent path changes. This relies on the sort
				// above placing all entries of one folder next to each other; if a folder's
				// entries were split up, that folder would be listed twice.
				if (currentFolder.compareTo(priorFolder) != 0) {
					// store this folder in the list
					if (entryCount > 0 && folderEntry.getPath().length() > 3) {
						folderList.add(folderEntry);
					}

					folderEntry = new MediaItem(currentFolder);
				}

				folderEntry.addSize(mediaEntry.getSize());
				folderEntry.incrementCount();

				folderFound = true;
				entryCount++;

				priorFolder = currentFolder;
			}

			// store the last folder in the list
			if (folderFound && entryCount > 0
					&& folderEntry.getPath().length() > 3) {
				folderList.add(folderEntry);
			}

		} catch (Exception ex) {
			Log.e(getString(R.string.app_name), ex.toString());
		}

	}

	/**
	 * Called each second from the refresh timer's thread; the update runs on the UI thread.
	 */
	final void refreshTimerHandler() {
		runOnUiThread(uiUpdater);
	}

	/**
	 * Marks the loaded list as shown, so the timer stops rebinding it until the next load.
	 */
	final void markListShown() {
		listShown = true;
	}

	/**
	 * Updates the list of the current directory when the view mode switches
	 * between folder mode and file mode.
	 */
	public final void updateListAdapter() {
		// Mode 1 shows folderList, and mode 2 shows the browse list for currentPath. Any other
		// mode leaves the current adapter in place.
		if (mediaLibrary.getViewMode() == 1) {
			FolderAdapter folderAdapter = new FolderAdapter(this);
			folderAdapter.setItems(folderList, getListView().hasTextFilter());
			setListAdapter(folderAdapter);
			progressBar.setVisibility(View.INVISIBLE);

		} else if (mediaLibrary.getViewMode() == 2) {
			MediaAdapter mediaAdapter = new MediaAdapter(this);
			mediaAdapter.setItems(mediaLibrary.getBrowseList(), getListView()
					.hasTextFilter());
			setListAdapter(mediaAdapter);

			mediaLibrary.getBrowseList().size();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 88 regroups the tracks already in memory. Request 90 comes back from Rename and
		// from a new note, and reloads from storage first. Request 89 comes back from editing a
		// note and changes nothing. Other codes, such as 87 and 99, are ignored.
		switch (requestCode) {
		case 88:
			buildFolderList();
			mediaLibrary.filterByFolder(currentPath);
			updateListAdapter();
			break;
		
		case 89:
			break;

		case 90:
			// reloadTracks must run before buildFolderList, because grouping reads
			// mediaLibrary.tracks; filterByFolder then rebuilds the browse list for currentPath
			// before the adapter is rebound.
			mediaLibrary.reloadTracks();
			buildFolderList();
			mediaLibrary.filterByFolder(currentPath);
			updateListAdapter();
			break;
			
		}
	}

	// Toggles recording and refreshes the list when recording stops
	public void onClick(View v) {

		// When recording stops, tracks are reloaded and the list rebuilt, so it matches the files
		// now in storage.
		if (v.getId() == R.id.buttonrec) {
			if (VoiceRecorder.getThirdInstance().isRecording()) {

				recordButton.setBackgroundResource(R.drawable.pause_record32);

				VoiceRecorder.getThirdInstance().stopNewRecording();

				mediaLibrary.reloadTracks();
				buildFolderList();
				mediaLibrary.filterByFolder(currentPath);
				updateListAdapter();

			} else {
				recordButton.setBackgroundResource(R.drawable.recblank);
				VoiceRecorder.getThirdInstance().startNewRecording();
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean contextSelected = false;

		// Cannot apply to folders
		if (mediaLibrary.getViewMode() == 1) {
			return contextSelected;
		}

		super.onContextItemSelected(item);
		switch (item.getItemId()) {

		// This will play the selected media video or audio
		case 1:
			playVideo(selectedIndex);
			contextSelected = true;
			break;

		// This will add to the encoded playlist file
		case 2:
			boolean fileAppended = ListStorage.appendEntry(
					(MediaEntry) mediaLibrary.browseItems.get(selectedIndex),
					AppConfig.playlistFile);
			if (fileAppended) {
				mediaLibrary.queueTracks
						.add((MediaEntry) mediaLibrary.browseItems
								.get(selectedIndex));
				Toast.makeText(this, "ADDED TO PLAYLIST", Toast.LENGTH_SHORT)
						.show();
			}
			contextSelected = true;
			break;

		// This will delete the file
		case 3:
			selectedFile = new File(
					((MediaEntry) mediaLibrary.browseItems.get(selectedIndex))
							.getPath());

			// The text file is attached to the delete only when it sits in the same folder as the
			// media file.
			if (TextFileUtils.getParentPath(
					((MediaEntry) mediaLibrary.browseItems.get(selectedIndex))
							.getMediaLabel()).equals(
					TextFileUtils.getParentPath(((MediaEntry) mediaLibrary.browseItems
							.get(selectedIndex)).getPath()))) {
				lyricFile = new File(
						((MediaEntry) mediaLibrary.browseItems
								.get(selectedIndex)).getMediaLabel());
			} else {
				lyricFile = new File("");
			}

			showDialog(1);
			contextSelected = true;
			break;

		// This will play from beginning
		case 5:
			((MediaEntry) mediaLibrary.browseItems.get(selectedIndex))
					.setResumePosition(0);
			playVideo(selectedIndex);
			contextSelected = true;
			break;

		// This will edit the text file associated with media file
		case 6:

			Intent notepadIntent = new Intent(this, NoteEdit.class);
			notepadIntent
					.putExtra(
							"textFilepath",
							TextFileUtils
									.getParentPath(((MediaEntry) mediaLibrary.browseItems
											.get(selectedIndex)).getPath()));
			// A label longer than 3 characters is taken as an existing text file. Otherwise the
			// editor gets a new .txt name built from the media file name.
			if (((MediaEntry) mediaLibrary.browseItems.get(selectedIndex))
					.getMediaLabel().length() > 3) {
				// Existing Lyric File

				notepadIntent.putExtra("textFilename", TextFileUtils
						.getFileName(((MediaEntry) mediaLibrary.browseItems
								.get(selectedIndex)).getMediaLabel()));

			} else {
				// Create Lyric File
				notepadIntent
						.putExtra(
								"textFilename",
								TextFileUtils
										.removeExtension(TextFileUtils
												.getFileName(((MediaEntry) mediaLibrary.browseItems
														.get(selectedIndex))
														.getPath()))
										+ ".txt");
			}
			// Request 89 leaves the list as it is when the editor returns.
			this.startActivityForResult(notepadIntent, 89);
			contextSelected = true;
			break;

		// This will rename the file
		case 7:
			Log.i("###########MENU EDIT FILENAME########",
					((MediaEntry) mediaLibrary.browseItems.get(selectedIndex))
							.getPath());
			Intent renameIntent = new Intent(this, Rename.class);
			// Rename receives an index into browseItems, not a path; its result, 90, reloads the
			// tracks.
			renameIntent.putExtra("EXTRA_RENAME", selectedIndex);
			this.startActivityForResult(renameIntent, 90);
			contextSelected = true;
			break;

		// Send media to email
		case 8:

			String attachment = "file:///"
					+ ((MediaEntry) mediaLibrary.browseItems.get(selectedIndex))
							.getPath();

			if (attachment != null && attachment.length() > 15) {

				Intent emailintent = new Intent(android.content.Intent.ACTION_SEND);
				
				Log.i("***********Filename:", attachment);

				emailintent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						("File - " + TextFileUtils.getFileName(attachment)));
				emailintent
						.putExtra(android.content.Intent.EXTRA_STREAM,
								Uri.parse(attachment));
				emailintent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				emailintent.setType("*/*");
				startActivity(Intent.createChooser(emailintent, "Email:"));
			
				contextSelected = true;
				
			} else {
				Toast.makeText(this, "Email Failed", Toast.LENGTH_SHORT).show();
			}

			break;

		// Send text file to email
		case 9:

			String textAttachment = "file:///"
					+ ((MediaEntry) mediaLibrary.browseItems.get(selectedIndex))
							.getMediaLabel();

			if (textAttachment != null && textAttachment.length() > 15) {

				Intent emailintent = new Intent(android.content.Intent.ACTION_SEND);
				
				Log.i("***********Lyric Filename:", textAttachment);

				emailintent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						("File - " + TextFileUtils.getFileName(textAttachment)));
				emailintent.putExtra(android.content.Intent.EXTRA_STREAM,
						Uri.parse(textAttachment));
				emailintent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				emailintent.setType("*/*");
				startActivity(Intent.createChooser(emailintent, "Email:"));
				contextSelected = true;

			} else {
				Toast.makeText(this, "Email Failed", Toast.LENGTH_SHORT).show();
			}

			break;


		// Unzip mp3 files
		case 10:
			Toast.makeText(this, "Unzipping...", Toast.LENGTH_SHORT).show();
			selectedFile = new File(
					((MediaEntry) mediaLibrary.browseItems.get(selectedIndex))
							.getPath());
			// Unzip failures are only printed. The reload below runs whether or not the unzip
			// succeeded.
			try {
				TextFileUtils.unzip(((MediaEntry) mediaLibrary.browseItems
						.get(selectedIndex)).getPath());

			} catch (ZipException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

			AppConfig.setDownloadDir(AppConfig.rootDir);
			mediaLibrary.reloadTracks();
			buildFolderList();
			mediaLibrary.filterByFolder(currentPath);
			mediaLibrary.setViewMode(2);
			updateListAdapter();

			contextSelected = false;
			break;
		}

		return contextSelected;

	}

	/**
	 * Sets up the main user interface
	 */
	@Override
	public void onCreate(Bundle icicle) {
		try {
			super.onCreate(icicle);

			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			setContentView(R.layout.mediadirlist);

			File preferencefile = new File(Preferences.configPath);

			// Saved preferences are applied only when the config file exists; the home folder is
			// created in both branches.
			if (preferencefile.exists()) {
				PreferenceRegistry.getInstance().items = PreferenceAdapter
						.loadItems(Preferences.configPath);

				TextFileUtils.makeDir(AppConfig.homeDir);

				for (PreferenceItem pinfo : (ArrayList<PreferenceItem>) PreferenceRegistry.getInstance().items)
					PreferencesOpen.applyPreference(pinfo, this);

			} else {
				/**
				 * Create the home folder
				 */
				TextFileUtils.makeDir(AppConfig.homeDir);

			}

			// Scan the flashcard
			new RefreshThread(this).start();

			recordButton = (Button) findViewById(R.id.buttonrec);
			recordButton.setOnClickListener(this);

			progressBar = (ProgressBar) findViewById(R.id.empty2);
			progressBar.setVisibility(View.VISIBLE);

			// startTime marks when loading began, measured on the elapsed-realtime clock.
			startTime = SystemClock.elapsedRealtime();
			listShown = false;
			refreshTimer = new Timer();
			// Runs RefreshTimerTask immediately and then every 1000 ms on the Timer thread.
			refreshTimer.schedule(new RefreshTimerTask(this), 0, 1000);
			mediaLibrary.filterByFolder(currentPath);
			mediaLibrary.setViewMode(2);
			getListView().setOnCreateContextMenuListener(this);

		} catch (NullPointerException e) {
			Log.v(getString(R.string.app_name), e.toString());
		} catch (Exception e) {
			Log.v(getString(R.string.app_name), e.toString());
		}

	}

	/**
	 * Create the context menu that is launched when the folder or file is
	 * highlighted by long clicking. When in the folder mode, this is not
	 * required.
	 * 
	 * @param menu
	 * @param v
	 * @param menuInfo
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// Cannot apply to folders
		if (mediaLibrary.getViewMode() == 1) {
			return;
		}

		AdapterView.AdapterContextMenuInfo info;
		// Lookup the selected folder
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			Log.e("TAG", "bad menuInfo", e);
			return;
		}

		// Row 0 of the file list is the row that leads back to the folders, so list row n maps to
		// browseItems[n - 1]. For example, a long click on row 3 selects browseItems[2]. The
		// context-item handler later reads this shared static index.
		selectedIndex = info.position - 1;

		// A long click on row 0 adds no menu items, so nothing can act on index -1.
		if (selectedIndex < 0) {
			return;
		}

		String mediaPath = ((MediaEntry) mediaLibrary.browseItems
				.get(selectedIndex)).getPath();

		menu.setHeaderTitle(((MediaEntry) mediaLibrary.browseItems
				.get(selectedIndex)).getKey());

		/**
		 * Check if file is a zip file
		 */
		File selFile = new File(mediaPath);
		if (selFile.isDirectory()) {
			// Do Nothing
		} else {

			if (((MediaEntry) mediaLibrary.browseItems.get(selectedIndex))
					.getKey().toUpperCase().endsWith(".ZIP")) {
				menu.add(0, 10, 0, "Unzip");
			} else {

				String txtPath = ((MediaEntry) mediaLibrary.browseItems
						.get(selectedIndex)).getMediaLabel();

				menu.add(0, 2, 0, "Add to Playlist");

				menu.add(0, 1, 0, "Play");
				menu.add(0, 5, 0, "Play from Begining");

				

				// The email entries appear only when the path is longer than 10 characters and the
				// file exists at the time the menu is built.
				if (mediaPath != null && mediaPath.length() > 10
						&& new File(mediaPath).exists()) {
					menu.add(0, 8, 0, "Email Media File");
				}

				if (txtPath != null && txtPath.length() > 10
						&& new File(txtPath).exists()) {
					menu.add(0, 9, 0, "Email Text File");
				}
				menu.add(0, 7, 0, "Rename");

				menu.add(0, 3, 0, "Delete from SDCARD");

				// Edit Text is offered only when the label is not itself a media file.
				if (!MediaTypes.isMediaFile(
						((MediaEntry) mediaLibrary.browseItems
								.get(selectedIndex)).getMediaLabel())) {

					menu.add(0, 6, 0, "Edit Text");
				}
			}
		}

	}

	/**
	 * Build several alert dialog options
	 * 
	 * @param id
	 * @return
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// showDialog creates this dialog once and caches it. onPrepareDialog runs before every
			// showing and replaces this title.
			return new AlertDialog.Builder(MediaDirListFolder.this)
					.setTitle(
							getString(R.string.confirm_delete) + " "
									+ selectedFile.getName() + "?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.ok,
							new DeleteFileConfirmListener(this))
					.setNegativeButton(android.R.string.cancel,
							new FileDeleteCancelListener(this)).create();
		case 4:
			return new AlertDialog.Builder(MediaDirListFolder.this)
					.setTitle("This will end the all pending downloads")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.ok,
							new FinishFolderListener(this))
					.setNegativeButton(android.R.string.cancel,
							new FolderNoOpListener(this)).create();
		}
		return null;
	}

	/**
	 * Sets the default options to be displayed when the user clicks the menu
	 * arrow
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();

		menu.add(0, R.id.turnrecon, 0, getString(R.string.turnrecon))
				.setIcon(R.drawable.record_disabled);

		menu.add(0, R.id.turnrecoff, 0, getString(R.string.turnrecoff))
				.setIcon(R.drawable.record);
		
		
		menu.add(0, R.id.addnote, 0, "Notepad");
		inflater.inflate(R.layout.menu_rec, menu);

		return true;

	}

	/**
	 * Turns recording on with the click or directional pad or closes the
	 * application if the back button is pressed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		/**
		 * Start or stop recording
		 */
		if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode
				|| KeyEvent.KEYCODE_HEADSETHOOK == keyCode
				|| KeyEvent.KEYCODE_SEARCH == keyCode) {
			handled = true;

			if (VoiceRecorder.getThirdInstance().isRecording()) {

				VoiceRecorder.getThirdInstance().stopNewRecording();
				PlaylistManager.getInstance().reloadTracks();
				Toast.makeText(this, "REC OFF", Toast.LENGTH_SHORT).show();

			} else {

				VoiceRecorder.getThirdInstance().startNewRecording();
				Toast.makeText(this, "REC ON", Toast.LENGTH_SHORT).show();
			}

			/**
			 * All pending downloads will end if application is ended
			 */
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			handled = true;
			showDialog(4);

		} else {
			// Other keys still reach the default handling, but the method always reports them as
			// not handled.
			super.onKeyDown(keyCode, event);
			return false;
		}

		return handled;
	}

	/**
	 * Handles a single click on touch screen
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		if (mediaLibrary.getViewMode() == 1) {

			// In folder mode there is no header row, so position indexes folderList directly.
			if (position >= 0 && position < folderList.size()) {

				currentPath = ((MediaItem) folderList.get(position)).getPath();

				// Choosing the home folder points the download directory at storageDir.
				if (currentPath.equals(AppConfig.homeDir)) {
					AppConfig.setDownloadDir(AppConfig.storageDir);
				}

				mediaLibrary.filterByFolder(currentPath);

				mediaLibrary.setViewMode(2);
				updateListAdapter();

			}

		} else if (mediaLibrary.getViewMode() == 2) {

			// Row 0 goes back up. From the home folder it rescans on a LoadThread behind the
			// progress bar; from a subfolder it switches back to the cached folder list without
			// rescanning.
			if (position == 0) {

				// If this is the root folder, reload the folder list
				if (currentPath.equals(AppConfig.homeDir)) {
					AppConfig.setDownloadDir(AppConfig.storageDir);
					mediaLibrary.filterByFolder(currentPath);
					mediaLibrary.setViewMode(1);
					progressBar.setVisibility(View.VISIBLE);
					startTime = SystemClock.elapsedRealtime();
					new LoadThread(this).start();
					listShown = false;

				} else {
					// If on a subfolder, return to root folder
					mediaLibrary.setViewMode(1);
					currentPath = AppConfig.homeDir;
					updateListAdapter();

				}
			}

			/**
			 * Play the selected file when the user touches the screen
			 */
			if (position > 0
					&& position <= mediaLibrary.browseItems.size()) {
				String dispName = ((MediaEntry) mediaLibrary.browseItems
						.get(position - 1)).getKey().toUpperCase();

				if (dispName.toUpperCase().endsWith(".ZIP")) {
					Toast.makeText(this, "Please long click on the file to unzip.",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "Filename:." + dispName,
							Toast.LENGTH_SHORT).show();
					playVideo(position - 1);
				}

			}
		}
	}

	/**
	 * Sets up the menu options that will be displayed and the event handlers
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.helpmenu:
			startActivityForResult(

			new Intent(this, HelpCalraDex.class), 87);
			break;

		case R.id.preferences:
			startActivityForResult(new Intent(this, Preferences.class), 87);
			break;

		case R.id.scanfolder:
			progressBar.setVisibility(View.VISIBLE);
			listShown = false;
			new ReloadThread(this).start();
			break;

		case R.id.turnrecon:
			VoiceRecorder.getThirdInstance().startNewRecording();
			Toast.makeText(this, getString(R.string.MENU_REC_ON_TOAST),
					Toast.LENGTH_SHORT).show();
			return false;

		case R.id.turnrecoff:

			AppConfig.setDownloadDir(AppConfig.rootDir);

			VoiceRecorder.getThirdInstance().stopNewRecording();
			Toast.makeText(this, getString(R.string.MENU_REC_OFF_TOAST),
					Toast.LENGTH_SHORT).show();

			mediaLibrary.reloadTracks();
			buildFolderList();
			mediaLibrary.filterByFolder(currentPath);
			mediaLibrary.setViewMode(2);
			updateListAdapter();

			Toast.makeText(this, getString(R.string.MENU_REC_OFF_TOAST),
					Toast.LENGTH_SHORT).show();

			Log.i("***Current***", "" + currentPath);

			break;
		
		
		case R.id.addnote:
			TextFileUtils.makeDir(AppConfig.homeDir);

			Intent noteIntent = new Intent(this, NoteEdit.class);
			// The note opens in the current folder with an empty name. Request 90 reloads the
			// tracks when it returns.
			noteIntent.putExtra("textFilepath", currentPath);
			noteIntent.putExtra("textFilename", "");
			this.startActivityForResult(noteIntent, 90);
			break;

		default:

			// check if the item is in a submenu
			if (item.hasSubMenu()) {
				return false;
			} else {
				// If an item in a submenu was not selected display a toast
				Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		}
		return true;
	}

	/**
	 * Set the messages used by the different alert dialog
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 1:
			((AlertDialog) dialog).setTitle(getString(R.string.confirm_delete));
			break;
		case 4:
			((AlertDialog) dialog).setTitle("Exit Application?");
			break;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Only one of the record on and record off items is visible and enabled at a time, chosen
		// by the recorder's current state.
		if (VoiceRecorder.getThirdInstance().isRecording()) {
			menu.findItem(R.id.turnrecon).setVisible(false).setEnabled(false);
			menu.findItem(R.id.turnrecoff).setVisible(true).setEnabled(true);

		} else {
			menu.findItem(R.id.turnrecoff).setVisible(false).setEnabled(false);
			menu.findItem(R.id.turnrecon).setVisible(true).setEnabled(true);

		}

		return true;

	}

	@Override
	public void onResume() {
		// A pending refresh goes back to the top home folder; otherwise the folder on screen
		// stays the current one.
		if (mediaLibrary.isRefreshPending()) {
			currentPath = AppConfig.homeDir;
			mediaLibrary.reloadTracks();
			buildFolderList();
			mediaLibrary.filterByFolder(currentPath);
			updateListAdapter();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The refresh timer's thread ends with the screen.
		refreshTimer.cancel();
		super.onDestroy();
	}

}
