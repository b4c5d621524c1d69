/*
 * Shows the help screen, a single themed text view filled with a long HTML guide assembled from
 * fixed sections and one string resource. onCreate picks the background from the theme, applies
 * the theme's typeface, size and text color, builds the text in order and renders it with
 * clickable links. Unlike the main page, the styling here runs once and is not reapplied on
 * resume.
 */
package com.telvevia.tabs;

import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.telvevia.util.ActivityBase;
import com.telvevia.util.playlist.ThemeSettings;
import com.calradex.studiofreeaudiobooks.R;

public class HelpCalraDex extends ActivityBase {

    /**
     * Assigned in onCreate before any styling call uses it.
     */
    TextView helpText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.help);
        helpText = (TextView) findViewById(R.id.text2);
        
        // A theme tile drawable takes precedence; the hex background color is used only when there
        // is none.
        if (ThemeSettings.getTileDrawable(this)!=null)
        	helpText.setBackgroundDrawable(ThemeSettings.getTileDrawable(this));
        else
        {
        	try { 
        		// An unparsable color string is ignored, leaving the layout's default background.
        		helpText.setBackgroundColor(Color.parseColor("#"+ThemeSettings.backgroundColor));
        		
        	} catch (Exception e) {}
	
        }
        
        helpText.setTypeface(ThemeSettings.getTypeface());
	    helpText.setTextSize(ThemeSettings.getFontSize());
	    // Text color gets the same "#"-prefixed parse, and a failure likewise leaves the layout's
	    // color unchanged.
	    try	{
	    	helpText.setTextColor(Color.parseColor("#"+ThemeSettings.textColor));
	    	
	    } catch (Exception e) {}
              
        String text = "<font color=#F7C726>Free MP3 resources are available for download on StoryLark's Facebook page. Steps to download: 1) Like our new Facebook page:</font> <a href=http://www.facebook.com/storylark/><b>http://www.facebook.com/storylark</b></a>;<font color=#F7C726> 2) Download free audiobooks and unzip the files to your phone SD card's \"\\Podcasts\\download\\\" folder; 3) Open this app and go to the \"Studio\" tab to browse and play the files.</font>"
        	+ "<br><br><font size=-2>Note: Please connect to WiFi network for faster download and avoid network data usage charges before downloading large files.</font><br>";
        
        // A dashed line separates the download notes from the feature guide.
        text += "<br>--------------------------------------<br>";
        text += "<br><font color=#FF0000> - ADVANCED READING/SPEECH/MUSIC REHEARSAL CONTROL:</font><br>" +
        	"    * While playing an audio file (audiobook, speech, or music), " +
        	"press the center directional pad (DPAD) or headset key to pause " +
        	"and practice aloud.";
        
        
        text += "<br><font color=#FF0000 size=+1> - TOUCH SCREEN: </font><br>" +
        "    While Playing:" +
        "<br>    a) Swipe left to go to the previous media file;" +
        "<br>    b) Swipe right to go forward;" +
        "<br>    c) Tap on the left half of the screen to go BACK to previous paused location." +
        "<br>    d) Tap on the right half of the screen to fast forward."+
        "<br>    e) Tap on the center of the screen to PAUSE."+
        "<br>    d) SCREEN LOCK - To disable swipe control, press Menu, select SCREEN LOCK.";
         
        text += "<br><font color=#FF0000> - PLAYLIST:</font><br>" +
        "   a) The playlist is sorted by directory and filename.<br>" +
        "   b) Long click on the file to add it to the playlist.";

        text += "<br><font color=#FF0000> - TRANSCRIPTS/LYRICS:</font><br>" +
        " a) Transcript files with .txt or .lrc extension are automatically scanned and matched with audio files.<br>" +
        " b) Transcript files need to reside in the same directory and have the same name as the audio file except the file extension (.lrc or .txt).";                 
        
	
        text += "<br><font color=#FF0000> - POWER CONSERVATION:</font><br>" +
        " While playing a media file, press the LOCK (red) key to get into blank screen mode to minimize power usage.";
 
        text += "<br><font color=#FF0000> - Audio and Video format supported:</font><br>" +
        "Our media player uses the embeded media codecs in Android OS.  As with all other Android applications, supported media formats " +
        "depends on the Andorid OS version and the device hardware." +
        
        "<br><br><br>Note: You can download lessons from the \"Online Video\" tab by a long click on the item, then select download.  When your download is complete, go to the \"Studio\" tab to playback the file." +
        
        "<br><br><br><br>We are in the process of adding new features to this software. Please report all bugs to <a href=\"mailto:support@storylark.example\">support@storylark.example</a>. <br> <br><br>" ;

        text += getString(R.string.copyrightrb);
        
        text += "<br><br>*NO COMMERCIAL REUSE*" +
        "<br>You may not reproduce, duplicate, copy, sell, trade, resell or exploit the features of this software for any commercial purposes." +
        "<br><br>Storylark.example believes that the nature and use of the artifacts not in the public domain or not the property of StoryLark constitutes \u201cfair use\u201d of any such material as provided for in section 107 of the U.S. Copyright Act. " +
        "The material is intended primarily for educational (teaching, research, scholarship) purposes, factual in nature, additive, and distributed freely.";
                
        // The concatenated markup is parsed once. Setting the link movement method afterwards
        // makes the mailto and web anchors tappable.
        helpText.setText(Html.fromHtml(text));
        helpText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
