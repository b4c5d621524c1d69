package com.telvevia;

import com.sun.net.httpserver.HttpServer;
import com.telvevia.util.TextFileUtils;
import com.telvevia.util.playlist.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Files, a local content server and waiting, for the tests. Each test class runs in a JVM of its
 * own, so the app's singletons start fresh for it.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Writes text (UTF-8) or bytes to path, creating its folders, and returns path.
	 */
	public static String write(String path, Object content) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(content instanceof byte[] ? (byte[]) content : content.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		return path;
	}

	/**
	 * An empty home folder, AppConfig.homeDir, under the app's download folder.
	 */
	public static void freshHome() {
		delete(new File(AppConfig.rootDir));
		TextFileUtils.makeDir(AppConfig.homeDir);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * A microphone that gives silence in real time, 20 ms a read, where Robolectric's gives it
	 * at once.
	 */
	public static void slowMicrophone() {
		org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return Math.min(sizeInBytes, 640);
			}
		});
	}

	/**
	 * Presses a button of the dialog shown last and runs what the press posts.
	 */
	public static void press(int button) {
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Drops the instance a singleton class keeps, as a new start of the app would.
	 */
	public static void forget(Class<?> singleton) throws Exception {
		java.lang.reflect.Field field = singleton.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * Runs the main looper, and its clock along with the real one, until the condition holds,
	 * for at most thirty seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/**
	 * Runs what the main looper holds, sets the view's text, lets a second and a half pass and
	 * runs the looper again, then returns the view's text: a one-second timer still running
	 * behind a closed screen has changed it.
	 */
	public static String textAfterASecond(android.widget.TextView view, String text) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		view.setText(text);
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		return view.getText().toString();
	}

	/**
	 * MPEG-1 layer III frames of silence (128 kbit/s, 44.1 kHz), which tag readers take for an
	 * MP3 file.
	 */
	public static byte[] mp3Frames(int frames) {
		byte[] data = new byte[frames * 417];
		for (int i = 0; i < frames; i++) {
			data[i * 417] = (byte) 0xFF;
			data[i * 417 + 1] = (byte) 0xFB;
			data[i * 417 + 2] = (byte) 0x90;
			data[i * 417 + 3] = (byte) 0x64;
		}
		return data;
	}

	/**
	 * An HTTP server on 127.0.0.1 that answers GET with the bytes stored for the path, or 404.
	 * As the proxy of the JVM it also answers for the fixed hosts the app names.
	 */
	public static final class LocalServer implements AutoCloseable {
		public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
		private final Set<String> cut = ConcurrentHashMap.newKeySet();
		private final Set<String> late = ConcurrentHashMap.newKeySet();
		private final HttpServer server;

		public LocalServer() throws IOException {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				byte[] body = files.get(exchange.getRequestURI().getRawPath());
				if (late.contains(exchange.getRequestURI().getRawPath())) {
					try {
						Thread.sleep(3500);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				if (body == null) {
					exchange.sendResponseHeaders(404, -1);
				} else if (cut.contains(exchange.getRequestURI().getRawPath())) {
					exchange.sendResponseHeaders(200, 0);
					exchange.getResponseBody().write(body, 0, body.length / 2);
					exchange.getResponseBody().flush();
					throw new IOException("connection dropped");
				} else {
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			});
			server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		}

		public LocalServer serve(String path, Object content) {
			files.put(path, content instanceof byte[] ? (byte[]) content : content.toString().getBytes(StandardCharsets.UTF_8));
			return this;
		}

		/**
		 * Sends the first half of content, then drops the connection.
		 */
		public LocalServer serveCut(String path, Object content) {
			cut.add(path);
			return serve(path, content);
		}

		/**
		 * Answers with content three and a half seconds after the request.
		 */
		public LocalServer serveLate(String path, Object content) {
			late.add(path);
			return serve(path, content);
		}

		public String url(String path) {
			return "http://127.0.0.1:" + server.getAddress().getPort() + path;
		}

		@Override
		public void close() {
			server.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
