package com.calradex.pref;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calradex.studiofreeaudiobooks.R;

public final class PreferenceItemView extends LinearLayout {
	private TextView title;
	private TextView info;

	Context context = null;

	/**
	 * Initializes a new instance of the <c>PreferenceItemView</c> class.
	 * @param context Application context.
	 */
	public PreferenceItemView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates pref_view into this layout. The text and info views below come from it.
		inflater.inflate(R.layout.pref_view, this, true);

		title = ((TextView) findViewById(R.id.text));
		info = ((TextView) findViewById(R.id.info));
		this.context = context;
	}

	/**
	 * Sets the title of the preference.
	 * @param title Preference title.
	 */
	public final void setTitle(String title) {
		this.title.setText(title);
	}

	/**
	 * Sets the info text; color settings show it in that color.
	 * @param info Info text.
	 */
	public final void setInfo(String info) {
		this.info.setText(info);
		
		// The title takes no clicks or focus, which leaves row selection to the list.
		this.title.setEnabled(false);
		this.title.setClickable(false);
		this.title.setFocusable(false);		
		
		try{
			// Only lyric and background color rows are tinted. Color.parseColor needs six or eight
			// hex digits after "#". Any other text throws, and the info keeps its default color.
			if((this.title.getText().equals(context.getString(R.string.lyricColor))) || (this.title.getText().equals(context.getString(R.string.bgColor)))){
				this.info.setTextColor(Color.parseColor("#"+info));
			}
		}
		catch(Exception e){
			// Ignore text that is not a valid color.
		}
		 
	}
}
