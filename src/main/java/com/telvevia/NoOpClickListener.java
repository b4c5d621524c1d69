/*
 * A View click listener with an empty onClick, so a click runs no code.
 */
package com.telvevia;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	public final void onClick(View v) {
	}
}
