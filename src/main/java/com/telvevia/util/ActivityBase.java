/*
 * Base activity that inflates the help menu. Choosing the preferences item opens the Preferences
 * screen with request code 87 and reports the event handled; choosing any other item without a
 * submenu shows its title as a short toast.
 */
package com.telvevia.util;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.calradex.pref.Preferences;
import com.calradex.studiofreeaudiobooks.R;

public class ActivityBase extends Activity {
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu_help, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {

		case R.id.preferences:
			startActivityForResult(new Intent(this, Preferences.class),87);
			handled = true;
			break;

		default:
			if (!item.hasSubMenu()) {
				Toast toast = Toast.makeText(this, item.getTitle(),
						Toast.LENGTH_SHORT); 
				toast.show();
			}
		}
		// Only the preferences item returns true, so toasted items are left for the framework to
		// handle.
		return handled;
	}	
}
