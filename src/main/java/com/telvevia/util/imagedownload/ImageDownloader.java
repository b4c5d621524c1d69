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

/**
 * Downloads media files for list items on one background thread. It shows progress in a shared
 * notification and switches each item's icon on the UI thread.
 */
public final class ImageDownloader {
	private HashMap requestMap;
	protected PlaylistManager downloadManager; 
	private Context context = null;
	NotificationManager notificationManager = null;

	Intent intent = null;
	RemoteViews notificationView = null;
	Notification notification = null;
	PendingIntent pendingIntent = null;

	int notificationId = 9999;
	final int iconAdd = R.drawable.add48;
	final int iconDownload2 = R.drawable.down2_icon48;
	final int iconDownload = R.drawable.download48;
	final int iconDownloadSmall = R.drawable.down_icon48;
	final int iconDone = R.drawable.done48;
	final int iconInfo = R.drawable.ic_menu_info_details;

	private File cacheDir;

	Activity activity = null;

	RequestQueue queue;
	DownloadThread worker;

	public ImageDownloader(Context context) {
		this.queue = new RequestQueue(this);
		this.requestMap = new HashMap();
		this.downloadManager = PlaylistManager.getInstance();
		this.worker = new DownloadThread(this);
		// The worker runs just below normal priority so the UI thread keeps precedence.
		this.worker.setPriority(Thread.NORM_PRIORITY - 1);

		this.context = context;

		notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.icon;
		CharSequence tickerText = "Reading Bee";
		long when = System.currentTimeMillis();

		notification = new Notification(icon, tickerText, when);

		notificationView = new RemoteViews(this.context.getPackageName(), R.layout.custom_notification_layout);

		intent = new Intent(this.context, OnLinePlayListPicker.class);

		pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);

		String sds = Environment.getExternalStorageState();
		// Uses external storage when it is mounted, otherwise the app's private cache directory.
		if (sds.equals(Environment.MEDIA_MOUNTED))
			this.cacheDir = new File(Environment.getExternalStorageDirectory(), "LazyList");
		else
			this.cacheDir = context.getCacheDir();
		if (!this.cacheDir.exists())
			this.cacheDir.mkdirs();

	}

	/**
	 * Returns false only when an exception is thrown, true otherwise, even if the file was then
	 * deleted. fetchImage ignores the result and checks whether the file exists instead.
	 */
	private boolean downloadToFile(String url, LoadRequest req, Activity activity, File downloadToFile, int loadIcon) {
		RemoteViews n = notificationView;
		// The bar stays indeterminate until the first bytes arrive.
		n.setProgressBar(R.id.progress_bar, 100, 0, true);
		notification.contentView = n;
		notification.contentIntent = pendingIntent;
		notificationManager.notify(notificationId, notification);

		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setReadTimeout(8000);
			connection.connect();
			FileOutputStream output = new FileOutputStream(downloadToFile);
			InputStream is = connection.getInputStream();
			int loaded = 0;
			int count = 0;
			byte buffer[] = new byte[1024];
			float ldIndex = 0.0f;
			int ldIndexPrev = 0;
			int contentLength = connection.getContentLength();
			while ((count = is.read(buffer)) > 0) {
				output.write(buffer, 0, count);
				loaded += count;

				// For example, 51,200 of 1,024,000 bytes loaded gives 5.0, which rounds to 5.
				ldIndex = 100.0f * ((float) loaded / contentLength);
				// The first progress step switches the icon from "add" to "downloading"
				if (Math.round(ldIndex) != ldIndexPrev && loadIcon == R.drawable.add48) {
					loadIcon = this.iconDownload;
					Runnable uiUpdater = new ResourceSetter(this, req.view, this.iconDownload);
					activity.runOnUiThread(uiUpdater);
				}
				// Notifies only when the rounded percent changes. A 1 MB file takes about 1000
				// reads of 1 KB but produces about 100 updates.
				if (Math.round(ldIndex) != ldIndexPrev) {
					n = notificationView;
					n.setProgressBar(R.id.progress_bar, 100,  Math.round(ldIndex), false);
					notification.contentView = n;
					notification.contentIntent = pendingIntent;
					notificationManager.notify(notificationId, notification);

					// Each progress step also tells the playlist to auto-play and refresh.
					downloadManager.setAutoPlay(true);
					downloadManager.requestRefresh();
					ldIndexPrev = Math.round(ldIndex);
				}
			}

			output.close();
			// Only files larger than 1000 bytes count as done.
			if (downloadToFile.length() > 1000) {
				n = notificationView;
				n.setTextViewText(R.id.text, "Done: " + TextFileUtils.getFileName(url).replaceAll("%20", "_"));
				n.setProgressBar(R.id.progress_bar, 100, 100, false);
				notification.contentView = n;
				notification.contentIntent = pendingIntent;
				notificationManager.notify(notificationId, notification);
				Runnable uiUpdater = new ResourceSetter(this, req.view, this.iconDone);
				activity.runOnUiThread(uiUpdater);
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
				Runnable uiUpdater2 = new ResourceSetter(this, req.view, this.iconInfo);
				activity.runOnUiThread(uiUpdater2);

			} else if (!downloadToFile.exists()) {
				// The file is already absent here, so this branch only logs and shows the failure
				// icon.
				downloadToFile.delete();
				Log.i("####delete", "file: " + downloadToFile);
				Runnable uiUpdater2 = new ResourceSetter(this, req.view, this.iconInfo);
				activity.runOnUiThread(uiUpdater2);

			} 
			
		}
		return true;
	}

	/**
	 * Removes earlier requests for this view, so a reused row fetches only its latest url. The
	 * stack serves the newest request first.
	 */
	public final void loadImage(String url, Activity parentActivity, ImageView view) {
		view.setImageResource(this.iconAdd);

		queue.removeView(view);
		LoadRequest request = new LoadRequest(this, url, view);
		synchronized (queue.pending) {
			queue.pending.push(request);
			queue.pending.notifyAll();
		}
		// A thread can be started only once. A worker that has already terminated is not
		// restarted.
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

	/**
	 * First fetches the companion file with ServerConfig.extension, then the media file into a
	 * .tmp file. The media download is skipped when the final file already has at least 1000
	 * bytes. Always returns true.
	 */
	public final boolean fetchImage(String url, LoadRequest req) {
		String luUrl = AppConfig.baseUrl + TextFileUtils.getParentFolderName(url) + "/"
				+ TextFileUtils.getBaseName(TextFileUtils.getFileName(url)) + ".txt";

		// UI updates go through the activity that owns the item's view.
		Activity activity = (Activity) req.view.getContext();
		Runnable uiUpdater = new ResourceSetter(this, req.view, iconDownloadSmall);
		activity.runOnUiThread(uiUpdater);

		Log.i("####SAVING LOCAL 0####", "Url: " + url);

		String fileName = localFileName(url);

		String locFilename = TextFileUtils.removeExtension(fileName);
		File locFile = new File(locFilename + ServerConfig.extension);

		String luUrlEcrypt = AppConfig.baseUrl + TextFileUtils.getParentFolderName(url) + "/"
				+ TextFileUtils.getBaseName(TextFileUtils.getFileName(url)) + ServerConfig.extension;
		String luFileName = TextFileUtils.removeExtension(fileName);
		File ecryptedLocXAMPfFile = new File(luFileName + ServerConfig.extension);

		// The media file is downloaded under a temporary name and renamed once complete
		String tempFileName = fileName + ".tmp";
		File tempFile = new File(tempFileName);

		int ldIndex = 0;
		int count = 0;
		// Each fetch gets a fresh id and its own notification entry. All fetches still share the
		// same notification and view objects.
		notificationId = LinkState.getInstance().nextId();

		RemoteViews n = notificationView;
		n.setImageViewResource(R.id.image, R.drawable.icon);
		n.setTextViewText(R.id.text, "Downloading: " + TextFileUtils.getFileName(url).replaceAll("%20", "_"));

		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(luUrlEcrypt.toString()).openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setReadTimeout(8000);
			connection.connect();

			FileOutputStream output = new FileOutputStream(ecryptedLocXAMPfFile);
			InputStream is = connection.getInputStream();
			byte buffer[] = new byte[1024];
			int count2 = connection.getContentLength();
			float ldIndex2 = 100.0f * (0.0f / count2);
			count = 0;

			while ((count = is.read(buffer)) > 0) {
				output.write(buffer, 0, count);
				ldIndex = ldIndex + count;

				int rounded = Math.round(ldIndex);

				// Logs only when the running total is an exact multiple of 5000. With full
				// 1024-byte reads that happens every 640,000 bytes.
				if (rounded % 5000 == 0) {
					ldIndex2 = 100.0f * ((float) ldIndex / count2);
					Log.i("####SAVEDING...", "filesize: " + ldIndex2 + " filename: " + ecryptedLocXAMPfFile);
				}
			}

			output.close();
			Log.i("####SAVED 1####", "filesize: " + ldIndex2 + " filename: " + ecryptedLocXAMPfFile);

		} catch (Exception e) {
			// A failed download leaves no partial file
			ecryptedLocXAMPfFile.delete();
		} finally {
			// A companion file under 100 bytes is discarded.
			if (ecryptedLocXAMPfFile.exists() && ecryptedLocXAMPfFile.length() < 100) {
				ecryptedLocXAMPfFile.delete();
				Log.i("####delete", "file: " + ecryptedLocXAMPfFile);

			}
		}

		// luFileName now names the file the temp download is renamed to.
		luFileName = TextFileUtils.removeExtension(tempFile.toString());
		File decryptedLocXAMPfile = new File(luFileName);
		// An existing file of at least 1000 bytes skips the media download.
		if (decryptedLocXAMPfile.exists() && decryptedLocXAMPfile.length() >= 1000) {
			Log.i("File already exist", " File Exist");
			RemoteViews n2 = notificationView;
			n2.setProgressBar(R.id.progress_bar, 100, 0, true);
			notification.contentView = n2;
			notification.contentIntent = pendingIntent;
			notificationManager.notify(notificationId, notification);
		} else {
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

		// downloadToFile deletes files under 1000 bytes, so a temp file that still exists holds
		// the download.
		if (tempFile.exists()) {
			Log.i(tempFile.length() + "", " - file exsist? " + tempFile.exists());
			tempFile.renameTo(new File(luFileName));

			LinkState.getInstance().matchesCurrent(luFileName);

			RemoteViews n2 = notificationView;
			n2.setTextViewText(R.id.text,
					"Download Complete: " + TextFileUtils.getFileName(url).replaceAll("%20", "_"));
			n2.setProgressBar(R.id.progress_bar, 100, 100, false);
			notification.contentView = n2;
			notification.contentIntent = pendingIntent;
			notificationManager.notify(notificationId, notification);

		} else if (decryptedLocXAMPfile.exists() && decryptedLocXAMPfile.length() > 1000) {
			RemoteViews n2 = notificationView;
			n2.setTextViewText(R.id.text,
					"File Already Exist: " + TextFileUtils.getFileName(url).replaceAll("%20", "_"));
			n2.setProgressBar(R.id.progress_bar, 100, 100, false);
			notification.contentView = n2;
			notification.contentIntent = pendingIntent;
			notificationManager.notify(notificationId, notification);
			Runnable uiUpdater2 = new ResourceSetter(this, req.view, this.iconDone);
			activity.runOnUiThread(uiUpdater2);

		} else {

			RemoteViews n2 = notificationView;
			n2.setTextViewText(R.id.text,
					"Doanload Failed: " + TextFileUtils.getFileName(url).replaceAll("%20", "_"));
			n2.setProgressBar(R.id.progress_bar, 100, 0, false);
			notification.contentView = n2;
			notification.contentIntent = pendingIntent;
			notificationManager.notify(notificationId, notification);
		}

		// Callers cannot tell success from failure by this value.
		return true;

	}

}
