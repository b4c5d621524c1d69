/*
 * A list row for one media file, inflated into this LinearLayout, with setters for the title, the
 * path info, the size, the label and the resume time. The resume and label texts become invisible
 * when empty. The static helpers turn milliseconds into mm:ss text or into whole seconds.
 */
package com.telvevia.util.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calradex.studiofreeaudiobooks.R;

import java.text.NumberFormat;

public final class MediaView extends LinearLayout {

	private TextView title;
	private TextView info;
	private TextView sizeText;
	private TextView lyricText;
	private TextView resumeText;

	/**
	 * Public so that MediaAdapter.loadImage can tag it and pass it to the image loader.
	 */
	public ImageView icon;

	public MediaView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_view, this, true);
		this.icon = (ImageView) findViewById(R.id.icon);
		this.title = (TextView) findViewById(R.id.text);
		this.info = (TextView) findViewById(R.id.info);
		this.resumeText = (TextView) findViewById(R.id.resumePosition);
		this.sizeText = (TextView) findViewById(R.id.fileSize);
		this.lyricText = (TextView) findViewById(R.id.lyricFile);

	}

	/**
	 * Negative input counts as zero. 125000 ms gives seconds (125000 % 60000) / 1000 = 5 and
	 * minutes (125000 - 5) / 60000 = 2, so "02:05"; minutes have no cap, so 3,900,000 ms gives
	 * "65:00".
	 */
	public static String formatTime(int ms) {
		NumberFormat timeFormatter = NumberFormat.getNumberInstance();
		timeFormatter.setMinimumIntegerDigits(2);
		if (ms < 0) {
			ms = 0;
		}
		int seconds = (ms % 60000) / 1000;
		// Subtracting the seconds count instead of the milliseconds still gives whole minutes,
		// because integer division drops any remainder under 60000.
		int minutes = (ms - seconds) / 60000;
		return new StringBuilder(timeFormatter.format(minutes)).append(":").append(timeFormatter.format(seconds))
				.toString();
	}

	public static Integer toSeconds(int ms) {
		if (ms < 0) {
			ms = 0;
		}
		// Integer division truncates, so 1999 ms gives 1.
		int pos = ms / 1000;
		return new Integer(pos);
	}

	public void setResumePosition(int pos) {
		if (pos > 0) {
			this.resumeText.setText("Resume: " + formatTime(pos));
			// The hidden text still keeps its space in the layout.
			this.resumeText.setVisibility(View.VISIBLE);
		} else {
			this.resumeText.setText("");
			// Invisible rather than gone, matching the existing note above about keeping the
			// space.
			this.resumeText.setVisibility(View.INVISIBLE);
		}
	}

	public void setIcon(Drawable bullet) {
		this.icon.setImageDrawable(bullet);
	}

	public void setTitle(String value) {
		this.title.setText(value);
	}

	public void setInfo(String value) {
		this.info.setText(value);
	}

	public void setSizeText(String value) {
		this.sizeText.setText(value);
	}

	public void setLyricFile(String value) {
		if (value != null && value.length() > 0) {
			if (value.contains("http://")) {
				value = "   " + value;
				this.lyricText.setText(value);
				this.lyricText.setVisibility(View.VISIBLE);
			} else {
				this.lyricText.setText(value);
				this.lyricText.setVisibility(View.VISIBLE);
			}

		} else {
			this.lyricText.setText("");
			this.lyricText.setVisibility(View.INVISIBLE);
		}
	}
}
