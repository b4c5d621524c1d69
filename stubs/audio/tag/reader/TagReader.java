// Stand-in for the tag-reading library the app was built with, which no registry serves: reads an
// MP3's ID3 tags through mp3agic, the ID3v2 tag as the main tag and ID3v1 as the basic one.
package audio.tag.reader;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.IOException;

public class TagReader {

	private final Mp3File file;

	/**
	 * Reads the file at path; it must hold MPEG audio frames.
	 */
	public TagReader(String path) throws IOException, UnsupportedTagException, InvalidDataException {
		file = new Mp3File(path);
	}

	/**
	 * The ID3v2 tag, or null when the file has none.
	 */
	public Tag getMainTag() {
		return file.hasId3v2Tag() ? new Tag(file.getId3v2Tag()) : null;
	}

	/**
	 * The ID3v1 tag, or null when the file has none.
	 */
	public Tag getBasicTag() {
		return file.hasId3v1Tag() ? new Tag(file.getId3v1Tag()) : null;
	}

	/**
	 * Title, artist and album of a tag; a field the tag lacks reads as "".
	 */
	public static class Tag {
		private final String title;
		private final String artist;
		private final String album;

		Tag(ID3v1 tag) {
			title = text(tag.getTitle());
			artist = text(tag.getArtist());
			album = text(tag.getAlbum());
		}

		private static String text(String value) {
			return value == null ? "" : value;
		}

		public String getTitle() {
			return title;
		}

		public String getArtist() {
			return artist;
		}

		/**
		 * The performer is the artist.
		 */
		public String getPerformer() {
			return artist;
		}

		public String getAlbum() {
			return album;
		}
	}
}
