package com.telvevia.util;

import com.telvevia.util.playlist.AppConfig;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose extension appears in the type list of the "Application Type"
 * preference, which PreferencesOpen stores through AppConfig.setMediaFilter. A file without an
 * extension is refused.
 */
public final class MediaFileFilter implements FilenameFilter {

	@Override
	public final boolean accept(File dir, String name) {
		String ext = TextFileUtils.getExtension(name).toUpperCase();
		if (ext.length() < 2) {
			return false;
		}
		String types;
		switch (AppConfig.mediaFilter) {
		case 1:
			types = AppConfig.audioTypes;
			break;
		case 2:
			types = AppConfig.videoTypes;
			break;
		case 4:
			types = AppConfig.audioAndImageTypes;
			break;
		case 5:
		case 6:
			types = AppConfig.audioVideoAndImageTypes;
			break;
		default:
			types = AppConfig.audioAndVideoTypes;
			break;
		}
		// "bookhive.ZIP" in each list lets zip files through.
		return types.indexOf(ext) >= 0;
	}
}
