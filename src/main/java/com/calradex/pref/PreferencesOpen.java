/*
 * Screen that edits one preference item and pushes its value into the running app settings.
 * onCreate takes the item at the PREF_POSITION extra from the shared PreferenceRegistry list and
 * builds controls by item type: a check box for type 1, an editable text field for types 4 and 5,
 * and numbered radio buttons for 100 and above. On confirm, onClick copies the control state back
 * into that same item object, calls applyPreference and finishes, leaving Preferences to redraw
 * and save. applyPreference is static so Preferences can reapply every item after a reset.
 */
package com.calradex.pref;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.ThemeSettings;
import com.calradex.pref.colorpicker.ColorListener;
import com.calradex.pref.colorpicker.ColorPickerDialog;
import com.calradex.pref.settings.PreferenceRegistry;
import com.calradex.studiofreeaudiobooks.R;

public class PreferencesOpen extends Activity implements View.OnClickListener,
		ColorListener {
	private Bundle extras;
	private final int defaultMode = 1;
	int position = 0;
	PreferenceItem pref = null;
	CheckBox chk = null;
	TextView edt = null;
	RadioGroup radio = null;
	int selectedColor = -1;

	/**
	 * Picks the setting by comparing the item title, ignoring case, with string resources; the
	 * first matching branch wins, and a title that matches none does nothing. For choice items the
	 * selected value is turned into its option text with getOption and compared with fixed labels,
	 * so an option text that matches no label leaves the setting unchanged. Example: a media
	 * filter item with value 3 and option2 "Music N Movie" sets filter 3.
	 */
	public static void applyPreference(PreferenceItem preference, Context cntxt) {

		if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.audiorecording))) {
			String opt = preference.getOption(preference.getValue());
			if (opt.equalsIgnoreCase("WAV")) {
				VoiceRecorder.useWavFormat();
			} else if (opt.equalsIgnoreCase("3GP")) {
				VoiceRecorder.useThreeGpFormat();
			}

		} else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.looping))) {
			String opt = preference.getOption(preference.getValue());
			
			if(opt.equalsIgnoreCase("Play Once")){
				AppConfig.setLooping(false);
			}
			else if(opt.equalsIgnoreCase("Loop")){
				AppConfig.setLooping(true);
			}
			
		}  else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.playlistfile))) {
			
				// The stored description is treated as a path under the root, so "list.txt"
				// becomes "/list.txt".
				AppConfig.updatePlaylistPath("/" + preference.getDescription());
		}  else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.autostoptimer))) {
			AppConfig.setAutoStopMinutes(preference.getValue());
			
			
		} else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.mediafilefilter))) {
			if (preference.getOption(preference.getValue()).equalsIgnoreCase("Music")) {
				AppConfig.setMediaFilter(1);
			} else if (preference.getOption(preference.getValue()).equalsIgnoreCase("Movie")) {
				AppConfig.setMediaFilter(2);
			} else if (preference.getOption(preference.getValue()).equalsIgnoreCase("Music N Movie")) {
				AppConfig.setMediaFilter(3);
			}
			else if (preference.getOption(preference.getValue()).equalsIgnoreCase("musicNPPTAppExt")) {
				AppConfig.setMediaFilter(4);
			}
			else if (preference.getOption(preference.getValue()).equalsIgnoreCase("telveViaNPPTAppExt")) {
				AppConfig.setMediaFilter(5);
			}
			else if (preference.getOption(preference.getValue()).equalsIgnoreCase("Power Point")) {
				AppConfig.setMediaFilter(6);
			}
		
			
		} else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.englishLearningMode))) {
			
			if(preference.getOption(preference.getValue()).equalsIgnoreCase("Record/Playback Audio when Paused")){
				AppConfig.setEnglishLearningMode(true);
			}
			else if(preference.getOption(preference.getValue()).equalsIgnoreCase("No Audio Recording when Paused")){
				AppConfig.setEnglishLearningMode(false);
			}
			
		} else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.lyricColor))){
			
			// Color items pass their description, which holds the hex text entered or picked in
			// onCreate, not the numeric value.
			ThemeSettings.setTextColor(preference.getDescription());
			
		} else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.lyricTypeface))){
			
			ThemeSettings.setFontStyle(preference.getValue());
			
		} else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.lyricSize))){
			
			ThemeSettings.setFontSize(preference.getValue());
			
		} else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.readerOrientation))){

			ThemeSettings.setOrientation(preference.getValue());
			
		} else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.bgTile))){
			
			ThemeSettings.setTileStyle(preference.getValue());
			
		} else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.bgColor))){
			
			ThemeSettings.setBackgroundColor(preference.getDescription());
			
		} else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.lyricOffset))){
			
			ThemeSettings.setOffsetLevel(preference.getValue());
			
		} else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.autoScroll))){
			
			ThemeSettings.setAutoScroll(preference.getValue());
			
		}  else if (preference.getTitle().equalsIgnoreCase(cntxt.getString(R.string.highlightColor))){
			
			ThemeSettings.setHighlightColor(preference.getDescription());
			
		} 
		
	}

	@Override
	public final void onColorSelected(int color) {
		// selectedColor keeps the full ARGB value. Example: 0xFF00FF00 becomes "FF00FF00" and is
		// shown as "00FF00".
		selectedColor = color;
		// Show the color without its alpha byte.
		edt.setText(Integer.toHexString(color).toUpperCase().substring(2));
	}

	@Override
	public final void onColorChanged(int newColor) {
		 
	}

	@Override
	public void onClick(View button) {
		if (button.getId() == R.id.confirm) {
			Log.i("*****************CONFIRM********", "CONFIRMATION");

			// Type 1 stores the check box as 1 or 0, and onCreate reads it back to set the check.
			if (pref.getType() == 1) {
				if (chk.isChecked()) {
					pref.setValue(1);
				} else
					pref.setValue(0);
			}
			
			
			if (pref.getType() == 4) {
				Log.i("*****************CONFIRM2********", "CONFIRMATION");
				pref.setDescription(edt.getText().toString());
			}
			// Only positive integers are stored. Zero or a negative number keeps the old value and
			// still falls through to apply and finish. Text that is not an integer shows a toast
			// and returns, so the screen stays open.
			if (pref.getType() == 5) {			
				
				try{
					if(Integer.parseInt(edt.getText().toString())>0){
						pref.setValue(Integer.parseInt(edt.getText().toString()));
					}				
				}
				catch(Exception ex){
					Toast.makeText(this, "Please enter an interger value.", Toast.LENGTH_SHORT).show();					
					return;
				}
			}
			// Radio button ids were set to 1 through 6 in onCreate to match getOption's numbering,
			// so the checked id is stored directly as the option index. With nothing checked, the
			// group reports -1, and getOption returns an empty string for it.
			if (pref.getType() >= 100) {
				
				pref.setValue(radio.getCheckedRadioButtonId());

			}

			applyPreference(pref, this);
			finish();

		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.pref_edit_general);

			extras = getIntent().getExtras();

			if (extras != null) {
				// Without extras, position stays 0, so the first registry item is edited.
				position = extras.getInt("PREF_POSITION");
			}

			Log.i("#########start POSITION#####", "" + position);
			// This is the same object the Preferences list shows, so every setter called in
			// onClick changes the list and what is saved later.
			pref = (PreferenceItem) PreferenceRegistry.getInstance().items
					.get(position);
			((Button) findViewById(R.id.confirm)).setOnClickListener(this);

			TextView text = (TextView) findViewById(R.id.text);
			TextView info = (TextView) findViewById(R.id.info);

			
			//
			// Set the title to the text of the label.
			//
			
			text.setText(pref.getTitle());
			info.setText(pref.getInfo());

			radio = (RadioGroup) findViewById(R.id.radGroup1);

			// Type 1: check box.
			if (pref.getType() == 1) {

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				chk = new CheckBox(this);
				if (pref.getValue() == 1)
					chk.setChecked(true);
				chk.setVisibility(View.VISIBLE);
				chk.setLayoutParams(params);
				// The radio group also serves as the container for the type 1 check box.
				radio.addView(chk);
				Log.i("***********88****", "OK");
			}
			// Types 100 to 104: two to six radio options; 105 also shows tile backgrounds.
			if (pref.getType() >= 100) {
				// The button count grows with the type: 100 gives two buttons, each step up adds
				// one, and 104 or above gives six. Example: type 102 with value 3 shows options 1
				// to 4 with the third one checked.
				RadioButton rdb = new RadioButton(this);

				rdb.setText(pref.getOption(1));
				rdb.setId(1);
				int val = pref.getValue();
				int tp = pref.getType();
				if (val == 1)
					rdb.setChecked(true);
				RadioButton rd2 = new RadioButton(this);
				rd2.setText(pref.getOption(2));
				rd2.setId(2);

				// Only type 105 gets tile images as button backgrounds, and the first button never
				// gets one.
				if (pref.getType() == 105)
					rd2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.tile_blue));

				if (val == 2)
					rd2.setChecked(true);
				radio.addView(rdb);
				radio.addView(rd2);

				if (tp >= 101) {
					RadioButton rd3 = new RadioButton(this);

					rd3.setText(pref.getOption(3));
					rd3.setId(3);

					if (pref.getType() == 105)
						rd3.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.tile_dark_blue));

					if (val == 3)
						rd3.setChecked(true);
					radio.addView(rd3);

					if (tp >= 102) {
						RadioButton rd4 = new RadioButton(this);
						rd4.setText(pref.getOption(4));

						rd4.setId(4);

						if (pref.getType() == 105)
							rd4.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.tile_green));

						if (val == 4)
							rd4.setChecked(true);
						radio.addView(rd4);

						if (tp >= 103) {
							RadioButton rd5 = new RadioButton(this);

							rd5.setText(pref.getOption(5));
							rd5.setId(5);

							if (pref.getType() == 105)
								rd5.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.tile_yellow));

							if (val == 5)
								rd5.setChecked(true);
							radio.addView(rd5);
							if (tp >= 104) {
								RadioButton rd6 = new RadioButton(this);
								rd6.setText(pref.getOption(6));
								rd6.setId(6);

								if (pref.getType() == 105)
									rd6.setBackgroundDrawable(getResources()
											.getDrawable(R.drawable.tile_wood));

								if (val == 6)
									rd6.setChecked(true);
								radio.addView(rd6);
							}
						}
					}
				}
			}

			// Type 4: editable text, with a color picker for color settings.
			if (pref.getType() == 4) {
				Log.i("#########IS TYPE EDITBLE STRING start POSITION#####", ""
						+ position);
				// Color items also open the picker at once. Its choice arrives through
				// onColorSelected and overwrites the field, which the user can still edit before
				// confirming.
				if (pref.getTitle().contains(getString(R.string.highlightColor))
						|| pref.getTitle().contains(getString(R.string.lyricColor))
						|| pref.getTitle().contains(getString(R.string.bgColor))) {
					Log.i("#########IS TYPE EDITBLE STRING COLOR start POSITION#####",
							"" + position);
					new ColorPickerDialog(this, this).show();
				}
				edt = ((TextView) findViewById(R.id.editvalue));
				edt.setText(pref.getDescription());
				edt.setVisibility(View.VISIBLE);
			}
			// Type 5: editable integer.
			if (pref.getType() == 5) {
				Log.i("^^^^^^^^^^^^^^^INT VALUE^^^^^^^^^^^", "I:"
						+ pref.getValue());
				edt = ((TextView) findViewById(R.id.editvalue));
				// The field starts with the current value, so confirming without a change keeps
				// it.
				edt.setText(Integer.valueOf(pref.getValue()).toString());
				edt.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			// Any failure while building the screen is only logged, which can leave a partly built
			// form.
			Log.v(this.getString(R.string.app_name), ex.getMessage());
		}

	}
}
