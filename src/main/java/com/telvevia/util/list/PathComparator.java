/*
 * Orders MediaEntry objects only by the index of the last slash in their paths, so a path with no
 * slash, at -1, comes first, and two paths whose last slash sits at the same index compare as
 * equal.
 */
package com.telvevia.util.list;

import java.util.Comparator;

public final class PathComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		MediaEntry e1 = (MediaEntry) o1;
		MediaEntry e2 = (MediaEntry) o2;
		int lastSlash1 = e1.getPath().lastIndexOf("/");
		int lastSlash2 = e2.getPath().lastIndexOf("/");

		if (lastSlash1 > lastSlash2) {
			return 1;
		}
		if (lastSlash1 < lastSlash2) {
			return -1;
		}

		return 0;
	}
}
