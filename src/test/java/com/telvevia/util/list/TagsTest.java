/*
 * Checks how MediaEntry.scan reads a track's title, artist and album. Each test builds a small MP3
 * in a temporary folder, gives it an ID3v2 main tag, an ID3v1 basic tag or both, and scans it. The
 * first test shows that the main tag wins over a basic tag with another title. The second shows
 * that the basic tag is used when there is no main tag, and that a one-letter artist reads as
 * "Unknown".
 */
package com.telvevia.util.list;

import com.mpatric.mp3agic.ID3v1Tag;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;
import com.telvevia.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TagsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * An MP3 of silent MPEG-1 layer III frames with the given tags.
	 */
	private String mp3(String name, ID3v24Tag main, ID3v1Tag basic) throws Exception {
		// Twenty silent frames are written first, so that Mp3File can parse the file and the tags
		// can be set on it.
		String frames = TestSupport.write(folder.getRoot() + "/" + name + ".raw", TestSupport.mp3Frames(20));
		Mp3File file = new Mp3File(frames);
		file.setId3v2Tag(main);
		file.setId3v1Tag(basic);
		String path = new File(folder.getRoot(), name).getPath();
		// The tagged copy is saved to a new file named name, next to the raw frames.
		file.save(path);
		return path;
	}

	@Test
	public void scanReadsTitleArtistAndAlbumFromTheMainTagFirst() throws Exception {
		ID3v24Tag main = new ID3v24Tag();
		main.setTitle("Emma");
		main.setArtist("Jane Austen");
		main.setAlbum("Volume One");
		ID3v1Tag basic = new ID3v1Tag();
		// A title different from the main tag's, so the assert below shows which tag was read.
		basic.setTitle("Other");
		MediaEntry entry = new MediaEntry(mp3("emma.mp3", main, basic));
		entry.scan();
		assertEquals("Emma", entry.getTitle());
		assertEquals("Jane Austen", entry.getArtist());
		assertEquals("Volume One", entry.getAlbum());
		assertTrue(entry.getScanned());
	}

	@Test
	public void theBasicTagGivesThePerformerAndShortValuesAreUnknown() throws Exception {
		ID3v1Tag basic = new ID3v1Tag();
		basic.setTitle("Persuasion");
		// The one-letter value must come back as "Unknown" after the scan.
		basic.setArtist("J");
		basic.setAlbum("Novels");
		// A null main tag leaves the saved file with no ID3v2 tag, so only the basic tag can
		// supply values.
		MediaEntry entry = new MediaEntry(mp3("persuasion.mp3", null, basic));
		entry.scan();
		assertEquals("Persuasion", entry.getTitle());
		assertEquals("Unknown", entry.getArtist());
		assertEquals("Novels", entry.getAlbum());
	}
}
