package com.telvevia.util;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The home grid's tiles and message, as the server configuration sets them. A tile stays on and
 * the message empty until a configuration says otherwise.
 */
public final class FeatureConfig {

	private static FeatureConfig instance = null;

	public boolean tipsEnabled = true;
	public boolean adsEnabled = true;
	public boolean shareEnabled = true;
	public boolean ratingEnabled = true;
	public boolean updatesEnabled = true;
	public boolean feedbackEnabled = true;
	public String message = "";

	private FeatureConfig() {
	}

	public static FeatureConfig getInstance() {
		if (instance == null) {
			instance = new FeatureConfig();
		}
		return instance;
	}

	/**
	 * Reads the properties file at path. A missing file or key leaves the value as it was.
	 */
	public final void readConfig(String path) {
		Properties settings = readProperties(path);
		tipsEnabled = flag(settings, "tipsEnabled", tipsEnabled);
		adsEnabled = flag(settings, "adsEnabled", adsEnabled);
		shareEnabled = flag(settings, "shareEnabled", shareEnabled);
		ratingEnabled = flag(settings, "ratingEnabled", ratingEnabled);
		updatesEnabled = flag(settings, "updatesEnabled", updatesEnabled);
		feedbackEnabled = flag(settings, "feedbackEnabled", feedbackEnabled);
		message = settings.getProperty("message", message);
	}

	/**
	 * The properties of the file at path; none when it cannot be read.
	 */
	static Properties readProperties(String path) {
		Properties settings = new Properties();
		try {
			InputStream in = new FileInputStream(path);
			try {
				settings.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.i("FeatureConfig", "No configuration: " + e.getMessage());
		}
		return settings;
	}

	private static boolean flag(Properties settings, String key, boolean current) {
		String value = settings.getProperty(key);
		return value == null ? current : Boolean.parseBoolean(value.trim());
	}
}
