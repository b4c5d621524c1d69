package com.telvevia.link;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telvevia.crypto.ServerConfig;
import com.telvevia.util.TextFileUtils;
import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches from the content server: the edition's configuration, catalogue pages and the
 * transcripts of online media.
 */
public final class LyricLoader {

	/**
	 * An anchor with an href, quoted or not, and the text inside it.
	 */
	private static final Pattern LINK = Pattern.compile(
			"<a\\s[^>]*?href\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))[^>]*>(.*?)</a>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * Downloads url into destFile on the calling thread. The body goes to a temporary file first,
	 * so a failed download leaves destFile as it was.
	 *
	 * @return true when destFile now holds the download
	 */
	public static boolean download(String url, String destFile) {
		File dest = new File(destFile);
		File temp = new File(destFile + ".part");
		try {
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(temp);
			try {
				copy(url, out);
			} finally {
				out.close();
			}
			return temp.renameTo(dest);
		} catch (IOException e) {
			Log.e("LyricLoader", "Download failed: " + url + " " + e);
			temp.delete();
			return false;
		}
	}

	/**
	 * Reads the HTML page at url on a worker thread and makes each of its links an entry of
	 * PlaylistManager.historyTracks, keyed by the link's text where it has one. The page-loaded
	 * flag, which the online list waits for, is set only when the page was read.
	 */
	public final void loadPage(final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					ByteArrayOutputStream page = new ByteArrayOutputStream();
					copy(url, page);
					final ArrayList entries = new ArrayList();
					Matcher m = LINK.matcher(page.toString("UTF-8"));
					while (m.find()) {
						String href = m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
						MediaEntry entry = new MediaEntry(new URL(new URL(url), href.trim()).toString());
						String text = m.group(4).replaceAll("<[^>]*>", "").trim();
						if (text.length() > 0) {
							entry.setKey(text);
						}
						entries.add(entry);
					}
					// The list the online screen shows is refilled on the UI thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							PlaylistManager.getInstance().historyTracks.clear();
							PlaylistManager.getInstance().historyTracks.addAll(entries);
							PlaylistManager.getInstance().setPageLoaded(true);
						}
					});
				} catch (IOException e) {
					Log.e("LyricLoader", "Cannot read " + url + " " + e);
				}
			}
		}.start();
	}

	/**
	 * Downloads, on a worker thread, the transcript of an online media file from the address
	 * ImageDownloader.downloadFiles uses, to the temporary path ViewVideo.playItem gives the item,
	 * then posts arrived to the UI thread. A failed download posts nothing.
	 */
	public final void fetchLyric(String mediaUrl, final Runnable arrived) {
		String fileName = TextFileUtils.getFileName(mediaUrl);
		final String lyricUrl = AppConfig.baseUrl + TextFileUtils.getParentFolderName(mediaUrl) + "/"
				+ TextFileUtils.getBaseName(fileName) + ServerConfig.extension;
		final String destFile = TextFileUtils.removeExtension(AppConfig.tempDir + fileName.replaceAll("%20", "_"))
				+ ServerConfig.extension;
		new Thread() {
			@Override
			public void run() {
				if (download(lyricUrl, destFile)) {
					new Handler(Looper.getMainLooper()).post(arrived);
				}
			}
		}.start();
	}

	/**
	 * Copies the body of an HTTP GET; any answer but 200 is an IOException.
	 */
	private static void copy(String url, OutputStream out) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			in.close();
		} finally {
			connection.disconnect();
		}
	}
}
