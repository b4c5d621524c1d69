package com.telvevia.util;

import android.util.Log;

import com.telvevia.util.playlist.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Whether this version has expired, as the configuration downloaded from the server says
 * (AppConfig.settingsFile, keys expiryDate as yyyy-MM-dd and version). It is read once, on
 * first use. Without the file or a date the version has not expired.
 */
public final class LicenseStatus {

	private static LicenseStatus instance = null;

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
		if (instance == null) {
			instance = new LicenseStatus();
		}
		return instance;
	}
}
