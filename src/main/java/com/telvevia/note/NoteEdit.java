/*
 * Activity for creating or editing a plain text note stored as a file, then adding that file as a
 * track to the playlist. onCreate reads the folder and file name from the intent extras. A name
 * longer than three characters means an existing file is being edited, with the title row
 * collapsed. A shorter name shows an editable title plus an extension field. Confirm writes the
 * body to the folder plus title and closes with RESULT_OK, or shows a toast when saving fails.
 */
package com.telvevia.note;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvevia.util.TextFileUtils;
import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.studiofreeaudiobooks.R;

import java.io.File;

public class NoteEdit extends Activity  implements View.OnClickListener {

  private Bundle extras;
  private EditText bodyInput;
  private EditText titleInput;
  private EditText titleExtInput;
  
  private String filePath = "/sdcard/";
  private String fileName = "";
  
  private LinearLayout titleLayout;

  /**
   * Returns false for an empty title, or when writing the file or adding the track throws. In edit
   * mode the extension field is INVISIBLE, so isShown() is false and the file is rewritten under
   * filePath plus the original name. In new-note mode, title "notes" with extension ".txt" gives
   * filePath + "notes.txt".
   */
  private boolean save()
  {
	boolean isValid = true;
	  
	String title = titleInput.getText().toString().trim();
	String body = bodyInput.getText().toString().trim();

	if (title != null) title = title.trim();
    else isValid = false;

    if (title.length()<=0) isValid = false;

    if (isValid){
    	try{
    	Log.i("###############saving:################", filePath + title);
        fileName = filePath + title;
		if (titleExtInput.isShown()) fileName += titleExtInput.getText();
    	TextFileUtils.writeText(body, fileName);
    	PlaylistManager.getInstance().addTrack(fileName, this);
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
        		Toast.makeText(this, "Invalid file name", Toast.LENGTH_SHORT).show();
        }
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.note_edit);


    extras = getIntent().getExtras();
    titleLayout = (LinearLayout)findViewById(R.id.layouttitle); 
    titleInput = (EditText) findViewById(R.id.title);
    titleExtInput = (EditText) findViewById(R.id.titleext);
    filePath = extras.getString("textFilepath");
    if (filePath == null) filePath = null;
    fileName = extras.getString("textFilename");
    if (fileName == null) fileName = null;
    Log.i("###########INPUTFILES########", filePath + "----" + fileName);
    
    bodyInput = (EditText) findViewById(R.id.body);
    Button confirmButton = (Button) findViewById(R.id.confirm);


    Log.i("###############FILENAME:################", fileName + "");

    
    // show file name if given, if not: input
    titleInput.setText(fileName);
    // A name over 3 characters is treated as an existing file. The title row gets zero height and
    // can't be focused, so the name can't be changed.
    if (fileName.length() > 3) {
    	setTitle("Edit: " + fileName);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
        titleLayout.setLayoutParams(params); 
        titleInput.setFocusable(false);
        titleExtInput.setVisibility(View.INVISIBLE);
    }else {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	titleLayout.setLayoutParams(params); 
        titleInput.setFocusable(true);
        titleExtInput.setVisibility(View.VISIBLE);
    }

    // Retrieve note if value is supplied
    File testFile = new File (filePath + fileName);
    // File.length() is 0 for a missing file, so a new note starts empty. An existing file is
    // loaded through wrapLyrics with the value 50.
    if ( testFile.length() > 0 ) {
    	bodyInput.setText(TextFileUtils.wrapLyrics(filePath + fileName, 50).toString());
    }else{
    	bodyInput.setText("");
    }
    confirmButton.setOnClickListener(this);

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
