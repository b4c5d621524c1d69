/*
 * Shows a home grid of tiles chosen from the feature configuration, plus a help button and a
 * status message. onCreate reads the settings file first, because each enabled flag adds one
 * labelled tile in a fixed order. The filtered list is stored in items before the grid adapter and
 * click listener are built around this activity.
 */
package com.telvevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvevia.tabs.CalraDexMainPg;
import com.telvevia.util.FeatureConfig;
import com.telvevia.util.pair.PairEntry;
import com.telvevia.util.playlist.AppConfig;
import com.calradex.studiofreeaudiobooks.R;

import java.util.ArrayList;
import java.util.List;

public class MainGrid extends Activity implements View.OnClickListener {

    // Image Button
    ImageButton helpButton;
    TextView statusText = null;

    List items = new ArrayList();
    
    @Override
	public void onBackPressed() {
		// Kills this app's own process, so back leaves the whole app rather than only this screen.
		android.os.Process.killProcess(android.os.Process.myPid() );
		finish();
		
	}
    @Override
	public void onClick(View v) {
		// Only the help button is handled here; it opens the main tab screen with request code 87.
		if(v.getId() == R.id.buttonhelp2){
			Log.i("******************CLICKED***", "******");
			Intent i = new Intent ( this,CalraDexMainPg.class);
			startActivityForResult(i, 87);
			
		}
		
	}
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The tiles below follow the configuration as it is read here.
        FeatureConfig.getInstance().readConfig( AppConfig.settingsFile);
        // A local list that shadows the field; a flag that is off leaves its tile out, so with
        // every flag off the grid is empty.
        List items = new ArrayList();
        if(FeatureConfig.getInstance().tipsEnabled) {	
        	items.add(new PairEntry("READINGBEENATIVE", R.drawable.icon72));
        }
        if(FeatureConfig.getInstance().adsEnabled) {
        	items.add(new PairEntry("CLASSICS", R.drawable.maingrid_classical));
        }
        if(FeatureConfig.getInstance().shareEnabled) {
        	items.add(new PairEntry("CHILDREN", R.drawable.maingrid_fiartales));
        }
        if(FeatureConfig.getInstance().ratingEnabled) {
        	items.add(new PairEntry("BIBLE", R.drawable.maingrid_bible_icon72));	
        }
        if(FeatureConfig.getInstance().updatesEnabled) {	
        	items.add(new PairEntry("SPEECHES", R.drawable.maingrid_speeches));	
        }
        if(FeatureConfig.getInstance().feedbackEnabled) {	
        	items.add(new PairEntry("WIKIPEDIA", R.drawable.maingrid_audiowiki_icon72));
        }

        // Set before the adapter is created from this activity, so the grid works from the
        // filtered tiles.
        this.items = items;

        setContentView(R.layout.layout_animation_6);

        GridView gridview = (GridView) findViewById(R.id.grid);
        gridview.setAdapter(new MainGridAdapter(this));

        gridview.setOnItemClickListener(new MainGridClickListener(this));
        
        statusText = (TextView) findViewById(R.id.text2);
        helpButton = (ImageButton) findViewById(R.id.buttonhelp2);
        helpButton.setOnClickListener(this);
       
        // The configured message goes inside a coloured font tag after two line breaks and is
        // rendered as HTML.
        String message = "<br><br><font color=\"#F7C726\">" + FeatureConfig.getInstance().message + "</font>";
        statusText.setText(Html.fromHtml(message));
        
        // Lets links inside the rendered message respond to taps.
        statusText.setMovementMethod(LinkMovementMethod.getInstance());


    }
}
