package com.telvevia.link;

import android.util.Log;

/**
 * Logs a line when the link fetch recorded an error. Runs on the handler's
 * thread.
 */
final class DelayedStatusLogRunnable implements Runnable {
       final LinkFetcher owner;

       DelayedStatusLogRunnable(LinkFetcher linkfetcher) {
               this.owner = linkfetcher;
       }

       /**
        * Checks only lastError, which fetchLink never clears. After one failure, every later run
        * logs.
        */
       public final void run() {
               if (this.owner.lastError != null) {
            	   Log.i("##############0.9###########", "OK");
               }
       }
}
