package com.telvevia;

import android.view.View;

import com.telvevia.util.playlist.AppConfig;

/**
 * The centre icon: pauses and resumes, or in practise mode records and plays the recording back.
 */
final class ControlClickListener implements View.OnClickListener {
		final ViewVideo video;
		
		// CONSTRUCTOR
		
		ControlClickListener(ViewVideo video) {
			this.video = video;
		}
		
		// PUBLIC METHODS
		
		@Override
		public final void onClick(View v) {
			video.togglePlayback(AppConfig.isEnglishLearningMode());
		}
	}
