/*
 * Click handler for a ViewVideo control that reads and writes the screen's fields directly. During
 * a voice recording it saves the video position and plays the recording back. Otherwise it ends
 * any recording playback that is showing, clears the touch-down coordinates, hides the save button
 * and seeks forward.
 */
package com.telvevia;

import android.graphics.Color;
import android.view.View;

import com.telvevia.util.VoiceRecorder;
import com.calradex.studiofreeaudiobooks.R;

final class ViewVideoControlListener implements View.OnClickListener {
		final ViewVideo video;
		
		// CONSTRUCTOR
		
		ViewVideoControlListener(ViewVideo video) {
			this.video = video;
		}
		
		// PUBLIC METHODS
		
		@Override
		public final void onClick(View v) {
			// Uses getInstance, not the third instance used by the list screens.
			if(VoiceRecorder.getInstance().isRecording()){
				// The resume position is saved before playback of the recording starts.
				video.playback.storeResumePosition(video.videoView.getCurrentPosition(), video.videoView.getDuration());
				video.playBackRecording();
				video.lastX = -99999.0F;
				video.lastY = -99999.0F;			
			} else {
				// A title showing the playing string marks that a recording is playing back; the
				// title and its white color are restored and the mic icons hidden.
				if (video.songTitleText.getText().toString().equalsIgnoreCase(video.getString(R.string.viewvideo_playing))) {
					video.songTitleText.setText(video.songInfo);
					video.songTitleText.setTextColor(Color.WHITE);
					video.micIcon.setVisibility(View.INVISIBLE);
					video.micSoundIcon.setVisibility(View.INVISIBLE);
					video.resetPlayingView(video);
					VoiceRecorder.getInstance().stopPlayback();
					video.lastX = -99999.0F;
					video.lastY = -99999.0F;
				}
				// These resets run on every click made while not recording, whether or not a
				// playback was ended.
				video.touchDownX = -99999.0F;
				video.touchDownY = -99999.0F;
				video.saveRecordingButton.setVisibility(View.INVISIBLE);
				video.seekForward();
			}
		}
	}
