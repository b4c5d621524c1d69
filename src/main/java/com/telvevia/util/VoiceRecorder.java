package com.telvevia.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

/**
 * Records the microphone and plays the recording back, and keeps the player's place: the list and
 * entry it plays and the transcript time stamps it highlights.
 * <p>
 * getInstance() is the record-while-paused recorder of ViewVideo, getSecondInstance() the same for
 * its subclasses, and getThirdInstance() the REC ON/OFF recorder of the record button, the menus
 * and the DPAD or headset key. Recordings are 3GP (AMR narrow band) or WAV (16-bit mono PCM), as
 * the preference chooses.
 */
public final class VoiceRecorder {

	private static VoiceRecorder instance = null;
	private static VoiceRecorder secondInstance = null;
	private static VoiceRecorder thirdInstance = null;

	private static boolean wavFormat = false;

	private static final int SAMPLE_RATE = 16000;

	// ─── Transcript sync, filled by TextFileUtils.wrapLyrics ─────────────────

	/**
	 * The transcript whose text and time stamps are held here.
	 */
	public String currentName = "";
	public StringBuffer textBuffer = new StringBuffer();
	/**
	 * Seconds of each time stamp to the text offset where it starts.
	 */
	public TreeMap<Integer, Integer> textOffsetsBySecond = new TreeMap<Integer, Integer>();
	/**
	 * Seconds of a time stamp to the display line it starts on.
	 */
	public TreeMap<Integer, Integer> linesBySecond = new TreeMap<Integer, Integer>();
	/**
	 * The time stamps, in seconds, at the start and the end of the highlighted text.
	 */
	public int highlightStart = 0;
	public int highlightEnd = 0;
	/**
	 * How many times the highlight has moved on since the last seek.
	 */
	public int highlightMoves = 0;
	/**
	 * Set when the user seeks back, so the next highlight keeps the text where it is.
	 */
	public boolean seekedBack = false;

	// ─── Recording and playback ──────────────────────────────────────────────

	/**
	 * Plays the recording back; ViewVideo listens for its completion.
	 */
	public MediaPlayer player = null;
	/**
	 * When the running recording started, on the elapsed-realtime clock.
	 */
	public long startTime = 0;

	private MediaRecorder mediaRecorder = null;
	private AudioRecord audioRecord = null;
	private Thread wavWriter = null;
	private volatile boolean recording = false;
	private boolean playing = false;

	// ─── Place in the player's list ──────────────────────────────────────────

	private boolean paused = false;
	private int index = 0;
	private int listType = 0;
	private boolean altListMode = false;

	private VoiceRecorder() {
	}

	public static VoiceRecorder getInstance() {
		if (instance == null) {
			instance = new VoiceRecorder();
		}
		return instance;
	}

	public static VoiceRecorder getSecondInstance() {
		if (secondInstance == null) {
			secondInstance = new VoiceRecorder();
		}
		return secondInstance;
	}

	public static VoiceRecorder getThirdInstance() {
		if (thirdInstance == null) {
			thirdInstance = new VoiceRecorder();
		}
		return thirdInstance;
	}

	public static void useWavFormat() {
		wavFormat = true;
	}

	public static void useThreeGpFormat() {
		wavFormat = false;
	}

	/**
	 * ".wav" or ".3gp", the extension of the format recordings are written in.
	 */
	public static String getFileExtension() {
		return wavFormat ? ".wav" : ".3gp";
	}

	/**
	 * Records the microphone into AppConfig.tempGp3File.
	 */
	public final void startRecording() {
		record(AppConfig.tempGp3File);
	}

	/**
	 * Records the microphone into a new file of AppConfig.homeDir named after the time, for
	 * example 1216-09_05_07PM.wav.
	 */
	public final void startNewRecording() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd-hh_mm_ssa");
		record(AppConfig.homeDir + dateFormat.format(new Date()) + getFileExtension());
		startTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Stops the recording of startNewRecording; the file stays.
	 */
	public final void stopNewRecording() {
		stopRecording();
	}

	public final boolean isRecording() {
		return recording;
	}

	/**
	 * Stops a running recording; nothing happens when none runs.
	 */
	public final void stopRecording() {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			if (mediaRecorder != null) {
				mediaRecorder.stop();
			}
			if (wavWriter != null) {
				wavWriter.join();
			}
		} catch (Exception e) {
			Log.e("VoiceRecorder", "Stop failed: " + e);
		}
		release();
	}

	/**
	 * Plays AppConfig.tempGp3File through player. A missing or unreadable recording throws.
	 */
	public final void playRecording() throws IOException {
		stopPlayback();
		player = new MediaPlayer();
		player.setDataSource(AppConfig.tempGp3File);
		player.prepare();
		player.start();
		playing = true;
	}

	/**
	 * Stops and releases the player; safe when nothing plays.
	 */
	public final void stopPlayback() {
		if (player != null) {
			if (playing) {
				player.stop();
			}
			player.release();
			player = null;
		}
		playing = false;
	}

	/**
	 * Clears the playing state after a failed start, so stopPlayback only releases the player.
	 */
	public final void markNotPlaying() {
		playing = false;
	}

	private void record(String path) {
		stopRecording();
		// Set before the WAV writer starts, which records while it holds.
		recording = true;
		try {
			if (wavFormat) {
				recordWav(path);
			} else {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mediaRecorder.setOutputFile(path);
				mediaRecorder.prepare();
				mediaRecorder.start();
			}
		} catch (Exception e) {
			Log.e("VoiceRecorder", "Cannot record to " + path + ": " + e);
			recording = false;
			release();
		}
	}

	/**
	 * Writes the microphone's 16-bit mono samples into a RIFF/WAVE file on a worker thread. The
	 * header's sizes are filled in when the recording stops.
	 */
	private void recordWav(String path) throws IOException {
		final int bufferSize = Math.max(4096, AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		final RandomAccessFile out = new RandomAccessFile(path, "rw");
		out.setLength(0);
		out.write(wavHeader(0));
		final AudioRecord source = audioRecord;
		source.startRecording();
		wavWriter = new Thread() {
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				int dataSize = 0;
				try {
					while (recording) {
						int count = source.read(buffer, 0, buffer.length);
						if (count > 0) {
							out.write(buffer, 0, count);
							dataSize += count;
						}
					}
					out.seek(0);
					out.write(wavHeader(dataSize));
					out.close();
				} catch (IOException e) {
					Log.e("VoiceRecorder", "WAV write failed: " + e);
				}
			}
		};
		wavWriter.start();
	}

	private static byte[] wavHeader(int dataSize) {
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
		header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
		header.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
		header.put("data".getBytes()).putInt(dataSize);
		return header.array();
	}

	private void release() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (audioRecord != null) {
			if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				audioRecord.stop();
			}
			audioRecord.release();
			audioRecord = null;
		}
		wavWriter = null;
	}

	// ─── Place in the player's list ──────────────────────────────────────────

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}

	/**
	 * 1 tracks, 2 queueTracks, 3 historyTracks, 4 recordedTracks of PlaylistManager.
	 */
	public final void setListType(int listType) {
		this.listType = listType;
	}

	public final int getListType() {
		return listType;
	}

	/**
	 * In alt list mode the player goes through the browsed folder, browseItems.
	 */
	public final void setAltListMode(boolean altListMode) {
		this.altListMode = altListMode;
	}

	public final boolean isAltListMode() {
		return altListMode;
	}

	/**
	 * The list the player goes through; null for an unknown list type.
	 */
	private ArrayList list() {
		PlaylistManager manager = PlaylistManager.getInstance();
		if (altListMode) {
			return manager.browseItems;
		}
		switch (listType) {
		case 1:
			return manager.tracks;
		case 2:
			return manager.queueTracks;
		case 3:
			return manager.historyTracks;
		case 4:
			return manager.recordedTracks;
		default:
			return null;
		}
	}

	public final int getListSize() {
		ArrayList list = list();
		return list == null ? 0 : list.size();
	}

	/**
	 * The resume position stored for the entry at position, 0 when there is none.
	 */
	public final int getResumePosition(int position) {
		ArrayList list = list();
		if (list == null || position < 0 || position >= list.size()) {
			return 0;
		}
		return ((MediaEntry) list.get(position)).getResumePosition();
	}

	/**
	 * Stores the resume position of the current entry, by PlaylistManager's rule for its list.
	 * Recordings keep none.
	 */
	public final void storeResumePosition(int position, int total) {
		PlaylistManager manager = PlaylistManager.getInstance();
		if (altListMode) {
			manager.setBrowseProgress(index, position, total);
		} else if (listType == 1) {
			manager.setProgress(index, position, total);
		} else if (listType == 2) {
			manager.setQueueProgress(index, position, total);
		} else if (listType == 3) {
			manager.setHistoryProgress(index, position, total);
		}
	}

	/**
	 * Goes to the next entry, and back to the first after the last.
	 */
	public final void moveNext() {
		index = (index + 1 >= getListSize()) ? 0 : index + 1;
	}

	/**
	 * Goes to the previous entry, and stays at the first.
	 */
	public final void movePrevious() {
		if (index > 0) {
			index--;
		}
	}
}
