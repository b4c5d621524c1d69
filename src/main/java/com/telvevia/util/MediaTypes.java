package com.telvevia.util;

import com.telvevia.crypto.ServerConfig;
import com.telvevia.util.playlist.AppConfig;

/**
 * Tells media, transcript and recording files apart by their extension, in any case.
 */
public final class MediaTypes {

	private MediaTypes() {
	}

	/**
	 * True when the extension is one of the comma-separated items of the list. "bookhive.ZIP"
	 * names no extension, so a zip file is neither audio nor video.
	 */
	private static boolean isListed(String types, String path) {
		String ext = TextFileUtils.getExtension(path).toUpperCase();
		return ext.length() > 1 && ("," + types + ",").indexOf("," + ext + ",") >= 0;
	}

	/**
	 * The sound formats of AppConfig.audioTypes; the transcript types in that list are not
	 * audio.
	 */
	public static boolean isAudioFile(String path) {
		return isListed(AppConfig.audioTypes, path) && !isLyricsFile(path);
	}

	public static boolean isVideoFile(String path) {
		return isListed(AppConfig.videoTypes, path) && !isListed(AppConfig.audioTypes, path);
	}

	public static boolean isMediaFile(String path) {
		return isAudioFile(path) || isVideoFile(path);
	}

	public static boolean isLyricsFile(String name) {
		String upper = name.toUpperCase();
		return upper.endsWith(".TXT") || upper.endsWith(".LRC")
				|| upper.endsWith(ServerConfig.extension.toUpperCase());
	}

	/**
	 * The two formats the voice recorder writes.
	 */
	public static boolean isRecordingFile(String name) {
		String upper = name.toUpperCase();
		return upper.endsWith(".3GP") || upper.endsWith(".WAV");
	}
}
