/*
 * Tests for the height and width screens: HeightSetter reads an upright VerticalSeekBar and
 * WidthSetter a plain SeekBar. Each screen shows the resized picture live and hands it to MainPage
 * only on the tick. The asserted sizes fit two pixels per step away from progress 50, and the last
 * test shows a result stopping at 1 pixel.
 */
package com.ralsator.MakeupEditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Taller or shorter, thinner or wider, on MainPage's 320x240 picture. */
@RunWith(RobolectricTestRunner.class)
public class SizeScreensTest {
	/** Touches the upright bar at the height of the given progress out of 100. */
	private static void touch(View bar, int progress) {
		// VerticalSeekBar sets progress = max − (int)(max × y / height). With a max of 100, aiming
		// half a step down makes the truncation land on the wanted value: 30 gives y / height =
		// 0.705, 100 × 0.705 = 70.5, truncated to 70, and 100 − 70 = 30.
		float y = bar.getHeight() * (100 - progress + 0.5f) / 100;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
	}

	@Test
	public void theUprightBarSetsTheHeightAndTheTickHandsItOn() throws Exception {
		ActivityController<MainPage> main = Jobs.mainPage(Jobs.picture(false));
		HeightSetter tall = Jobs.open(main.get(), R.id.talllayout, HeightSetter.class);
		touch(tall.findViewById(R.id.seekbar), 30);
		// From a height of 240, progress 30 is 20 steps below the middle: 240 − 20 × 2 = 200,
		// while 80 gives 240 + 30 × 2 = 300.
		assertEquals(200, Jobs.shown(tall, R.id.photo).getHeight());
		touch(tall.findViewById(R.id.seekbar), 80);
		assertEquals(300, Jobs.shown(tall, R.id.photo).getHeight());

		tall.findViewById(R.id.correct).performClick();
		assertEquals(300, Jobs.back(main).getHeight());
	}

	@Test
	public void theSliderSetsTheWidthAndTheTickHandsItOn() throws Exception {
		ActivityController<MainPage> main = Jobs.mainPage(Jobs.picture(false));
		WidthSetter thin = Jobs.open(main.get(), R.id.thinlayout, WidthSetter.class);
		SeekBar bar = thin.findViewById(R.id.seekbar);
		bar.setProgress(40);
		// 320 − 10 × 2 = 300 at progress 40, and 320 + 20 × 2 = 360 at 70.
		assertEquals(300, Jobs.shown(thin, R.id.photo).getWidth());
		bar.setProgress(70);
		assertEquals(360, Jobs.shown(thin, R.id.photo).getWidth());

		thin.findViewById(R.id.correct).performClick();
		assertEquals(360, Jobs.back(main).getWidth());
	}

	@Test
	public void backToTheMiddleHandsOnTheOriginalWidth() throws Exception {
		ActivityController<MainPage> main = Jobs.mainPage(Jobs.picture(false));
		WidthSetter thin = Jobs.open(main.get(), R.id.thinlayout, WidthSetter.class);
		SeekBar bar = thin.findViewById(R.id.seekbar);
		bar.setProgress(40);
		bar.setProgress(50);
		thin.findViewById(R.id.correct).performClick();
		// Returning to 50 restores the picture's own width of 320.
		assertEquals(320, Jobs.back(main).getWidth());
	}

	@Test
	public void backFromEitherScreenChangesNothing() throws Exception {
		ActivityController<MainPage> main = Jobs.mainPage(Jobs.picture(false));
		Bitmap before = Jobs.shown(main.get(), R.id.image);
		HeightSetter tall = Jobs.open(main.get(), R.id.talllayout, HeightSetter.class);
		touch(tall.findViewById(R.id.seekbar), 80);
		tall.findViewById(R.id.backlayout).performClick();
		// Both back buttons leave MainPage on the identical bitmap, whatever the bar showed.
		assertSame(before, Jobs.back(main));

		WidthSetter thin = Jobs.open(main.get(), R.id.thinlayout, WidthSetter.class);
		((SeekBar) thin.findViewById(R.id.seekbar)).setProgress(70);
		thin.findViewById(R.id.backlayout).performClick();
		assertSame(before, Jobs.back(main));
	}

	@Test
	public void aSmallPictureShrinksToOnePixelAtEitherBarsEnd() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		// Both screens open straight on an 80x80 file without MainPage, and their result is read
		// from the static MainPage.bitmap.
		Intent intent = new Intent().putExtra("pathnew", picture.getPath());
		HeightSetter tall = Robolectric.buildActivity(HeightSetter.class, intent).setup().get();
		((SeekBar) tall.findViewById(R.id.seekbar)).setProgress(0);
		tall.findViewById(R.id.correct).performClick();
		// At progress 0, 80 − 50 × 2 would be −20, and the height is expected to stop at 1.
		assertEquals(1, MainPage.bitmap.getHeight());

		WidthSetter thin = Robolectric.buildActivity(WidthSetter.class, intent).setup().get();
		((SeekBar) thin.findViewById(R.id.seekbar)).setProgress(0);
		thin.findViewById(R.id.correct).performClick();
		assertEquals(1, MainPage.bitmap.getWidth());
	}
}
