package com.telvevia.util.imagedownload;

import com.telvevia.util.playlist.PlaylistManager;

/**
 * A single worker that serves queued requests one at a time.
 */
final class DownloadThread extends Thread {
	final ImageDownloader owner;

	DownloadThread(ImageDownloader downloader)
	{
		super();
		this.owner = downloader;
	}

	@Override
	public final void run()
	{
		// Loops until interrupted. downloading is true while a request is taken and false while
		// idle or stopped.
		do
		{
			try
			{
				// Wait until a request is queued. The queue is checked under the lock that loadImage
				// pushes under, so its notify cannot come between the check and the wait.
				synchronized (owner.queue.pending)
				{
					if (owner.queue.pending.size() == 0)
					{
						PlaylistManager.getInstance().downloading = false;
						// wait releases the lock until loadImage pushes a request and notifies. An
						// interrupt here ends the loop.
						owner.queue.pending.wait();
					}
				}
				// Checks again because wait can return with nothing queued.
				if (owner.queue.pending.size() != 0)
				{
					LoadRequest req;

					synchronized (owner.queue.pending)
					{
						PlaylistManager.getInstance().downloading = true;
						req = (LoadRequest) owner.queue.pending.pop();

					}
					owner.downloadFiles(req.url, req);
					if (req.view.getTag() != null)
					{
						req.view.getContext();
					}
				}
			}

			catch (InterruptedException e)
			{
				break;
			}
		} while (!Thread.interrupted());
		PlaylistManager.getInstance().downloading = false;
	}
}
