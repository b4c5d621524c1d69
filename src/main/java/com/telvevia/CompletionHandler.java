package com.telvevia;

import android.graphics.Color;
import android.media.MediaPlayer;

import com.telvevia.util.VoiceRecorder;
import com.calradex.studiofreeaudiobooks.R;

final class CompletionHandler implements MediaPlayer.OnCompletionListener{
	ViewVideo view;
	CompletionHandler(ViewVideo view1){
		view = view1;
	}
	/**
	 * List type 4 shows songInfo and other types show the completion string. The player is
	 * released before recorder playback stops and the view rewinds.
	 */
	public final void onCompletion(MediaPlayer mediaplayer) {
		if(view.playback.getListType() == 4){
			view.songTitleText.setText(view.songInfo);
		}else{
			view.songTitleText.setText(view.getString(R.string.viewvideo_playcomplete));
		}
		
		view.songTitleText.setTextColor(Color.WHITE);
		
		// 4 is View.INVISIBLE.
		view.micIcon.setVisibility(4);
		view.micSoundIcon.setVisibility(4);
		view.cleanupMediaplayer();
		VoiceRecorder.getInstance().stopPlayback();
		view.rewindPlayback();
	}
}
