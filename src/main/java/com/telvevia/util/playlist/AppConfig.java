/*
 * Holds app-wide settings as static fields: the stream source, storage paths built on the external
 * storage folder, comma-separated lists of media extensions, playlist and settings file locations,
 * and playback limits. The final paths are computed once when the class loads, in declaration
 * order. The volatile fields and the setters cover values that change at run time. Some methods
 * reach other classes: setAutoStopMinutes also updates ViewVideo's play limit, and selectConfigUrl
 * both stores and returns the chosen configuration URL.
 */
package com.telvevia.util.playlist;

import android.os.Environment;
import android.util.Log;

import com.telvevia.ViewVideo;
import com.telvevia.crypto.ServerConfig;
import com.telvevia.util.TextFileUtils;

import java.io.File;

/**
 * Every member is static, so all callers share one copy of each setting.
 */
public final class AppConfig {

    // ─── Streaming Configuration ───────────────────────────────────────────

    private static volatile String streamUrl = "http://books.example/audiobook/wikipedia/wikipedia_free.htm";
    public static String baseUrl = "http://books.example/audiobook/";
    /**
     * Tells whether the stream URL is treated as a file list rather than an .html page.
     * setStreamUrl recomputes it on each call, but this start value is assigned here and not
     * derived from the initial streamUrl.
     */
    public static volatile boolean isFileList = false;
    public static boolean cacheEnabled = true;

    // ─── Storage Paths ─────────────────────────────────────────────────────

    public static String storageDir = defaultStorageDir();
    public static final String rootDir = storageDir + "/download";
    public static final String tempDir = rootDir + "/TEMP/";

    // ─── Media Type Constants ──────────────────────────────────────────────

    public static final String audioTypes = "bookhive.ZIP,.OGG,.MP3,.WAV,.AAC,.WMA,.3GP,.TXT,.LRC," + ServerConfig.extension.toUpperCase();
    public static final String videoTypes = "bookhive.ZIP,.TS,.3GP,.MP2,.MP4,.M4V,.RM,.RMD,.RMJ,.RMS,.MND,.RMC," +
            ".RMVB,.MNS,.MRC,.RAX,.RVX," +
            ".RV,.MPA,.MP1,.MPGA,.MPG,.MPEG,.MPV,.DAT,.3GP2," +
            ".ASF,.WMV,.TXT,.LRC," + ServerConfig.extension.toUpperCase();

    public static final String audioAndVideoTypes = "bookhive.ZIP,.OGG,.TS,.MP3,.WAV,.AAC,.WMA,.MP2,.MP4,.M4V,.3GP,.RA," +
            ".RM,.RMD,.RMJ,.RMS,.MND,.RMC,.RMVB," +
            ".MNS,.MRC,.RAX,.RVX," +
            ".RV,.MPA,.MP1,.MPGA,.MPG,.MPEG,.MPV,.DAT,.3GP2,.3GP," +
            ".ASF,.WMV,.TXT,.LRC," + ServerConfig.extension.toUpperCase();

    /**
     * Appends two image extensions after a comma, so the result keeps the same comma-separated
     * form as the list it extends.
     */
    public static final String audioAndImageTypes = audioTypes + ",.PNG,.JPG";
    public static final String audioVideoAndImageTypes = audioAndVideoTypes + ",.PNG,.JPG";

    // ─── File & Directory Paths ────────────────────────────────────────────

    public static final String configFile = rootDir + "/config3.1.txt";
    public static final String homeDir = rootDir + "/HOME/";
    public static final String tempRecFile = homeDir + "/temp.rec";
    public static final String tempGp3File = homeDir + "/_temp_rec.gp3";
    public static final String upperCaseSuffix = ServerConfig.extension.toUpperCase();
    /**
     * No separator is added because homeDir already ends with '/', so the name follows it
     * directly. PlaylistManager.addRecordedTrack appends .mp3 and .txt to this base.
     */
    public static final String recordingBasePath = homeDir + "Bookhive";
    /**
     * Download directory path — can be dynamically updated
     */
    public static volatile String downloadDir = defaultStorageDir() + "/download";

    // ─── Application Behavior ──────────────────────────────────────────────

    private static boolean englishLearningMode = true;
    public static int mediaFilter = 3;
    private static boolean looping = true;

    // ─── Playlist Configuration ────────────────────────────────────────────

    private static String playlistFileName = "musicplaylist.txt";
    public static final String playlistPath = rootDir + "/musicplaylist.txt";
    /**
     * Starts equal to playlistPath and diverges only when updatePlaylistPath runs; playlistPath
     * itself never changes.
     */
    public static String playlistFile = AppConfig.playlistPath;

    // ─── Playback Limits ───────────────────────────────────────────────────

    public static int maxMinutes = 45;
    /**
     * Stays in step with ViewVideo.playLimitMillis only when changed through setAutoStopMinutes;
     * assigning the field directly leaves the play limit as it was. That setter does not touch
     * maxMinutes.
     */
    public static int autoStopMinutes = 45;

    // ─── Settings File ─────────────────────────────────────────────────────

    public static final String settingsFile = rootDir + "/rb_config2.properties";

    // ─── Configuration Loading ─────────────────────────────────────────────

    private static volatile String configUrl = "http://books.example/versions/default_config.txt";

    /**
     * Selects an appropriate configuration URL based on the application name.
     *
     * @param appName Application identifier
     * @return Matching configuration URL
     */
    public static String selectConfigUrl(String appName) {
        // The substring tests run in order and the first hit wins. A name containing both 'Free'
        // and 'Premium' gets the free list, and a name with 'Wiki' and 'Premium' that matches no
        // earlier branch gets the default. A name that matches nothing leaves configUrl at its
        // previous value, from an earlier call or the start value. A null name throws.
        if (appName.indexOf("com.calradex.studiofreeaudiobooks") >= 0) {
            configUrl = "http://books.example/versions/studio_config3.1.txt";
        } else if (appName.indexOf("Magic") >= 0) {
            configUrl = "http://books.example/versions/default_config.txt";
        } else if (appName.indexOf("Reading Bee English") >= 0) {
            configUrl = "http://books.example/versions/default_config.txt";
        } else if (appName.indexOf("Chinese") >= 0) {
            configUrl = "http://books.example/versions/default_config.txt";
        } else if (appName.indexOf("ESL") >= 0) {
            configUrl = "http://books.example/versions/default_config.txt";
        } else if (appName.indexOf("Advanced") >= 0) {
            configUrl = "http://books.example/versions/default_config.txt";
        } else if (appName.indexOf("AudioWiki Premium") >= 0) {
            configUrl = "http://books.example/versions/audiowikipremium_1.8_config.txt";
        } else if (appName.indexOf("Wikipedia Premium") >= 0) {
            configUrl = "http://books.example/versions/audiowikipremium_1.8_config.txt";
        } else if (appName.indexOf("Wiki") >= 0) {
            configUrl = "http://books.example/versions/default_config.txt";
        } else if ((appName.indexOf("Synchronized") >= 0) || (appName.indexOf("Free") >= 0)) {
            configUrl = "http://books.example/versions/top_free_audiobooks_3.1.txt";
        } else if (appName.indexOf("Premium") >= 0) {
            configUrl = "http://books.example/versions/audiobookspremium_2.0_config.txt";
        }
        return configUrl;
    }

    // ─── Accessors ─────────────────────────────────────────────────────────

    public static void updatePlaylistPath(String path) {
        // Only the name part of the given path is kept, so the playlist is always looked for
        // directly under rootDir, whatever folder the caller passed.
        playlistFileName = TextFileUtils.getFileName(path);
        playlistFile = rootDir + "/" + playlistFileName;
    }

    public static void setAutoStopMinutes(int minutes) {
        autoStopMinutes = minutes;
        // This is int arithmetic: 45 minutes gives 2,700,000 ms, and more than 35,791 minutes
        // passes the int range and wraps around.
        ViewVideo.playLimitMillis = minutes * 60 * 1000;
    }

    public static void setLooping(boolean loop) {
        looping = loop;
    }

    public static void setMediaFilter(int filter) {
        mediaFilter = filter;
    }

    /**
     * Changes only the folder that PlaylistManager.reloadTracks scans; rootDir and the paths built
     * on it keep their class-load values.
     */
    public static void setDownloadDir(String dir) {
        downloadDir = dir;
    }

    public static void setEnglishLearningMode(boolean on) {
        englishLearningMode = on;
    }

    public static boolean isLooping() {
        return looping;
    }

    public static void setStreamUrl(String url) {
        streamUrl = url;
        // isFileList becomes false only when ".html" occurs after the first character. A null
        // URL, or any other URL, sets it to true.
        if (url != null && url.indexOf(".html") > 0) {
            isFileList = false;
        } else {
            isFileList = true;
        }
    }

    public static boolean isEnglishLearningMode() {
        return englishLearningMode;
    }

    public static String getStreamUrl() {
        return streamUrl;
    }

    /**
     * Called twice at class load, once for storageDir and once for downloadDir, so each call reads
     * external storage and logs on its own.
     */
    private static String defaultStorageDir() {
        File externalStorage = Environment.getExternalStorageDirectory();
        String storagePath = externalStorage.getAbsolutePath();
        // replaceFirst treats "/" as a regex and removes the first slash, so '/storage/emulated/0'
        // becomes 'storage/emulated/0/Podcasts', a relative path. PlaylistManager.filterByFolder
        // likewise strips a leading '/' before it compares paths.
        String sanitizedPath = storagePath.trim().replaceFirst("/", "");
        String fullPath = sanitizedPath + "/Podcasts";
        Log.i("********CHECKING STORAGE DIRECOTRY*****", "ok");
        return fullPath;
    }
}
