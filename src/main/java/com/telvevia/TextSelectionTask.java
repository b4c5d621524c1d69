package com.telvevia;

import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.playlist.PlaylistManager;

/**
 * Narrows a selection range in the transcript text and applies it to the view's text area.
 * Any exception, such as a missing index or an out-of-range charAt, is swallowed, so the run ends
 * without further changes.
 */
final class TextSelectionTask implements Runnable {
	ViewVideo video;
	TextSelectionTask(ViewVideo video){
		this.video = video;
	}
	public final void run() {
		try {

			// A missing key gives null, and unboxing it throws; the catch below absorbs that.
			int start = VoiceRecorder.getInstance().textOffsetsBySecond.get(VoiceRecorder.getInstance().highlightStart);
			int end = VoiceRecorder.getInstance().textOffsetsBySecond.get(VoiceRecorder.getInstance().highlightEnd);
			// trim quotes, line breaks and trailing spaces from the selection bounds
			if(start > 0 && PlaylistManager.getInstance().getTranscriptText().charAt(start -1) == '\"') start--;
			if(start > 0 && PlaylistManager.getInstance().getTranscriptText().charAt(start -1) == '\'') start--;
			// The end moves only while it stays above the start, so the range never inverts.
			if(end > start && PlaylistManager.getInstance().getTranscriptText().charAt(end -1) == '\"') end--;
			if(end > start && PlaylistManager.getInstance().getTranscriptText().charAt(end -1) == '\'') end--;
			if(end > start && PlaylistManager.getInstance().getTranscriptText().charAt(end -1) == '\n') end--;
			if(end > start && PlaylistManager.getInstance().getTranscriptText().charAt(end -1) == '\r') end--;
			while(end > start && (PlaylistManager.getInstance().getTranscriptText().charAt(end -1) == ' ')){
				end--;
			}
			// A second pass handles a line break that comes before the trailing spaces. For
			// example, "word\r\n \r\n" loses "\r\n", then " ", then "\r\n", leaving "word".
			if(end > start && PlaylistManager.getInstance().getTranscriptText().charAt(end -1) == '\n') end--;
			if(end > start && PlaylistManager.getInstance().getTranscriptText().charAt(end -1) == '\r') end--;
			while(end > start && (PlaylistManager.getInstance().getTranscriptText().charAt(end -1) == ' ')){
				end--;
			}
			video.textArea.setPressed(true);
			// In this branch the selection is set end-first, and seekedBack is cleared after a
			// single use.
			if(video.playback.highlightMoves >0 || video.playback.seekedBack){
				if(video.playback.highlightMoves < 8)
					video.textArea.scrollTo(0,0);
				else if(!video.playback.seekedBack)
					video.textArea.scrollTo(0,1000000000);
				video.playback.seekedBack = false;
				if(end > start){				
					video.textArea.setSelection(end, start);
					
				}
				else{
					// Fallback end is the buffer length minus 73. For length 1000 and start 100 it
					// is 927; that is over 500 past the start, so the first '.' from 200 is used
					// instead.
					int fallbackEnd = PlaylistManager.getInstance().getTranscriptText().length() - 75 + 2;
					if(fallbackEnd - start > 500){
						fallbackEnd = PlaylistManager.getInstance().getTranscriptText().indexOf(".", start + 100);
					}
					video.textArea.setSelection(fallbackEnd, start);
				}
			}
			else{
				if(end > start){				
					video.textArea.setSelection(start, end);
				}
				else{
					int fallbackEnd = PlaylistManager.getInstance().getTranscriptText().length() - 75 + 2;
					if(fallbackEnd - start > 500){
						fallbackEnd = PlaylistManager.getInstance().getTranscriptText().indexOf(".", start + 100);
					}
					video.textArea.setSelection(start, fallbackEnd);
				}
			}
		} catch (Exception e) {
			// Nothing to do
		}
		
	}
}
