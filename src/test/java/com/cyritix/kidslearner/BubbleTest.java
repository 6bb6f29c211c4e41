/*
 * Checks Bubble.move on a Robolectric device. A moving balloon steps 1 or 2 units in x and twice
 * that in y. At an edge it reverses the axis that would cross and steps away in the same call. A
 * stopped balloon keeps its place.
 */
package com.cyritix.kidslearner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BubbleTest {
	private Bubble balloon;
	private int width, height;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		width = display.widthPixels;
		// The edge points below assume Bubble bounces at 0 and at these two values, so if Bubble's
		// bounds change, those points stop being edges.
		height = display.heightPixels - 180;
		balloon = new Bubble(context, "A", Bubble.BLUE, 0);
	}

	/** Puts the balloon at x, y, moves it once as the game thread does and gives the step taken. */
	private int[] moveFrom(int x, int y) {
		balloon.xPos = x;
		balloon.yPos = y;
		balloon.move(true);
		return new int[] {balloon.xPos - x, balloon.yPos - y};
	}

	@Test
	public void aBalloonFliesEveryDiagonalAndBouncesOffEveryEdge() {
		// A first step from the middle, far from every edge, shows the balloon's starting
		// direction and speed without a bounce.
		int[] step = moveFrom(width / 2, height / 2);
		int movement = Math.abs(step[0]);
		assertTrue(movement == 1 || movement == 2);
		int sx = Integer.signum(step[0]), sy = Integer.signum(step[1]);
		assertEquals(2 * movement, Math.abs(step[1]));

		Set<String> directions = new HashSet<>();
		Set<String> edges = new HashSet<>();
		// Even passes hit the side wall the balloon is heading for (x = 0 when moving left, width
		// when moving right), and odd passes hit the top or bottom. For example, starting with sx
		// = 1 and sy = -1, pass 0 uses (width, height/2) and pass 1 uses (width/2, 0), so four
		// passes flip each sign twice.
		for (int bounce = 0; bounce < 4; bounce++) {
			boolean sideways = bounce % 2 == 0;
			int x = sideways ? (sx < 0 ? 0 : width) : width / 2;
			int y = sideways ? height / 2 : (sy < 0 ? 0 : height);
			edges.add(x + "," + y);
			if (sideways) sx = -sx; else sy = -sy;
			// The axis that would cross reverses, and the balloon steps away in the same call.
			assertArrayEquals("bounce at " + x + "," + y, new int[] {sx * movement, sy * 2 * movement}, moveFrom(x, y));
			// Away from the edges it goes on in its new direction, y at twice the step of x.
			assertArrayEquals(new int[] {sx * movement, sy * 2 * movement}, moveFrom(width / 2, height / 2));
			directions.add(sx + "," + sy);
		}
		// Four different directions and four different edge points show that every diagonal was
		// flown and every edge met.
		assertEquals(4, directions.size());
		assertEquals(4, edges.size());
	}

	@Test
	public void aStoppedBalloonStaysWhereItIs() {
		balloon.isMoving = false;
		assertArrayEquals(new int[] {0, 0}, moveFrom(40, 50));
	}
}
