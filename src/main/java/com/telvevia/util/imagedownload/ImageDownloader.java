/*
 * Downloads a media file and a companion text file into AppConfig.homeDir, showing progress in a
 * status-bar notification and changing the icon on the list item's ImageView. loadImage pushes a
 * LoadRequest onto the shared pending stack, wakes the worker and starts it on first use; the
 * worker then calls downloadFiles for each request on its own thread. downloadFiles fetches the
 * text file first, then downloads the media into a ".tmp" file through downloadToFile, retries
 * archive.org links once through AppConfig.baseUrl, and renames the temp file when it survives.
 * Icon changes are posted to the UI thread as ResourceSetter runnables. The notification objects
 * are shared by every download and rebuilt in place for each update.
 */
package com.telvevia.util.imagedownload;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.telvevia.OnLinePlayListPicker;
import com.telvevia.crypto.ServerConfig;
import com.telvevia.link.state.LinkState;
import com.telvevia.util.TextFileUtils;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.calradex.studiofreeaudiobooks.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public final class ImageDownloader {
	private HashMap requestMap;
	protected PlaylistManager playlistManager; 
	private Context context = null;
	NotificationManager notificationManager = null;

	Intent intent = null;
	RemoteViews notificationView = null;
	Notification notification = null;
	PendingIntent pendingIntent = null;

	/**
	 * Replaced at the start of each downloadFiles call by LinkState.getInstance().nextId();
	 * downloadToFile posts its updates under whichever id is current at that moment.
	 */
	int notificationId = 9999;
	/**
	 * iconAdd marks a queued item, iconDownloadSmall is set when work on it begins, iconDownload
	 * on the first progress step, iconDone on success and iconInfo on a missing or short file.
	 */
	final int iconAdd = R.drawable.add48;
	final int iconDownload2 = R.drawable.down2_icon48;
	final int iconDownload = R.drawable.download48;
	final int iconDownloadSmall = R.drawable.down_icon48;
	final int iconDone = R.drawable.done48;
	final int iconInfo = R.drawable.ic_menu_info_details;

	private File cacheDir;

	/**
	 * Set by loadImage, but downloadFiles takes its Activity from the request view's context
	 * instead.
	 */
	Activity activity = null;

	/**
	 * Its pending stack is shared with the worker thread; pushes and pops happen while holding the
	 * stack's monitor.
	 */
	RequestQueue queue;
	DownloadThread worker;

	public ImageDownloader(Context context) {
		this.queue = new RequestQueue(this);
		this.requestMap = new HashMap();
		this.playlistManager = PlaylistManager.getInstance();
		this.worker = new DownloadThread(this);
		// One below normal priority, so downloads yield to the UI thread.
		this.worker.setPriority(Thread.NORM_PRIORITY - 1);

		this.context = context;

		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.icon;
		CharSequence tickerText = "Reading Bee";
		long when = System.currentTimeMillis();

		notification = new Notification(icon, tickerText, when);

		notificationView = new RemoteViews(this.context.getPackageName(), R.layout.custom_notification_layout);

		intent = new Intent(this.context, OnLinePlayListPicker.class);

		// Tapping any download notification opens OnLinePlayListPicker.
		pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);

		// Uses a "LazyList" folder on external storage when it is mounted, otherwise the app's own
		// cache directory, and creates it if absent.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			this.cacheDir = new File(Environment.getExternalStorageDirectory(), "LazyList");
		else
			this.cacheDir = context.getCacheDir();
		if (!this.cacheDir.exists())
			this.cacheDir.mkdirs();

	}

	/**
	 * Returns false only when an exception is thrown, true otherwise, even if the file was then
	 * deleted. downloadFiles ignores the result and checks whether the file exists instead.
	 */
	private boolean downloadToFile(String url, LoadRequest req, Activity activity, File downloadToFile, int loadIcon) {
		// Shows an indeterminate bar until the first bytes arrive.
		notificationView.setProgressBar(R.id.progress_bar, 100, 0, true);
		notification.contentView = notificationView;
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);

		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			// A stalled read fails after 8000 ms and throws, so the catch block deletes the
			// partial file.
			connection.setReadTimeout(8000);
			connection.connect();
			FileOutputStream output = new FileOutputStream(downloadToFile);
			InputStream is = connection.getInputStream();
			int loaded = 0;
			int count = 0;
			byte buffer[] = new byte[1024];
			float percent = 0.0f;
			int lastPercent = 0;
			int contentLength = connection.getContentLength();
			while ((count = is.read(buffer)) > 0) {
				output.write(buffer, 0, count);
				loaded += count;

				// For example, 51200 of 1024000 bytes gives 5.0; the notification is only updated
				// when the rounded percent changes, so there are about 100 updates per download
				// instead of one per 1024-byte read.
				percent = 100.0f * ((float) loaded / contentLength);
				// The first progress step switches the icon from "add" to "downloading"
				if (Math.round(percent) != lastPercent && loadIcon == R.drawable.add48) {
					loadIcon = this.iconDownload;
					activity.runOnUiThread(new ResourceSetter(this, req.view, this.iconDownload));
				}
				if (Math.round(percent) != lastPercent) {
					notificationView.setProgressBar(R.id.progress_bar, 100,  Math.round(percent), false);
					notification.contentView = notificationView;
					notification.contentIntent = pendingIntent;
					notificationManager.notify(notificationId, notification);

					// Each progress step also turns on autoplay and asks the playlist to refresh.
					playlistManager.setAutoPlay(true);
					playlistManager.requestRefresh();
					lastPercent = Math.round(percent);
				}
			}

			output.close();
			// A finished file is only reported done above 1000 bytes; the finally block deletes
			// anything below 1000 as a failed fetch.
			if (downloadToFile.length() > 1000) {
				notificationView.setTextViewText(R.id.text, "Done: " + TextFileUtils.getFileName(url).replaceAll("%20", "_"));
				notificationView.setProgressBar(R.id.progress_bar, 100, 100, false);
				notification.contentView = notificationView;
				notification.contentIntent = pendingIntent;
				notificationManager.notify(notificationId, notification);
				activity.runOnUiThread(new ResourceSetter(this, req.view, this.iconDone));
			}
		} catch (Exception e) {
			// A broken download is removed whatever its length; the finally block then shows the
			// failure icon.
			downloadToFile.delete();
			return false;
		} finally {
			// Remove a missing or truncated download and mark the item as failed
			if (downloadToFile.exists() && downloadToFile.length() < 1000) {
				downloadToFile.delete();
				Log.i("####delete", "file: " + downloadToFile);
				activity.runOnUiThread(new ResourceSetter(this, req.view, this.iconInfo));

			} else if (!downloadToFile.exists()) {
				downloadToFile.delete();
				Log.i("####delete", "file: " + downloadToFile);
				activity.runOnUiThread(new ResourceSetter(this, req.view, this.iconInfo));

			} 
			
		}
		return true;
	}

	public final void loadImage(String url, Activity parentActivity, ImageView view) {
		// The queued icon is shown right away, before the worker reaches this request.
		view.setImageResource(this.iconAdd);

		// Drops earlier requests for the same view, so a reused list row only downloads its latest
		// url.
		queue.removeView(view);
		LoadRequest request = new LoadRequest(this, url, view);
		// The push and notifyAll happen under the lock the worker waits on; being a stack, the
		// newest request is served first.
		synchronized (queue.pending) {
			queue.pending.push(request);
			queue.pending.notifyAll();
		}
		// A thread can only be started once, so only the first call starts it; later requests rely
		// on the worker's wait loop.
		if (worker.getState() == Thread.State.NEW) {
			worker.start();
		}
		this.activity = parentActivity;
	}

	/**
	 * The local file a download of url is saved as. "%20" becomes "_" in local names, so
	 * "My%20Book.mp3" is saved as homeDir/My_Book.mp3.
	 */
	public static String localFileName(String url) {
		return AppConfig.homeDir + "/" + TextFileUtils.getFileName(url).replaceAll("%20", "_");
	}

	public final boolean downloadFiles(String url, LoadRequest req) {
		Activity activity = (Activity) req.view.getContext();
		activity.runOnUiThread(new ResourceSetter(this, req.view, iconDownloadSmall));

		Log.i("####SAVING LOCAL 0####", "Url: " + url);

		String fileName = localFileName(url);

		// The text file is fetched from AppConfig.baseUrl under the media url's parent folder name
		// and base name plus ServerConfig.extension, and saved beside the local media name with
		// that same extension.
		String encryptedTextUrl = AppConfig.baseUrl + TextFileUtils.getParentFolderName(url) + "/"
				+ TextFileUtils.getBaseName(TextFileUtils.getFileName(url)) + ServerConfig.extension;
		String localName = TextFileUtils.removeExtension(fileName);
		File encryptedTextFile = new File(localName + ServerConfig.extension);

		// The media file is downloaded under a temporary name and renamed once complete
		String tempFileName = fileName + ".tmp";
		File tempFile = new File(tempFileName);

		int loaded = 0;
		int count = 0;
		// Each download gets a fresh notification id.
		notificationId = LinkState.getInstance().nextId();

		notificationView.setImageViewResource(R.id.image, R.drawable.icon);
		notificationView.setTextViewText(R.id.text, "Downloading: " + TextFileUtils.getFileName(url).replaceAll("%20", "_"));

		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(encryptedTextUrl).openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setReadTimeout(8000);
			connection.connect();

			FileOutputStream output = new FileOutputStream(encryptedTextFile);
			InputStream is = connection.getInputStream();
			byte buffer[] = new byte[1024];
			int contentLength = connection.getContentLength();
			float percent = 100.0f * (0.0f / contentLength);
			count = 0;

			while ((count = is.read(buffer)) > 0) {
				output.write(buffer, 0, count);
				loaded = loaded + count;

				int rounded = Math.round(loaded);

				// Logs only when the running total is an exact multiple of 5000 bytes, which
				// depends on how the reads happen to add up.
				if (rounded % 5000 == 0) {
					percent = 100.0f * ((float) loaded / contentLength);
					Log.i("####SAVEDING...", "filesize: " + percent + " filename: " + encryptedTextFile);
				}
			}

			output.close();
			Log.i("####SAVED 1####", "filesize: " + percent + " filename: " + encryptedTextFile);

		} catch (Exception e) {
			// A failed download leaves no partial file
			encryptedTextFile.delete();
		} finally {
			// Text files under 100 bytes are discarded as failed fetches.
			if (encryptedTextFile.exists() && encryptedTextFile.length() < 100) {
				encryptedTextFile.delete();
				Log.i("####delete", "file: " + encryptedTextFile);

			}
		}

		// localName now names the file the temp download is renamed to.
		localName = TextFileUtils.removeExtension(tempFile.toString());
		File mediaFile = new File(localName);
		// A media file of at least 1000 bytes already in place skips the download; only the
		// indeterminate notification is shown.
		if (mediaFile.exists() && mediaFile.length() >= 1000) {
			Log.i("File already exist", " File Exist");
			notificationView.setProgressBar(R.id.progress_bar, 100, 0, true);
			notification.contentView = notificationView;
			notification.contentIntent = pendingIntent;
			notificationManager.notify(notificationId, notification);
		} else {
			// downloadToFile's result is ignored; whether the temp file still exists decides the
			// outcome below.
			this.downloadToFile(url, req, activity, tempFile, iconAdd);

			// Retry archive.org links through the base url
			if (!tempFile.exists() && url.contains("archive.org")) {
				url = AppConfig.baseUrl + TextFileUtils.getParentFolderName(url) + "/"
						+ TextFileUtils.getFileName(url).replaceAll("%20", "_");

				Log.v("****FAIL SAFE URL: " + AppConfig.baseUrl
						+ TextFileUtils.getParentFolderName(url) + "/"
						+ TextFileUtils.getFileName(url).replaceAll("%20","_"), " test");
				this.downloadToFile(url, req, activity, tempFile, iconAdd);
			}
		}

		// A surviving temp file means success; downloadToFile has already set the done icon, so
		// only the notification is updated here.
		if (tempFile.exists()) {
			Log.i(tempFile.length() + "", " - file exsist? " + tempFile.exists());
			tempFile.renameTo(new File(localName));

			LinkState.getInstance().matchesCurrent(localName);

			notificationView.setTextViewText(R.id.text,
					"Download Complete: " + TextFileUtils.getFileName(url).replaceAll("%20", "_"));
			notificationView.setProgressBar(R.id.progress_bar, 100, 100, false);
			notification.contentView = notificationView;
			notification.contentIntent = pendingIntent;
			notificationManager.notify(notificationId, notification);

		} else if (mediaFile.exists() && mediaFile.length() > 1000) {
			notificationView.setTextViewText(R.id.text,
					"File Already Exist: " + TextFileUtils.getFileName(url).replaceAll("%20", "_"));
			notificationView.setProgressBar(R.id.progress_bar, 100, 100, false);
			notification.contentView = notificationView;
			notification.contentIntent = pendingIntent;
			notificationManager.notify(notificationId, notification);
			activity.runOnUiThread(new ResourceSetter(this, req.view, this.iconDone));

		} else {

			notificationView.setTextViewText(R.id.text,
					"Doanload Failed: " + TextFileUtils.getFileName(url).replaceAll("%20", "_"));
			notificationView.setProgressBar(R.id.progress_bar, 100, 0, false);
			notification.contentView = notificationView;
			notification.contentIntent = pendingIntent;
			notificationManager.notify(notificationId, notification);
		}

		// Always true; the worker does not use the result.
		return true;

	}

}
