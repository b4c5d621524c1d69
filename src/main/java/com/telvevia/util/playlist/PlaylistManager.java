/*
 * Keeps one shared set of MediaEntry lists for playback: the full track list, a folder view, a
 * queue, history and recordings, along with flags the UI reads and writes. reloadTracks rebuilds
 * tracks from AppConfig.downloadDir, pairing each text file with an audio file of the same base
 * path. filterByFolder then copies the entries of one folder into browseItems. The set*Progress
 * methods store a resume point and a duration on an entry chosen by its index in one list, so that
 * index must reflect the list's current order.
 */
package com.telvevia.util.playlist;

import android.content.Context;
import android.os.SystemClock;

import com.telvevia.crypto.ServerConfig;
import com.telvevia.util.FileIconProvider;
import com.telvevia.util.MediaFileFilter;
import com.telvevia.util.StringUtils;
import com.telvevia.util.TextFileUtils;
import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.list.MediaEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class PlaylistManager {

    // ── Singleton Instance ──────────────────────────────────────────────────
    private static PlaylistManager instance = null;

    /**
     * A raw list of MediaEntry objects. filterByFolder sorts it in place, which changes the
     * indices that setProgress expects.
     */
    public ArrayList tracks = new ArrayList();

    public ArrayList pendingTracks = new ArrayList();
    public ArrayList queueTracks = new ArrayList();
    public ArrayList browseItems = new ArrayList();
    public ArrayList historyTracks = new ArrayList();
    public ArrayList recordedTracks = new ArrayList();

    public boolean downloading = false;
    public boolean timeStamped = false;

    private int viewMode = 1;
    private boolean refreshPending = false;
    private boolean autoPlay = false;
    public int position = 0;
    private boolean scanDone = false;
    private boolean pageLoaded = false;
    public String currentPath = "";
    public String saveAsPath = "";
    private StringBuffer transcriptText = new StringBuffer();
    private MediaEntry nowPlaying = null;

    private PlaylistManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares the lists and flags below.
     */
    public static PlaylistManager getInstance() {
        if (instance == null) {
            instance = new PlaylistManager();
        }
        return instance;
    }

    public final void setViewMode(final int mode) {
        this.viewMode = mode;
    }

    public final void setNowPlaying(final MediaEntry n) {
        this.nowPlaying = n;
    }

    public final void filterByFolder(final String folderPath) {
        try {
            String normPath = folderPath;
            // Only one leading '/' is removed, to match the relative paths AppConfig builds. A
            // null path throws here, before browseItems is cleared, and the error is only printed.
            if (normPath.indexOf('/') == 0) {
                normPath = normPath.substring(1);
            }
            // MediaEntry values must be comparable. If sort throws, the catch below leaves
            // browseItems untouched, since clear has not run yet.
            Collections.sort(tracks);
            Iterator it = tracks.iterator();
            browseItems.clear();
            while (it.hasNext()) {
                MediaEntry me = (MediaEntry) it.next();
                String parent = TextFileUtils.getParentPath(me.getPath());
                // The parent must match exactly, so only direct children of the folder are kept
                // and entries in its subfolders are left out.
                if (parent.compareTo(normPath) == 0) {
                    browseItems.add(me);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addTrack(String filePath, Context ctx) {
        FileIconProvider iconProvider = new FileIconProvider(ctx);
        // The entry's path takes the recorder's extension in place of the given one, while its
        // label is read from the original path.
        String pathNoExt = TextFileUtils.removeExtension(filePath);
        String fullPath = pathNoExt + VoiceRecorder.getFileExtension();
        MediaEntry me = new MediaEntry(fullPath);
        iconProvider.getFileIcon(filePath);
        MediaEntry.reset();
        me.updateLabel(filePath);
        // The entry is appended at the end, so tracks is unsorted until filterByFolder sorts it.
        tracks.add(me);
    }

    public final void setTranscriptText(final StringBuffer text) {
        // Stores the caller's buffer itself, not a copy, so later edits through either reference
        // are seen by getTranscriptText.
        this.transcriptText = text;
    }

    public final void setScanDone(final boolean val) {
        this.scanDone = val;
    }

    /**
     * Saves the resume point of tracks[index]. It becomes 0 when fewer than 2000 units
     * remain, so a nearly finished track restarts. For example, elapsed 58500 with total 60000
     * gives 60500 > 60000, so it is 0. The duration always takes the total. An index at or
     * past the size is ignored, a negative index throws, and the result is always true.
     */
    public final boolean setProgress(final int index, final int elapsed, final int total) {
        if (index < tracks.size()) {
            if (elapsed + 2000 > total) {
                ((MediaEntry) tracks.get(index)).setResumePosition(0);
            } else {
                ((MediaEntry) tracks.get(index)).setResumePosition(elapsed);
            }
            ((MediaEntry) tracks.get(index)).setDuration(total);
        }
        return true;
    }

    public final void addRecordedTrack() {
        // Each call appends a new entry without checking for an existing one. reloadTracks calls
        // this on every reload, so recordedTracks grows by one each time.
        MediaEntry me = new MediaEntry(AppConfig.recordingBasePath + ".mp3");
        String labelFile = AppConfig.recordingBasePath + ".txt";
        me.updateLabel(labelFile);
        recordedTracks.add(me);
    }

    public final void setAutoPlay(final boolean val) {
        this.autoPlay = val;
    }

    /**
     * Same resume rule as setProgress, applied to browseItems. An index taken from getBrowseList
     * is one higher, because that list starts with a header entry.
     */
    public final boolean setBrowseProgress(final int index, final int elapsed, final int total) {
        if (index < browseItems.size()) {
            if (elapsed + 2000 > total) {
                ((MediaEntry) browseItems.get(index)).setResumePosition(0);
            } else {
                ((MediaEntry) browseItems.get(index)).setResumePosition(elapsed);
            }
            ((MediaEntry) browseItems.get(index)).setDuration(total);
        }
        return true;
    }

    public final int getViewMode() {
        return this.viewMode;
    }

    public final void setPageLoaded(final boolean val) {
        this.pageLoaded = val;
    }

    /**
     * Same resume rule as setProgress, applied to queueTracks.
     */
    public final boolean setQueueProgress(final int index, final int elapsed, final int total) {
        if (index < queueTracks.size()) {
            if (elapsed + 2000 > total) {
                ((MediaEntry) queueTracks.get(index)).setResumePosition(0);
            } else {
                ((MediaEntry) queueTracks.get(index)).setResumePosition(elapsed);
            }
            ((MediaEntry) queueTracks.get(index)).setDuration(total);
        }
        return true;
    }

    public final ArrayList getBrowseList() {
        // Built fresh on each call, with a header entry at index 0 followed by the browseItems
        // entries themselves. Progress stored on those entries therefore shows through this list.
        ArrayList result = new ArrayList();
        result.add(new MediaEntry("<--Browse SD/.."));
        Iterator it = browseItems.iterator();
        while (it.hasNext()) {
            result.add((MediaEntry) it.next());
        }
        return result;
    }

    /**
     * Same resume rule as setProgress, applied to historyTracks.
     */
    public final boolean setHistoryProgress(final int index, final int elapsed, final int total) {
        if (index < historyTracks.size()) {
            if (elapsed + 2000 > total) {
                ((MediaEntry) historyTracks.get(index)).setResumePosition(0);
            } else {
                ((MediaEntry) historyTracks.get(index)).setResumePosition(elapsed);
            }
            ((MediaEntry) historyTracks.get(index)).setDuration(total);
        }
        return true;
    }

    public final void requestRefresh() {
        // Only reloadTracks clears this flag.
        this.refreshPending = true;
    }

    public final boolean isRefreshPending() {
        return refreshPending;
    }

    /**
     * Reloads the complete track list from the download directory.
     */
    public final void reloadTracks() {
        addRecordedTrack();

        // Cleared before the scan starts, so a requestRefresh that arrives during the scan stays
        // pending.
        refreshPending = false;
        File downloadDir = new File(AppConfig.downloadDir);
        MediaFileFilter fileFilter = new MediaFileFilter();

        try {
            ArrayList mediaFiles = new ArrayList();
            ArrayList textFiles = new ArrayList();
            SystemClock.elapsedRealtime();
            // Fills mediaFiles and textFiles and returns the scanned File list; the two passes
            // below read all three.
            ArrayList scanResults = TextFileUtils.listAudioFiles(downloadDir, fileFilter, mediaFiles, textFiles);

            // Rebuild track list
            tracks.clear();
            StringBuffer mediaPathList = new StringBuffer("");

            // First pass: each text file yields one entry, labelled from that text file. The audio
            // path is the .mp3 twin if one exists, else the .ogg twin, else the recorder's
            // extension, which is used even when no such file exists.
            for (String textPath : (ArrayList<String>) textFiles) {
                String basePath = TextFileUtils.removeExtension(textPath);
                MediaEntry audioEntry;
                String entryPath;

                if (new File(basePath + ".mp3").exists()) {
                    entryPath = TextFileUtils.removeExtension(textPath) + ".mp3";
                    audioEntry = new MediaEntry(entryPath);
                } else if (new File(basePath + ".ogg").exists()) {
                    entryPath = TextFileUtils.removeExtension(textPath) + ".ogg";
                    audioEntry = new MediaEntry(entryPath);
                } else {
                    String ext = VoiceRecorder.getFileExtension();
                    entryPath = TextFileUtils.removeExtension(textPath) + ext;
                    audioEntry = new MediaEntry(entryPath);
                }

                audioEntry.updateLabel(textPath);
                tracks.add(audioEntry);
            }

            // Comma-joined media paths, used as a substring index.
            mediaPathList = StringUtils.joinWithCommas(mediaFiles);

            // Second pass: a scanned file is skipped when a text file has its base path, because
            // the first pass added it. "/x/a.mp3" pairs with "/x/a.txt", not with "/x/ab.txt".
            for (File scannedFile : (ArrayList<File>) scanResults) {
                String sourcePath = scannedFile.toString();
                MediaEntry newEntry = new MediaEntry(sourcePath);
                String basePath = TextFileUtils.removeExtension(newEntry.getPath());

                // This is a substring test on the joined list, so base path 'x/a' also hits
                // 'x/ab.mp3'. On a hit, the label comes from whichever of .txt, .lrc or the server
                // extension exists first, in that order.
                if (mediaPathList.indexOf(basePath) >= 0) {
                    if (new File(basePath + ".txt").exists()) {
                        newEntry.updateLabel(basePath + ".txt");
                    } else if (new File(basePath + ".lrc").exists()) {
                        newEntry.updateLabel(basePath + ".lrc");
                    } else if (new File(basePath + ServerConfig.extension).exists()) {
                        newEntry.updateLabel(basePath + ServerConfig.extension);
                    }
                }

                boolean paired = false;
                for (String textPath : (ArrayList<String>) textFiles) {
                    paired = paired || TextFileUtils.removeExtension(textPath).equals(basePath);
                }
                if (!paired) {
                    // Unpaired entries follow the first-pass ones in scan order, so tracks is
                    // unsorted until filterByFolder runs.
                    tracks.add(newEntry);
                }
            }

        } catch (Exception e) {
            // A failure leaves tracks holding whatever was added before it, and the refresh flag
            // has already been cleared.
            e.printStackTrace();
        }
    }

    public final boolean isScanDone() {
        return scanDone;
    }

    public final boolean isAutoPlay() {
        return autoPlay;
    }

    public final StringBuffer getTranscriptText() {
        return transcriptText;
    }

    public final MediaEntry getNowPlaying() {
        return nowPlaying;
    }

    public final boolean isPageLoaded() {
        return pageLoaded;
    }
}
