/*
 * Walks through the app as a user would. It starts from the launch intent, taps a home button,
 * follows the started Intent into GameScreen, lets time pass, taps one balloon, and reports
 * positions, the toast, the spoken text and screenshots. Each screen starts from the Intent the
 * previous one sent. Real sleeps alternate with looper idling so both the game thread and the main
 * thread advance.
 */
package com.cyritix.kidslearner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android's launcher would, with Robolectric as the host; not a test, and not
 * run by `mvn test`. Start it with: mvn -q test -Dtest=Play -Dpick=letters -Dballoon=2
 * (pick: letters or digits; balloon: the index, 0 to 5, of the balloon to tap). It prints what
 * each screen holds and writes screenshots to target/play-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		String pick = System.getProperty("pick", "letters");
		// A non-numeric value throws NumberFormatException, and a value outside 0 to 5 fails later
		// at get(balloon).
		int balloon = Integer.parseInt(System.getProperty("balloon", "0"));
		Context context = RuntimeEnvironment.getApplication();

		// The launcher activity comes from the manifest, so this also checks which screen the app
		// really opens first.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity home = start(launch);
		screenshot(home, "play-1-home");
		System.out.println("Home screen: " + home.getClass().getSimpleName() + ", picking " + pick);
		// Any pick other than "digits" taps the letters button.
		tap(home, home.findViewById(pick.equals("digits") ? R.id.imageViewdigit : R.id.imageViewalpha));

		// The cast fails with ClassCastException if the home screen starts something other than
		// GameScreen.
		GameScreen game = (GameScreen) start(shadowOf(home).getNextStartedActivity());
		run(100);
		print(game, "Game screen opened");
		screenshot(game, "play-2-game");
		run(1000);
		print(game, "About a second later");
		screenshot(game, "play-3-moved");

		Bubble tapped = HomeSreenTest.balloons(game).get(balloon);
		tap(game, tapped);
		run(200);
		print(game, "After tapping balloon " + balloon + " (" + tapped.word + ")");
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("Spoken: "
				+ shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		screenshot(game, "play-4-tapped");
	}

	private static Activity start(Intent intent) throws ClassNotFoundException {
		// asSubclass throws ClassCastException if the Intent names a class that is not an
		// Activity.
		Class<? extends Activity> activity =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Lets the game thread run for about that long while the main looper runs what it posts. */
	private static void run(int millis) throws InterruptedException {
		// Time advances in 20 ms slices. For example, run(100) does five real sleeps, each
		// followed by 20 ms of looper time, so work the thread posts runs close to when it was
		// posted.
		for (int spent = 0; spent < millis; spent += 20) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** A finger down and up on the middle of the view. */
	private static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre of the view in window coordinates, the same space the decor view receives
		// touches in.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View window = activity.getWindow().getDecorView();
		// Dispatching to the decor view sends the touch through the view hierarchy, so it reaches
		// whichever view lies on top at that point.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A View posts its click on ACTION_UP rather than running it at once, so the looper must
		// idle before the tap has any effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(GameScreen game, String title) {
		System.out.println(title + ":");
		List<Bubble> balloons = HomeSreenTest.balloons(game);
		for (int i = 0; i < balloons.size(); i++) {
			Bubble bubble = balloons.get(i);
			RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
			System.out.println("  balloon " + i + ": " + bubble.word + ", type " + bubble.type + ", at "
					+ at.leftMargin + "," + at.topMargin + (bubble.isMoving ? ", moving" : ", stopped"));
		}
	}

	private static void screenshot(Activity activity, String name) throws Exception {
		View window = activity.getWindow().getDecorView();
		// createBitmap throws if the window has not been laid out and its width or height is 0.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory, and the target folder must already exist.
		try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/" + name + ".png");
	}
}
