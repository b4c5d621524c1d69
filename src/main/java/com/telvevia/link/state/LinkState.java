/*
 * Process-wide singleton shared by the fetch threads and the UI. It holds the current link entry,
 * a flag raised when a new link is stored, and a counter that hands out sequential ids starting at
 * 1.
 */
package com.telvevia.link.state;

import android.util.Log;

import com.telvevia.util.TextFileUtils;
import com.telvevia.util.list.MediaEntry;

/**
 *	Holds the current link and whether a new one was found
 */
public final class LinkState {


	
	private static LinkState instance = null;
	
	private boolean linkFound = false;
	
	
    private LinkState() {
    }
    
    public static LinkState getInstance()
    {
        if (instance == null) instance = new LinkState();
        return instance;
    }
	
	
    public MediaEntry link = new MediaEntry("http://");
    
    private StringBuffer buffer = new StringBuffer();

    public final void setLinkFound(boolean found) {
        this.linkFound = found;
    }
 
    public final boolean matchesCurrent(String text) {
    	Log.i(TextFileUtils.getFileName(text) + "@@@@@@@@@@@@@@@@@", 
    			link.getKey().replaceAll("%20", "_"));

        // Matches when the file name of text contains the current key with each "%20" replaced by
        // "_". For example, key "My%20Book" matches a file named "My_Book_01.mp3". On a match, the
        // stored entry's label is updated from text.
        if (TextFileUtils.getFileName(text).contains(link.getKey().replaceAll("%20", "_")))
    	{
    		link.updateLabel(text);
    		return true;
    	}else return false;
    }
    
    public final boolean isLinkFound() {
        return this.linkFound;
    }
    
    // sequential ID values
    private int counter = 1;
    public final int nextId() {
    	return counter++;
    }
    
}
