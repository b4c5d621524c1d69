/*
 * Runnable that writes an info log line whenever the fetcher holds a stored error, without reading
 * or clearing the error itself.
 */
package com.telvevia.link;

import android.util.Log;

final class StatusLogRunnable implements Runnable {
       final LinkFetcher owner;

       StatusLogRunnable(LinkFetcher linkFetcher) {
               owner = linkFetcher;
       }

       public final void run() {
               if (this.owner.lastError != null) {
            	   Log.i("##############0.9###########", "OK");
               }
       }
}
