package com.telvevia;

import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.list.MediaView;

/**
 * Runs each second on the UI thread: shows the position and the duration, moves the progress
 * bar, and moves the transcript highlight on once playback passes the next time stamp.
 */
final class UiRefreshTask implements Runnable {
		final ViewVideo video;
		
		// CONSTRUCTOR
		
		UiRefreshTask(ViewVideo video) {
			this.video = video;
		}
		
		// PUBLIC METHODS
		
		@Override
		public final void run() {
			int position = video.videoView.getCurrentPosition();
			int duration = video.videoView.getDuration();
			video.topLeftText.setText(MediaView.formatTime(position));
			video.topRightText.setText(MediaView.formatTime(duration));
			if (duration > 0) {
				video.horizontalProgress.setProgress((int) (100L * position / duration));
			}
			if (!video.videoView.isPlaying()) {
				return;
			}
			// The last time stamp at or before the position starts the highlighted text, the one
			// after it ends it.
			VoiceRecorder sync = VoiceRecorder.getInstance();
			Integer passed = sync.textOffsetsBySecond.floorKey(position / 1000);
			if (passed != null && passed.intValue() >= sync.highlightEnd) {
				Integer next = sync.textOffsetsBySecond.higherKey(passed);
				if (next != null && (passed.intValue() != sync.highlightStart || next.intValue() != sync.highlightEnd)) {
					sync.highlightStart = passed.intValue();
					sync.highlightEnd = next.intValue();
					sync.highlightMoves = sync.highlightMoves + 1;
					video.scheduleHighlight();
				}
			}
		}
	}
