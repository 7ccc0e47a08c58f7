/*
 * Tests the podcast list and its PoadCastChannel player. open builds PoadCastActivty with the
 * extras Menu passes, waits for the feed, taps a row, and builds the player from the started
 * intent. It keeps the player's controller so lifecycle steps can be driven later. setUp registers
 * each episode address with ShadowMediaPlayer as 60-second media so the player can prepare it.
 * Checks read the activity's private "player" field by reflection and compare title, state, data
 * source and play/pause icon. advance moves the main looper's clock to drive playback position and
 * completion.
 */
package com.beltenor.app42.appclay.gen.sampleapp.feeds;

import static com.beltenor.app42.appclay.gen.sampleapp.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.beltenor.app42.appclay.gen.sampleapp.AppContext;
import com.beltenor.app42.appclay.gen.sampleapp.TestSupport;
import com.beltenor.app42.appclay.gen.sampleapp.Utils;
import com.google.android.gms.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.ContentServer;

/**
 * The podcast's episode list as Menu opens it, and the player it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastTest {
	/**
	 * Ordered as the feed lists them, newest first; index 0 is "Episode 3".
	 */
	private static final String[] TITLES = { "Episode 3: The shop", "Episode 2: Gallery & albums", "Episode 1: Welcome" };
	private ContentServer server;
	private ListView list;
	private ActivityController<PoadCastChannel> controller;
	private PoadCastChannel player;

	@Before
	public void start() throws Exception {
		server = ContentServer.start();
		TestSupport.loadSampleIndex(server.base());
		Utils.refreshTime = 0;
		AppContext.isBackground = false;
		for (int index = 0; index < 3; index++) {
			// Duration 60000 ms with no preparation delay; this duration is why the total label
			// reads "1:00".
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(index)),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void listsTheMp3EpisodesAndPlaysPausesAndSkips() {
		open(1);
		assertEquals(3, list.getCount());
		// getChildAt works only after populateItems has laid out the rows.
		assertEquals(TITLES[2], ((TextView) list.getChildAt(2).findViewById(R.id.rss_title)).getText().toString());
		// a title with an entity comes in several chunks
		assertEquals(TITLES[1], ((TextView) list.getChildAt(1).findViewById(R.id.rss_title)).getText().toString());
		assertEquals("Podcast", text(R.id.page_header));
		assertPlays(1);
		assertEquals("1:00", text(R.id.songTotalDurationLabel));

		// Play toggles between paused and started and swaps the button icon each time.
		click(R.id.play);
		assertEquals(State.PAUSED, shadowOf(mp()).getState());
		assertEquals(R.drawable.btn_play, icon());
		click(R.id.play);
		assertEquals(State.STARTED, shadowOf(mp()).getState());
		assertEquals(R.drawable.btn_pause, icon());

		click(R.id.next);
		assertPlays(2);
		// From the last episode, next wraps around to the first.
		click(R.id.next);
		assertPlays(0);
	}

	@Test
	public void previousOnTheFirstAndThePlaylistChoicePlayAlsoWhenPaused() {
		open(0);
		assertPlays(0);
		// Ten seconds into the first episode, prev restarts it near position 0, within 500 ms.
		advance(10000);
		click(R.id.prev);
		assertPlays(0);
		assertEquals(0, mp().getCurrentPosition(), 500);

		// While paused, prev still starts playback.
		click(R.id.play);
		click(R.id.prev);
		assertPlays(0);

		click(R.id.play);
		click(R.id.btnPlaylist);
		Dialog playlist = ShadowDialog.getLatestDialog();
		ListView songs = playlist.findViewById(R.id.player_list);
		shadowOf(songs).populateItems();
		// Choosing row 2 in the playlist dialog plays it even though the player was paused; prev
		// then goes back to row 1.
		songs.performItemClick(songs.getChildAt(2), 2, 2);
		assertPlays(2);
		click(R.id.prev);
		assertPlays(1);
	}

	@Test
	public void seekStepsStopAtBothEndsAndTheEndPlaysTheNext() {
		open(0);
		assertPlays(0);
		click(R.id.seek_back);
		// At position 0, seeking back stays at 0 rather than going negative.
		assertEquals(0, shadowOf(mp()).getPendingSeek());
		advance(30000);
		click(R.id.seek_forward);
		// From 30000 ms, seek forward targets about 34000.
		assertEquals(34000, shadowOf(mp()).getPendingSeek(), 500);
		advance(25000);
		click(R.id.seek_forward);
		// About 59000 ms plus the step would pass 60000, so the seek stops at the media's end.
		assertEquals(60000, shadowOf(mp()).getPendingSeek());

		// One more millisecond at the end completes the episode, which starts the next one.
		advance(1);
		assertPlays(1);
	}

	@Test
	public void theButtonsWorkAgainWhenTheUserComesBack() {
		open(1);
		assertPlays(1);
		// A full pause, stop, restart and resume cycle must leave the buttons wired to the same
		// player.
		controller.pause().stop().restart().resume();
		click(R.id.play);
		assertPlays(1);
		click(R.id.next);
		assertPlays(2);
	}

	private void open(int row) {
		Intent menuIntent = new Intent(TestSupport.context(), PoadCastActivty.class)
				.putExtra("poad_Name", "Podcast").putExtra("poad_Url", server.base() + "files/podcast.xml");
		PoadCastActivty episodes = Robolectric.buildActivity(PoadCastActivty.class, menuIntent).setup().get();
		list = episodes.findViewById(R.id.list);
		idleUntil(() -> list.getVisibility() == View.VISIBLE);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(row), row, row);
		Intent playerIntent = shadowOf(episodes).getNextStartedActivity();
		// The controller is kept so the lifecycle can be driven later.
		controller = Robolectric.buildActivity(PoadCastChannel.class, playerIntent).setup();
		player = controller.get();
		// as on a device: setDataSource outside the idle state throws, other calls there fail
		shadowOf(mp()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
	}

	/**
	 * Waits for the loading dialog to close, then checks the episode is the one playing.
	 */
	private void assertPlays(int index) {
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(TITLES[index], text(R.id.feed_title));
		assertEquals(State.STARTED, shadowOf(mp()).getState());
		assertEquals(DataSource.toDataSource(url(index)), shadowOf(mp()).getDataSource());
		assertEquals(R.drawable.btn_pause, icon());
	}

	private String url(int index) {
		// Index 0 maps to episode3.mp3 and index 2 to episode1.mp3, matching TITLES.
		return server.base() + "files/audio/episode" + (3 - index) + ".mp3";
	}

	private MediaPlayer mp() {
		// Reads the activity's private field named "player", so renaming that field breaks every
		// check here.
		return ReflectionHelpers.getField(player, "player");
	}

	private void advance(long millis) {
		// Moves the looper's clock forward, and with it the shadow player's position and any
		// completion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void click(int id) {
		player.findViewById(id).performClick();
	}

	private int icon() {
		// The button's drawable is compared by the resource it was created from.
		return shadowOf(((ImageButton) player.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
	}

	private String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}
}
