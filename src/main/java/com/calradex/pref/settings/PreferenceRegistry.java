/*
 * Builds the ordered list of settings entries that a preference screen reads. Each entry is a
 * PreferenceItem with a title from string resources, a label, a type code, optional choice texts
 * and a starting value taken from static fields of ThemeSettings, AppConfig or VoiceRecorder. One
 * shared registry comes from getInstance, and loadItems must be called with a Context before items
 * holds anything. Each call rebuilds the whole list, so it reflects the static values current at
 * that moment, and the order of the add calls fixes each entry's position.
 */
package com.calradex.pref.settings;

import android.content.Context;

import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.ThemeSettings;
import com.calradex.pref.PreferenceItem;
import com.calradex.studiofreeaudiobooks.R;

import java.util.ArrayList;

public final class PreferenceRegistry
{
	/**
	 * Private so that the only way to get a registry is through getInstance.
	 */
	private PreferenceRegistry()
	{
		
	}
	
	/**
	 * Creates the registry on the first call and returns that same object on every later call.
	 */
	public  static PreferenceRegistry getInstance()
	{
		if(instance==null)
		{
			instance = new PreferenceRegistry();
		}
		
		return instance;
	}
	
	public final void loadItems(final Context context)
	{
		// A new list is assigned rather than the old one cleared, so a reference to items taken
		// before this call keeps the old entries.
		items = new ArrayList();

        // Type 4 entries carry their value as description text instead of as numbered choices.
        // Here that text is the stored highlight color.
        PreferenceItem pi = new PreferenceItem(context.getString(R.string.highlightColor),"Highlight Color: ");
        pi.setType(4);
        pi.setDescription(ThemeSettings.highlightColor);
        items.add(pi);
        
        pi = new PreferenceItem(context.getString(R.string.lyricColor),"Color Code: ");
        pi.setType(4);
        pi.setDescription(ThemeSettings.textColor);
        items.add(pi);

        pi = new PreferenceItem(context.getString(R.string.lyricTypeface),"Font Type: ");
        // Across this list each type code goes with a set number of options, the text being the
        // first: 100 two, 101 three, 103 five, 104 and 105 six.
        pi.setType(103);
        pi.setText(context.getString(R.string.lyricTypeface1));
        pi.setOption1(context.getString(R.string.lyricTypeface2));
        pi.setOption2(context.getString(R.string.lyricTypeface3));
        pi.setOption3(context.getString(R.string.lyricTypeface4));
        pi.setOption4(context.getString(R.string.lyricTypeface5));
        // The stored font style is used directly as the choice number. By the pairing noted at the
        // format entry below, 1 means the text and 3 means option2.
        pi.setValue(ThemeSettings.fontStyle);
        items.add(pi);

        pi = new PreferenceItem(context.getString(R.string.lyricSize),"Font Size: ");
        pi.setType(103);
        pi.setText(context.getString(R.string.lyricSize1));
        pi.setOption1(context.getString(R.string.lyricSize2));
        pi.setOption2(context.getString(R.string.lyricSize3));
        pi.setOption3(context.getString(R.string.lyricSize4));
        pi.setOption4(context.getString(R.string.lyricSize5));
        pi.setValue(ThemeSettings.fontSize);
        items.add(pi);
        
        pi = new PreferenceItem(context.getString(R.string.audiorecording),"Format: ");
        pi.setType(100);
        pi.setText("3GP");
        pi.setOption1("WAV");
        // 2 pairs with option1 WAV, as 1 pairs with the 3GP text.
        if(VoiceRecorder.getFileExtension().equals(".wav"))
        {
        	pi.setValue(2);
        }
        else
        {
        	pi.setValue(1);
        }
        items.add(pi);
        
        pi = new PreferenceItem(context.getString(R.string.lyricOffset),"Line Offset: ");
        pi.setType(104);
        pi.setText(context.getString(R.string.lyricOffset1));
        pi.setOption1(context.getString(R.string.lyricOffset2));
        pi.setOption2(context.getString(R.string.lyricOffset3));
        pi.setOption3(context.getString(R.string.lyricOffset4));
        pi.setOption4(context.getString(R.string.lyricOffset5));
        pi.setOption5(context.getString(R.string.lyricOffset6));
        pi.setValue(ThemeSettings.offsetLevel);
        items.add(pi);

        pi = new PreferenceItem(context.getString(R.string.bgColor),"Color Code: ");
        pi.setType(4);
        pi.setDescription(ThemeSettings.backgroundColor);
        items.add(pi);
        
        pi = new PreferenceItem(context.getString(R.string.bgTile),"Tile Type: ");
        pi.setType(105);
        pi.setText(context.getString(R.string.bgTile1));
        pi.setOption1(context.getString(R.string.bgTile2));
        pi.setOption2(context.getString(R.string.bgTile3));
        pi.setOption3(context.getString(R.string.bgTile4));
        pi.setOption4(context.getString(R.string.bgTile5));
        pi.setOption5(context.getString(R.string.bgTile6));
        pi.setValue(ThemeSettings.tileStyle);
        items.add(pi);
        
        
        pi = new PreferenceItem(context.getString(R.string.readerOrientation),"Orientation: ");
        pi.setType(100);
        pi.setText(context.getString(R.string.readerOrientation1));
        pi.setOption1(context.getString(R.string.readerOrientation2));
        pi.setValue(ThemeSettings.orientation);
        items.add(pi);
        
        
        pi = new PreferenceItem(context.getString(R.string.autoScroll),"Speed: ");
        pi.setType(104);
        pi.setText(context.getString(R.string.autoScroll1));
        pi.setOption1(context.getString(R.string.autoScroll2));
        pi.setOption2(context.getString(R.string.autoScroll3));
        pi.setOption3(context.getString(R.string.autoScroll4));
        pi.setOption4(context.getString(R.string.autoScroll5));
        pi.setOption5(context.getString(R.string.autoScroll6));
        pi.setValue(ThemeSettings.autoScroll);
        items.add(pi);
        
        
        // Type 5 has no choice texts. Its value is a plain number of minutes taken from AppConfig.
        pi = new PreferenceItem(context.getString(R.string.autostoptimer),"Minutes: ");
        pi.setType(5);
        pi.setValue(AppConfig.maxMinutes);
        items.add(pi);

        pi = new PreferenceItem(context.getString(R.string.looping),"Loop Option: ");
        pi.setType(100);
        pi.setText("Play Once");
        pi.setOption1("Loop");
        // The value is fixed at 2, which pairs with option1 "Loop". It is not read from any stored
        // setting.
        pi.setValue(2);
        items.add(pi);
        
        // The label wraps the root directory in slashes, so a rootDir of "Music" gives "/Music/".
        // The description holds a fixed file name.
        pi = new PreferenceItem(context.getString(R.string.playlistfile),"/" + AppConfig.rootDir + "/");
        pi.setType(4);
        pi.setDescription("musicplaylist.txt");
        items.add(pi);
        
        pi = new PreferenceItem(context.getString(R.string.mediafilefilter),"Application Type: ");
        pi.setType(101);
        pi.setText("Music");
        pi.setOption1("Movie");
        pi.setOption2("Music N Movie");
        // Value 3 pairs with option2 "Music N Movie", the last of this entry's three choices.
        pi.setValue(3);
        items.add(pi);
        
        pi = new PreferenceItem(context.getString(R.string.englishLearningMode),"Language Learning Option: ");
        pi.setType(100);
        pi.setText("Record/Playback Audio when Paused");
        pi.setOption1("No Audio Recording when Paused");
        // Value 1 pairs with the text, so recording during pause is the starting choice.
        pi.setValue(1);
        items.add(pi);
	}
		
	/**
	 * Null until the first getInstance call creates the registry.
	 */
	private static PreferenceRegistry instance = null;
	/**
	 * Starts empty, so reading before loadItems gives an empty list rather than null. Because the
	 * list is raw, each element comes out as Object and needs a cast to PreferenceItem.
	 */
	public  ArrayList items = new ArrayList();
}
