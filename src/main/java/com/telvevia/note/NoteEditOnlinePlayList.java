package com.telvevia.note;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telvevia.util.StringUtils;
import com.telvevia.util.TextFileUtils;
import com.telvevia.util.list.ListStorage;
import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.studiofreeaudiobooks.R;

public class NoteEditOnlinePlayList extends Activity  implements View.OnClickListener {

  private Bundle extras;
  private EditText urlInput;
  
  private String url = "";
  
  private boolean save()
  {
	boolean isValid = true;
	  
	String enteredUrl = urlInput.getText().toString().trim();

	if (enteredUrl != null) enteredUrl = enteredUrl.trim();
    else isValid = false;

    if (enteredUrl.length()<10) isValid = false;

    if (isValid){
    	try{
    		this.url = enteredUrl;
    		
    		PlaylistManager.getInstance().tracks.add(new MediaEntry(this.url));
    		
    		//add to queue
    		MediaEntry link = new MediaEntry(url);
    		link.setKey(StringUtils.toTitleCase(TextFileUtils.getFileName(url)));
    		if (ListStorage.appendEntry(link, AppConfig.playlistFile)) {
	    		PlaylistManager.getInstance().queueTracks.add(link);
	    		Toast.makeText(this, this.getString(R.string.added_to_playlist), Toast.LENGTH_SHORT).show();
    		}
    	} catch (Exception e) { 
    		e.printStackTrace();
    		isValid = false;
    	}
    }
    return isValid;
  }

  public void onClick(View v) {
    if(v.getId() == R.id.confirm) {
        if (save()) {
            setResult(RESULT_OK);
            finish();
        } else {
        		Toast.makeText(this, "Invalid URL", Toast.LENGTH_SHORT).show();
        }
    }else if(v.getId() == R.id.cancel) {
    	finish();
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.note_edi_onlineplaylist);

    extras = getIntent().getExtras();
    urlInput = (EditText) findViewById(R.id.title);
    // Extras are optional here; with no EDITURL, url stays "".
    if (extras != null)
    {
    	if (extras.getString("EDITURL") != null)
    	{
    		url = extras.getString("EDITURL");
    	}
    }
    
    Button confirmButton = (Button) findViewById(R.id.confirm);
    Button cancelButton = (Button) findViewById(R.id.cancel);


    Log.i("###############FILENAME:################", url + "");

    urlInput.setText(url);
    if (url.length() > 3) {
        urlInput.setText(url);
    }else{
    	urlInput.setText("http://");
    }

    confirmButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    
  }

@Override
protected void onPause()
{
	super.onPause();
}
  
@Override
protected void onResume()
{
	super.onResume();
}

}
