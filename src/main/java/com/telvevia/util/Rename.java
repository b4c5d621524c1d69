/*
 * Activity that renames one browsed media file. onCreate reads an index from the EXTRA_RENAME
 * extra, looks the entry up in the playlist manager's browse list and fills the edit box with its
 * key. Confirm renames the file in its own folder to the typed name, shows the outcome in a toast
 * and closes the screen.
 */
package com.telvevia.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.studiofreeaudiobooks.R;

import java.io.File;

public class Rename extends Activity implements View.OnClickListener{
	int index=0;
	TextView editText=null;
	MediaEntry item=null;
	String title="";	
	 private Bundle extras;
	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.confirm){
			Log.i("###########MENU EDIT DIRFILENAME########",(TextFileUtils.getParentPath(item.getPath())+editText.getText()));
			File source=new File(item.getPath());
			// The typed text is appended to the parent path, which keeps its trailing slash, so
			// the file stays in the same folder.
			File target=new File(TextFileUtils.getParentPath(item.getPath())+editText.getText());
			if(source.exists()&&source.renameTo(target)){
				Toast.makeText(this, "File Renamed", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(this, "Rename Failed", Toast.LENGTH_LONG).show();
			}
			finish();
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is caught and logged; a missing extra leaves item null, so
		// the screen stops setting up at the title line.
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mediadirlist_rename);
			extras = getIntent().getExtras();
			if(extras!=null){
				index=extras.getInt("EXTRA_RENAME");
				item=(MediaEntry) PlaylistManager.getInstance().browseItems.get(index);
			}
			title=item.getKey();
			Button confirmButton=(Button)findViewById(R.id.confirm);
			confirmButton.setOnClickListener(this);
			editText=(TextView)findViewById(R.id.editvalue);
			editText.setText(title);
		}catch(Exception ex){
			Log.v(this.getString(R.string.app_name), ex.getMessage());
		}
	}	
}
