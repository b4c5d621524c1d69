/*
 * Calls the picker's refreshTimerHandler each time the Timer that schedules it fires, and keeps no
 * state of its own.
 */
package com.telvevia;

import java.util.TimerTask;

final class ConnectionTimeoutTask extends TimerTask {
	OnLinePlayListPicker picker;

	ConnectionTimeoutTask(OnLinePlayListPicker picker) {
		super();
		this.picker = picker;
	}

	public final void run() {
		picker.refreshTimerHandler();
	}
}
