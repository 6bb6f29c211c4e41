/*
 * Checks that each home screen button stores a choice in shared preferences and opens GameScreen,
 * and that the game then shows six balloons from the chosen set. It also holds static helpers that
 * GameScreenTest and Play reuse: opening a game through the real Intent, listing its balloons, and
 * reading which drawable a balloon's background came from.
 */
package com.cyritix.kidslearner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeSreenTest {
	/**
	 * Indexed by balloon type, and shared with GameScreenTest.
	 */
	static final int[] NORMAL = {R.drawable.baloon_1, R.drawable.baloon_2, R.drawable.baloon_3,
			R.drawable.baloon_4, R.drawable.baloon_5, R.drawable.baloon_6};

	/** Taps a home screen button and opens GameScreen from the Intent that HomeSreen sent. */
	static GameScreen openGame(int buttonId) {
		HomeSreen home = Robolectric.setupActivity(HomeSreen.class);
		home.findViewById(buttonId).performClick();
		// The game is built from the Intent HomeSreen actually sent, so any extras it carries
		// reach GameScreen as they would on a device.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(GameScreen.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(GameScreen.class, next).setup().get();
	}

	static List<Bubble> balloons(GameScreen game) {
		ViewGroup container = game.findViewById(R.id.bubble_container);
		List<Bubble> found = new ArrayList<>();
		for (int i = 0; i < container.getChildCount(); i++)
			if (container.getChildAt(i) instanceof Bubble)
				found.add((Bubble) container.getChildAt(i));
		return found;
	}

	static int background(Bubble balloon) {
		// Gives the resource id the drawable was loaded from, so it can be compared with
		// R.drawable ids.
		return shadowOf(balloon.getBackground()).getCreatedFromResId();
	}

	private static int storedType() {
		// The default of -1 means no choice was ever stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences(CONSTANTS.PREFNAME, Activity.MODE_PRIVATE)
				.getInt(CONSTANTS.TYPE, -1);
	}

	/** Six balloons, one of each type with its normal image, each showing a different word of the set. */
	private static void assertGameOf(GameScreen game, String set) {
		List<Bubble> balloons = balloons(game);
		assertEquals(6, balloons.size());
		Set<String> words = new HashSet<>();
		for (int i = 0; i < 6; i++) {
			Bubble balloon = balloons.get(i);
			assertEquals(i, balloon.type);
			assertEquals(NORMAL[i], background(balloon));
			assertTrue(balloon.word, balloon.word.length() == 1 && set.contains(balloon.word));
			assertEquals(balloon.word, balloon.getText().toString());
			words.add(balloon.word);
		}
		// Six distinct words means no word of the set was dealt twice.
		assertEquals(6, words.size());
	}

	@Test
	public void lettersOpenAGameOfLetters() {
		GameScreen game = openGame(R.id.imageViewalpha);
		// Letters store 0 and digits store 1.
		assertEquals(0, storedType());
		assertGameOf(game, "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
	}

	@Test
	public void digitsOpenAGameOfDigits() {
		GameScreen game = openGame(R.id.imageViewdigit);
		assertEquals(1, storedType());
		assertGameOf(game, "0123456789");
	}

	@Test
	public void anotherViewKeepsTheStoredChoice() {
		openGame(R.id.imageViewdigit);
		HomeSreen home = Robolectric.setupActivity(HomeSreen.class);
		// The decor view is neither button, so onClick takes its other path. Preferences persist
		// across activities within one test, so the earlier digits choice (1) must survive and
		// GameScreen still starts.
		home.onClick(home.getWindow().getDecorView());
		assertEquals(1, storedType());
		assertEquals(GameScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
