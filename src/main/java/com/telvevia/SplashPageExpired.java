/*
 * Info screen built from a single HTML string that contains a social page link and a market link.
 * Html.fromHtml renders the string into the text view, and LinkMovementMethod makes its links
 * respond to taps.
 */
package com.telvevia;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.calradex.studiofreeaudiobooks.R;

/**
 ** This class displays an info page with links to the social page and the premium edition
 */
public class SplashPageExpired extends Activity {
	
	protected boolean touched = true;
	protected int expiredDelay = 2000;
	TextView messageView = null;
        
	/**
	 * Called when activity is fist created
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashpage_expired);	
		messageView = (TextView) findViewById(R.id.text2);
		// Each added part starts with two line breaks, so the parts show as separate paragraphs.
		String text = "";
		text += "<br><br>Like us on our new Facebook page: <a href=http://www.facebook.com/examplepage/>FACEBOOK.COM/EXAMPLEPAGE</a> and download free audiobooks.";
		text += "<br><br>This free version of Audio Wikipedia and is the same as our prmium edition.  If you like our app, please like our <a href=http://www.facebook.com/examplepage/>Facebook page</a> or \"<a href=market://details?id=com.example.audiowikipremium>click here</a>\" to contribute by installing the premium version to help us continue make improvements and help make a difference with other people.";
		text += "<br><br><font size=-1>Note: This app gives you access to Wikipedia for your Android phone.  It is not associated with Wikimedia.</font>";
		// fromHtml turns the markup into styled text with clickable spans.
		messageView.setText(Html.fromHtml(text));
		// Without this movement method, the anchors would still show but would not respond to
		// taps.
		messageView.setMovementMethod(LinkMovementMethod.getInstance()); 
	}

}
