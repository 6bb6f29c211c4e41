/*
 * Drives GameScreen under Robolectric with the real game thread running. The tests sleep so the
 * thread can move the balloons, then idle the main looper so the layout changes the thread posted
 * are applied before margins are read. They cover movement, taps that stop and speak a balloon,
 * and the blast sound's lifecycle through SoundHelper, including release when the activity is
 * destroyed. Media players are seen through ShadowMediaPlayer's create listener, which must be
 * installed before the game opens.
 */
package com.cyritix.kidslearner;

import static com.cyritix.kidslearner.HomeSreenTest.NORMAL;
import static com.cyritix.kidslearner.HomeSreenTest.background;
import static com.cyritix.kidslearner.HomeSreenTest.balloons;
import static com.cyritix.kidslearner.HomeSreenTest.openGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	/**
	 * Indexed by balloon type, in the same order as HomeSreenTest.NORMAL.
	 */
	private static final int[] PRESSED = {R.drawable.baloon_1p, R.drawable.baloon_2p, R.drawable.baloon_3p,
			R.drawable.baloon_4p, R.drawable.baloon_5p, R.drawable.baloon_6p};

	/** Lets the game thread run, then runs on the main looper what it posted; gives each balloon's margins. */
	private static List<String> marginsAfterAWhile(List<Bubble> balloons) throws InterruptedException {
		// The sleep gives the game thread time for several moves. Without the idle, the margin
		// updates it posted would stay queued and every balloon would look still.
		Thread.sleep(150);
		shadowOf(Looper.getMainLooper()).idle();
		List<String> margins = new ArrayList<>();
		for (Bubble balloon : balloons) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) balloon.getLayoutParams();
			margins.add(params.leftMargin + "," + params.topMargin);
		}
		return margins;
	}

	@Test
	public void theGameThreadMovesEveryBalloon() throws InterruptedException {
		List<Bubble> balloons = balloons(openGame(R.id.imageViewalpha));
		// Three samples, so each balloon is compared across two consecutive intervals. A bounce
		// can return it to an earlier spot, but not in both intervals.
		List<String> first = marginsAfterAWhile(balloons), second = marginsAfterAWhile(balloons),
				third = marginsAfterAWhile(balloons);
		// A balloon may come back to a place after a bounce, but never twice in a row.
		for (int i = 0; i < 6; i++)
			assertTrue("balloon " + i + " stood still",
					!first.get(i).equals(second.get(i)) || !second.get(i).equals(third.get(i)));
	}

	@Test
	public void aTapStopsAndSpeaksABalloonTheNextSetsOneMoving() throws InterruptedException {
		List<Bubble> balloons = balloons(openGame(R.id.imageViewdigit));
		// The balloon at index 2 has type 2, so its pressed image is PRESSED[2]; the same holds
		// for index 4 and NORMAL[4].
		Bubble first = balloons.get(2), second = balloons.get(4);

		// performClick runs the click listener at once, so the image, toast and speech can be
		// checked without idling.
		first.performClick();
		assertEquals(PRESSED[2], background(first));
		assertEquals(first.word, ShadowToast.getTextOfLatestToast());
		assertEquals(first.word, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		// The two samples are about 150 ms apart, so equal margins mean the stopped balloon did
		// not move while the others did.
		List<String> before = marginsAfterAWhile(balloons), after = marginsAfterAWhile(balloons);
		assertEquals(before.get(2), after.get(2));

		second.performClick();
		assertTrue(second.isMoving);
		assertEquals(NORMAL[4], background(second));
		assertFalse(first.isMoving);
		assertEquals(PRESSED[2], background(first));
		// Only the first tap showed a toast: the second tap sets its balloon moving without one
		// and leaves the first balloon stopped and pressed.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/** Registers the blast sound with the fake device; gives every player made from then on. */
	private static List<ShadowMediaPlayer> players() {
		// ShadowMediaPlayer cannot prepare a data source that has no MediaInfo registered.
		// MediaInfo(300, 0) gives a 300 ms clip with no preparation delay, so the player reaches
		// PREPARED at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.ballonblast), new MediaInfo(300, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Shadows are collected in creation order, so index 0 is the first player made after this
		// call.
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
		return players;
	}

	@Test
	public void theGameLoadsTheBlastSoundThatItsHelperPlaysAndFrees() {
		List<ShadowMediaPlayer> players = players();
		openGame(R.id.imageViewalpha);
		assertEquals(1, players.size());
		ShadowMediaPlayer blast = players.get(0);
		assertEquals(State.PREPARED, blast.getState());

		// The state checks below hold only if this is the same helper the game set up, so this
		// test relies on that instance being shared.
		SoundHelper sound = SoundHelper.getInstance(null);
		sound.playBallonblast();
		assertEquals(State.STARTED, blast.getState());
		sound.releaseBallonblast();
		assertEquals(State.END, blast.getState());
		// A second release does nothing.
		sound.releaseBallonblast();
		assertEquals(State.END, blast.getState());
	}

	@Test
	public void leavingTheGameStopsItsThreadAndFreesEverySound() throws InterruptedException {
		List<ShadowMediaPlayer> players = players();
		ActivityController<GameScreen> game = Robolectric.buildActivity(GameScreen.class).setup();
		// gameThread is read by reflection, so renaming that field in GameScreen breaks this test
		// at run time.
		Thread thread = ReflectionHelpers.getField(game.get(), "gameThread");
		game.pause().stop().destroy();
		// The join has a one-second limit, and the isAlive check then proves the thread ended
		// within it instead of hanging the test.
		thread.join(1000);
		assertFalse(thread.isAlive());
		// END means released, and every player the game made must reach it.
		for (ShadowMediaPlayer player : players)
			assertEquals(State.END, player.getState());
		// Once freed, the sound is not played, and nothing crashes.
		SoundHelper.getInstance(null).playBallonblast();
	}
}
