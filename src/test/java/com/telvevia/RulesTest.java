/*
 * Checks the rules underneath the screens using the real singletons and a fresh home folder for
 * each test. It covers how a folder scan picks media by application type and pairs each file with
 * its transcript, and how a timed transcript becomes text plus a map from seconds to text offsets.
 * It also covers how the playlist file is written and read back, when a resume point is kept, how
 * an m3u8 link is picked, how nested archives are unzipped, and when the licence counts as
 * expired. Where a singleton must be rebuilt from current files, TestSupport.forget drops the
 * instance first.
 */
package com.telvevia;

import com.telvevia.crypto.ServerConfig;
import com.telvevia.link.LinkFetcher;
import com.telvevia.link.state.LinkState;
import com.telvevia.util.LicenseStatus;
import com.telvevia.util.MediaFileFilter;
import com.telvevia.util.TextFileUtils;
import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.list.ListStorage;
import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on: the track scan, transcripts, the playlist file, resume points, the
 * m3u8 link, unzipping and the licence status.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Scan folder inside the home, ending in a slash.
	 */
	private String dir;

	@Before
	public void setUp() {
		TestSupport.freshHome();
		AppConfig.setDownloadDir(AppConfig.rootDir);
		dir = AppConfig.homeDir + "scan/";
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()));
	}

	/**
	 * Each track becomes "file name<label file name" in a sorted set, so the check does not depend
	 * on scan order. An empty right side means no transcript was paired.
	 */
	private static TreeSet<String> scan(int applicationType) {
		AppConfig.setMediaFilter(applicationType);
		PlaylistManager.getInstance().reloadTracks();
		TreeSet<String> found = new TreeSet<String>();
		for (Object track : PlaylistManager.getInstance().tracks) {
			MediaEntry entry = (MediaEntry) track;
			found.add(TextFileUtils.getFileName(entry.getPath()) + "<" + TextFileUtils.getFileName(entry.getMediaLabel()));
		}
		return found;
	}

	@Test
	public void scanPairsMediaOfTheApplicationTypeWithTheirTranscripts() throws Exception {
		// Each file's content is its own name. a, b and c pair with a .txt, a .lrc and the server
		// extension, while f2.txt and notes.txt have no media file of their own.
		for (String name : new String[] {"a.mp3", "a.txt", "b.mp3", "b.lrc", "c.mp3", "c" + ServerConfig.extension, "d.mp4", "e.zip", "f.mp3", "f2.txt", "notes.txt", "README"}) {
			TestSupport.write(dir + name, name);
		}
		// Under type 1 a text with no media becomes a .3gp track labelled with it, as f2 and notes
		// show. d.mp4 is left out under type 1 but listed under type 3, the zip is listed with no
		// label, and README never appears.
		assertEquals(new TreeSet<String>(Arrays.asList("a.mp3<a.txt", "b.mp3<b.lrc", "c.mp3<c.stx", "e.zip<", "f.mp3<", "f2.3gp<f2.txt", "notes.3gp<notes.txt")), scan(1));
		assertEquals(new TreeSet<String>(Arrays.asList("a.mp3<a.txt", "b.mp3<b.lrc", "c.mp3<c.stx", "d.mp4<", "e.zip<", "f.mp3<", "f2.3gp<f2.txt", "notes.3gp<notes.txt")), scan(3));

		MediaFileFilter filter = new MediaFileFilter();
		// Indexed by type, with index 0 unused: types 4 to 6 accept images, and types 1 and 4
		// reject video. The upper-case .MP4 shows that the match ignores case.
		int[] imageTypes = {0, 0, 0, 0, 1, 1, 1};
		for (int type = 1; type <= 6; type++) {
			AppConfig.setMediaFilter(type);
			assertEquals("type " + type, imageTypes[type] == 1, filter.accept(null, "cover.png"));
			assertEquals("type " + type, type != 1 && type != 4, filter.accept(null, "film.MP4"));
			assertFalse(filter.accept(null, "README"));
		}
		// Left at type 3, which accepts video, for whatever runs after this test.
		AppConfig.setMediaFilter(3);
	}

	@Test
	public void transcriptTimeStampsMapSecondsToTextOffsets() throws Exception {
		String lrc = TestSupport.write(dir + "song.lrc", "[00:00.00]First line\n[01:23.45]Second, \"quoted\" line\nplain line\n[02:00]End\n");
		// Width 40 keeps each line whole; stamps are stripped, and a line with no stamp is kept as
		// plain text.
		StringBuffer text = TextFileUtils.wrapLyrics(lrc, 40);
		assertEquals("First line\nSecond, \"quoted\" line\nplain line\nEnd\n", text.toString());
		// Keys are seconds and values are text offsets. [01:23.45] is 83 s at offset 11, just
		// after "First line\n". [02:00] is 120 s at offset 44, after the 22 characters of the
		// quoted line and the 11 of "plain line\n". The last entry sits at 48, the end of the
		// text.
		TreeMap<Integer, Integer> stamps = new TreeMap<Integer, Integer>();
		stamps.put(0, 0);
		stamps.put(83, 11);
		stamps.put(120, 44);
		stamps.put(60039, 48);
		assertEquals(stamps, VoiceRecorder.getInstance().textOffsetsBySecond);

		// StringBuffer compares by identity, so this passes only if the same buffer comes back for
		// a path already read, whatever the file now holds.
		TestSupport.write(lrc, "[00:00]Changed\n");
		assertEquals("the text is kept for the name", text, TextFileUtils.wrapLyrics(lrc, 40));
		// At width 5 the long line still comes back as one line ending in a newline.
		assertEquals("Long line that wraps\n", TextFileUtils.wrapLyrics(TestSupport.write(dir + "long.txt", "Long line that wraps"), 5).toString());
	}

	@Test
	public void playlistFileKeepsPathAndResumePointAndSkipsBadLines() throws Exception {
		String file = AppConfig.rootDir + "/list.txt";
		MediaEntry book = new MediaEntry(AppConfig.homeDir + "book.mp3");
		book.setResumePosition(4200);
		// Entries are written as "path,resume point" with a CRLF ending. saveNonEmpty given an
		// empty list leaves the file as it was.
		assertTrue(ListStorage.appendEntry(book, file));
		assertTrue(ListStorage.saveNonEmpty(new ArrayList(), file));
		assertEquals(book.getPath() + ",4200\r\n", read(file));

		// A line with no count and a line with three fields are both skipped on load.
		TestSupport.write(file, book.getPath() + ",4200\r\nno count\r\na,b,c\r\n");
		MediaEntry track = new MediaEntry(book.getPath());
		track.updateLabel(AppConfig.homeDir + "book.txt");
		// A matching track in the manager passes its label to the loaded entry, so the loaded book
		// gets book.txt.
		PlaylistManager.getInstance().tracks.add(track);
		ArrayList loaded = ListStorage.loadEntries(file, RuntimeEnvironment.getApplication());
		assertEquals(1, loaded.size());
		assertEquals(4200, ((MediaEntry) loaded.get(0)).getResumePosition());
		assertEquals(AppConfig.homeDir + "book.txt", ((MediaEntry) loaded.get(0)).getMediaLabel());

		// Unlike saveNonEmpty, save with an empty list empties the file. Loading a missing file
		// gives null, not an empty list.
		assertTrue(ListStorage.save(new ArrayList(), file));
		assertEquals("", read(file));
		assertNull(ListStorage.loadEntries(AppConfig.rootDir + "/none.txt", RuntimeEnvironment.getApplication()));
	}

	@Test
	public void aNearlyFinishedTrackResumesFromTheStart() {
		PlaylistManager manager = PlaylistManager.getInstance();
		manager.tracks.clear();
		manager.tracks.add(new MediaEntry("a.mp3"));
		// Halfway through, 30000 of 60000 is kept. 58500 of 60000 is close enough to the end that
		// the resume point drops to 0.
		manager.setProgress(0, 30000, 60000);
		assertEquals(30000, ((MediaEntry) manager.tracks.get(0)).getResumePosition());
		manager.setProgress(0, 58500, 60000);
		assertEquals(0, ((MediaEntry) manager.tracks.get(0)).getResumePosition());
		assertTrue(manager.setProgress(5, 1000, 60000));

		// the higher priority sorts first; entries of one priority keep their path order
		MediaEntry b = new MediaEntry("b.mp3");
		MediaEntry a = new MediaEntry("a.mp3");
		MediaEntry c = new MediaEntry("c.mp3");
		b.priority = 2;
		a.priority = 2;
		c.priority = 5;
		ArrayList sorted = new ArrayList(Arrays.asList(b, a, c));
		Collections.sort(sorted);
		// c, with the highest priority of 5, comes first; a and b share priority 2 and follow in
		// path order.
		assertEquals(Arrays.asList(c, a, b), sorted);
	}

	@Test
	public void theStreamLinkIsTheLastHttpLinkBeforeAHash() throws Exception {
		try (TestSupport.LocalServer server = new TestSupport.LocalServer()) {
			server.serve("/live.m3u8", "#EXTM3U\nhttp://old/1.ts\n#EXTINF\nhttp://new/2.ts\n#END\n");
			LinkFetcher.getInstance().setUrl(server.url("/live.m3u8"));
			LinkFetcher.getInstance().startFetchThread();
			TestSupport.waitFor(() -> LinkState.getInstance().isLinkFound());
			assertEquals("http://new/2.ts", LinkState.getInstance().link.getPath());
			assertEquals("2.ts", LinkState.getInstance().link.getKey());

			// The flag is cleared and the fetcher dropped, so a found link left from the first
			// fetch cannot make the next checks pass.
			LinkState.getInstance().setLinkFound(false);
			TestSupport.forget(LinkFetcher.class);
			server.serve("/plain.txt", "no link here\n");
			LinkFetcher.getInstance().setUrl(server.url("/plain.txt"));
			LinkFetcher.getInstance().startFetchThread();
			// The sleep gives the fetch thread time to read the file; with no link the flag stays
			// false.
			Thread.sleep(500);
			assertFalse(LinkState.getInstance().isLinkFound());

			// a link with no hash after it is no link either
			TestSupport.forget(LinkFetcher.class);
			server.serve("/open.txt", "the last one: http://new/3.ts\n");
			LinkFetcher.getInstance().setUrl(server.url("/open.txt"));
			LinkFetcher.getInstance().startFetchThread();
			Thread.sleep(500);
			assertFalse(LinkState.getInstance().isLinkFound());
		}
	}

	@Test
	public void unzipFlattensFoldersAndOpensNestedArchives() throws Exception {
		new File(dir).mkdirs();
		// inner.zip holds deep/x.txt and is stored inside pack.zip next to a/b/one.mp3.
		ZipOutputStream inner = new ZipOutputStream(new FileOutputStream(dir + "inner.zip"));
		inner.putNextEntry(new ZipEntry("deep/x.txt"));
		inner.write("x".getBytes());
		inner.close();
		ZipOutputStream outer = new ZipOutputStream(new FileOutputStream(dir + "pack.zip"));
		outer.putNextEntry(new ZipEntry("a/b/one.mp3"));
		outer.write("one".getBytes());
		outer.putNextEntry(new ZipEntry("inner.zip"));
		outer.write(Files.readAllBytes(new File(dir + "inner.zip").toPath()));
		outer.close();

		// Each archive unzips into a folder named after it, with the entries' folders dropped.
		// a/b/one.mp3 lands at pack/one.mp3, and the nested inner.zip opens into pack/inner, so
		// deep/x.txt becomes pack/inner/x.txt.
		TextFileUtils.unzip(dir + "pack.zip");
		assertEquals("one", read(dir + "pack/one.mp3"));
		assertEquals("x", read(dir + "pack/inner/x.txt"));
		// neither archive is left open
		for (File fd : new File("/proc/self/fd").listFiles()) {
			String target = "";
			// A descriptor can close between the listing and reading its link; the empty target
			// then passes the check.
			try {
				target = Files.readSymbolicLink(fd.toPath()).toString();
			} catch (java.io.IOException closedMeanwhile) {
			}
			assertFalse(target, target.endsWith("pack.zip") || target.endsWith("inner.zip"));
		}
	}

	@Test
	public void theVersionExpiresTheDayAfterItsDate() throws Exception {
		// A past date is expired, while a far date, a missing date, a date that cannot be read and
		// no settings file at all are not.
		String[][] cases = {{"expiryDate=2001-02-03\n", "true"}, {"expiryDate=2999-01-01\n", "false"}, {"version=3\n", "false"},
				{"expiryDate=soon\n", "false"}, {null, "false"}};
		for (String[] c : cases) {
			new File(AppConfig.settingsFile).delete();
			if (c[0] != null) {
				TestSupport.write(AppConfig.settingsFile, c[0]);
			}
			// The status is dropped before each case so that getInstance reads the settings file
			// just written; the message is the case's text, or "null" when there is no file.
			TestSupport.forget(LicenseStatus.class);
			assertEquals(String.valueOf(c[0]), Boolean.parseBoolean(c[1]), LicenseStatus.getInstance().expired);
		}
	}
}
