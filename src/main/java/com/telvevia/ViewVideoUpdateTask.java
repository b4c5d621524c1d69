/*
 * Timer task that asks its ViewVideo to refresh its view on each run, on the timer's thread.
 */
package com.telvevia;

import java.util.TimerTask;

final class ViewVideoUpdateTask extends TimerTask {
		final ViewVideo video;
		
		// CONSTRUCTOR
		
		ViewVideoUpdateTask(ViewVideo video) {
			super();
			this.video = video;
		}
		
		// PUBLIC METHODS
		
		@Override
		public final void run() {
			video.refreshView(video);
			
		}
	}
