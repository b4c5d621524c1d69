/*
 * Builds the app's main page, a themed scrolling banner of HTML text with a help button, plus an
 * options menu with help and preferences entries. onCreate wires the layout, styles the text view,
 * assembles and renders the banner, and sets the static AppConfig.cacheEnabled flag that other
 * code reads. The help button and the help menu item both open HelpCalraDex with request code
 * 0x57. onResume reapplies the theme each time the page comes back to the foreground.
 */
package com.telvevia.tabs;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.util.ActivityBase;
import com.telvevia.util.LicenseStatus;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.ThemeSettings;
import com.calradex.pref.Preferences;
import com.calradex.studiofreeaudiobooks.R;

/**
 * Main page: shows a short HTML banner and sets AppConfig.cacheEnabled for each edition,
 * chosen by substrings of app_title.
 */
public class CalraDexMainPg extends ActivityBase implements View.OnClickListener{

    /**
     * Bound in onCreate to the layout's help button; this activity is its click listener.
     */
    ImageButton helpButton;

    /**
     * Stays null until onCreate finds the view, so applyStyle must not run before that lookup.
     */
    TextView contentText = null;

    /**
     * Uses a plain background color only when the theme has no tile drawable. It then always
     * applies the theme's typeface and font size, but never changes the text color.
     */
    private void applyStyle()
    {
        if (ThemeSettings.getTileDrawable(this) == null)
        {
        	try { 
        		// The stored color has "#" prepended before parsing; any parse failure is
        		// swallowed, so the layout's own background stays in place.
        		contentText.setBackgroundColor(Color.parseColor("#"+ThemeSettings.backgroundColor));
        		
        	} catch (Exception e) {}
	
        }
        
        contentText.setTypeface(ThemeSettings.getTypeface());
	    contentText.setTextSize(ThemeSettings.getFontSize());
        
    }
    
    @Override
    public void onClick(View view) {
        
    	// The id check keeps this handler limited to the help button even if other views are later
    	// given the same listener.
    	if (view.getId() == R.id.buttonhelp)
        {
        	Intent i = new Intent(this,  HelpCalraDex.class);
            // Uses the same request code as both menu entries.
            startActivityForResult(i,0x57);	        
        }
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	
		// Makes the hardware volume keys adjust media volume on this screen instead of the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.help_mainpg);
        helpButton = (ImageButton) findViewById(R.id.buttonhelp);
        helpButton.setOnClickListener(this);
    	
        contentText = (TextView) findViewById(R.id.text2);
        // Needed so the anchor tags in the rendered HTML respond to taps; it is set again after
        // the text is assigned.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        
        // Must follow the findViewById above, because applyStyle dereferences contentText.
        applyStyle();

        String text = "";
        
        text+="<br><br><br>";
        
        // The expiry date and version appear only when the shared license status reports expiry;
        // otherwise the banner starts with three blank lines.
        if (LicenseStatus.getInstance().expired)
    	{
        	text += "Expired On: "+ LicenseStatus.getInstance().expiryDate;
    		text+="<br><br><br><font color=\"#F7C726\">";
    		text += LicenseStatus.getInstance().version;
    		text += "</font><br><br><br>";    		
    	}

        text +="<font color=#C62021><b>StoryLark strives to promote the joy of reading and the love of good books!</b></font>";

        text += "<br><br><br><br><br><br><br><br><br><br><font color=#F7C726><a href=\"https://play.google.com/store/apps/details?id=com.example.audiobooks\">Please click here to leave your comments " +
				"and provide a good rating!!!</a></font>";
	    
        // A title containing neither "Magic" nor "Wiki" gets cacheEnabled false here, and the
        // chain below may then override it. For example, "Reader Premium" is set false here and
        // then true by the final "Premium" branch.
        if (getString(R.string.app_title).indexOf("Magic")<0 &&
        		getString(R.string.app_title).indexOf("Wiki")<0)
        	AppConfig.cacheEnabled = false;
        else
        	getString(R.string.app_title).indexOf("Wiki");

        // Edition-specific notes are built here but not shown
        String promoText = "";
        		
        // Branches are tested in order and the first match wins, so combined titles depend on this
        // order. "Magic Free" is caught here before the plain "Magic" branch, and "ESL Free" gets
        // true from the ESL branch before the "Free" branch is ever tested.
        if (getString(R.string.app_title).indexOf("Magic")>=0 &&
        		getString(R.string.app_title).indexOf("Free")>=0)
    	{
        	AppConfig.cacheEnabled = false;
        	
        	promoText +="<br><br>We'll add a free audio book to the \"Online\" section for everyone to download anytime anyone purchase or make donation to the paid version"+
        			" of this app.  Click here to contribute and help others: "+
        			"\"<a href=market://details?id=com.example.mediaplayer>Buy Paid Version</a>\"." +
        	        "<br><br><br><br><br>";
    	}
    	else if (getString(R.string.app_title).indexOf("Magic")>=0)
    	{
    		AppConfig.cacheEnabled = false;
    		promoText +="<br><br>We'll add two free audio book to the \"Online\" section each time we receives a 5 star rating.  Click here to update or rate: "+
        			"\"<a href=market://details?id=com.example.mediaplayer>Update/Rate</a>\"." +
        	        "<br><br><br><br><br>";
    	}
    	else if (getString(R.string.app_title).indexOf("Reading Bee English")>=0) 
    	{
    		AppConfig.cacheEnabled = false;
    		
    		promoText +="<br><br><font color=#CCCCCC>Free MP3 resources are available for download on StoryLark's Facebook page. Steps to download: 1) Like our new Facebook page:</font> <a href=http://www.facebook.com/storylark/><b>http://www.facebook.com/storylark</b></a>;<font color=#CCCCCC> 2) Download free audiobooks and unzip the files to your phone's storage \"\\Podcasts\\download\\\" folder; 3) Open this app and go to the \"SD Card\" tab to browse and play the files.</font>";
    	    promoText +="<br><br>Note: Please connect to WiFi network for faster download and avoid data usage charges before downloading large files.<br>";
    		
    	}
    	else if (getString(R.string.app_title).indexOf("Chinese")>=0)
    	{	
    		AppConfig.cacheEnabled = false;
    		
    		promoText = "<font color=#FFFFFF> "+getString(R.string.helpline1)+"<br>"+getString(R.string.helpline2) +
    		"</font><br><br>"+getString(R.string.helpline3) + "<br><br>" +
    				getString(R.string.helpline4)+
    				"\"<a href=market://details?id=com.example.studiothree>Update/Rate</a>\"";
    	}
    	else if (getString(R.string.app_title).indexOf("ESL")>=0)
    	{
    		// ESL, Advanced and every Wiki or Premium title turn the cache on. The Magic, Reading
    		// Bee English, Chinese, Synchronized and Free branches turn it off.
    		AppConfig.cacheEnabled = true;
    		
        	promoText +="<br><br>If you like this app, and would like to support us adding more content to it's online library, please click here to check for update or provide a rating: "+
        			"\"<a href=market://details?id=com.example.studiotwo>Update/Rate</a>\".<br>";
    	}
    	else if (getString(R.string.app_title).indexOf("Advanced")>=0)
    	{
    		AppConfig.cacheEnabled = true;
    		
        	promoText +="<br><br>If you like this app, and would like to support us adding more content to it's online library, please click here to check for update or provide a rating: "+
        			"\"<a href=market://details?id=com.example.studioone>Update/Rate</a>\".<br>";
    	}
    	else if (getString(R.string.app_title).indexOf("AudioWiki Premium")>=0)
	    {	
    		AppConfig.cacheEnabled = true;
    		
        	promoText +="<br><br><font size=-1>This app gives you access to Spoken Wikipedia for your Android phone." +
        		" For Wikipedia web site, <a href=\"http://en.wikipedia.org\">click here</a>.</font>";
        	promoText +="<br><br>If you have good reading skill, please volunteer to expand the online audio library and help others at "+
        			"\"<a href=http://en.wikipedia.org/wiki/Wikipedia:WikiProject_Spoken_Wikipedia>http://en.wikipedia.org/wiki/Wikipedia:WikiProject_Spoken_Wikipedia</a>\"" +
        			"<br><br> Click the link below for update, or refer this app to a friend: "+
        			"\"<a href=market://details?id=com.example.spokenpremium>Update/Refer</a>\".<br><br>";
    	}	
        else if (getString(R.string.app_title).indexOf("Wikipedia Premium")>=0)
	    {		
        	AppConfig.cacheEnabled = true;
        	
        	promoText +="<br><br>Free MP3 resouces are available for download on StoryLark's Facebook page.  Please " +
        			"connect to a WiFi network to avoid data usage charges before downloading large multimedia " +
        			"files.   Steps to download: 1) Like us on our new Facebook page: <a href=http://www.facebook.com/storylark/>Facebook.com/storylark</a>;" +
        			" 2) Connect to WiFi network and download free audiobooks and unzip the files to your phone SD card's \"\\Podcasts\\download\\\""+
        			" folder; 3) Open this app and go to the \"Studio\" tab to browse and play the new text synchronized audio files.";
        	
        	promoText +="<br><br><br><font size=-1>Note: This app gives you access to Wikipedia for your Android phone.  It is not associated with Wikimedia.</font>";
    	}
        
        else if (getString(R.string.app_title).indexOf("Wiki")>=0)
	    {
        	AppConfig.cacheEnabled = true;
        	
        	promoText +="<br><br>Like us on our new Facebook page: <a href=http://www.facebook.com/storylark/>FACEBOOK.COM/STORYLARK</a> and download free audiobooks.";

        	promoText +="<br><br>This free version of Audio Wikipedia and is the same as our prmium edition.  If you like our app, please like our <a href=http://www.facebook.com/storylark/>Facebook page</a>"+
        			" or "+
        			"\"<a href=market://details?id=com.example.spokenpremium>click here</a>\" to contribute by installing the premium version to help us continue make improvements and help make a difference with other people.";

        	promoText +="<br><br><font size=-1>Note: This app gives you access to Wikipedia for your Android phone.  It is not associated with Wikimedia.</font>";
    	}
        
        else if (getString(R.string.app_title).indexOf("Synchronized")>=0)
    	{	
        	AppConfig.cacheEnabled = false;

    		promoText +="<br><br><font color=#CCCCCC>Free MP3 resources are available for download on StoryLark's Facebook page. Steps to download: 1) Like our new Facebook page:</font> <a href=http://www.facebook.com/storylark/><b>http://www.facebook.com/storylark</b></a>;<font color=#CCCCCC> 2) Download free audiobooks and unzip the files to your phone SD card's \"\\Podcasts\\download\\\" folder; 3) Open this app and go to the \"Studio\" tab to browse and play the files.</font>";
    	    promoText +="<br><br>Note: Please connect to WiFi network for faster download and avoid data usage charges before downloading large files.<br>";
    	}
            	
    	else if (getString(R.string.app_title).indexOf("Free")>=0)
    	{
    		AppConfig.cacheEnabled = false;
    		
    		promoText +="<br><br><font color=#CCCCCC>Free MP3 resources are available for download on StoryLark's Facebook page. Steps to download: 1) Like our new Facebook page:</font> <a href=http://www.facebook.com/storylark/><b>http://www.facebook.com/storylark</b></a>;<font color=#CCCCCC> 2) Download free audiobooks and unzip the files to your phone SD card's \"\\Podcasts\\download\\\" folder; 3) Open this app and go to the \"Studio\" tab to browse and play the files.</font>";
    	    promoText +="<br><br>Note: Please connect to WiFi network for faster download and avoid data usage charges before downloading large files.<br>";
    	}
        
    	else if (getString(R.string.app_title).indexOf("Premium")>=0)
        {
        	AppConfig.cacheEnabled = true;
        }
    	
    	// Only the banner text is parsed from HTML and shown here.
    	contentText.setText(Html.fromHtml(text));
    	contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    
	   
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    
	    // The help item is added in code with the same id that onOptionsItemSelected checks. The
	    // inflated resource then supplies further items, such as the preferences entry.
	    menu.add(0, R.id.helpmenu, 0, "Help");
		    
		// Returning true below makes the menu visible.
		inflater.inflate(R.layout.menu_help, menu);
	
		
		return true;
	}
	
	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {  
	    // Handled items fall through to return true, which stops further dispatch.
	    switch (item.getItemId()) {
		    	
	    case R.id.helpmenu:
	        	
	        	Intent i = new Intent(this,  HelpCalraDex.class);
	            startActivityForResult(i,0x57);
	            
	        break;
	    case R.id.preferences:
	    	Intent intent = new Intent(this, Preferences.class);
	    	startActivityForResult(intent, 0x57);
	    	    break;
		default:
			// Unhandled items show their title briefly unless they open a submenu. Returning false
			// lets the framework keep processing the selection.
			if (!item.hasSubMenu()) {
				Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	        
	    return true;
	}
	
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    return true;
	}
	
    @Override
    public void onResume()
    {
    	// Reapplies the theme so background, typeface and size changes made while another screen
    	// was open, such as preferences, show on return.
    	super.onResume();
    	
        applyStyle();
   }
    
    
}
