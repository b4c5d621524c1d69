/*
 * Shows the configured stream URL in a WebView with JavaScript turned on. A WebBridge built with
 * this activity is exposed to the page's scripts under the name Android.
 */
package com.telvevia;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.telvevia.util.ExternalLinkClient;
import com.telvevia.util.playlist.AppConfig;
import com.calradex.studiofreeaudiobooks.R;

/**
 ** This class shows the online playlist page in a web view.<br>
 */
public class OnlinePlayListPickerWebView extends Activity {
	
	protected boolean loaded = true;
	protected int pageTimeout = 2000;
	WebView webView = null;
	
	/**
	 * Called when activity is fist created
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediaonlinelistwebview);	
 	    webView = (WebView) this.findViewById(R.id.webview);
 	    // The client is set before loading, so it already applies to the first page.
 	    webView.setWebViewClient(new ExternalLinkClient());
 	   // Scripts reach the bridge as window.Android; on Android 4.2 and later, only its methods
 	   // marked @JavascriptInterface can be called.
 	   webView.addJavascriptInterface(new WebBridge(this), "Android");
 	    webView.setKeepScreenOn(true);
 	    webView.getSettings().setJavaScriptEnabled(true);
 	    // Loaded last, after the client, the bridge and JavaScript are all set.
 	    webView.loadUrl(AppConfig.getStreamUrl()); 
	}
}
