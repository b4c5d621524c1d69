/*
 * Activity that lists the app's preference items, lets the user open one for editing, and saves or
 * resets them. onCreate fills the shared PreferenceRegistry item list, from the config file when
 * it exists and otherwise from the registry's own loader, and shows that same list through a
 * PreferenceAdapter. Tapping a row starts PreferencesOpen with the row position; that screen edits
 * the registry item in place, and onActivityResult rebuilds the adapter so the list shows the
 * change. Saving writes the registry list as comma-separated lines to configPath.
 */
package com.calradex.pref;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.telvevia.util.TextFileUtils;
import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.ThemeSettings;
import com.calradex.pref.settings.PreferenceRegistry;
import com.calradex.studiofreeaudiobooks.R;

import java.io.File;
import java.util.ArrayList;

public class Preferences extends ListActivity implements View.OnClickListener {
	public static final String configPath = AppConfig.configFile;

	ArrayList items = new ArrayList();

	 
	PreferenceItem selectedItem = null;
	
	/**
	 * Stores the instance of the singleton application configuration store.
	 */
	PreferenceRegistry   preferenceStore = PreferenceRegistry.getInstance(); 
	
	/**
	 * Serializes the registry's items rather than the local items field, so edits made in
	 * PreferencesOpen are what gets written. A failed write is only printed, and the toast still
	 * appears.
	 */
	private void saveConfiguration() {
		
		//
		// Persist the configuration.
		//
		
		String config = PreferenceAdapter.serializeItems(PreferenceRegistry.getInstance().items).toString();
		
		try
		{
			TextFileUtils.writeText(config, configPath);
		}
		catch (Exception ex)
		{
			//
			// Could not persist the application configuration.
			//
			
			ex.printStackTrace();
		}
		
		Toast.makeText(this, "Configuration Saved.", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 90, used by onListItemClick, is handled. The result code is not
		// checked, so the list is rebuilt even when the edit screen closes without confirming.
		switch (requestCode) {
		case 90:
			PreferenceAdapter adapter = new PreferenceAdapter(this);

			ArrayList items = PreferenceRegistry.getInstance().items;

			getListView().hasTextFilter();
			adapter.setItems(items);
			setListAdapter(adapter);

			break;
		}
	}

	@Override
	public void onClick(View button) {
		if (button.getId() == R.id.restoredefault) {
			try {
				
				//
				// Delete the saved settings.
				//
				
				File file = new File(Preferences.configPath);
				// Order matters: the old file is removed, the running settings go back to the
				// values the app starts with, loadItems reads them into the registry, each item is
				// applied, and saveConfiguration writes those defaults back out.
				file.delete();
				
				//
				// Reset the in-memory settings and save them.
				//
				
				ThemeSettings.restoreDefaults();
				VoiceRecorder.useThreeGpFormat();
				PreferenceRegistry.getInstance().loadItems(this);
				for (Object item : PreferenceRegistry.getInstance().items) {
					PreferencesOpen.applyPreference((PreferenceItem) item, this);
				}
				this.saveConfiguration();
				
				this.finish();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (button.getId() == R.id.saveNapply) {
			this.saveConfiguration();
			this.finish();
		} else if (button.getId() == R.id.cancel) {
			
			// Cancel only skips the file write. Items confirmed in PreferencesOpen were already
			// changed in the registry and applied, and they stay that way for this run.
			this.finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.pref_main);
			
			File config = new File(Preferences.configPath);
			
			// A saved file takes precedence over the defaults, and the loaded list replaces the
			// registry's list, so the adapter below shows the file values.
			if (config.exists() == true)
			{
				PreferenceRegistry.getInstance().items = PreferenceAdapter
				.loadItems(Preferences.configPath);
			}
			else
			{
				PreferenceRegistry.getInstance().loadItems(this);
			}

			PreferenceAdapter adapter = new PreferenceAdapter(this);

			ArrayList items = PreferenceRegistry.getInstance().items;

			getListView().hasTextFilter();

			// The adapter holds the registry list itself, so later edits to its items appear when
			// the list is redrawn.
			adapter.setItems(items);
			setListAdapter(adapter);

			((Button) findViewById(R.id.saveNapply)).setOnClickListener(this);
			((Button) findViewById(R.id.restoredefault)).setOnClickListener(this);
			((Button) findViewById(R.id.cancel)).setOnClickListener(this);
			
        }
		catch(Exception ex) {
			Log.v(getString(R.string.app_name), ex.getMessage());
        }
	}

	@Override
	protected void onListItemClick(ListView list_, View linear, int position,
			long id) {
		// The position indexes the registry list, which is the list the adapter shows, so the row
		// and the item line up; PreferencesOpen reads the item at this same position.
		selectedItem = (PreferenceItem) PreferenceRegistry.getInstance().items.get(position);
		Intent intent = new Intent(Preferences.this,
				PreferencesOpen.class);
		intent.putExtra("PREF_POSITION", position);
		startActivityForResult(intent, 90);
	}

}
