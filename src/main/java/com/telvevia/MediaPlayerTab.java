/*
 * Tabbed home screen with three tabs: the online catalogue, the SD card folder browser and the
 * favourite playlist. Each tab runs its own activity inside the TabHost. Some hardware keys toggle
 * voice recording through the shared third VoiceRecorder instance, and the 0 key opens a
 * confirmation dialog. Whenever a result returns to this activity, it starts a MediaDirList in its
 * local activity manager and lays that window over the tabs.
 */
package com.telvevia;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.studiofreeaudiobooks.R;

public class MediaPlayerTab extends TabActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every result, whatever the request or result code, and the data intent is not
		// read.
		Intent intent = new Intent(this, MediaDirList.class)
			.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Don't push previous view on the stack
		
		// Keyed by the id ReferenceName, so each later result addresses the same entry in the
		// local activity manager.
		View view = getLocalActivityManager().startActivity("ReferenceName", intent).getDecorView(); // start the activity and get the decor view
		// Added over the tabs: TabActivity refuses a content without its TabHost.
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return;
	}
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // getTabHost looks up the TabHost with the platform tabhost id in this layout, so the
	        // layout has to supply it.
	        setContentView(R.layout.maintab);
	        
	        Resources res = getResources(); // Resource object to get Drawables
	        TabHost tabHost = getTabHost();  // The activity TabHost
	        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
	        Intent intent;  // Reusable Intent for each tab

	       
	        //Add online tab
	        intent = new Intent().setClass(this, MediaDirListFolder.class);
	        intent = new Intent().setClass(this, OnLinePlayListPicker.class);
	        // The tag given to newTabSpec is the key that setCurrentTabByTag compares later; the
	        // label puts Online before a string resource.
	        spec = tabHost.newTabSpec("OnLinePlayListPicker").setIndicator("Online " + getString(R.string.Tab_Calradex),
	                          res.getDrawable(R.drawable.icon))
	                      .setContent(intent);
	        tabHost.addTab(spec);
	        
	        // Applies to the whole tab strip, not to a single tab.
	        tabHost.getTabWidget().setBackgroundResource(R.drawable.t_grn);

	        
	        //Add local music tab
	        intent = new Intent().setClass(this, MediaDirListFolder.class);
	        spec = tabHost.newTabSpec("MediaDirListFolder").setIndicator("SD Card",
	                          res.getDrawable(R.drawable.bluefolder32))
	                      .setContent(intent);
	        tabHost.addTab(spec);


	        //Add favorite playlist tab
	        intent = new Intent().setClass(this, MediaPlayList.class);
	        // This tag is compared as an exact string by setCurrentTabByTag below.
	        spec = tabHost.newTabSpec("DontChange").setIndicator("Favorite",
	                          res.getDrawable(R.drawable.favorites32))
	                      .setContent(intent);
	        tabHost.addTab(spec);
	        
	        // Selects the tab whose tag equals the launch intent's toString text; if no tag
	        // matches, the first tab added stays current.
	        tabHost.setCurrentTabByTag(getIntent().toString());
	        Log.i(getClass().getSimpleName(), "tab complete");
	  }
	  
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// D-pad centre, headset hook and search all act as one record toggle, and returning
	    	// true keeps the platform from handling them.
	    	if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_HEADSETHOOK == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode){
	    		
	    		if(VoiceRecorder.getThirdInstance().isRecording()){
	    			VoiceRecorder.getThirdInstance().stopNewRecording();
	    			// Tracks are reloaded only when a recording stops, not when one starts.
	    			PlaylistManager.getInstance().reloadTracks();
	    			Toast.makeText(this, "REC OFF", Toast.LENGTH_SHORT).show();
	    		}else{
	    			VoiceRecorder.getThirdInstance().startNewRecording();
	    			Toast.makeText(this,"REC ON", Toast.LENGTH_SHORT).show();
	    		}
	    		return true;
	    
	    	} else if (KeyEvent.KEYCODE_0 == keyCode) {
				// Key 0 opens a confirmation dialog, and this activity is passed as both
				// constructor arguments of each button listener.
				new AlertDialog.Builder(this)
					.setTitle(getString(R.string.confirm_delete) + " ?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.ok,
						new ExitConfirmListener(this, this)
					)
					.setNegativeButton(android.R.string.cancel,
						new ExitCancelListener(this, this)
					)
					.show();
				return(true);
			}
			
			// Every other key gets the default TabActivity handling.
			return super.onKeyDown(keyCode, event);
	    }
}
