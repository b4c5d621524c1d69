/*
 * Writes MediaEntry lists to text files and reads them back, using each entry's serialize line as
 * the file format. serialize joins those lines, or returns null for a null or empty list.
 * saveNonEmpty writes only content longer than eight characters, while save writes an empty file
 * in that case. loadEntries parses the lines back into entries and copies labels from the playlist
 * manager's tracks. appendEntry adds one line at the end of a file.
 */
package com.telvevia.util.list;

import android.content.Context;
import android.util.Log;

import com.telvevia.util.TextFileUtils;
import com.telvevia.util.playlist.PlaylistManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stores MediaEntry lists as text files, one "path,resumePosition" line per entry.
 */
public final class ListStorage {

	private static StringBuffer serialize(ArrayList entries) {
		StringBuffer s = new StringBuffer();
		if (entries != null && !entries.isEmpty()) {
			Iterator i = entries.iterator();
			while (i.hasNext()) {
				MediaEntry entry = (MediaEntry) i.next();
				s.append(entry.serialize());
			}
			return s;
		}
		return null;
	}

	public static boolean saveNonEmpty(ArrayList entries, String path) {
		try {

			StringBuffer content = serialize(entries);

			if (content != null) {
				// Content of eight characters or fewer, such as "/a,0\r\n" at six, leaves the
				// existing file as it was and still returns true.
				if (content.length()>8) {
					TextFileUtils.writeText(content.toString(), path);
				}				
			}

		} catch (Exception e) {
			Log.e("ListObjHelper.java", e.getMessage());
			return false;
		}
		return true;
	}

	public static boolean save(ArrayList entries, String path) {
		try {
			StringBuffer content = serialize(entries);
			if (content != null && content.length()>8) {				
					TextFileUtils.writeText(content.toString(), path);				
			} else {
				// Empties the file, so a list with nothing worth storing replaces any earlier
				// content.
				TextFileUtils.writeText("", path);
			}
		} catch (Exception e) {
			Log.e("ListObjHelper.java", e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Returns null when the file does not exist, and an empty list when no line is usable. Lines
	 * without exactly two comma fields are skipped. A non-numeric resume position throws
	 * NumberFormatException, which is not caught here.
	 */
	public static ArrayList loadEntries(String path, Context context) {
		ArrayList entries = null;
		try {
			File file = new File(path);

			if (!file.exists()) {
				return entries;
			}
			entries = new ArrayList();
			FileReader reader = new FileReader(path);
			BufferedReader buffer = new BufferedReader(reader);

			boolean done = false;
			while (!done) {
				String line = buffer.readLine();
				if (line == null) {
					done = true;
				} else {
					String[] values = line.split(",");
					if (values.length == 2) {
						Log.v("string length: ", "lenght " + values[0] + values.length + " 1: " + values[1]);
						// The three-argument constructor sets the default-icon flag, so every
						// parsed entry reaches the label lookup below.
						MediaEntry entry = new MediaEntry(values[0], new Integer(values[1]).intValue(), context);
						if (entry.getDefaultIcon()) {
							// This will set label to paths correctly.
							for (MediaEntry s : (ArrayList<MediaEntry>) PlaylistManager.getInstance().tracks) {
								if (s.getMediaLabel().length() > 0) {
									if (s.getPath().equals(entry.getPath())) {
										entry.updateLabel(s.getMediaLabel());
										break;
									}
								}
							}
							entries.add(entry);
						}
					}

				}
			}

			// An IOException while reading jumps past these closes and returns the entries parsed
			// so far.
			buffer.close();
			reader.close();

		} catch (IOException e) {
			Log.e("ListObjHelper.java", e.getMessage());
		}

		return entries;
	}

	public static boolean appendEntry(MediaEntry entry, String path) {
		try {
			String data = entry.serialize().toString();
			// The true flag opens the file in append mode and creates it when it does not exist.
			FileWriter fstream = new FileWriter(path, true);
			BufferedWriter out = new BufferedWriter(fstream);
			try {
				out.write(data);

				// Close the output stream
				out.close();
				fstream.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("ListObjHelper.java", e.getMessage());
			return false;
		}
		return true;
	}
}
