package com.telvevia;

/**
 * The online list under a second name, with a default catalogue address of its own.
 */
public class OnLinePlayListPicker2 extends OnLinePlayListPicker{
	
	public static String defaultUrl = "http://books.example/librivox/Audio_Wikipedia.htm";
}
