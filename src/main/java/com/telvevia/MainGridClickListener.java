package com.telvevia;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.telvevia.util.pair.PairEntry;
import com.telvevia.util.playlist.AppConfig;

/**
 * Maps a tapped grid cell to a stream URL and a target activity. A null item leads to the same
 * page as CLASSICS.
 */
final class MainGridClickListener implements AdapterView.OnItemClickListener {
	private final MainGrid grid;

	MainGridClickListener(MainGrid grid) {
		this.grid = grid;
	}

	/**
	 * The byte argument is ignored; it only selects this constructor.
	 */
	MainGridClickListener(MainGrid grid, byte b) {
		this(grid);
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {

		Log.i("******************CLICKED*********arg2:"+arg2, "view:"+view.getId());
		// Null is checked first so that the label comparisons below never call getLabel on null.
		if(grid.items.get(arg2)==null){
			// Each branch sets the URL before startActivity so that the URL is ready when the
			// activity opens.
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=1675122410");
			grid.startActivity(new Intent(grid,OnlinePlayListPickerWebView.class));
		}
		else if (((PairEntry) grid.items.get(arg2)).getLabel().equals("CLASSICS")){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=1675122410");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}else if (((PairEntry) grid.items.get(arg2)).getLabel().equals("CHILDREN")){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=548251581");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}else if (((PairEntry) grid.items.get(arg2)).getLabel().equals("BIBLE")){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/1096569/mobilebook.htm");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}else if (((PairEntry) grid.items.get(arg2)).getLabel().equals("SPEECHES")){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=1059162470");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}else if (((PairEntry) grid.items.get(arg2)).getLabel().equals("WIKIPEDIA")){
			AppConfig.setStreamUrl("http://freebooks.audiobooks.example/audiobook/wikipedia/wikipedia.html");
			grid.startActivity(new Intent(grid,SplashPage.class));
		}else if (((PairEntry) grid.items.get(arg2)).getLabel().equals("READINGBEENATIVE")){
			AppConfig.setStreamUrl("http://freebooks.audiobooks.example/librivox/AudioBooksPremium_TIMSTAMPED.html");
			grid.startActivity(new Intent(grid,SplashPage.class));
		}
		else if(arg2==0){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=1675122410");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}
		else if(arg2==1){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=548251581");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}
		else if(arg2 == 2){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/1096569/mobilebook.htm");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}
		else if(arg2 == 3){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=1059162470");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}else if(arg2 == 4){
			AppConfig.setStreamUrl("http://freebooks.audiobooks.example/audiobook/wikipedia/wikipedia.html");
			grid.startActivity(new Intent(grid, SplashPage.class));
		}
	}
}
