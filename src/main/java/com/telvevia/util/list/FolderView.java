/*
 * A list row for one folder, inflated from a layout resource into this LinearLayout, whose setters
 * write the name, the path text, the size text, the media count and the icon into child views
 * found once in the constructor.
 */
package com.telvevia.util.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calradex.studiofreeaudiobooks.R;

public final class FolderView extends LinearLayout {

	private TextView name;
	private TextView info;
	private TextView sizeText;
	private TextView countText;
	private ImageView icon;

	public FolderView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated children to this view, which is why findViewById on
		// this finds them below.
		inflater.inflate(R.layout.list_folderview, this, true);
		this.icon = (ImageView) findViewById(R.id.icon);
		this.name = (TextView) findViewById(R.id.text);
		this.info = (TextView) findViewById(R.id.info);
		this.sizeText = (TextView) findViewById(R.id.folderSize);
		this.countText = (TextView) findViewById(R.id.numitems);

	}

	public void setIcon(Drawable bullet) {
		this.icon.setImageDrawable(bullet);
	}

	public void setName(String key) {
		this.name.setText(key);
	}

	public void setInfo(String path) {
		this.info.setText(path);
	}

	public void setSize(String size) {
		this.sizeText.setText(size);
	}

	public void setCount(String text) {
		// Adds the "Medias: " prefix, so a count of 3 shows as "Medias: 3".
		this.countText.setText("Medias: " + text);
	}
}
