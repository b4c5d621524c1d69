/*
 * Runs a full-screen player for one entry of a shared playlist, with the entry's text transcript
 * shown beside the video or audio and a way for the user to record and replay their own reading.
 * onCreate binds the views, picks a VoiceRecorder instance from the concrete class name, takes the
 * list position from the launching intent and calls playItem. playItem resolves the entry from one
 * of PlaylistManager's lists, loads and wraps its text, and starts the VideoView. Touches, keys
 * and buttons lead into seekForward, seekBackward, onNavigate and togglePlayback, and the fields
 * lastPosition, lastSeekTime and seekSpeed carry state from one of these calls to the next. A
 * Timer started in onCreate drives a once-a-second refresh on the UI thread until onDestroy
 * cancels it, while singletons carry shared state: PlaylistManager the now-playing entry and
 * transcript, LinkState the fetched stream chunk, and VoiceRecorder the recording state, stored
 * resume positions and highlight range.
 */
package com.telvevia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.telvevia.note.NoteEdit;
import com.telvevia.tabs.HelpCalraDex;
import com.telvevia.util.MediaTypes;
import com.telvevia.util.StringUtils;
import com.telvevia.util.TextFileUtils;
import com.telvevia.util.VoiceRecorder;
import com.telvevia.util.list.MediaEntry;
import com.telvevia.util.list.MediaView;
import com.telvevia.util.playlist.AppConfig;
import com.telvevia.util.playlist.PlaylistManager;
import com.telvevia.util.playlist.ThemeSettings;
import com.telvevia.crypto.ServerConfig;
import com.telvevia.link.LyricLoader;
import com.telvevia.link.LinkFetcher;
import com.telvevia.link.state.LinkState;
import com.calradex.pref.Preferences;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;

/**
 * The activity is its own completion listener, so onCompletion runs when the VideoView reaches the
 * end. It is also the click listener for the save, drop and rb buttons. The three edge icons and
 * the next button each get a separate listener object built around this activity.
 */
public class ViewVideo extends Activity implements MediaPlayer.OnCompletionListener, View.OnClickListener {
	/**
	 * AppConfig.autoStopMinutes in milliseconds; AppConfig.setAutoStopMinutes sets both.
	 * onCompletion finishes the activity when no touch has come within that span.
	 */
	public static int playLimitMillis 	= AppConfig.autoStopMinutes * 60 * 1000;
	/**
	 * Static and shared by every instance. Set in onCreate and again in applyReaderTheme, and read
	 * by charsPerLine and slideDownHeight; it stays 0 until the first onCreate runs.
	 */
	public static int screenWidth		= 0;
	public static int screenHeight		= 0;
	public static final View.OnClickListener DEFAULT_CLICK_LISTENER = new NoOpClickListener();
	private final int tapDelayMs		= 100;
	private final int fastForwardWindowMs = 2000;
	private final int holdDelayMs		= 3500;
	int seekDelayMs						= 3500;
	/**
	 * When true, a finger lift only resumes a stopped player and skips the seek, toggle and swipe
	 * handling. Set from the lock menu item and also by turning the media controller on.
	 */
	boolean screenLocked				= false;
	private boolean controllerOn		= false;
	boolean recording					= false;
	private Bundle intentExtras;
	/**
	 * Starts true, so the first onResume after creation reloads the transcript.
	 */
	private boolean pendingReload		= true;
	long touchStartTime					= 0;
	long lastActivityTime				= 0;
	/**
	 * onTouchEvent ignores touches until tapDelayMs after this time. Because it starts 100 ms in
	 * the future, touches in roughly the first 200 ms after construction are dropped.
	 */
	long lastSeekTime					= SystemClock.elapsedRealtime() + tapDelayMs;
	/**
	 * Multiplier from 1 to 5 for the 10-second jumps. Each seek within 1 s of the last one raises
	 * it by one, and a pause of a second or more resets it to 1.
	 */
	private int seekSpeed				= 1;
	long lastHintTime					= SystemClock.elapsedRealtime() + 2000;
	/**
	 * A 12-hour clock with an AM/PM marker, shown after the app title in the top centre text on
	 * each playItem.
	 */
	SimpleDateFormat timeFormat			= new SimpleDateFormat("hh:mm:ss a");
	long loadStartTime					= 0;
	private final int oneMinuteMs		= 60000;
	String songInfo						= "";
	MediaController mediaController		= null;
	float touchDownX;
	float touchDownY;
	/**
	 * Boundaries of the left and middle thirds of the screen for touchZone. A 480 px width gives
	 * 160 and 320.
	 */
	private int leftThird				= 0;
	private int rightThird				= 0;
	int retryCount						= 5;
	/**
	 * True while the text area fills its frame and the edge icons show. The drop button toggles
	 * it, and English learning mode starts it false.
	 */
	private boolean controlsExpanded	= true;
	int touchCount						= 0;
	Runnable uiRefreshTask				= new UiRefreshTask(this);
	
	/**
	 * Replaced in onCreate by the first or second recorder instance. Stored resume positions, list
	 * type, index and paused flag are all read through this reference.
	 */
	VoiceRecorder playback				= VoiceRecorder.getInstance();
	/**
	 * The time of the most recent touch or resume. onCompletion compares it with playLimitMillis
	 * to decide whether to close the screen.
	 */
	long lastTouchTime					= SystemClock.elapsedRealtime();
	ImageButton recordDpadButton;
	ImageButton menuRecordButton;
	ImageButton saveRecordingButton;
	ImageButton saveRbButton;
	ImageButton leftIconButton;
	ImageButton centerIconButton;
	ImageButton rightIconButton;
	TextView songTitleText;
	TextView topLeftText;
	TextView topRightText;
	TextView topCenterText;
	VideoView videoView;
	EditText textArea;
	private ProgressBar loadingProgress;
	ProgressBar horizontalProgress;
	ProgressBar videoProgress;
	ImageView micIcon;
	ImageView micSoundIcon;
	Button dropButton;
	Button nextButton;
	Button rbButton;
	/**
	 * -99999 is a sentinel that makes the next finger lift skip tap and swipe handling. Seeks and
	 * recording playback set it, and the next ACTION_DOWN replaces it with real coordinates.
	 */
	float lastX, lastY = 0;
	/**
	 * Playback position in ms, kept slightly behind the last seek target by setLastPosition.
	 * seekBackward, rewindPlayback and onResume seek back to it.
	 */
	int lastPosition = 0;
	MediaEntry currentItem = null;
	/**
	 * Set by playItem when the path is a stream, after which seekTo caps targets to the buffered
	 * share of the duration.
	 */
	boolean onlineStream = false;
	private Timer positionTimer;
	/**
	 * Kept so that onActivityResult can run onCreate again with the same bundle.
	 */
	Bundle savedState;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		savedState = savedInstanceState;
		// Display.getWidth and getHeight give pixels for the orientation in force at this moment.
		// applyReaderTheme reads them again after it requests the theme's orientation.
		screenWidth				= getWindowManager().getDefaultDisplay().getWidth();
		screenHeight			= getWindowManager().getDefaultDisplay().getHeight();
		Log.i("$$$$$$$$$$$$$$$WIDTH:" + screenWidth, "$HEIGHT:" + screenHeight);
		leftThird				= screenWidth/3;
		rightThird				= leftThird * 2;
		setContentView(com.calradex.studiofreeaudiobooks.R.layout.videoview);
		videoView				= (VideoView) findViewById(com.calradex.studiofreeaudiobooks.R.id.surface_view);
		textArea				= (EditText) findViewById(com.calradex.studiofreeaudiobooks.R.id.text2);
		textArea.setVisibility(View.INVISIBLE);
		applyReaderTheme();
		lastActivityTime		= SystemClock.elapsedRealtime();
		
		
		// The plain class uses the first recorder instance. Any subclass uses the second, with
		// black text, so each screen keeps its own index, paused flag and resume positions.
		if (this.getClass().getName().equalsIgnoreCase("com.telvevia.ViewVideo")) {
			playback						= VoiceRecorder.getInstance();
		}
		else {
			playback						= VoiceRecorder.getSecondInstance();
			textArea.setTextColor(Color.BLACK);
		}
		intentExtras						= getIntent().getExtras();
		
		// The intent's position is only adopted while the recorder is not paused. When
		// onActivityResult reruns onCreate the recorder is still paused, so the current index
		// survives rather than being reset from the intent. The back key clears the flag again.
		if (intentExtras != null && !playback.isPaused()) {
			//take over the position and list passed in the intent
			playback.setPaused(true);
			// Missing keys fall back to the Bundle defaults of 0 and false.
			playback.setIndex(intentExtras.getInt("currentPosition"));
			playback.setListType(intentExtras.getInt("intentmedia"));
			playback.setAltListMode(intentExtras.getBoolean("PLAYSUBFOLDER"));
		}
		songTitleText = (TextView) findViewById(com.calradex.studiofreeaudiobooks.R.id.songtitle);
		songTitleText.setText("Loading... Please Wait...");
		
		rbButton = (Button) findViewById(com.calradex.studiofreeaudiobooks.R.id.icon_rb);
		// The read-and-record button is offered only for list type 4, the recordedTracks list in
		// playItem.
		if (playback.getListType() == 4) {
			rbButton.setVisibility(View.VISIBLE);
			rbButton.setOnClickListener(this);
		}
		dropButton		= (Button) findViewById(com.calradex.studiofreeaudiobooks.R.id.drop_animation);
        dropButton.setBackgroundColor(Color.TRANSPARENT);
        dropButton.setBackgroundDrawable(getResources().getDrawable(com.calradex.studiofreeaudiobooks.R.drawable.up_icon48));
        dropButton.setOnClickListener(this);
		
        menuRecordButton		= (ImageButton) findViewById(com.calradex.studiofreeaudiobooks.R.id.menu_recording);
	    // The third recorder instance does the menu-started recording. Its icon is shown again
	    // here so it survives a recreation of the screen.
	    if (VoiceRecorder.getThirdInstance().isRecording()) {
	    	menuRecordButton.setVisibility(View.VISIBLE);
	    }
	    recordDpadButton		= (ImageButton) findViewById(com.calradex.studiofreeaudiobooks.R.id.dpad_recording);
	    saveRecordingButton		= (ImageButton) findViewById(com.calradex.studiofreeaudiobooks.R.id.cmd_save_recording);
	    saveRecordingButton.setOnClickListener(this);
        saveRbButton			= (ImageButton) findViewById(com.calradex.studiofreeaudiobooks.R.id.cmd_save_recording_rb);
        saveRbButton.setOnClickListener(this);
		leftIconButton			= (ImageButton) findViewById(com.calradex.studiofreeaudiobooks.R.id.left_icon);
		leftIconButton.setOnClickListener(new PlaybackClickListener(this));
		centerIconButton		= (ImageButton) findViewById(com.calradex.studiofreeaudiobooks.R.id.center_icon);
		centerIconButton.setOnClickListener(new ControlClickListener(this));
		nextButton				= (Button) findViewById(com.calradex.studiofreeaudiobooks.R.id.next_icon);
        // The next button shows the home icon when the current index is the last one in the list.
        updateNextIcon(playback.getIndex());
		nextButton.setOnClickListener(new ViewVideoPlayListener(this));
		rightIconButton			= (ImageButton) findViewById(com.calradex.studiofreeaudiobooks.R.id.right_icon);
		rightIconButton.setOnClickListener(new ViewVideoControlListener(this));
		topLeftText							= (TextView) findViewById(com.calradex.studiofreeaudiobooks.R.id.topleft);
		topRightText						= (TextView) findViewById(com.calradex.studiofreeaudiobooks.R.id.topright);
		topCenterText						= (TextView) findViewById(com.calradex.studiofreeaudiobooks.R.id.topcenter);
		
		// The edge icons stay hidden until playItem decides whether the entry gets controls.
		leftIconButton.setVisibility(View.INVISIBLE);
		centerIconButton.setVisibility(View.INVISIBLE);
		rightIconButton.setVisibility(View.INVISIBLE);
		micIcon					= (ImageView) findViewById(com.calradex.studiofreeaudiobooks.R.id.mic);
		micSoundIcon			= (ImageView) findViewById(com.calradex.studiofreeaudiobooks.R.id.micsound);
		horizontalProgress		= (ProgressBar) findViewById(com.calradex.studiofreeaudiobooks.R.id.progress_horizontal);
		loadingProgress			= (ProgressBar) findViewById(android.R.attr.manageSpaceActivity);
		videoProgress			= (ProgressBar) findViewById(com.calradex.studiofreeaudiobooks.R.id.progress_vw);
		if (positionTimer != null) {
			// onCreate runs again from onActivityResult: the earlier timer stops first.
			positionTimer.cancel();
		}
		positionTimer			= new Timer();
		// Position updates run every 1000 ms from the start, on the Timer's own thread, until
		// the screen is destroyed.
		positionTimer.schedule(new ViewVideoUpdateTask(this), 0, 1000);
		Log.i("?????????????????type 0.5", "1");
		Log.i("?????????????????type 0.4", "1");
		if (AppConfig.isEnglishLearningMode()) {
			// In English learning mode the text area starts collapsed (see slideDownHeight), with
			// the controls hidden.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, slideDownHeight());
		    params.gravity = Gravity.BOTTOM;
		    textArea.setLayoutParams(params);
		    controlsExpanded	= false;
		    
		    leftIconButton.setVisibility(View.INVISIBLE);
			centerIconButton.setVisibility(View.INVISIBLE);
			rightIconButton.setVisibility(View.INVISIBLE);
			Log.i("?????????????????type 0.3", "1");
		}
		else {
			if (textArea.isShown()) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			    params.gravity = Gravity.BOTTOM;
			    textArea.setLayoutParams(params);
				
			    animateControlsIn(textArea);
			}
		}
		
		super.onCreate(savedInstanceState);
		// playItem runs last because it uses nearly every view field bound above.
		playItem(playback.getIndex());
		
	}
	/**
	 * Shows the three edge icons and slides contentView from 10% of its own height below its
	 * resting place back into place over 500 ms. Callers do not use the returned animation.
	 */
	private Animation animateControlsIn(View contentView) {
		leftIconButton.setVisibility(View.VISIBLE);
		centerIconButton.setVisibility(View.VISIBLE);
		rightIconButton.setVisibility(View.VISIBLE);
		
		AnimationSet set		= new AnimationSet(true);
		Animation animation		= new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);
		contentView.startAnimation(animation);
		return animation;
	}
	/**
	 * Maps an x coordinate to 1, 2 or 3 for the left, middle or right third. With a 480 px width,
	 * x = 160 gives 1, x = 161 to 320 gives 2, and anything above 320 gives 3. Negative x falls in
	 * zone 1.
	 */
	private int touchZone(int xPosition) {
		int returnValue = 0;
		if (xPosition <= leftThird) { 
			returnValue = 1;
		}
		else if (xPosition <= rightThird) {
			returnValue = 2;
		}
		else if (xPosition > rightThird) {
			returnValue = 3;
		}
		
		return returnValue;
	}
	/**
	 * Theme colours are hex strings without a leading "#". Color.parseColor throws on a malformed
	 * value, and each catch then leaves that colour as it was. The background is the tile drawable
	 * if one exists, with a fixed scroll drawable for app titles containing BIBLE; otherwise it is
	 * the plain background colour.
	 */
	private void applyReaderTheme() {
		textArea.setClickable(false);
		try {
			textArea.setHighlightColor(Color.parseColor("#" + ThemeSettings.highlightColor));
		}
		catch (Exception ex) {
			//do nothing
		}
		textArea.setLongClickable(false);
		if (ThemeSettings.getTileDrawable(this) != null) {
			// The title test is made on the upper-cased string, so any casing of "bible" matches.
			if (getString(com.calradex.studiofreeaudiobooks.R.string.app_title).toUpperCase().indexOf("BIBLE") >= 0) {
				textArea.setBackgroundDrawable(getResources().getDrawable(com.calradex.studiofreeaudiobooks.R.drawable.bscroll));
			}
			else {
				textArea.setBackgroundDrawable(ThemeSettings.getTileDrawable(this));
			}
		}
		else {
			try {
				textArea.setBackgroundColor(Color.parseColor("#" + ThemeSettings.backgroundColor));
			}
			catch (Exception ex) {
				//do nothing
			}
		}
		textArea.setTypeface(ThemeSettings.getTypeface());
		textArea.setTextSize(ThemeSettings.getFontSize());
		try {
			textArea.setTextColor(Color.parseColor("#" + ThemeSettings.textColor));
		}
		catch (Exception ex) {
			//do nothing
		}
	    // The screen size and the thirds are recomputed after the orientation request, because
	    // charsPerLine, slideDownHeight and touchZone all read them.
	    this.setRequestedOrientation(ThemeSettings.getOrientation());
	    ViewVideo.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		ViewVideo.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		leftThird = screenWidth/3;
		rightThird = leftThird * 2;
	}
	/**
	 * Returns the line width, in characters, handed to wrapLyrics, chosen by text size and screen
	 * width. Widths 480, 427 and 320 use fixed values, and 1280 or wider uses another. Any other
	 * width scales the 480 value linearly: size 20 at 600 px gives 600*40/480 = 50. Text sizes
	 * other than 12, 15, 20, 25 and 30 always get 40. A width of 0 yields 0 for the listed sizes.
	 */
	private static int charsPerLine() {
		int returnValue = 26;
		// The font size is cast to int, so a size such as 20.5 is treated as 20. Sizes that are
		// not whole numbers in the table fall to the default of 40.
		int textSize = (int) ThemeSettings.getFontSize();
		if (textSize == 30) {
			if (screenWidth >= 1280) {
				returnValue = 69;
			}
			else if (screenWidth == 480) {
				returnValue = 26;
			}
			else if (screenWidth == 427) {
				returnValue = 23;
			}
			else if (screenWidth == 320) {
				returnValue = 17;
			}
			else {
				returnValue = (ViewVideo.screenWidth * 26)/480;
			}
		}
		else if (textSize == 25) {
			if (screenWidth >= 1280) {
				returnValue = 85;
			}
			else if (screenWidth == 480) {
				returnValue = 32;
			}
			else if (screenWidth == 427) {
				returnValue = 28;
			}
			else if (screenWidth == 320) {
				returnValue = 21;
			}
			else {
				returnValue = (ViewVideo.screenWidth*32)/480;
			}
		}
		else if (textSize == 20) {
			if (screenWidth >= 1280) {
				returnValue = 106;
			}
			else if (screenWidth == 480) {
				returnValue = 40;
			}
			else if (screenWidth == 427) {
				returnValue = 35;
			}
			else if (screenWidth == 320) {
				returnValue = 26;
			}
			else {
				returnValue = (ViewVideo.screenWidth*40)/480;
			}
		}
		else if (textSize == 15) {
			if (screenWidth >= 1280) {
				returnValue = 141;
			}
			else if (screenWidth == 480) {
				returnValue = 53;
			}
			else if (screenWidth == 427) {
				returnValue = 47;
			}
			else if (screenWidth == 320) {
				returnValue = 35;
			}
			else {
				returnValue = (ViewVideo.screenWidth*53)/480;
			}
		}
		else if (textSize == 12) {
			if (screenWidth >= 1280) {
				returnValue = 179;
			}
			else if (screenWidth == 480) {
				returnValue = 67;
			}
			else if (screenWidth == 427) {
				returnValue = 60;
			}
			else if (screenWidth == 320) {
				returnValue = 45;
			}
			else {
				returnValue = (ViewVideo.screenWidth*67)/480;
			}
		}
		else {
			returnValue = 40;
		}
		return returnValue;
	}
	/**
	 * Loads and starts the entry at position in the list the recorder points at: the browse list
	 * in alternate-list mode, otherwise list type 1 to 4. Any other type returns with nothing
	 * played. Streams first start a transcript fetch and, for m3u8, wait for a chunk. Then the
	 * title, icons and transcript are set, and playback begins at the stored resume position.
	 * Every exception is caught and printed, so a bad index or entry leaves the screen as far as
	 * it had got.
	 */
	void playItem(int position) {
		loadingProgress.setVisibility(View.INVISIBLE);
		dropButton.setVisibility(View.INVISIBLE);
		micIcon.setVisibility(View.INVISIBLE);
		micSoundIcon.setVisibility(View.INVISIBLE);
		songTitleText.setTextColor(Color.WHITE);
		topCenterText.setText(getString(com.calradex.studiofreeaudiobooks.R.string.app_title) + " " + timeFormat.format(new Date()));
		topLeftText.setText("00:00");
		topRightText.setText("00:00");
		loadStartTime = SystemClock.elapsedRealtime();
		playback.setIndex(position);
		
		updateNextIcon(playback.getIndex());
		// Resetting lastPosition keeps a back tap on the new entry from jumping to a position
		// carried over from the previous one.
		setLastPosition(0);
		// The resume position is read before any step below can store a new one for this index.
		int resumePosition	= playback.getResumePosition(position);
		Log.i("####################REUMSEFILE#######", "###########pOSITION:" + resumePosition);
		try {
			if (playback.isAltListMode()) {
				currentItem		= (MediaEntry) PlaylistManager.getInstance().browseItems.get(position);
			}
			else if (playback.getListType() == 1) {	
				currentItem	= (MediaEntry) PlaylistManager.getInstance().tracks.get(position);
			}
			else if (playback.getListType() == 2) {
				currentItem						= (MediaEntry) PlaylistManager.getInstance().queueTracks.get(position);
			}
			else if (playback.getListType() == 3) {
				currentItem						= (MediaEntry) PlaylistManager.getInstance().historyTracks.get(position);
			}
			else if (playback.getListType() == 4) {
				currentItem						= (MediaEntry) PlaylistManager.getInstance().recordedTracks.get(position);
			}
			else {
				return;
			}
			if (currentItem.getPath().indexOf("m3u8") > 0 || currentItem.getPath().contains("http://")) {
				onlineStream			= true;
				LyricLoader lyricLoader	= new LyricLoader();
				// The screen does not wait for the transcript: it is shown once it has arrived.
				lyricLoader.fetchLyric(currentItem.getPath(), new LyricReloadTask(this, currentItem));
				String remoteFullPath	= currentItem.getPath();
				TextFileUtils.makeDir(AppConfig.tempDir);
				// The temporary text path is built in tempDir from the remote file name, with each
				// %20 turned into an underscore and the extension swapped for
				// ServerConfig.extension. The path is stored as the save-as target and as the
				// entry's label.
				String tempFilePath		= AppConfig.tempDir + TextFileUtils.getFileName(remoteFullPath).replaceAll("%20", "_");
				String tempTextPath		= TextFileUtils.removeExtension(tempFilePath) + ServerConfig.extension;
				PlaylistManager.getInstance().saveAsPath = tempTextPath;
				if (tempTextPath.length() > 1) { 
					//set the label for the current item to the temporary text path
					currentItem.updateLabel(tempTextPath);
				}
			}
			
			if (onlineStream && currentItem.getPath().indexOf("m3u8") > 0) {
				//wait for a new chunk, then play it
				if (!LinkState.getInstance().isLinkFound()) {
					LinkFetcher.getInstance().setUrl(currentItem.getPath());
					this.songTitleText.setText("Buffering...");
					// The wait runs on a thread of its own, which plays this entry again once the
					// link is found; until then the branch below returns.
					new LinkWaitThread(this, position).start();
				}
				// The found flag is cleared once the chunk is taken, so the next m3u8 play has to
				// wait for a fresh link.
				if (LinkState.getInstance().isLinkFound()) {
					currentItem		= LinkState.getInstance().link;
					Log.i("PLAY NEW CHUNK: ", "listobj: " + currentItem.getPath());
					LinkState.getInstance().setLinkFound(false);
				}
				else {
					Log.i("No new chunk ", " ok ");
					return;
				}
			}
			
			String mediaPath = currentItem.getPath();
			// Video entries hide the clock and the horizontal bar and clear the backdrop. Audio
			// entries show both over a fixed background drawable.
			if (MediaTypes.isVideoFile(mediaPath)) {
				topCenterText.setVisibility(View.INVISIBLE);
				horizontalProgress.setVisibility(View.INVISIBLE);
				
				videoView.setBackgroundDrawable(null);
			}
			else {
				topCenterText.setVisibility(View.VISIBLE);
				horizontalProgress.setVisibility(View.VISIBLE);
				videoView.setBackgroundDrawable(getResources().getDrawable(com.calradex.studiofreeaudiobooks.R.drawable.tricolor2));
			}
			
			
			try {
				
				// Only entries larger than 100000 bytes are scanned for tags. Smaller ones,
				// including size 0, use the title-cased key as their title.
				if (currentItem.getSize() > 100000) { //the file must be a decent size
					MediaEntry musicFile	= currentItem;
					musicFile.scan();
					String title = musicFile.getTitle();
					String artist = musicFile.getArtist();
	        		String album = musicFile.getAlbum();
					
	        		String fileName = TextFileUtils.getFileName(musicFile.getPath());
		            // The comparison is made on the upper-cased name, so the case of the extension
		            // is ignored. A matching name gets an empty title line, and any other name
		            // shows its tag data.
		            boolean isStreamFormat			= (fileName.toUpperCase().endsWith(".MP4") || fileName.toUpperCase().endsWith(".M4V") || fileName.toUpperCase().endsWith(".3GP") || fileName.toUpperCase().endsWith(".RA") || fileName.toUpperCase().endsWith(".RM") || fileName.toUpperCase().endsWith(".3GP") || fileName.toUpperCase().endsWith(".RMD") || fileName.toUpperCase().endsWith(".RMJ")
						        || fileName.toUpperCase().endsWith(".RMS") || fileName.toUpperCase().endsWith(".MND") || fileName.toUpperCase().endsWith(".RMC") || fileName.toUpperCase().endsWith(".RMVB") || fileName.toUpperCase().endsWith(".MNS") || fileName.toUpperCase().endsWith(".MRC") || fileName.toUpperCase().endsWith(".RAX") 
						        || fileName.toUpperCase().endsWith(".RVX") || fileName.toUpperCase().endsWith(".RV") || fileName.toUpperCase().endsWith(".MPA")
						        || fileName.toUpperCase().endsWith(".MP1") || fileName.toUpperCase().endsWith(".MPGA") || fileName.toUpperCase().endsWith(".MPG") || fileName.toUpperCase().endsWith(".MPEG") || fileName.toUpperCase().endsWith(".MPV") || fileName.toUpperCase().endsWith(".DAT")
						        || fileName.toUpperCase().endsWith(".3GP2") || fileName.toUpperCase().endsWith(".3GP") || fileName.toUpperCase().endsWith(".ASF") || fileName.toUpperCase().endsWith(".WMV"));

		            if (isStreamFormat) {
		            	songInfo = "";
		            }
		            else { //show the metadata of the audio file to the user
		    			String infoText			= StringUtils.toTitleCase(TextFileUtils.getFileName(musicFile.getPath()));
		    			// With both title and artist, the info has three lines: title, artist and
		    			// album. With a title but no artist, it is the songtitle string followed
		    			// by the title. With no title at all, it stays the title-cased file name.
		    			if (title.length() > 0) {
		    				if (artist.length() > 0) {
		                		infoText = "Title: " + title + "\n" + "Artist: " + artist + "\n" + "Album: " + album;
            				}
	            			else {
	            				infoText = getString(com.calradex.studiofreeaudiobooks.R.string.songtitle) + title;
            				}
		    			}
               			
		            	songInfo = infoText;
		            }
				}
				else {
					Log.v("***********************" + currentItem.getPath(), " Lo3.3:" + onlineStream + " ok");
					songInfo = StringUtils.toTitleCase(currentItem.getKey());
					Log.v("***********************" + currentItem.getPath(), " Lo3.4:" + onlineStream + " ok");
				}
				
			}
			catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
			
			if (videoView != null) {
				Log.v("***********************" + currentItem.getPath(), " Lo5:" + onlineStream + " ok");
				videoView.setOnCompletionListener(this);
				
				songTitleText.setText(songInfo);
				//show total time
				topRightText.setText(MediaView.formatTime(videoView.getDuration()));
				videoView.requestFocus();
				Log.v("...................LOADING TEXT 0", "OK");
				
				// Recording files get the edge icons, and the drop button in English learning
				// mode, but no transcript.
				if (MediaTypes.isRecordingFile(currentItem.getMediaLabel().toUpperCase())) {
					if (AppConfig.isEnglishLearningMode()) {
						dropButton.setVisibility(View.VISIBLE);
					}
			    	leftIconButton.setVisibility(View.VISIBLE);
					centerIconButton.setVisibility(View.VISIBLE);
					rightIconButton.setVisibility(View.VISIBLE);
				}
				else if (currentItem.getMediaLabel() != null && currentItem.getMediaLabel().length() > 3 && (!currentItem.getPath().contains("http://") || currentItem.getMediaLabel().contains(AppConfig.storageDir))) {
					if (AppConfig.isEnglishLearningMode()) {
						dropButton.setVisibility(View.VISIBLE);
					}
					leftIconButton.setVisibility(View.VISIBLE);
					centerIconButton.setVisibility(View.VISIBLE);
					rightIconButton.setVisibility(View.VISIBLE);
					textArea.setVisibility(View.VISIBLE);
					// When the text area already holds the transcript for this same label, the
					// reload is skipped and playback starts directly, ending the method early.
					if (textArea.getText().length() > 0 && PlaylistManager.getInstance().getNowPlaying() != null 
							&& currentItem.getMediaLabel().equals(PlaylistManager.getInstance().getNowPlaying().getMediaLabel())) {
						loadingProgress.setVisibility(View.VISIBLE);
						// An entry is left unplayed when it is local and either 10 bytes or
						// smaller or neither video nor audio. Its title is shown, with the tap
						// hint except for list type 4.
						if (!currentItem.getPath().contains("http://") && (currentItem.getSize() <= 10 || !MediaTypes.isVideoFile(mediaPath) && !MediaTypes.isAudioFile(mediaPath))) {
							Log.v("...................LOADING TEXT 0.2", "OK");
							if (playback.getListType() == 4) {
					            songTitleText.setText(songInfo);
								return;
							}
							songTitleText.setText(songInfo + getString(com.calradex.studiofreeaudiobooks.R.string.viewvideo_taphere));
							return;
						}
						// A LinkState label longer than 10 characters is taken as a local path and
						// played instead of mediaPath.
						if (LinkState.getInstance().link.getMediaLabel().length() > 10) { //local file
							videoView.setVideoPath(LinkState.getInstance().link.getMediaLabel());
							Log.i("Playing local file", "Ok1");
						}
						else {
							videoView.setVideoPath(mediaPath);
							Log.i("Playing remote file", "Ok1");
						}
						// A stored resume position wins. Otherwise files over 100000 bytes start
						// at 2000 ms and smaller ones from the beginning.
						if (resumePosition > 0) {
							seekTo(resumePosition);
						}
						else if (currentItem.getSize() > 100000) {
							seekTo(2000);
						}
						startPlayback();
						return;
					}
					Log.v("...................LOADING TEXT 1", "OK");
		        	songTitleText.setText(songInfo + "\n\nLoading text... Please Wait...");
		        	loadingProgress.setVisibility(View.VISIBLE);
					// The transcript is reloaded when nothing is playing yet, when a different
					// entry was playing, or when the stored text is under 100 characters.
					if (PlaylistManager.getInstance().getNowPlaying() == null || !PlaylistManager.getInstance().getNowPlaying().equals(currentItem) || PlaylistManager.getInstance().getTranscriptText().length() < 100) {
						PlaylistManager.getInstance().setNowPlaying(currentItem);
						// The transcript is cleared before loading, so a failed load leaves no
						// text from the previous entry.
						PlaylistManager.getInstance().setTranscriptText(new StringBuffer());
						
						//load text from appropriate folder remote/local
						if (PlaylistManager.getInstance().getNowPlaying() != null && PlaylistManager.getInstance().getNowPlaying().getMediaLabel().length() > 5) {
							
							// Only labels containing upper-case SDCARD are redirected to a .txt
							// beside the media: /x/song.mp3 becomes /x/song.txt. The test is
							// case-sensitive.
							if (currentItem.getMediaLabel().contains("SDCARD")) {
								currentItem.updateLabel(TextFileUtils.removeExtension(currentItem.getPath()) + ".txt");
							}
							Log.v(currentItem.getMediaLabel() + "!!!!!!!!!!!!!!!!!", "~~~~~~~~~~MARK: 1" + TextFileUtils.wrapLyrics(currentItem.getMediaLabel(), ViewVideo.charsPerLine()).length());
							applyReaderTheme();
							textArea.setVisibility(View.VISIBLE);
							PlaylistManager.getInstance().setTranscriptText(TextFileUtils.wrapLyrics(currentItem.getMediaLabel(), ViewVideo.charsPerLine()));
						}
					}
					// Text with ";&#" after its first character is taken to hold HTML numeric
					// entities and is rendered through Html.fromHtml. Any other text is set as it
					// is.
					if (PlaylistManager.getInstance().getTranscriptText().indexOf(";&#") > 0) {
						textArea.setText(Html.fromHtml(PlaylistManager.getInstance().getTranscriptText().toString()));
					}
					else {
						textArea.setText(PlaylistManager.getInstance().getTranscriptText());
					}
					textArea.setVisibility(View.VISIBLE);
					loadingProgress.setVisibility(View.INVISIBLE);
					songTitleText.setText(songInfo);
				}
				else {
					Log.v("...................LOADING TEXT 2", "OK");
		        	textArea.setVisibility(View.INVISIBLE);
				}
				// The same no-play test as above is used for entries that did not take the early
				// return. Entries that pass it get a path and are started from the resume or 2000
				// ms position.
				if (!currentItem.getPath().contains("http://") && (currentItem.getSize() <= 10 || !MediaTypes.isVideoFile(mediaPath) && !MediaTypes.isAudioFile(mediaPath))) {
					if (playback.getListType() == 4) {
			            songTitleText.setText(songInfo);
					}
					else {
						songTitleText.setText(songInfo + getString(com.calradex.studiofreeaudiobooks.R.string.viewvideo_taphere));
					}
				}
				else {
					if (LinkState.getInstance().link.getMediaLabel().length() > 10) { //local file
						videoView.setVideoPath(LinkState.getInstance().link.getMediaLabel());
						Log.i("Playing local file", "Ok2");
					}
					else {
						videoView.setVideoPath(mediaPath);
						Log.i("Playing remote file", "Ok2");
					}
					if (resumePosition > 0) {
						seekTo(resumePosition);
					}
					else if (currentItem.getSize() > 100000) { //the file must be a decent size
						seekTo(2000);
					}
					startPlayback();
				}
				
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * TextSelectionTask is posted through the text area, so it runs on the UI thread 1000 ms
	 * later.
	 */
	final void scheduleHighlight() {
		textArea.postDelayed(new TextSelectionTask(this), 1000);
	}
	/**
	 * Called each second from the position timer's thread; the refresh itself runs on the UI
	 * thread.
	 */
	final void refreshView(ViewVideo video) {
		video.runOnUiThread(video.uiRefreshTask);
	}
	final void resetPlayingView(ViewVideo video) {
		video.recording = false;
	}
	/**
	 * Releases the player of the recording once it has played.
	 */
	final void cleanupMediaplayer() {
		VoiceRecorder.getInstance().stopPlayback();
	}
	/**
	 * After the recording has played: back to where playback stopped, and on from there.
	 */
	final void rewindPlayback() {
		recording = false;
		seekTo(lastPosition);
		startPlayback();
	}
	/**
	 * Stores the position 10 ms before currentPos, never below 0: 5000 gives 4990, and 5 gives 0.
	 * seekBackward compares against this value, so it always sits slightly behind the real seek
	 * target.
	 */
	final void setLastPosition(int currentPos) {
		lastPosition = (currentPos - 10);
		if (lastPosition < 0) {
			lastPosition = 0;
		}
	}
	/**
	 * 70% of the screen height, rounded down: 800 px gives 560. The text area's frame lies below
	 * the top bar, so where that is as high as the frame, or the frame is not laid out yet, the
	 * text area fills the frame instead.
	 */
	private int slideDownHeight() {
		int rHeight = ViewVideo.screenHeight* 7/10;
		if (rHeight >= ((View) textArea.getParent()).getHeight()) {
			rHeight = FrameLayout.LayoutParams.FILL_PARENT;
		}
		Log.i("$$$$$$$$$$$$$$$$$$$$$$SLIDEDOWNSIZE:" + rHeight, "ooo" + ViewVideo.screenHeight);

		return rHeight;
	}
	/**
	 * Starts the player only for an entry with a positive size and a video or audio path, or for
	 * any http path whatever its size. A text-only local entry is never started.
	 */
	final void startPlayback() {
		if (currentItem != null && currentItem.getSize() > 0 && (MediaTypes.isVideoFile(currentItem.getPath()) || MediaTypes.isAudioFile(currentItem.getPath()))) {
			Log.i("#######Play start 0#####", currentItem.getPath());
			videoView.start();
			Log.i("#######Play start 1#####", currentItem.getPath());
		}
		else if (currentItem != null && (currentItem.getPath().contains("http://"))) {
			Log.i("#######Play start2#####", currentItem.getPath());
			videoView.start();
		}
	}
	/**
	 * Moves through the playlist: -4 next, -2 previous, -3 reload without a saved position, -11 next from the next button.
	 */
	protected final void onNavigate(int direction, int currentPos, int totalTime) {
		lastSeekTime		= SystemClock.elapsedRealtime();
		// PlaylistManager's position is reset on every navigation, before the index moves.
		PlaylistManager.getInstance().position = 0;
		Log.i("~~~~~~~~~~~~~RESUME activity~~~~~~~~~~", " Line*****************1 " + direction);
		if (playback.getListSize() > 0) {
			int storedPosition	= currentPos;
			if (direction == -3) {
				storedPosition	= 0;
			}
			// The position is stored before moveNext or movePrevious changes the index. The -3
			// code stores 0, so the reloaded entry starts over.
			playback.storeResumePosition(storedPosition, totalTime);
			if (direction == -4) {
				textArea.scrollTo(0, 0);
				playback.moveNext();
			}
			else if (direction == -2) {
				textArea.scrollTo(0, 0);
				playback.movePrevious();
			}
		}
		// The new index is played only when the player has passed 100 ms. A navigation right after
		// a start does not reload, except for -11, which always moves and plays.
		if (playback.getListSize() > 0 && videoView.getCurrentPosition() > 100 
				&& (direction == -4 || direction == -2 || direction == -3)) {
			playItem(playback.getIndex());
		}
		else if (direction == -11) {
			textArea.scrollTo(0, 0);
			playback.moveNext();
			playItem(playback.getIndex());
		}
		else if (direction == -4 && playback.getIndex() > 0) {
			if (playback.isAltListMode()) {
				currentItem		= (MediaEntry) PlaylistManager.getInstance().browseItems.get(playback.getIndex() - 1);
			}
			else if (playback.getListType() == 1) {	
				currentItem	= (MediaEntry) PlaylistManager.getInstance().tracks.get(playback.getIndex() - 1);
			}
			else if (playback.getListType() == 2) {
				currentItem						= (MediaEntry) PlaylistManager.getInstance().queueTracks.get(playback.getIndex() - 1);
			}
			else if (playback.getListType() == 3) {
				currentItem						= (MediaEntry) PlaylistManager.getInstance().historyTracks.get(playback.getIndex() - 1);
			}
			else if (playback.getListType() == 4) {
				currentItem						= (MediaEntry) PlaylistManager.getInstance().recordedTracks.get(playback.getIndex() - 1);
			}
			else {
				return;
			}
			if (currentItem != null && currentItem.getPath().indexOf("archive.org") > 0) {
				currentItem.setPath(currentItem.getPath().replaceAll("archive.org", AppConfig.baseUrl));
				Log.v("****************CHANGE FILE TO PLAY!!!!!!!!!!!!!!*******" + direction + currentItem.getPath(), " :" + playback.getIndex());
				playItem(playback.getIndex() - 1);
			}
		}
		
		
	}
	/**
	 * Stops recording and plays back the recorded clip.
	 */
	public final boolean playBackRecording() {
		boolean started	= true;
		// Setting pendingReload makes the next onResume reload the transcript.
		pendingReload	= true;
		lastActivityTime = SystemClock.elapsedRealtime();
		VoiceRecorder.getInstance().stopRecording();
		
		recordDpadButton.setVisibility(ImageButton.INVISIBLE);
		this.rbButton.setText("Start Reading");
		this.rbButton.setBackgroundColor(Color.GRAY);
		this.songTitleText.setText(getString(com.calradex.studiofreeaudiobooks.R.string.viewvideo_playing));
		this.songTitleText.setTextColor(Color.GREEN);
		micIcon.setVisibility(View.VISIBLE);
		micSoundIcon.setVisibility(View.VISIBLE);
		// With no current entry, a recorded track is added and made current. Nothing plays, and
		// the method returns false.
		if (currentItem == null) {
			PlaylistManager.getInstance().addRecordedTrack();
			currentItem	= (MediaEntry) PlaylistManager.getInstance().recordedTracks.get(0);
			recording	= false;
			started		= false;
		}
		else {
			// The save button appears only for .3gp or .wav keys, or for labels that count as
			// recording files.
			if (currentItem.getKey().endsWith(".3gp") || currentItem.getKey().endsWith(".wav") || MediaTypes.isRecordingFile(currentItem.getMediaLabel().toUpperCase())) {
				saveRecordingButton.setVisibility(ImageButton.VISIBLE);
			}
			try {
				VoiceRecorder.getInstance().playRecording();
				// The completion handler is attached after playback has begun. Any failure to play
				// shows the storage-space message and resets the microphone icons and the
				// recorder.
				VoiceRecorder.getInstance().player.setOnCompletionListener(new CompletionHandler(this));
			} catch (Exception ex) {
				recording = false;
				songTitleText.setText(getString(com.calradex.studiofreeaudiobooks.R.string.viewvideo_SD_space));
				songTitleText.setTextColor(Color.WHITE);
				micIcon.setVisibility(View.INVISIBLE);
				micSoundIcon.setVisibility(View.INVISIBLE);
				VoiceRecorder.getInstance().markNotPlaying();
				VoiceRecorder.getInstance().stopPlayback();
				ex.printStackTrace();
			}
		}
		
		return started;
	}
	/**
	 * For online streams the target is capped to the buffered share of the duration. A 200000 ms
	 * stream that is 40% buffered gives 80000, so a seek to 120000 lands on 80000. Local seeks are
	 * not capped. Every seek also records lastPosition and moves the highlight to the time stamps
	 * around it through moveHighlightTo.
	 */
	public final boolean seekTo(int posn) {
		if (onlineStream) {
			int totalDuration		= videoView.getDuration();
			Log.i("~~~~~~~~~~" + totalDuration, "ONLINE PERCENT:" + videoView.getBufferPercentage());
			int bufferedMs 			= (totalDuration * videoView.getBufferPercentage())/100;
			Log.i("~~~~~~~~~~", "ONLINE BUFFEREDMS:" + bufferedMs);
			if (posn > bufferedMs) { //cap seek range to the buffered part
				Log.i("~~~~~~~~~~", "modified seek:" + bufferedMs);
				posn	= bufferedMs;
			}
		}
		else {
			Log.i("~~~~~~~~~~", "NOT ONLINE, seeking:" + posn);
		}
		setLastPosition(posn);
		videoView.seekTo(posn);
		// The highlight is moved on every seek, so the selected transcript span follows the new
		// position.
		moveHighlightTo(posn);
		
		return true;
	}
	/**
	 * The title text doubles as state: it is compared case-insensitively with the playing and
	 * play-complete strings. With recordWhenPaused false this is a plain pause and resume. With it
	 * true, taps cycle from idle to recording, with the video paused, and then to playback of the
	 * recording. A recording running on the main recorder is always stopped and played back first.
	 */
	public final boolean togglePlayback(boolean recordWhenPaused) {
		saveRecordingButton.setVisibility(ImageButton.INVISIBLE);
		saveRbButton.setVisibility(ImageButton.INVISIBLE);
		if (VoiceRecorder.getInstance().isRecording()) {
			// The video position is stored before recording playback takes over, so the video can
			// resume from it later.
			playback.storeResumePosition(videoView.getCurrentPosition(), videoView.getDuration());
			playBackRecording();
			lastX	= -99999;
			lastY	= -99999;
		}
		else {
			// A menu-started recording on the third instance ends first, and the track list is
			// reloaded so the new file shows up.
			if (VoiceRecorder.getThirdInstance().isRecording()) {
			    //stop recording and add your performance
				VoiceRecorder.getThirdInstance().stopNewRecording();
				PlaylistManager.getInstance().reloadTracks();
				menuRecordButton.setVisibility(ImageButton.INVISIBLE);
			}
			if (!recordWhenPaused) {
				if (videoView.isPlaying()) {
					songTitleText.setText(getString(com.calradex.studiofreeaudiobooks.R.string.viewvideo_paused));
					videoView.pause();
				}
				else {
		            songTitleText.setText(songInfo);
		            startPlayback();
				}
			}
			else {
				// A tap while a recording is playing back stops it. With the screen locked, the
				// video then resumes and the method returns at once.
				if (songTitleText.getText().toString().equalsIgnoreCase(getString(com.calradex.studiofreeaudiobooks.R.string.viewvideo_playing))) {
					songTitleText.setTextColor(Color.WHITE);
					micIcon.setVisibility(View.INVISIBLE);
					micSoundIcon.setVisibility(View.INVISIBLE);
					this.recording = false;
					songTitleText.setText(songInfo);
					VoiceRecorder.getInstance().stopPlayback();
					if (screenLocked) {
						startPlayback();
						return true;
					}
				}
				if (screenLocked && songTitleText.getText().toString().equalsIgnoreCase(getString(com.calradex.studiofreeaudiobooks.R.string.viewvideo_playcomplete))) {
					this.recording = false;
		            songTitleText.setText(songInfo);
					startPlayback();
				}
				else if (!this.recording) {
					this.recording = true;
					videoView.pause();
					songTitleText.setText(getString(com.calradex.studiofreeaudiobooks.R.string.viewvideo_recordinging));
					songTitleText.setTextColor(Color.RED);
					micIcon.setVisibility(View.VISIBLE);
					micSoundIcon.setVisibility(View.INVISIBLE);
					
					VoiceRecorder.getInstance().startRecording();
					recordDpadButton.setVisibility(ImageButton.VISIBLE);
					this.rbButton.setText("Recording");
					this.rbButton.setBackgroundColor(Color.RED);
				}
				else {
					this.recording = false;
					playBackRecording();
				}
			}
		}
		return true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("~~~~~~~~~~~~~RESUME2~~~~~~~~~~", " Line*****************9 " + requestCode);
		// The preferences and help screens both return with code 87. Running onCreate again
		// re-applies the theme and replays the current index; this happens only when a saved
		// bundle exists.
		if (requestCode == 87) {
			if (savedState != null) { 
            	onCreate(savedState);
            }
		}
		else if (requestCode == 89) { //saved textview
			PlaylistManager.getInstance().setTranscriptText(new StringBuffer());
			if (PlaylistManager.getInstance().getNowPlaying() != null && PlaylistManager.getInstance().getNowPlaying().getMediaLabel().length() > 5) {
				Log.v("!!!!!!!!!!!!!!!!!", "~~~~~~~~~~MARK: 2");
				PlaylistManager.getInstance().setTranscriptText(TextFileUtils.wrapLyrics(PlaylistManager.getInstance().getNowPlaying().getMediaLabel(), ViewVideo.charsPerLine()));
				if (PlaylistManager.getInstance().getTranscriptText().indexOf(";&#") > 0) {
					textArea.setText(Html.fromHtml(PlaylistManager.getInstance().getTranscriptText().toString()));
				}
				else {
					textArea.setText(PlaylistManager.getInstance().getTranscriptText());
				}
				textArea.setVisibility(View.VISIBLE);
			}
		}
		// The top centre text is set to the song info after every result, whatever its code.
		topCenterText.setText(songInfo);	
	}
	@Override
	public void onClick(View view) {
        // Saving replaces the current file: the temp recording is renamed to the same base name
        // with the recorder extension, and the current file is deleted only once the recording
        // stands under that name. If the temp file is missing, the path still changes and the
        // size reads 0.
        if (view.getId() == com.calradex.studiofreeaudiobooks.R.id.cmd_save_recording) {
        	saveRecordingButton.setVisibility(ImageButton.INVISIBLE);
        	File oldFile		= new File(currentItem.getPath());
        	File tempFile		= new File(AppConfig.tempGp3File);
        	File outFile		= new File(TextFileUtils.removeExtension(currentItem.getPath()) + VoiceRecorder.getFileExtension());
        	if (tempFile.exists() && tempFile.renameTo(outFile) && !outFile.equals(oldFile)) {
        		oldFile.delete();
        	}
    		currentItem.setPath(outFile.toString());
    		currentItem.setSize(outFile.length());
    		videoView.setVideoPath(currentItem.getPath());
    		topCenterText.setText(getString(com.calradex.studiofreeaudiobooks.R.string.app_name));
        }
        else if (view.getId() == com.calradex.studiofreeaudiobooks.R.id.cmd_save_recording_rb) {
        	// The file name is built from month, day, 12-hour time and an AM/PM marker, and the
        	// file goes into homeDir. A missing temp file still changes the path, and the size
        	// then reads 0.
        	SimpleDateFormat dateFormat		= new SimpleDateFormat("MMdd-hh_mm_ssa");
        	saveRbButton.setVisibility(ImageButton.INVISIBLE);
    		File tempFile 	= new File(AppConfig.tempGp3File);  
    		File outFile = new File(AppConfig.homeDir + dateFormat.format(new Date()) + VoiceRecorder.getFileExtension());
    		if (tempFile.exists()) {
    			tempFile.renameTo(outFile);
    		}
        	currentItem.setPath(outFile.toString());
        	currentItem.setSize(outFile.length());
    		videoView.setVideoPath(currentItem.getPath());
        	topCenterText.setText(getString(com.calradex.studiofreeaudiobooks.R.string.app_name));
        	Log.i("###############cmd save rb", outFile.toString());
        }
        else if (view.getId() == com.calradex.studiofreeaudiobooks.R.id.drop_animation) {
        	// Collapsing hides the icons, slides the text in from a quarter of its height above,
        	// and shrinks it to slideDownHeight at the bottom. Expanding fills the frame again.
        	// The drop button stays visible with the touch icon only in English learning mode.
        	if (controlsExpanded) {
        		dropButton.setBackgroundColor(Color.TRANSPARENT);
        		dropButton.setBackgroundDrawable(getResources().getDrawable(com.calradex.studiofreeaudiobooks.R.drawable.up_icon48));
        		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, slideDownHeight());
        		controlsExpanded		= false;
        	    params.gravity = Gravity.BOTTOM;
        	    if (textArea.isShown()) {
        	    	leftIconButton.setVisibility(View.INVISIBLE);
                	centerIconButton.setVisibility(View.INVISIBLE);
                	rightIconButton.setVisibility(View.INVISIBLE);
        	    	AnimationSet set		= new AnimationSet(true);
        			Animation animation		= new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.25f, Animation.RELATIVE_TO_SELF, 0.0f);
        			animation.setDuration(500);
        			set.addAnimation(animation);
        			textArea.startAnimation(animation);
        	    }
        	    textArea.setLayoutParams(params);
        	}
        	else {
        		dropButton.setBackgroundColor(Color.TRANSPARENT);
        		if (AppConfig.isEnglishLearningMode()) {
        			dropButton.setVisibility(View.VISIBLE);
        			dropButton.setBackgroundDrawable(getResources().getDrawable(com.calradex.studiofreeaudiobooks.R.drawable.touch_icon48));
        		}
        		else {
        			dropButton.setVisibility(View.INVISIBLE);
        		}
        		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        		controlsExpanded = true;
        	    params.gravity = Gravity.BOTTOM;
        	    if (textArea.isShown()) {
        	    	animateControlsIn(textArea);
        	    	
        	    }
        	    textArea.setLayoutParams(params);
        	}
        }
	    else if (view.getId() == com.calradex.studiofreeaudiobooks.R.id.icon_rb) {
			togglePlayback(AppConfig.isEnglishLearningMode());
		}
	}
	/**
	 * A list of 5 shows the home icon at index 4 and the next icon below that. An empty list shows
	 * the home icon at any index of -1 or more.
	 */
	private void updateNextIcon(int index) {
		Log.v("############################" + playback.getListSize(), "***************:" + index);
		if (index + 1 >= playback.getListSize()) {
			nextButton.setBackgroundDrawable(getResources().getDrawable(com.calradex.studiofreeaudiobooks.R.drawable.backhome_icon));
		}
		else {
			nextButton.setBackgroundDrawable(getResources().getDrawable(com.calradex.studiofreeaudiobooks.R.drawable.next_icon));
		}
	}
	/**
	 * Time stamps are counted in seconds, hence the *1000. The loop stops at the first key at
	 * or past ms and keeps the key before it: with keys 0, 5 and 12 and ms 7000, this gives 5 and
	 * 12. The bracketing relies on the keys coming in ascending order. If ms is past every key,
	 * the last two keys are used.
	 */
	private void moveHighlightTo(int ms) {
		Integer previousKey 	= 0;
		Integer nextKey			= 0;
		//find the two time stamps around the given time
		Iterator i = VoiceRecorder.getInstance().textOffsetsBySecond.keySet().iterator();
		
		while (i.hasNext()) {
			previousKey		= nextKey;
			nextKey	= (Integer) i.next();
			if ((nextKey.intValue() * 1000) < ms) {
				continue;
			}
			break;
		}
		
		// An empty map, or a previous key of 0 that is missing from the map, leaves the highlight
		// unchanged.
		if (VoiceRecorder.getInstance().textOffsetsBySecond.containsKey(previousKey) && VoiceRecorder.getInstance().textOffsetsBySecond.containsKey(nextKey)) {
			VoiceRecorder.getInstance().highlightStart = previousKey;
			VoiceRecorder.getInstance().highlightEnd = nextKey;
			VoiceRecorder.getInstance().highlightMoves = 0;
			
			scheduleHighlight();
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		setLastPosition(0);
	    // The finished entry's resume position is reset to 0, so it starts over next time.
	    playback.storeResumePosition(0, videoView.getDuration());
	    // With a 30-minute limit and the last touch 40 minutes ago, timeLeftMs is negative and the
	    // screen closes. A limit of 10 ms or less turns the check off.
	    long timeLeftMs			= (lastTouchTime + playLimitMillis) - SystemClock.elapsedRealtime();
	    if (ViewVideo.playLimitMillis > 10 && timeLeftMs < 0) {
	    	finish();
	    	return;
	    }
	    // Auto-advance happens only with looping set, and only for paths without "_note"
	    // that lie outside homeDir.
	    if (AppConfig.isLooping() && currentItem.getPath().indexOf("_note") < 0 && currentItem.getPath().indexOf(AppConfig.homeDir) < 0) {
	    	onNavigate(-4, 0, videoView.getDuration());
			
	    }
	    
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Every key press first stores the current position, including keys that end up unhandled.
		this.playback.storeResumePosition(videoView.getCurrentPosition(), videoView.getDuration());
		// Centre, headset hook and search keys all toggle playback and are reported as handled.
		if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode
				|| KeyEvent.KEYCODE_HEADSETHOOK == keyCode
				|| KeyEvent.KEYCODE_SEARCH == keyCode) {
			togglePlayback(AppConfig.isEnglishLearningMode());
			handled = true;
		}
		else {
			// Back stops a running recording and clears the paused flag, so the next launch takes
			// its position from the intent. It then finishes with result code 999.
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				if (VoiceRecorder.getInstance().isRecording()) {
				    //stop recording and add your performance
					VoiceRecorder.getInstance().stopRecording();
					recordDpadButton.setVisibility(ImageButton.INVISIBLE);
					this.rbButton.setText("Start Reading");
					this.rbButton.setBackgroundColor(Color.BLUE);
				}
				playback.setPaused(false);
				setResult(999, getIntent());
				this.finish();
			}
			else if (songInfo.length() > 1 && SystemClock.elapsedRealtime() > lastHintTime + 2000) {
				lastHintTime = SystemClock.elapsedRealtime();
			}
			// Other keys go to the default handling, and this method reports them unhandled.
			super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
    	// The edit, lock and controller items are added only for the plain class. The recording
    	// menu from menu_rec2 is added for every class.
    	if (this.getClass().getName().equalsIgnoreCase("com.telvevia.ViewVideo")) {
    		menu.add(0, com.calradex.studiofreeaudiobooks.R.id.edittext, 0, "Edit Text");
			menu.add(0, com.calradex.studiofreeaudiobooks.R.id.lockscreen, 0, "Lock Screen");
			menu.add(0, com.calradex.studiofreeaudiobooks.R.id.unlockscreen, 0, "Unlock Screen");
			menu.add(0, com.calradex.studiofreeaudiobooks.R.id.mediacontrolleron, 0, "Set Controller On");
			menu.add(0, com.calradex.studiofreeaudiobooks.R.id.mediacontrolleroff, 0, "Set Controller Off");
    	}
    	inflater.inflate(com.calradex.studiofreeaudiobooks.R.layout.menu_rec2, menu);
        return true;
    }
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This is limited to the plain class, since only it adds these items, and findItem would
		// find nothing elsewhere. Edit Text shows only when the label names an existing file that
		// is not a recording. Each on/off pair shows only the item that would change the current
		// state.
		if (this.getClass().getName().equalsIgnoreCase("com.telvevia.ViewVideo")) {
			menu.findItem(com.calradex.studiofreeaudiobooks.R.id.edittext).setVisible(false).setEnabled(false);
			if (currentItem != null && !MediaTypes.isRecordingFile(currentItem.getMediaLabel()) && (new File(currentItem.getMediaLabel()).exists())) {
				menu.findItem(com.calradex.studiofreeaudiobooks.R.id.edittext).setVisible(true).setEnabled(true);
			}
			else {
				menu.findItem(com.calradex.studiofreeaudiobooks.R.id.edittext).setVisible(false).setEnabled(false);
			}
			if (screenLocked) {
				menu.findItem(com.calradex.studiofreeaudiobooks.R.id.lockscreen).setVisible(false).setEnabled(false);
				menu.findItem(com.calradex.studiofreeaudiobooks.R.id.unlockscreen).setVisible(true).setEnabled(true);
			}
			else {
				menu.findItem(com.calradex.studiofreeaudiobooks.R.id.unlockscreen).setVisible(false).setEnabled(false);
				menu.findItem(com.calradex.studiofreeaudiobooks.R.id.lockscreen).setVisible(true).setEnabled(true);
			}
			if (controllerOn) {
				menu.findItem(com.calradex.studiofreeaudiobooks.R.id.mediacontrolleron).setVisible(false).setEnabled(false);
				menu.findItem(com.calradex.studiofreeaudiobooks.R.id.mediacontrolleroff).setVisible(true).setEnabled(true);
			}
			else {
				menu.findItem(com.calradex.studiofreeaudiobooks.R.id.mediacontrolleroff).setVisible(false).setEnabled(false);
				menu.findItem(com.calradex.studiofreeaudiobooks.R.id.mediacontrolleron).setVisible(true).setEnabled(true);
			}
		}
	    return true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch resets the auto-stop clock that onCompletion checks.
		lastTouchTime = SystemClock.elapsedRealtime();
        if (VoiceRecorder.getInstance().isRecording()) {
        	playback.storeResumePosition(videoView.getCurrentPosition(), videoView.getDuration());
        	Log.i("*******************************", "PlayingBACK");
        	playBackRecording();
        	lastX = -99999;
        	lastY = -99999;
        }
        else {
        	// A finger press while a recording is playing back stops that playback and arms the
        	// sentinel, so this press's lift does nothing else.
        	if (event.getAction() == MotionEvent.ACTION_DOWN
					&& songTitleText.getText().toString().equalsIgnoreCase(getString(com.calradex.studiofreeaudiobooks.R.string.viewvideo_playing))) {
				songTitleText.setText(songInfo);
				songTitleText.setTextColor(Color.WHITE);
				micIcon.setVisibility(View.INVISIBLE);
				micSoundIcon.setVisibility(View.INVISIBLE);
				this.recording = false;
				VoiceRecorder.getInstance().stopPlayback();
				lastX = -99999;
	        	lastY = -99999;
			}
        	// Touches within tapDelayMs of the last seek are consumed unhandled, which stops a
        	// single tap from seeking twice.
        	if (SystemClock.elapsedRealtime() < (lastSeekTime + tapDelayMs)) {
        		return true;
        	}
        	switch (event.getAction()) {
        		case MotionEvent.ACTION_DOWN: {
					touchDownX			= event.getX();
					touchDownY			= event.getY();
					lastX				= event.getX();
					lastY				= event.getY();
					touchStartTime		= SystemClock.elapsedRealtime();
					if (songInfo.length() > 1) {
						if (SystemClock.elapsedRealtime() > lastHintTime + 2000) {
							lastHintTime = SystemClock.elapsedRealtime();
						}
					}
			    	break;
        		}
			    case MotionEvent.ACTION_UP: {
			    	// A lift without a recorded press, or after one already handled, is ignored.
			    	if (touchStartTime == 0) break;
			    	touchStartTime = 0;
		    		if (screenLocked) {
		    			if (!videoView.isPlaying()) {
			        		songTitleText.setText(songInfo);
							startPlayback();
		    			}
		    			break;
		    		}
		    		if (lastX != -99999 && lastY != -99999) {
						float currentX = event.getX();
						event.getY();
						float diffX = currentX - touchDownX;
						//a tap: left third rewinds, right third fast-forwards, middle toggles
						if (Math.abs(currentX - lastX) < 100) {
							if (touchZone((int) currentX) == 3) {
								seekForward();
							}
							else if (touchZone((int) currentX) == 1) {
								seekBackward();
							}
							else if (touchZone((int) currentX) == 2) {
								seekSpeed	= 1;
								// Titles containing "Magic" get a plain pause and resume; all
								// others go through togglePlayback.
								if (getString(com.calradex.studiofreeaudiobooks.R.string.app_title).toString().indexOf("Magic") >= 0) {
									if (videoView.isPlaying()) {
										songTitleText.setText(getString(com.calradex.studiofreeaudiobooks.R.string.viewvideo_paused));
										videoView.pause();
										
									}
									else {
							            songTitleText.setText(songInfo);
							            startPlayback();
									}
								}
								else {
									togglePlayback(AppConfig.isEnglishLearningMode());
								}
							}
						}
						//Swipe to cycle through recordings
						else { 
							if (diffX >= 100) {
								touchDownX = -99999;
								touchDownY = -99999;
								this.onNavigate(-4, videoView.getCurrentPosition(), videoView.getDuration());
								break;
							}
							else if (diffX < -100) {
								touchDownX = -99999;
								touchDownY = -99999;
								this.onNavigate(-2, videoView.getCurrentPosition(), videoView.getDuration());
								break;
							}
							
						}
						
						// A tap stamps lastSeekTime, so a second lift within 100 ms is dropped.
						lastSeekTime = SystemClock.elapsedRealtime();
		    		}
			    	break;
			    }
			    default:
			    	break;
        	}
        }
        return true;
	}
	/**
	 * Seeks backward; it is wired to the left third. Presses within 1 s of the last seek raise
	 * seekSpeed up to 5; otherwise it drops to 1. Example: at 60000 with lastPosition 59990 and
	 * speed 2, seekPosition is 50000 and the player seeks there; seekTo leaves lastPosition at
	 * 49990.
	 */
	final void seekBackward() {
		if (SystemClock.elapsedRealtime() < (this.lastSeekTime + 1000)) {
			if (seekSpeed < 5) {
				seekSpeed++;
				Log.i("", "**FASTFORWARD TIME:**" + seekSpeed);
			}
		}
		else {
			seekSpeed = 1;
		}
		playback.seekedBack = true;
		lastX = -99999;
    	lastY = -99999;
    	lastSeekTime = SystemClock.elapsedRealtime();
		int seekPosition = videoView.getCurrentPosition() - 10000;
		// back up only as much as has been played
		if ((seekPosition + 8000) > lastPosition) {
			if ((videoView.getCurrentPosition() - 2000) > lastPosition) {
				seekSpeed = 1;
				seekTo(lastPosition);
			}
		} else if (seekPosition > 0) {
			setLastPosition(seekPosition);

			if (lastPosition > (10000 * seekSpeed)) {
				setLastPosition(lastPosition
						- (10000 * seekSpeed));
			}
			seekTo(seekPosition);
		}
		// A back tap on a stopped player also restarts it.
		if (!videoView.isPlaying()) {
			this.songTitleText.setText(songInfo);
			startPlayback();
		}
	}
	/**
	 * Jumps forward 10 s times seekSpeed from the current position, with the same 1 s ramp up to 5
	 * as seekBackward. At 40000 ms with speed 3, the target is 39990 + 30000 = 69990. When playback
	 * is stopped, the tap only restarts it and does not seek.
	 */
	final void seekForward() {
		Log.i("", "**screen touched**" + seekSpeed);
		if (SystemClock.elapsedRealtime() < (this.lastSeekTime + 1000)) {
			if (seekSpeed < 5) {
				seekSpeed++;
				Log.i("", "**FASTFORWARD TIME:**" + seekSpeed);
			}
		}
		else {
			seekSpeed = 1;
		}
		setLastPosition(videoView.getCurrentPosition());
		int seekPosition = lastPosition + (10000 * seekSpeed);
		
		if (!videoView.isPlaying()) {
			this.songTitleText.setText(songInfo);
			startPlayback();
		} else {
			this.seekTo(seekPosition);
		}
		lastSeekTime = SystemClock.elapsedRealtime();
		lastX = -99999;
    	lastY = -99999;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
  	  //Use the items Id and a case to find out which one was clicked
  	   
      switch (item.getItemId()) {
      	case com.calradex.studiofreeaudiobooks.R.id.preferences:
			// The preferences and help screens share code 87, so returning from either reruns
			// onCreate through onActivityResult.
			startActivityForResult(new Intent(this, Preferences.class), 87);
  	 		return true;
		case com.calradex.studiofreeaudiobooks.R.id.helpmenu:
			this.startActivityForResult(new Intent(this, HelpCalraDex.class), 87);
  	 		return true;
      	case com.calradex.studiofreeaudiobooks.R.id.edittext:
			Intent intent		= new Intent(this, NoteEdit.class);
			// The editor gets the media's folder. A label longer than 3 characters names the text
			// file. Otherwise a .txt beside the media is used, and both this entry and the
			// now-playing entry are relabelled so later loads read that file.
			intent.putExtra("textFilepath", TextFileUtils.getParentPath(currentItem.getPath()));
			if (currentItem.getMediaLabel().length() > 3) {
				intent.putExtra("textFilename", TextFileUtils.getFileName(currentItem.getMediaLabel()));
			}
			else {
				intent.putExtra("textFilename", TextFileUtils.removeExtension(TextFileUtils.getFileName(currentItem.getPath())) + ".txt");
				currentItem.updateLabel(TextFileUtils.removeExtension(currentItem.getPath()) + ".txt");
				PlaylistManager.getInstance().getNowPlaying().updateLabel(currentItem.getMediaLabel());
			}
			this.startActivityForResult(intent, 89);
	 		return true;
  	 	case com.calradex.studiofreeaudiobooks.R.id.lockscreen:
  	 		screenLocked = true;
  	 		Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT).show();
  	 		return true;
  	 	case com.calradex.studiofreeaudiobooks.R.id.unlockscreen:
  	 		screenLocked = false;
  	 		Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT).show();
  	 		return true;	
  	 	// Turning the controller on also locks the screen, so taps stop seeking and the
  	 	// controller's own buttons take over. Turning it off unlocks the screen again.
  	 	case com.calradex.studiofreeaudiobooks.R.id.mediacontrolleron:
  	 		controllerOn = true;
  	 		screenLocked = true;
  	 		videoView.setMediaController(new MediaController(this));
  	 		Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT).show();
  	 		return true;
  	 	case com.calradex.studiofreeaudiobooks.R.id.mediacontrolleroff:
  	 		screenLocked = false;
  	 		controllerOn = false;
  	 		videoView.setMediaController(null);
  	 		Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT).show();
  	 		return false;
        // The menu recording runs on the third recorder instance, apart from the read-and-record
        // recorder.
        case com.calradex.studiofreeaudiobooks.R.id.turnrecon:
			VoiceRecorder.getThirdInstance().startNewRecording();
			menuRecordButton.setVisibility(ImageButton.VISIBLE);
			Toast.makeText(this, getString(com.calradex.studiofreeaudiobooks.R.string.MENU_REC_ON_TOAST), Toast.LENGTH_SHORT).show();
			return false;
        case com.calradex.studiofreeaudiobooks.R.id.turnrecoff:
			VoiceRecorder.getThirdInstance().stopNewRecording();
			menuRecordButton.setVisibility(ImageButton.INVISIBLE);
			Toast.makeText(this, getString(com.calradex.studiofreeaudiobooks.R.string.MENU_REC_OFF_TOAST), Toast.LENGTH_SHORT).show();
			return true;
       }
       // Items without a case return false: submenus silently, and all others after a toast of
       // their title.
       if (item.hasSubMenu()) return false;
       else {
             Toast.makeText(this, item.getTitle(), Toast.LENGTH_SHORT).show();
       }
    return false;
	}
	@Override
	public void onResume() {
		Log.i("~~~~~~~~~~~~~RESUME~~~~~~~~~~", " Line*****************8 ");
		lastTouchTime		= SystemClock.elapsedRealtime();
		super.onResume();
		applyReaderTheme();
		
    	// The text reload runs once for each time pendingReload is set, which playBackRecording
    	// does.
    	if (pendingReload && PlaylistManager.getInstance().getNowPlaying() != null && PlaylistManager.getInstance().getNowPlaying().getMediaLabel().length() > 5) {
			
			//load text from appropriate folder remote/local
			if (currentItem.getMediaLabel().contains("SDCARD")) {
				currentItem.updateLabel(TextFileUtils.removeExtension(currentItem.getPath()) + ".txt");
			}
			
			TextFileUtils.wrapLyrics(PlaylistManager.getInstance().getNowPlaying().getMediaLabel(), charsPerLine());
		}
		pendingReload			= false;
		// Each resume seeks back to lastPosition, so after leaving and coming back the player
		// continues a little before where it stopped.
		seekTo(lastPosition);
    	
    	// A recording still running on return is stopped and played back. Otherwise a stopped
    	// player is restarted with its title restored.
    	if (VoiceRecorder.getInstance().isRecording()) {
    		playback.storeResumePosition(videoView.getCurrentPosition(), videoView.getDuration());
    		playBackRecording();
    		lastX = -99999;
        	lastY = -99999;
    	}
    	else if (!videoView.isPlaying()) {
            this.songTitleText.setText(songInfo);
            startPlayback();
    	}
	}
	@Override
	public void onDestroy() {
		// Cancelling the Timer stops the once-a-second task, so no more refreshes are posted for
		// this activity.
		positionTimer.cancel();
		super.onDestroy();
	}
}
