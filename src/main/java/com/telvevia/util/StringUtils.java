package com.telvevia.util;

import java.util.Iterator;
import java.util.List;

/**
 * String helpers for transcripts and list labels.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * Drops every bracketed tag, such as the LRC time stamp "[01:23.45]". An opening bracket
	 * without a closing one is kept.
	 */
	public static String removeBracketsFromString(String text) {
		return text.replaceAll("\\[[^\\]]*\\]", "");
	}

	public static StringBuffer removeBrackets(StringBuffer text) {
		return new StringBuffer(removeBracketsFromString(text.toString()));
	}

	/**
	 * Upper-cases the first letter of each word and leaves the other letters as they are:
	 * "my book.mp3" gives "My Book.mp3".
	 */
	public static String toTitleCase(String text) {
		StringBuilder result = new StringBuilder(text.length());
		boolean wordStart = true;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			result.append(wordStart ? Character.toUpperCase(c) : c);
			wordStart = Character.isWhitespace(c);
		}
		return result.toString();
	}

	/**
	 * Joins the items with commas, for example "a,b,c".
	 */
	public static StringBuffer joinWithCommas(List items) {
		StringBuffer joined = new StringBuffer();
		for (Iterator it = items.iterator(); it.hasNext();) {
			joined.append(it.next());
			if (it.hasNext()) {
				joined.append(',');
			}
		}
		return joined;
	}

	/**
	 * The number the text holds, or 0 when it holds none.
	 */
	public static int parseIntOrZero(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
