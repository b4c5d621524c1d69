/*
 * Object exposed to WebView JavaScript through @JavascriptInterface. One method stores a URL from
 * the page as the stream URL and opens SplashPage with the held context; the other shows a short
 * toast of the given text.
 */
package com.telvevia;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.telvevia.util.playlist.AppConfig;

public final class WebBridge {

	Context context;
    WebBridge(Context c) {
        context = c;
    }

    @JavascriptInterface
    public final void InvoikeFromWebView(String url){
    	AppConfig.setStreamUrl(url);
		Intent intent = new Intent(context, SplashPage.class);
    	context.startActivity(intent);
    }
    @JavascriptInterface
    public final void showToast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
}
