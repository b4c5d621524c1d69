/*
 * Lists the media tracks held by the shared PlaylistManager and lets the user play them, delete
 * them or add them to a saved playlist file. A long press stores the row in the static
 * selectedIndex and builds a context menu whose item ids 2 to 6 are dispatched in
 * onContextItemSelected. Deleting goes through dialog 1, whose button listeners receive this
 * activity. Every return from a started activity rebuilds the adapter, and onResume reloads the
 * list or the playlist file only while no adapter is set.
 */
package com.telvevia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telvevia.note.NoteEditOnlinePlayList;
import com.telvevia.tabs.HelpCalraDex;
import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.list.ListStorage;
import com.telvevia.util.list.MediaAdapter;
import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.pref.Preferences;
import com.calradex.studiofreeaudiobooks.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MediaDirList extends ListActivity {

    /**
     * Static, so the selection and count are shared by every instance and outlive a recreated
     * activity; the context menu actions and the player intent both read selectedIndex.
     */
    protected static int selectedIndex = 0;
    /**
     * Holds the size of whichever list was loaded last: tracks after refreshList, the saved queue
     * after loadPlaylist.
     */
    protected static int itemCount = 0;

    /**
     * Set just before dialog 1 is shown; the titles of dialogs 1 and 2 read its name, so it must
     * be non-null whenever they are built or prepared.
     */
    protected File fileToDelete = null;

    protected PlaylistManager mediaList = PlaylistManager.getInstance();

    MediaAdapter adapter = null;

    /**
     * Builds a new adapter on each call instead of updating the old one, passing the list view's
     * current text-filter state along with the tracks.
     */
    public void refreshList() {
        itemCount = mediaList.tracks.size();
        adapter = new MediaAdapter(this);
        adapter.setItems(mediaList.tracks, getListView().hasTextFilter());
        setListAdapter(adapter);
    }

    /**
     * Sets the track's stored resume position to zero so its next playback starts at the
     * beginning; index must be valid in tracks.
     */
    public boolean clearResumePosition(int index) {
        ((MediaEntry) mediaList.tracks.get(index)).setResumePosition(0);
        return true;
    }

    /**
     * Reads the saved playlist into queueTracks and sorts it; a null result becomes an empty list
     * and leaves itemCount unchanged, and any exception is only logged.
     */
    public final void loadPlaylist() {
        try {
            // Autoplay is cleared before reading, so the check in onResume does not load again on
            // the next resume even if reading fails.
            mediaList.setAutoPlay(false);
            mediaList.queueTracks = ListStorage.loadEntries(AppConfig.playlistFile, this);
            if (mediaList.queueTracks == null) {
                mediaList.queueTracks = new ArrayList<MediaEntry>();
            } else {
                Collections.sort(mediaList.queueTracks);
                itemCount = mediaList.queueTracks.size();
            }
        } catch (Exception ex) {
            Log.e(this.getString(R.string.app_name), ex.toString());
        }
    }

    /**
     * Records the position and opens the player with that index under "currentPosition"; request
     * code 99 brings the return to onActivityResult.
     */
    protected void playFile(int which) {
        selectedIndex = which;
        Intent intent = new Intent(this, ViewVideo.class);
        intent.putExtra("intentmedia", 1);
        intent.putExtra("currentPosition", selectedIndex);
        intent.putExtra("PLAYSUBFOLDER", false);
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request and result code, including 70 and 87 from the options menu, so
        // the list is rebuilt from tracks whenever another screen closes.
        refreshList();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);

        // Ids match those added in onCreateContextMenu, and each case acts on selectedIndex as set
        // by the last long press.
        switch (item.getItemId()) {
            case 4: // delete file
                // The file is only remembered here; deletion waits for the choice made in dialog
                // 1.
                fileToDelete = new File(((MediaEntry) mediaList.tracks.get(selectedIndex)).getPath());
                showDialog(1);
                return true;
            case 5: // remove from playlist
                mediaList.queueTracks.remove(selectedIndex);
                // With one entry at index 0 the queue is now empty, so the plain save is used and
                // only success is reported; otherwise saveNonEmpty runs and failure is reported
                // too. Example: itemCount 1, selectedIndex 0 takes save; itemCount 3,
                // selectedIndex 0 takes saveNonEmpty.
                if (selectedIndex == 0 && itemCount == 1) {
                    if (ListStorage.save(mediaList.queueTracks, AppConfig.playlistFile)) {
                        Toast.makeText(this, this.getString(R.string.remove_successful), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (ListStorage.saveNonEmpty(mediaList.queueTracks, AppConfig.playlistFile)) {
                        Toast.makeText(this, this.getString(R.string.remove_successful), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, this.getString(R.string.remove_fail), Toast.LENGTH_SHORT).show();
                    }
                }
                refreshList();
                return true;
            case 3: // add to playlist
                // The in-memory queue grows only if appending to the playlist file succeeded,
                // keeping both in step; a failed append shows no message.
                if (ListStorage.appendEntry((MediaEntry) mediaList.tracks.get(selectedIndex), AppConfig.playlistFile)) {
                    mediaList.queueTracks.add((MediaEntry) mediaList.tracks.get(selectedIndex));
                    Toast.makeText(this, this.getString(R.string.added_to_playlist), Toast.LENGTH_SHORT).show();
                }
                return true;
            case 2: // play
                playFile(selectedIndex);
                return true;
            case 6: // play from beginning
                // Zeroing the resume position before playFile makes playback start from the
                // beginning.
                clearResumePosition(selectedIndex);
                playFile(selectedIndex);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Any failure while building the screen is logged, not rethrown, so adapter may remain
        // null, which onResume checks.
        try {
            super.onCreate(icicle);
            setContentView(R.layout.mediadirlist);
            refreshList();
            getListView().setOnCreateContextMenuListener(this);
        } catch (NullPointerException ne) {
            Log.v(this.getString(R.string.app_name), ne.toString());
        } catch (Exception e) {
            Log.v(this.getString(R.string.app_name), e.toString());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            Log.e("TAG", "bad menuInfo", e);
            return;
        }
        // Stored statically so onContextItemSelected acts on this row once an item is picked.
        selectedIndex = info.position;
        String path = ((MediaEntry) mediaList.tracks.get(selectedIndex)).getPath();

        menu.setHeaderTitle(((MediaEntry) mediaList.tracks.get(selectedIndex)).getKey());
        // Directories get only a header; files get add, play, play from beginning and delete, with
        // ids 3, 2, 6 and 4.
        if (!(new File(path)).isDirectory()) {
            menu.add(ContextMenu.NONE, 3, ContextMenu.NONE, this.getString(R.string.MENU_ADDPLAYLIST));
            menu.add(ContextMenu.NONE, 2, ContextMenu.NONE, this.getString(R.string.MENU_PLAY));
            menu.add(ContextMenu.NONE, 6, ContextMenu.NONE, this.getString(R.string.MENU_PLAYFROMBEGINNING));
            menu.add(ContextMenu.NONE, 4, ContextMenu.NONE, this.getString(R.string.MENU_DELETE));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // These are managed dialogs: each id is created once and then reused, so titles that can
        // change are reset in onPrepareDialog.
        switch (id) {


            // This title is replaced by "Exit Application?" in onPrepareDialog before every
            // showing.
            case 4: // exit
                dialog = new AlertDialog.Builder(this)
                        .setTitle("This will end the all pending downloads")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.ok, new FinishDirListListener(this))
                        .setNegativeButton(android.R.string.cancel, new DeleteDirNoOpListener(this))
                        .create();
                break;

            case 2:
                dialog = new AlertDialog.Builder(this)
                        .setTitle(this.getString(R.string.confirm_delete) + " " + fileToDelete.getName() + " OK?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.ok, new DeleteDirRemoveListener(this))
                        .setNegativeButton(android.R.string.cancel, new DeleteDirDismissListener(this))
                        .create();
                break;

            case 1: // delete file
                dialog = new AlertDialog.Builder(this)
                        .setTitle(this.getString(R.string.confirm_delete) + " " + fileToDelete.getName() + "?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.ok, new DeleteDirConfirmListener(this))
                        .setNegativeButton(android.R.string.cancel, new DeleteDirCancelListener(this))
                        .create();
                break;

            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.layout.menu_rec, menu);
        return true; // true -> menu displayed; false -> will not show
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the exit dialog and is consumed; other keys still reach the superclass, but
        // false is returned whatever it decides.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showDialog(4);
            return true;
        } else {
            super.onKeyDown(keyCode, event);
            return false;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        playFile(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true except when a recording starts and for unmatched items, which report the
        // selection as unhandled.
        boolean handled = true;
        Intent intent = null;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.turnrecon:
                VoiceRecorder.getThirdInstance().startNewRecording();
                handled = false;
                Toast.makeText(this, "REC ON", Toast.LENGTH_SHORT).show();
                break;
            case R.id.turnrecoff:
                // Stopping is followed by reloading tracks and rebuilding the list, so the list is
                // rebuilt from the reloaded tracks.
                VoiceRecorder.getThirdInstance().stopNewRecording();
                PlaylistManager.getInstance().reloadTracks();
                refreshList();
                Toast.makeText(this, "REC OFF", Toast.LENGTH_SHORT).show();
                break;

            case R.id.scanfolder:
                PlaylistManager.getInstance().reloadTracks();
                refreshList();
                break;

            case R.id.addhttpstream:
                intent = new Intent(this, NoteEditOnlinePlayList.class);
                startActivityForResult(intent, 70);
                break;

            case R.id.helpmenu:
                intent = new Intent(this, HelpCalraDex.class);
                startActivityForResult(intent, 87);
                break;

            case R.id.preferences:
                intent = new Intent(this, Preferences.class);
                startActivityForResult(intent, 87);
                break;
            default:
                if (item.hasSubMenu()) {
                    handled = false;
                } else {
                    Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT).show();
                    handled = false;
                }
        }

        return handled;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {

            case 4:
                ((AlertDialog) dialog).setTitle("Exit Application?");
                break;

            // Re-reads fileToDelete on every showing, since the reused dialog would otherwise keep
            // the first file's name.
            case 1:
                ((AlertDialog) dialog).setTitle(this.getString(R.string.confirm_delete) + " " + fileToDelete.getName() + "?");
                break;


            default:
                break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true lets the options menu show each time it is opened.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This class's and OnLinePlayListPicker's lists set adapter, so for them this block runs
        // only when onCreate failed before that point. MediaPlayList binds an adapter of its own,
        // so there it runs on every resume.
        if (adapter == null) {
            if (mediaList.isRefreshPending()) {
                refreshList();
            }
            // loadPlaylist clears autoplay, so this load runs once until autoplay is set again.
            if (mediaList.isAutoPlay()) {
                loadPlaylist();
            }
        }
    }

}
