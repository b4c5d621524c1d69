/*
 * Activity subclass with no members that adds no behavior.
 */
package com.telvevia.util;

import android.app.Activity;

public class ViewVideoBase extends Activity {
}
