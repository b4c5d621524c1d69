/*
 * When a MediaPlayer finishes, resets the ViewVideo screen: the title shows songInfo if the
 * playback list type is 4, else the play-complete string, in white. Both mic icons are hidden,
 * then the player is cleaned up, recorder playback stopped and playback rewound.
 */
package com.telvevia;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;

import com.telvevia.util.VoiceRecorder;
import com.calradex.studiofreeaudiobooks.R;

final class CompletionHandler implements MediaPlayer.OnCompletionListener{
	ViewVideo video;
	CompletionHandler(ViewVideo video){
		this.video = video;
	}
	public final void onCompletion(MediaPlayer mediaplayer) {
		if(video.playback.getListType() == 4){
			video.songTitleText.setText(video.songInfo);
		}else{
			video.songTitleText.setText(video.getString(R.string.viewvideo_playcomplete));
		}
		
		video.songTitleText.setTextColor(Color.WHITE);
		
		video.micIcon.setVisibility(View.INVISIBLE);
		video.micSoundIcon.setVisibility(View.INVISIBLE);
		video.cleanupMediaplayer();
		VoiceRecorder.getInstance().stopPlayback();
		video.rewindPlayback();
	}
}
