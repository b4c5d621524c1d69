package com.telvevia.util;

import android.util.Log;

import com.telvevia.util.playlist.AppConfig;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Whether this version has expired, as the configuration downloaded from the server says
 * (AppConfig.settingsFile, keys expiryDate as yyyy-MM-dd and version). It is read on first use
 * and again whenever the file has changed since. Without the file or a date the version has not
 * expired.
 */
public final class LicenseStatus {

	private static LicenseStatus instance = null;

	/**
	 * When the file that instance was read from was last modified (0: no file).
	 */
	private static long readModified = 0;

	/**
	 * True when today is after expiryDate.
	 */
	public final boolean expired;
	public final String expiryDate;
	public final String version;

	private LicenseStatus() {
		Properties settings = FeatureConfig.readProperties(AppConfig.settingsFile);
		expiryDate = settings.getProperty("expiryDate", "").trim();
		version = settings.getProperty("version", "").trim();

		boolean past = false;
		if (expiryDate.length() > 0) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			format.setLenient(false);
			try {
				Date today = format.parse(format.format(new Date()));
				past = today.after(format.parse(expiryDate));
			} catch (ParseException e) {
				Log.e("LicenseStatus", "Unreadable expiryDate: " + expiryDate);
			}
		}
		expired = past;
	}

	public static LicenseStatus getInstance() {
		long modified = new File(AppConfig.settingsFile).lastModified();
		if (instance == null || modified != readModified) {
			instance = new LicenseStatus();
			readModified = modified;
		}
		return instance;
	}
}
