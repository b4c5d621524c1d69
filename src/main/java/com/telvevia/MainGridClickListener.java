/*
 * Maps a tap on the main grid to a stream URL stored in AppConfig and the activity that opens it.
 * Items are matched first by PairEntry label, then by position 0 to 4 when no label matches; a
 * null item gets the same URL as CLASSICS. WIKIPEDIA, READINGBEENATIVE and position 4 open
 * SplashPage, and every other match opens OnlinePlayListPickerWebView. A click that matches
 * nothing sets no URL and starts nothing.
 */
package com.telvevia;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.telvevia.util.pair.PairEntry;
import com.telvevia.util.playlist.AppConfig;

final class MainGridClickListener implements AdapterView.OnItemClickListener {
	private final MainGrid grid;

	MainGridClickListener(MainGrid grid) {
		this.grid = grid;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Log.i("******************CLICKED*********position:"+position, "view:"+view.getId());
		// The null check comes before any cast, so the label checks below only see non-null items.
		if(grid.items.get(position)==null){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=1675122410");
			// In every branch setStreamUrl runs before startActivity, so the URL is already set
			// when the activity is started.
			grid.startActivity(new Intent(grid,OnlinePlayListPickerWebView.class));
		}
		else if (((PairEntry) grid.items.get(position)).getLabel().equals("CLASSICS")){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=1675122410");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}else if (((PairEntry) grid.items.get(position)).getLabel().equals("CHILDREN")){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=548251581");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}else if (((PairEntry) grid.items.get(position)).getLabel().equals("BIBLE")){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/1096569/mobilebook.htm");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}else if (((PairEntry) grid.items.get(position)).getLabel().equals("SPEECHES")){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=1059162470");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}else if (((PairEntry) grid.items.get(position)).getLabel().equals("WIKIPEDIA")){
			AppConfig.setStreamUrl("http://freebooks.audiobooks.example/audiobook/wikipedia/wikipedia.html");
			grid.startActivity(new Intent(grid,SplashPage.class));
		}else if (((PairEntry) grid.items.get(position)).getLabel().equals("READINGBEENATIVE")){
			AppConfig.setStreamUrl("http://freebooks.audiobooks.example/librivox/AudioBooksPremium_TIMSTAMPED.html");
			grid.startActivity(new Intent(grid,SplashPage.class));
		}
		else if(position==0){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=1675122410");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}
		else if(position==1){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=548251581");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}
		else if(position == 2){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/1096569/mobilebook.htm");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}
		else if(position == 3){
			AppConfig.setStreamUrl("http://www.audiobooks.example/facebook/mobilehome.htm?genre=1059162470");
			grid.startActivity(new Intent(grid, OnlinePlayListPickerWebView.class));
		}else if(position == 4){
			AppConfig.setStreamUrl("http://freebooks.audiobooks.example/audiobook/wikipedia/wikipedia.html");
			grid.startActivity(new Intent(grid, SplashPage.class));
		}
	}
}
