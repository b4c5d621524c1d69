/*
 * Runs the same fetch-and-store step as the timed variant, but with no callback: it calls
 * fetchLink on the fetcher's current url and replaces the shared LinkState entry when a new link
 * turns up.
 */
package com.telvevia.link;

import android.util.Log;

import com.telvevia.link.state.LinkState;
import com.telvevia.util.TextFileUtils;
import com.telvevia.util.list.MediaEntry;

final class FetchLinkThread extends Thread {
       final LinkFetcher owner;

       FetchLinkThread(LinkFetcher linkFetcher) {
               this.owner = linkFetcher;
       }

       public final void run() {
    	   	Log.i("#####EXECUTE1", "START#####");
            String url = this.owner.url;
            String linkString = this.owner.fetchLink(url);
            // A length above 5 filters out the "" that fetchLink returns on failure.
            if (linkString.length() > 5)
            {
            	// An unchanged link leaves both the LinkState entry and its found flag untouched.
            	if (! linkString.equals(LinkState.getInstance().link.getKey()))
            	{
	                LinkState.getInstance().link = new MediaEntry(linkString);
	                LinkState.getInstance().link.setKey(TextFileUtils.getFileName(linkString));
	                LinkState.getInstance().setLinkFound(true);
            	}
            }
            Log.i("#####EXECUTE1", "END#####");
       }
}
