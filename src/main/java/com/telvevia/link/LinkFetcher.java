package com.telvevia.link;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Fetches a page and extracts the last embedded http:// link from it (the
 * text up to the following '#').
 */
public final class LinkFetcher {

	private static LinkFetcher instance = null;

	/**
	 * Only assigned in fetchLink's catch block, and nothing in fetchLink resets it, so after one
	 * failure it stays non-null across later successful fetches.
	 */
	Exception lastError;

	public String url = "http://";

	public static LinkFetcher getInstance() {
		if (instance == null) {
			instance = new LinkFetcher();
		}
		return instance;
	}

	public final void setUrl(String url) {
		Log.i(this.url + "LINK", "IN: " + url);
		if (this.url.length() < 10) {
			this.url = url;
			Log.i(this.url + "set LINK", "IN: " + url);
		}
	}

	final String fetchLink(String url) {
		String returnString = "";
		String body = "";
		String httpLink = "http://";

		try {
			List<NameValuePair> parametersList = new ArrayList<NameValuePair>();
			Log.i("#####EXECUTE1", "IN1#####");

			HttpEntity httpEntity = null;
			try {
				// The parameter list is empty, so this only supplies a form content type and an
				// empty body for the POST.
				httpEntity = new UrlEncodedFormEntity(parametersList);
			} catch (UnsupportedEncodingException e1) {
				throw new IllegalStateException(e1);
			}
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader(httpEntity.getContentType());
			httpPost.setEntity(httpEntity);

			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			// Connecting, reading and waiting for a pooled connection are each limited to 30
			// seconds.
			int timeoutConnection = 30000;
			HttpConnectionParams
					.setConnectionTimeout(params, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			ConnManagerParams.setTimeout(params, timeoutSocket);

			HttpResponse response = httpClient.execute(httpPost);

			// A status other than 200 leaves body as "", so the extraction below throws and the
			// result is "".
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream in = null;
				if (response.getEntity() != null) {
					in = response.getEntity().getContent();
				}
				if (in != null) {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in));
					// Each line is re-joined with "\r\n", and the loop ends with returnString set
					// to null.
					while ((returnString = reader.readLine()) != null) {
						body = body + returnString + "\r\n";
					}
				}
			}

			Log.i("#####EXECUTE1", "IN3#####");
			
			returnString = body.substring(body.lastIndexOf(httpLink));
			returnString = returnString.substring(0, returnString.indexOf('#'));
			returnString = returnString.trim();
			if (returnString.toUpperCase().indexOf("HTTP://") < 0) returnString = "";
			
			Log.i("#####EXECUTE1", "IN4#####");

		} catch (Exception e) {
			this.lastError = e;
			returnString = "";
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			Log.e(getClass().getSimpleName(), sw.getBuffer().toString(), e);
		} finally {
			Log.v("TAG", "getAuthtoken completing");
		}

		Log.i(getClass().getSimpleName(), "background task - end");

		// the read loop leaves null behind; a failed extraction has set "" in the catch above
		if (returnString == null) returnString = "";

		return returnString;
	}

	/** Checks for a new link on a worker thread */
	public final void startFetchThread() {
	    final Runnable statusLogRunnable = new StatusLogRunnable(this);
		// Fire-and-forget: the result lands in LinkState, and nothing signals completion.
		new FetchLinkThread(this).start();
	}
	
	/**
	 * Checks for a new link on a worker thread, then posts a status log
	 * callback to the handler of the calling thread.
	 */
	public final void startTimedFetch() {
		// new Handler() binds to the calling thread's Looper, so this needs a thread with a
		// Looper, such as the UI thread; the status callback then runs there.
		final Handler handler = new Handler();
		final Runnable statusLogRunnable = new DelayedStatusLogRunnable(this);
	    new FetchAndPostThread(this, handler, statusLogRunnable).start();
	}

}
