package com.telvevia;

/**
 * A {@link ListActivity} which used to list MediaDirList content
 */
public class OnLinePlayListPicker2 extends OnLinePlayListPicker{
	
	public static String defaultUrl = "http://books.example/librivox/Audio_Wikipedia.htm";
}
