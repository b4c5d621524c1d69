/*
 * Static helpers for file work: reading a text file into a cached buffer while mapping its
 * timestamp tags to seconds, collecting lyrics and other files from a directory tree, writing text
 * or shorts to files, slicing path strings, and extracting zip archives. Names containing the
 * configured encrypted extension are decrypted before reading. The reader keeps its state in the
 * VoiceRecorder singleton: the current file name, the text buffer and two TreeMaps keyed by
 * second, one holding text offsets and one holding line numbers. wrapLyrics resets both maps
 * before recordTimestamp and wrapBuffer fill them, so it must run for a new file before anything
 * reads them.
 */
package com.telvevia.util;

import android.util.Log;

import com.telvevia.crypto.Decryptor;
import com.telvevia.crypto.ServerConfig;
import com.telvevia.util.playlist.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Provides helper functions for common text-based I/O operations.
 */
public final class TextFileUtils {

	
/**
 * Reads the text of a file, records its timestamp tags and caches the result
 * for the file name.
 * 
 * @param fullName
 * @param maxStringLength
 * @return the file text with bracketed tags removed
 */
public static StringBuffer wrapLyrics(String fullName,
			int maxStringLength) {
	
	long originalTime=System.currentTimeMillis();
	StringBuffer textArray = new StringBuffer("");
	int timeIndexCount=0;
	int lineCount = 0;
	int lineCounter = 0;
	int line = 0;
	BufferedReader reader = null;
	String thisLine = null;
	boolean readOver = false;
	FileReader fr = null;
	// A repeat call for the same name returns the cached buffer without reading again.
	if (VoiceRecorder.getInstance().currentName.equals(fullName)) {
		textArray = VoiceRecorder.getInstance().textBuffer;
	} else {
		// The name is stored before reading and both maps are replaced, so entries from the
		// previous file never mix with this one.
		VoiceRecorder.getInstance().currentName = fullName;
		VoiceRecorder.getInstance().linesBySecond = new TreeMap<Integer, Integer>();
		VoiceRecorder.getInstance().textOffsetsBySecond = new TreeMap<Integer, Integer>();
		try {
	
			// A name containing the extension after position 0 is decrypted whole into memory and
			// read through a StringReader; any other name is read from disk.
			if (fullName.indexOf(ServerConfig.extension) > 0) {
				String filecontent = Decryptor.decrypt(fullName);
				StringReader contentReader=new StringReader(filecontent);
				reader = new BufferedReader(contentReader);
			} else {
				fr = new FileReader(fullName);
				reader = new BufferedReader(fr);
			}
			line = 0;
			StringBuffer lineRemind = null;
			// Reading stops at the end of input or after 5000 lines, whichever comes first.
			while ((readOver != true && (thisLine = reader.readLine()) != null)
					&& line < 5000) {
				if (thisLine != null) {
					lineRemind = new StringBuffer(thisLine.trim());
				} else {
					readOver = true;
					break;
				}
				
				// Only lines with a closing bracket are scanned for tags. lineCount and
				// timeIndexCount are passed by value, so the callees fill the shared maps but
				// leave these counters unchanged.
				if(lineRemind.indexOf("]")>=0){
					recordTimestamp(lineRemind,lineCount, timeIndexCount,false,false);
					wrapBuffer(lineRemind,lineCount, timeIndexCount, maxStringLength);
				}
				// The row counting below works on the line with its tags stripped, so tags never
				// add to its length.
				lineRemind = StringUtils.removeBrackets(new StringBuffer(thisLine.trim()));
				lineCounter=timeIndexCount;

				// Counts the display rows the line needs: each pass cuts one chunk and increments
				// lineCount. This keeps the line numbers stored for later tags in wrapped rows
				// rather than file lines.
				while ((lineRemind.length() > maxStringLength)
						&& (lineCount < 50000)) {
					// The cut goes after the rightmost space or listed punctuation in the first
					// maxStringLength characters. For example, with maxStringLength 10 and "hello,
					// big world", the space at 6 beats the comma at 5, so index becomes 7 after
					// the increment and "hello, " is cut.
					int index = lineRemind.lastIndexOf(" ",
							maxStringLength - 1);
					if (index < lineRemind.lastIndexOf(",",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf(",",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf(".",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf(".",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf(";",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf(";",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf("'",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf("'",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf("\"",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf("\"",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf("-",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf("-",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf("_",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf("_",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf("+",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf("+",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf("?",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf("?",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf("/",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf("/",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf("!",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf("!",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf("#",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf("#",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf("(",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf("(",
								maxStringLength - 1);
					}
					if (index < lineRemind.lastIndexOf(")",
							maxStringLength - 1)) {
						index = lineRemind.lastIndexOf(")",
								maxStringLength - 1);
					}

					index++;
					// With no break character, index is -1 before the increment and 0 after it, so
					// the cut falls at maxStringLength - 1.
					if (!(index > 0)) {
						index = maxStringLength - 1;// in case there is no
													// space/comma/dot
					}
					String rawCurrentString = (lineRemind
							.substring(0, index));

					String currentString = StringUtils
							.removeBracketsFromString(rawCurrentString);
					lineCounter = lineCounter + currentString.length();

					lineRemind = lineRemind.delete(0, index);
					lineCount++;
				}
				// The whole line, minus its tags, is appended once with a newline, however many
				// rows it took.
				textArray.append(StringUtils
						.removeBracketsFromString(thisLine)).append(
						"\n");
				// timeIndexCount becomes the buffer length, which is the text offset where the
				// next line starts.
				timeIndexCount = textArray.length();
				lineCount++;
				line++;
				
			}
			reader.close();
			if (fr == null) {
			} else{
				fr.close();
			}
			
		} catch (IOException e) {
			// An IOException ends reading; the text read so far is still cached and returned.
			e.printStackTrace();
		}
		
		// A closing entry keyed at 999*60+99 = 60039 seconds holds the end offset of the text.
		VoiceRecorder.getInstance().textOffsetsBySecond.put(parseTime("999:99"),
				timeIndexCount);

		Log.v("@@@@@@@@@@@@@@@@@", " ELAPSED TIME:" + (System.currentTimeMillis()-originalTime));
		// The buffer is cached only here, after reading ends.
		VoiceRecorder.getInstance().textBuffer = textArray;
	}
	return textArray;
}

	/**
	 * Walks the tree depth first. Of the files that pass the filter, names ending in .TXT, .LRC or
	 * the encrypted extension, and names MediaTypes counts as lyrics, go to lyricsArray as path
	 * strings. All other files become File entries in the returned list, which also holds those
	 * from every subdirectory. audioArray and lyricsArray are shared by the recursive calls and
	 * filled in place.
	 */
	public static ArrayList listAudioFiles(File directory,
			FilenameFilter filter, List audioArray,
			List lyricsArray) throws FileNotFoundException {
		// Checks run in order: null, missing, not a directory, unreadable; only the missing case
		// throws FileNotFoundException.
		if (directory == null) {
			throw new IllegalArgumentException("Directory should not be null.");
		}
		if (!directory.exists()) {
			throw new FileNotFoundException("Directory does not exist: "
					+ directory);
		}
		if (!directory.isDirectory()) {
			throw new IllegalArgumentException("Is not a directory: "
					+ directory);
		}
		if (!directory.canRead()) {
			throw new IllegalArgumentException(
					"Directory cannot be read: " + directory);
		}

		ArrayList result = new ArrayList();

		// Get the list of files in this directory
		List filesArray = null;
		List directoriesArray = null;
		try {
			File[] newFilesArray = directory.listFiles(filter);
			filesArray = Arrays.asList(newFilesArray);
			// Subdirectories are listed without the caller's filter, so the recursion reaches them
			// even when the filter does not accept folders.
			newFilesArray = directory.listFiles(new DirectoryFilter());
			directoriesArray = Arrays.asList(newFilesArray);
		} catch (NullPointerException ignored) {
			return result;
		}
		int filesLength = filesArray.size();
		for (int i = 0; i < filesLength; i++) {
			File file = (File) filesArray.get(i);
			String upperName = file.getName();
			// Upper-casing makes every suffix check case-insensitive.
			upperName = upperName.toUpperCase();
			boolean isStandardLyricsFile = (upperName.endsWith(".TXT"))
					|| (upperName.endsWith(".LRC"))
					|| (upperName
					.endsWith(ServerConfig.extension.toUpperCase()));
			if (isStandardLyricsFile) {
				// Every name that gets here passes this check: upperCaseSuffix is the encrypted
				// extension in capitals. So nothing reaches audioArray.
				if (upperName.indexOf(".TXT") >= 0
						|| upperName.indexOf(".LRC") >= 0
						|| upperName
						.indexOf(AppConfig.upperCaseSuffix) >= 0) {
					lyricsArray.add(file.toString());
					continue;
				}
				audioArray.add(file.toString());
				continue;
			}
			if (MediaTypes.isLyricsFile(upperName)) {
				lyricsArray.add(file.toString());
				continue;
			}
			result.add(file);

		}
		// Go through the directories of this directory
		int directoriesLength = directoriesArray.size();
		for (int i = 0; i < directoriesLength; i++) {
			File subdirectory = (File) directoriesArray.get(i);
			List files = listAudioFiles(subdirectory, filter, audioArray,
					lyricsArray);
			// Each level adds its subdirectories' results before its single sort, so the returned
			// list is sorted by File path order.
			result.addAll(files);
		}

		// Sort the file list
		Collections.sort(result);

		return result;
	}

/**
 * Create a new directory
 *
 * @param dir The dir to create
 */public static void makeDir(String dir){

	File file=new  File(dir);
    try{
    	// mkdirs also creates any missing parent folders; only a thrown exception reaches the
    	// error log.
    	file.mkdirs();
    	Log.i("Dir Created ",dir);
    }catch(Exception ex){
        Log.e("******"+ AppConfig.rootDir+"****FAIL TO CREATE DIR*******", dir);
    }
}


public static void writeText(String text, String destFile) throws IOException {
		File file = new File(destFile);
		if (!file.exists()) {
			file.createNewFile();
			
		}

		FileWriter fstream = null;
		// append is false, so any existing content is replaced.
		fstream = new FileWriter(destFile, false);
		BufferedWriter out = new BufferedWriter(fstream);
		// Write errors are printed and not rethrown; callers only see IOExceptions from creating
		// or opening the file.
		try {
			out.write(text);
			// Close the output stream
			out.close();
			fstream.close();
		} catch (Exception e) {// Catch exception if any
			e.printStackTrace();
		}
	}

/**
 * 
 * @param remainderString
 * @param maxStringLength
 */
private static void wrapBuffer(StringBuffer remainderString,int lineCount, int timeIndexCount, int maxStringLength) {
	// Walks a tagged line in chunks of up to maxStringLength characters. Each chunk holding a '['
	// goes to recordTimestamp as a subsection, which stores that tag's offset. The first pass also
	// passes lookForWord, which lets recordTimestamp store a line number. lineCount and
	// timeIndexCount are local copies, advanced once per chunk.
	boolean lookForWord=false;
	int index = 0;
	int previousIndex=0;
	// A '[' together with a ']' past index 3 forces one pass even when the line is shorter than
	// maxStringLength.
	if((remainderString.indexOf("[")>=0)&&remainderString.indexOf("]")>3){
		lookForWord = true;
	}
	while (((remainderString.length() > maxStringLength)
			&& (lineCount < 50000))||lookForWord) {
		 // The break point is chosen the same way as in wrapLyrics.
		 index = remainderString.lastIndexOf(" ",
				maxStringLength - 1);
		if (lookForWord) {
			previousIndex=0;
		}
		if (index < remainderString.lastIndexOf(",",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf(",",
					maxStringLength - 1);
		} 
		
		if (index < remainderString.lastIndexOf(".",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf(".",
					maxStringLength - 1);
		}
		if (index < remainderString.lastIndexOf(";",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf(";",
					maxStringLength - 1);
		}
		if (index < remainderString.lastIndexOf("'",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf("'",
					maxStringLength - 1);
		}
		if (index < remainderString.lastIndexOf("\"",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf("\"",
					maxStringLength - 1);
		}
		if (index < remainderString.lastIndexOf("-",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf("-",
					maxStringLength - 1);
		}
		if (index < remainderString.lastIndexOf("_",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf("_",
					maxStringLength - 1);
		}
		if (index < remainderString.lastIndexOf("+",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf("+",
					maxStringLength - 1);
		}
		if (index < remainderString.lastIndexOf("?",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf("?",
					maxStringLength - 1);
		}
		if (index < remainderString.lastIndexOf("/",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf("/",
					maxStringLength - 1);
		}
		if (index < remainderString.lastIndexOf("!",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf("!",
					maxStringLength - 1);
		}
		if (index < remainderString.lastIndexOf("#",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf("#",
					maxStringLength - 1);
		}
		if (index < remainderString.lastIndexOf("(",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf("(",
					maxStringLength - 1);
		}
		if (index < remainderString.lastIndexOf(")",
				maxStringLength - 1)) {
			index = remainderString.lastIndexOf(")",
					maxStringLength - 1);
		}

		index++;
		// If the remainder is shorter than maxStringLength, which happens only on the forced first
		// pass, or if no break was found, the cut is placed at length - 1. For example,
		// "[01:02]hi" with maxStringLength 40 cuts at 8, giving the chunk "[01:02]h".
		if (!(remainderString.length() >= maxStringLength)||!(index > 0)) {
			index = remainderString.length()-1;// in case there is no
										// space/comma/dot
			Log.i("lineRemind:"+remainderString,("\r\n~"+lineCount));
		}
		StringBuffer charBuffer = new StringBuffer(remainderString
				.substring(0, index));
		if ((charBuffer.indexOf("[") >= 0)&&remainderString.length()>=(index+1)) {
			
			// If a '[' sits at or after previousIndex within reach, the cut moves to previousIndex
			// + maxStringLength. In the example above, that gives 40, which the clamp below brings
			// back to 8, leaving "i" for the loop to end on.
			if (remainderString.lastIndexOf("[", (index
					+ maxStringLength)) >= previousIndex) {
				index = previousIndex+ maxStringLength;
			}

			recordTimestamp(charBuffer,lineCount, timeIndexCount,true, lookForWord);
		}
		previousIndex = index;
		int cutIndex = previousIndex;
		// The clamp keeps substring and delete in range when that jump overshoots the remainder.
		if (cutIndex>remainderString.length()) {
			cutIndex = remainderString.length()-1;
		}
		String currentString = StringUtils
				.removeBracketsFromString(remainderString.substring(0, cutIndex));
		// The running offset moves past the visible text of the chunk, so offsets recorded for
		// later chunks stay relative to the whole buffer.
		timeIndexCount=timeIndexCount + currentString.length();
		
		remainderString.delete(0,cutIndex);

		lineCount++;
		lookForWord=false;
	}
	
}

/**
 * Records the text offset of the first timestamp tag and, when looking for a
 * word, its line number.
 */
private static void recordTimestamp(StringBuffer textbuffer,int lineCount, int timeIndexCount,boolean subsection, boolean lookForWord) {
	// Only the first '[...]' pair is read. Any fraction after the last '.' is dropped when the '.'
	// follows the colon, so "[01:02.50]" yields "01:02", which is 62 seconds.
	if (textbuffer.indexOf("[")>=0) {
		int begin = textbuffer.indexOf("[");
		int end = textbuffer.indexOf("]",
				begin);

		if (end > begin) {

			String timeonly = textbuffer.substring(
					begin + 1, end);
			if ((timeonly.indexOf(":") < timeonly
					.lastIndexOf("."))) {
				timeonly = timeonly.substring(
						0,
						(timeonly
								.lastIndexOf(".")));

			}

			// Entries are written only for subsection calls; the calls from wrapLyrics pass false
			// and store nothing. Because parseTime yields 0 for a malformed time, such a tag is
			// stored under second 0.
			if (parseTime(timeonly) >= 0 && subsection == true) {

				// The offset is the caller's running offset plus the visible length of the text
				// before the tag.
				timeIndexCount = timeIndexCount
						+ StringUtils
								.removeBracketsFromString(
										textbuffer
												.substring(
														0,
														begin))
								.length();
				VoiceRecorder.getInstance().textOffsetsBySecond
						.put(
								parseTime(timeonly),
								timeIndexCount);
				// A line number is stored only on a first pass. It is stored when the map is
				// empty, or when it is more than 10 rows past the line held under the highest
				// second so far.
				if (lookForWord==true){
					if (!VoiceRecorder.getInstance().linesBySecond
							.isEmpty()) {
						if (lineCount
								- VoiceRecorder
										.getInstance().linesBySecond
										.get(VoiceRecorder
												.getInstance().linesBySecond
												.lastKey()) > 10) {
							VoiceRecorder.getInstance().linesBySecond
									.put(
											parseTime(timeonly),
											lineCount);
						}
					} else {
						VoiceRecorder.getInstance().linesBySecond
								.put(
										parseTime(timeonly),
										lineCount);
					}
				}

				
			}

		}
	}

}

	/**
	 * Overwrites the file from offset 0, writing each short as two big-endian bytes. Any bytes
	 * past the written length are kept, and a missing file is only logged.
	 */
	public static void writeShorts(short[] out_short, String destFile) {

		File file = new File(destFile);
		if (!file.exists()) {
			Log.e("***FILE DOES NOT EXIST***", "THANKS");
		} else {
			try {
				RandomAccessFile randomOut = new RandomAccessFile(file, "rw");
			    randomOut.seek(0);
			    
				for (int i = 0; i < out_short.length; i++) {
					randomOut.writeShort(out_short[i]);
				}

				randomOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the text from the last dot, dot included, or an empty string if there is none. A dot
	 * in a folder name counts too, so "/a.b/c" gives ".b/c".
	 */
	public static String getExtension(String uri) {
		if (uri == null) {
			return null;
		}

		String ext = "";
		int dot = uri.lastIndexOf(".");
		if (dot >= 0) {
			ext = uri.substring(dot);
		}
		return ext;
	}

	/**
	 * Cuts at the last dot, so "song.mp3" gives "song". Unlike getBaseName, a dot at position 0
	 * also cuts, so ".nomedia" gives an empty string.
	 */
	public static String removeExtension(String uri) {
		if (uri == null) {
			return null;
		}

		String base = uri;
		int dot = uri.lastIndexOf(".");
		if (dot >= 0) {
			base = uri.substring(0, dot);
		}
		return base;
	}

/**
 * Returns the last segment of the given path.
 * 
 * @param file
 * @return the file or folder name
 */
public static String getFileName(String file){
	// One trailing slash is dropped first, so "/sdcard/books/" gives "books". A path with no slash
	// comes back unchanged.
	if (file.endsWith("/" )) {
		file = file.substring(0, file.lastIndexOf("/"));
	}
	StringBuffer fileBuffer = new StringBuffer(file);

	if (file.lastIndexOf("/") >= 0) {
		if (!file.endsWith("/")) {
			fileBuffer.delete(0, file.lastIndexOf("/") + 1);
		}
	}
	
	return fileBuffer.toString();
	
}
public static String getParentPath(String file){
	// For a path ending in a slash such as "/a/b/", the name is "b", found at position 3, which
	// gives "/a/".
	String fileName=TextFileUtils.getFileName(file);
	String parentFolder="";
	// Uses the last place the name occurs. For example, "/sdcard/a.txt" gives "/sdcard/", with
	// the trailing slash kept.
	parentFolder=file.substring(0,file.lastIndexOf(fileName));
	
	
	if(parentFolder==null){
		parentFolder="";
	}
	return parentFolder;
	
}
/**
 * Returns the name of the parent folder, prefixed with "wikipedia/" for
 * paths under a wikipedia folder.
 * 
 * @param file
 * @return the parent folder name
 */
public static String getParentFolderName(String file){
	// With two or more slashes, the segment between the last two is returned, so
	// "/sdcard/books/a.mp3" gives "books". With fewer slashes the result is empty. The wikipedia
	// prefix is added only when "wikipedia/" appears after position 0.
	int lastIndex=file.lastIndexOf("/");
	String fileNameAlone=file.substring(lastIndex+1); 
	String parentFolder="";
	if(file.indexOf("/")!=file.lastIndexOf("/")){
		int parentNameLength=file.lastIndexOf("/"); 
		parentFolder=file.substring(0,parentNameLength);
		parentNameLength=parentFolder.lastIndexOf("/"); 
		parentFolder=parentFolder.substring(parentNameLength+1);
		}
	if(file.indexOf("wikipedia/")>0){
		parentFolder="wikipedia"+"/"+parentFolder;
	}
	return parentFolder;
}

/**
 * A null input gives an empty string. A dot at position 0 is not taken as an extension, so
 * ".nomedia" stays whole.
 */
public static String getBaseName(String uri) {
	if (uri == null) {
		return "";
	}

	String base = uri;

	int dot = uri.lastIndexOf(".");
	if (dot > 0) {
		base = uri.substring(0, dot);
	}

	return base;
}

/**
 * Extracts into a folder named after the archive minus its last four characters, so "x.zip"
 * extracts into "x". Each entry is written directly under that folder by its last name segment
 * only, so a later entry with the same name replaces an earlier one. Directory entries write no
 * file.
 */
public static void unzip(String fullName) throws IOException {
	System.out.println(fullName);
	File file=new File(fullName);
	ZipFile zf=new ZipFile(file);
	String folderPath=fullName.substring(0,fullName.length()-4);
	File destFolder = new File(folderPath);
	destFolder.mkdir();
	for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
	  ZipEntry entry = entries.nextElement();
	  String entryName = entry.getName();
	  File entryFile = new File(folderPath, entryName);
	  File destFile = new File(folderPath, entryFile.getName());
	  File destinationParent = destFile.getParentFile();

	  // create the parent directory structure if needed
	  destinationParent.mkdirs();

	  if (!entry.isDirectory())
	  {
	    BufferedInputStream is = new BufferedInputStream(zf.getInputStream(entry));
	    int currentByte;
	    // establish buffer for writing file
	    byte data[] = new byte[2048];

	    // write the current file to disk
	    FileOutputStream fos = new FileOutputStream(destFile);
	    BufferedOutputStream dest = new BufferedOutputStream(fos,
	    2048);

	    // read and write until last byte is encountered
	    while ((currentByte = is.read(data, 0, 2048)) != -1) {
	      dest.write(data, 0, currentByte);
	    }
	    dest.flush();
	    dest.close();
	    is.close();
	  }

	  // A nested archive is extracted into its own folder beside it, named by the same
	  // four-character trim.
	  if (entryName.endsWith(".zip")) {
	unzip(destFile.getAbsolutePath());
	  }
	}
	zf.close();
	
}

/**
 * 
 * @param timebuffer
 * @return the number of seconds represented by the timebuffer
 */
private static int parseTime(String timebuffer) {

	// Splits at the first colon into minutes and seconds, so "01:02" gives 62 and "1:02:03" fails
	// to parse and gives 0. A string with no colon after position 0 also gives 0.
	int totalSeconds = 0;
	try {
		if (timebuffer.indexOf(":") > 0) {

			String secondPart = timebuffer
					.substring(timebuffer.indexOf(":") + 1);

			String minutePart = timebuffer.substring(0, timebuffer
					.indexOf(":"));
			int seconds = Integer.parseInt(secondPart);
			totalSeconds = Integer.parseInt(minutePart) * 60 + seconds;

		}

	} catch (Exception e) {
		// a malformed time yields 0
	}

	return totalSeconds;
}


}
