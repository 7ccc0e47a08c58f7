/*
 * Plays the podcast episodes passed in from the feed list, starting at the chosen position, with
 * play/pause, previous, next, 4-second seeks and a playlist dialog. Each track change sets
 * songIndex, takes that item's link with spaces encoded as currentFile, updates the title, calls
 * stopPlay and then startPlay. startPlay prepares the MediaPlayer on a background thread, and
 * onPrepared starts playback and a handler loop that refreshes the position every 500 ms until a
 * pause or stop removes it. onStop releases the player and onRestart builds a fresh one.
 */
package com.beltenor.app42.appclay.gen.sampleapp.feeds;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;
import com.beltenor.app42.appclay.gen.sampleapp.AdService;
import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.ListAdapter;
import com.beltenor.app42.appclay.gen.sampleapp.Utils;

import java.util.ArrayList;

public class PoadCastChannel extends Activity {

	private TextView header;
	private TextView description;
	private TextView songCurrentDurationLabel;
	private TextView songTotalDurationLabel;
	private ProgressDialog progressDialog;
	/**
	 * Position of the current episode in poadCastItems; previous stops at 0 and next wraps from
	 * the last index back to 0.
	 */
	int songIndex = 0;
	private SeekBar seekbar = null;
	private MediaPlayer player = null;
	private ImageButton playButton = null;
	private ImageButton prevButton = null;
	private ImageButton playListBtn = null;
	private ImageButton nextButton = null;
	private ImageButton seek_back_button = null;
	private ImageButton seek_forward_button = null;
	/**
	 * True once onPrepared has started the current source, so play resumes with start() instead of
	 * preparing again; stopPlay and onRestart clear it.
	 */
	private boolean isStarted = false;
	/**
	 * Milliseconds between refreshes of the time labels and seek bar.
	 */
	private static final int UPDATE_FREQUENCY = 500;
	/**
	 * Milliseconds moved by the seek back and seek forward buttons.
	 */
	private static final int STEP_VALUE = 4000;
	private String currentFile = "";
	/**
	 * Set only between the user's start and stop of a seek bar drag; see onProgressChanged.
	 */
	private boolean isMoveingSeekBar = false;
	private Handler handler = new Handler();
	/**
	 * Posted by updatePosition through handler to call itself again, forming the periodic refresh
	 * loop.
	 */
	private Runnable updatePositionRunnable = new Runnable() {
		@Override
		public void run() {
			updatePosition();
		}
	};
	private String titleName;
	private ArrayList<PoadCastItem> poadCastItems;
	private String[] albumArr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		songIndex = 0;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		titleName = bundle.getString("pod_cast");
		// Extras put by PoadCastActivty's item click: the feed name, the tapped position and the
		// full item list.
		songIndex = bundle.getInt("songNumber");
		poadCastItems = intent.getParcelableArrayListExtra("poad_Items");
		setContentView(R.layout.channel_audio);
		progressDialog = new ProgressDialog(this);
		buildHeader();
		if (AppContext.isBackground) {
			RelativeLayout mainParent = (RelativeLayout) findViewById(R.id.rel_parent);
			mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		seekbar = (SeekBar) findViewById(R.id.seekBar1);
		playButton = (ImageButton) findViewById(R.id.play);
		prevButton = (ImageButton) findViewById(R.id.prev);
		nextButton = (ImageButton) findViewById(R.id.next);
		playListBtn = (ImageButton) findViewById(R.id.btnPlaylist);
		seek_back_button = (ImageButton) findViewById(R.id.seek_back);
		seek_forward_button = (ImageButton) findViewById(R.id.seek_forward);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		songCurrentDurationLabel.setTextColor(AppContext.textColor);
		songTotalDurationLabel.setTextColor(AppContext.textColor);
		player = new MediaPlayer();
		playButton.setOnClickListener(onButtonClick);
		seek_back_button.setOnClickListener(onButtonClick);
		seek_forward_button.setOnClickListener(onButtonClick);
		prevButton.setOnClickListener(onButtonClick);
		nextButton.setOnClickListener(onButtonClick);
		playListBtn.setOnClickListener(onButtonClick);
		player.setOnCompletionListener(onCompletion);
		player.setOnErrorListener(onError);
		seekbar.setOnSeekBarChangeListener(seekBarChanged);
		currentFile = poadCastItems.get(songIndex).getLink();
		// Spaces in the episode link are percent-encoded before it is used as a data source, so "a
		// b.mp3" becomes "a%20b.mp3".
		currentFile = currentFile.replace(" ", "%20");
		// Set before startPlay, since onPrepared is what dismisses the dialog and starts playback.
		player.setOnPreparedListener(onPrepared);
		startPlay(currentFile);
	}

	public void onBackClicked(View view) {
		finish();
	}

	private void buildHeader() {
		LinearLayout lowestLayout = (LinearLayout) findViewById(R.id.player_header_bg);
		header = (TextView) findViewById(R.id.page_header);
		lowestLayout.setBackgroundResource(AppContext.headerimage);
		header.setText(titleName);
		header.setTextColor(AppContext.headerColor);
		description = (TextView) findViewById(R.id.feed_title);
		description.setText(poadCastItems.get(songIndex).getTitle());
		description.setTextColor(AppContext.textColor);
	}

	private void updateTextViews(int songIndex) {
		description.setText(poadCastItems.get(songIndex).getTitle());
	}

	/*
	 * AdView
	 */

	private void buildAdView() {
		if (Utils.refreshTime > 0) {
			FrameLayout vserverAd = (FrameLayout) findViewById(R.id.vserver_banner);
			IMAdView inMobiAd = (IMAdView) findViewById(R.id.imAdview);
			if (!AppContext.vserveEnable) {
				vserverAd.setVisibility(View.GONE);
				AdService.showInMobiAds(inMobiAd, R.drawable.defaultad4);
			} else {
				inMobiAd.setVisibility(View.GONE);
				AdService.showVserveAds(vserverAd, this,
						R.drawable.defaultad4);
			}
		} else {
			LinearLayout linHeader = (LinearLayout) findViewById(R.id.add_layout);
			linHeader.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener onButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.play:
				// Play reloads currentFile and the title for songIndex on each press, so a press
				// after stopPlay prepares the current episode again.
				currentFile = poadCastItems.get(songIndex).getLink();
				currentFile = currentFile.replace(" ", "%20");
				updateTextViews(songIndex);
				if (player.isPlaying()) {
					handler.removeCallbacks(updatePositionRunnable);
					player.pause();
					playButton.setImageResource(R.drawable.btn_play);
				} else {
					// isStarted means the player still holds a prepared source after a pause;
					// otherwise the source is prepared from scratch.
					if (isStarted) {
						player.start();
						playButton.setImageResource(R.drawable.btn_pause);
						updatePosition();
					} else {
						startPlay(currentFile);
					}
				}
				break;
			case R.id.prev:

				// At the first episode, previous restarts that episode instead of moving back.
				if (songIndex == 0) {
					currentFile = poadCastItems.get(songIndex).getLink();
					currentFile = currentFile.replace(" ", "%20");
					updateTextViews(songIndex);
					if (player.isPlaying()) {
						stopPlay();
						startPlay(currentFile);
					} else {
						stopPlay();
						startPlay(currentFile);
					}
				} else {
					songIndex = songIndex - 1;
					currentFile = poadCastItems.get(songIndex).getLink();
					currentFile = currentFile.replace(" ", "%20");
					updateTextViews(songIndex);
					if (player.isPlaying()) {
						stopPlay();
						startPlay(currentFile);
					} else {
						stopPlay();
						startPlay(currentFile);
					}
				}

				break;
			case R.id.next:
				playNextSong();
				break;
			case R.id.seek_back:
				// Moves back by STEP_VALUE, clamped at 0: at 2500 ms, 2500 - 4000 = -1500 becomes
				// 0.
				int back_seek_value = player.getCurrentPosition()
						- STEP_VALUE;
				if (back_seek_value < 0) {
					back_seek_value = 0;
				}
				player.pause();
				player.seekTo(back_seek_value);
				player.start();
				break;
			case R.id.seek_forward:
				int forward_seek_value = player.getCurrentPosition()
						+ STEP_VALUE;
				// Clamped at the duration: at 58000 ms of a 60000 ms episode, 62000 becomes 60000.
				if (forward_seek_value > player.getDuration()) {
					forward_seek_value = player.getDuration();
				}
				player.pause();
				player.seekTo(forward_seek_value);
				player.start();
				break;
			case R.id.btnPlaylist:
				// The title array is built once, on the first playlist press, and is what
				// onCreateDialog hands to the adapter.
				if (albumArr == null) {
					makeAlbum();
				}
				// showDialog creates dialog 0 through onCreateDialog the first time and shows the
				// same dialog on later calls.
				showDialog(0);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows a blocking progress dialog, then resets the player, sets the source and prepares on a
	 * new thread so that a network fetch does not block the UI. The reset makes the player idle
	 * again also after a source that failed to prepare.
	 */
	public void startPlay(final String Url) {
		progressDialog.setMessage("Please wait....");
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Bound to the thread that called startPlay, so the runnables posted below run there
		// rather than on bgThread.
		final Handler callerThreadHandler = new Handler();
		/*
		 * Prepares the player off the UI thread
		 */
		Thread bgThread = new Thread() {
			@Override
			public void run() {
				try {
					player.reset();
					player.setDataSource(Url);
					player.prepare();
					// Nothing is done here on success; dismissing the dialog and starting playback
					// are left to onPrepared.
					callerThreadHandler.post(new Runnable() {
						@Override
						public void run() {

						}
					});
				} catch (final Exception e) {
					// Report the failure back on the caller thread
					callerThreadHandler.post(new Runnable() {
						@Override
						public void run() {
							e.printStackTrace();
							progressDialog.dismiss();

						}
					});
				}
			}
		};
		bgThread.start();
	}

	private MediaPlayer.OnPreparedListener onPrepared = new MediaPlayer.OnPreparedListener() {

		public void onPrepared(MediaPlayer mp) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			mp.start();
			onPlaybackStarted();
		}
	};

	private void onPlaybackStarted() {
		seekbar.setProgress(0);
		// The seek bar's range is the duration in milliseconds, so progress values equal player
		// positions and onProgressChanged can pass pos straight to seekTo.
		seekbar.setMax(player.getDuration());
		playButton.setImageResource(R.drawable.btn_pause);
		updatePosition();
		isStarted = true;
	}

	private void stopPlay() {
		// Returns the player to idle and clears the seek bar and position loop, so the following
		// startPlay begins from a clean state.
		player.stop();
		player.reset();
		playButton.setImageResource(R.drawable.btn_play);
		handler.removeCallbacks(updatePositionRunnable);
		seekbar.setProgress(0);
		isStarted = false;
	}

	private MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// After an episode ends, playback moves to the next one, wrapping from the last to the
			// first.
			stopPlay();
			playNextSong();
		}
	};

	private MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning false makes MediaPlayer call the completion listener after an error, so a
			// failing episode also moves playback on to the next.
			return false;
		}
	};

	private SeekBar.OnSeekBarChangeListener seekBarChanged = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isMoveingSeekBar = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isMoveingSeekBar = true;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int pos, boolean fromUser) {
			// Only the user's drags between start and stop tracking seek the player, so the
			// setProgress calls in updatePosition never trigger a seek.
			if (isMoveingSeekBar && fromUser) {
				player.seekTo(pos);
				Log.i("OnSeekBarChangeListener", "onProgressChanged");
			}
		}
	};

	private void updatePosition() {
		// Removing any pending runnable before reposting keeps at most one refresh scheduled, even
		// when play resumes while the loop is already running.
		handler.removeCallbacks(updatePositionRunnable);
		long totalDuration = player.getDuration();
		long currentDuration = player.getCurrentPosition();
		songTotalDurationLabel.setText("" + Utils.milliSecondsToTimer(totalDuration));
		songCurrentDurationLabel.setText("" + Utils.milliSecondsToTimer(currentDuration));
		seekbar.setProgress(player.getCurrentPosition());
		handler.postDelayed(updatePositionRunnable, UPDATE_FREQUENCY);
	}

	private void makeAlbum() {
		int size = poadCastItems.size();
		albumArr = new String[size];
		for (int i = 0; i < size; i++) {
			albumArr[i] = poadCastItems.get(i).getTitle();
		}

	}

	private void playNextSong() {
		// Wraps around: with 5 items, index 4 goes to 0, and any other index advances by one.
		if (songIndex == poadCastItems.size() - 1) {
			songIndex = 0;
		} else {
			songIndex = songIndex + 1;
		}
		currentFile = poadCastItems.get(songIndex).getLink();
		currentFile = currentFile.replace(" ", "%20");
		updateTextViews(songIndex);
		if (player.isPlaying()) {
			stopPlay();
			startPlay(currentFile);
		} else {
			stopPlay();
			startPlay(currentFile);
		}

	}

	/**
	 * Only id 0 is used; the dialog lists albumArr, so makeAlbum must have run first, which the
	 * playlist button ensures.
	 */
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog = new Dialog(PoadCastChannel.this);
		dialog.setContentView(R.layout.playlist);
		dialog.setTitle("Select Song");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		ListView dialog_ListView = (ListView) dialog.findViewById(R.id.player_list);
		ListAdapter adapter = new ListAdapter(
				PoadCastChannel.this, albumArr);
		dialog_ListView.setAdapter(adapter);
		dialog_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a title jumps straight to that position and restarts playback from it.
				dismissDialog(0);
				songIndex = position;
				currentFile = poadCastItems.get(songIndex).getLink();
				currentFile = currentFile.replace(" ", "%20");
				updateTextViews(songIndex);
				if (player.isPlaying()) {
					stopPlay();
					startPlay(currentFile);
				} else {
					stopPlay();
					startPlay(currentFile);
				}
			}
		});
		return dialog;
	}

	protected void onStop() {
		super.onStop();
		// Releases the player when the activity leaves the screen; the handler and runnable are
		// dropped too, so no refresh is posted against the released player.
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			player = null;
		}
		player = null;
		handler.removeCallbacks(updatePositionRunnable);
		updatePositionRunnable = null;
		handler = null;
	}

	protected void onRestart() {
		super.onRestart();
		// onStop released the player and dropped the handler, so both are made again here; play
		// then prepares the current episode anew.
		handler = new Handler();
		updatePositionRunnable = new Runnable() {
			@Override
			public void run() {
				updatePosition();
			}
		};
		player = new MediaPlayer();
		// The new player needs the same three listeners that onCreate attached to the first one.
		player.setOnCompletionListener(onCompletion);
		player.setOnErrorListener(onError);
		player.setOnPreparedListener(onPrepared);
		isStarted = false;
		playButton.setImageResource(R.drawable.btn_play);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			player = null;
		}
		player = null;
		updatePositionRunnable = null;
		handler = null;
	}
}
