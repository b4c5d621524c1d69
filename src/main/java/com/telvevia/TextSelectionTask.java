package com.telvevia;

import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.playlist.PlaylistManager;

/**
 * Narrows a selection range in the playlist name buffer and applies it to the view's text area.
 * Any exception, such as a missing index or an out-of-range charAt, is swallowed, so the run ends
 * without further changes.
 */
final class TextSelectionTask implements Runnable {
	ViewVideo view;
	TextSelectionTask(ViewVideo view1){
		view = view1;
	}
	public final void run() {
		try {

			// A missing key gives null, and unboxing it throws; the catch below absorbs that.
			int index1 = (Integer) VoiceRecorder.getInstance().recordingsByName.get(VoiceRecorder.getInstance().itemCount);
			int index2 = (Integer) VoiceRecorder.getInstance().recordingsByName.get(VoiceRecorder.getInstance().selectedCount);
			// trim quotes, line breaks and trailing spaces from the selection bounds
			if(index1 > 0 && PlaylistManager.getInstance().getNameBuffer().charAt(index1 -1) == '\"') index1--;
			if(index1 > 0 && PlaylistManager.getInstance().getNameBuffer().charAt(index1 -1) == '\'') index1--;
			// The end moves only while it stays above the start, so the range never inverts.
			if(index2 > index1 && PlaylistManager.getInstance().getNameBuffer().charAt(index2 -1) == '\"') index2--;
			if(index2 > index1 && PlaylistManager.getInstance().getNameBuffer().charAt(index2 -1) == '\'') index2--;
			if(index2 > index1 && PlaylistManager.getInstance().getNameBuffer().charAt(index2 -1) == '\n') index2--;
			if(index2 > index1 && PlaylistManager.getInstance().getNameBuffer().charAt(index2 -1) == '\r') index2--;
			while(index2 > index1 && (PlaylistManager.getInstance().getNameBuffer().charAt(index2 -1) == ' ')){
				index2--;
			}
			// A second pass handles a line break that comes before the trailing spaces. For
			// example, "word\r\n \r\n" loses "\r\n", then " ", then "\r\n", leaving "word".
			if(index2 > index1 && PlaylistManager.getInstance().getNameBuffer().charAt(index2 -1) == '\n') index2--;
			if(index2 > index1 && PlaylistManager.getInstance().getNameBuffer().charAt(index2 -1) == '\r') index2--;
			while(index2 > index1 && (PlaylistManager.getInstance().getNameBuffer().charAt(index2 -1) == ' ')){
				index2--;
			}
			view.textArea.setPressed(true);
			// In this branch the selection is set end-first, and ready is cleared after a single
			// use.
			if(view.playback.count >0 || view.playback.ready){
				if(view.playback.count < 8)
					view.textArea.scrollTo(0,0);
				else if(!view.playback.ready)
					view.textArea.scrollTo(0,1000000000);
				view.playback.ready = false;
				if(index2 > index1){				
					view.textArea.setSelection(index2, index1);
					
				}
				else{
					// Fallback end is the buffer length minus 73. For length 1000 and start 100 it
					// is 927; that is over 500 past the start, so the first '.' from 200 is used
					// instead.
					int index3 = PlaylistManager.getInstance().getNameBuffer().length() - 75 + 2;
					if(index3 - index1 > 500){
						index3 = PlaylistManager.getInstance().getNameBuffer().indexOf(".", index1 + 100);
					}
					view.textArea.setSelection(index3, index1);
				}
			}
			else{
				if(index2 > index1){				
					view.textArea.setSelection(index1, index2);
				}
				else{
					int index3 = PlaylistManager.getInstance().getNameBuffer().length() - 75 + 2;
					if(index3 - index1 > 500){
						index3 = PlaylistManager.getInstance().getNameBuffer().indexOf(".", index1 + 100);
					}
					view.textArea.setSelection(index1, index3);
				}
			}
		} catch (Exception e) {
			// Nothing to do
		}
		
	}
}
