/*
 * Tests for the eyebrow and eyelash screens check where the two overlays land from the detected
 * face and how a style swatch, the size slider and a drag change them. They also check what save
 * and back hand to MainPage, how a pinch scales an overlay through MultiTouchListener, and what
 * happens when no face is found.
 */
package com.ralsator.MakeupEditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Eyebrows and eyelashes, placed by the face stand-in: midpoint (160, 120), eyes 80 apart. */
@RunWith(RobolectricTestRunner.class)
public class FaceScreensTest {
	@Test
	public void eyebrowsArePlacedStyledScaledDraggedAndSaved() throws Exception {
		ActivityController<MainPage> main = Jobs.mainPage(Jobs.picture(false));
		EyebrowActivity brows = Jobs.open(main.get(), R.id.eyebrowlayout, EyebrowActivity.class);
		View left = brows.findViewById(R.id.lefteye), right = brows.findViewById(R.id.righteye);
		// The brows sit 45 either side of the midpoint's x (160 − 45 = 115, 160 + 45 = 205) and
		// one eye distance above its y (120 − 80 = 40).
		assertEquals(115, left.getTranslationX(), 0.01);
		assertEquals(205, right.getTranslationX(), 0.01);
		assertEquals(40, left.getTranslationY(), 0.01);
		assertEquals(40, right.getTranslationY(), 0.01);

		brows.findViewById(R.id.layouteffect5).performClick();
		for (int n = 0; n < 10; n++) {
			// Style 5 is the array's index 4, and only its frame turns blue.
			int expected = brows.getResources().getColor(n == 4 ? R.color.blue : R.color.transparent);
			assertEquals(expected, ((ColorDrawable) brows.effectlayout[n].getBackground()).getColor());
		}
		assertTrue(Jobs.shown(brows, R.id.lefteye).sameAs(BitmapFactory.decodeResource(brows.getResources(), R.drawable.eyebrowl5)));
		assertTrue(Jobs.shown(brows, R.id.righteye).sameAs(BitmapFactory.decodeResource(brows.getResources(), R.drawable.eyebrowr5)));

		((SeekBar) brows.findViewById(R.id.bottomlayout)).setProgress(25);
		// Progress 25 is expected to scale both brows 2.5 times on both axes.
		assertEquals(2.5f, left.getScaleX(), 0.001);
		assertEquals(2.5f, right.getScaleY(), 0.001);

		// The listener works on raw coordinates, which equal x and y here, so the drag of (20, 10)
		// moves the brow from (115, 40) to (135, 50).
		left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		left.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 25, 15, 0));
		assertEquals(135, left.getTranslationX(), 0.01);
		assertEquals(50, left.getTranslationY(), 0.01);

		brows.findViewById(R.id.save).performClick();
		Bitmap saved = Jobs.back(main);
		assertEquals(320, saved.getWidth());
		// The left brow, 2.5 times its size from (135, 50), crosses (210, 65) in style 5's red.
		int brow = saved.getPixel(210, 65);
		assertTrue(Color.red(brow) > 150 && Color.green(brow) < 80);
	}

	@Test
	public void twoFingersPinchAnOverlayToScaleIt() {
		View eye = new View(RuntimeEnvironment.getApplication());
		MultiTouchListener listener = new MultiTouchListener();
		listener.onTouch(eye, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The second finger's pointer index 1 is packed into the action. The fingers are 10 apart
		// when it lands and 30 apart on the move, so the scale becomes 1 × 30 / 10 = 3.
		listener.onTouch(eye, twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10));
		listener.onTouch(eye, twoFingers(MotionEvent.ACTION_MOVE, 30));
		assertEquals(3f, eye.getScaleX(), 0.001);
		assertEquals(3f, eye.getScaleY(), 0.001);
	}

	/** The first finger at (0, 0), the second at (x, 0). */
	private static MotionEvent twoFingers(int action, float x) {
		// The first finger keeps the default id 0 and coordinates (0, 0).
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		fingers[1].id = 1;
		MotionEvent.PointerCoords[] places = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		places[1].x = x;
		// Builds a two-pointer event with no meta or button state, precision 1 on both axes, and
		// zero device, edge flags, source and flags.
		return MotionEvent.obtain(0, 0, action, 2, fingers, places, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void eyelashesShowLashesBelowTheBrowsAndBackKeepsThePicture() throws Exception {
		ActivityController<MainPage> main = Jobs.mainPage(Jobs.picture(false));
		Bitmap before = Jobs.shown(main.get(), R.id.image);
		EyebrowActivity lashes = Jobs.open(main.get(), R.id.eyelasheslayout, EyebrowActivity.class);
		// The lash screen opens on its first style.
		assertTrue(Jobs.shown(lashes, R.id.lefteye).sameAs(BitmapFactory.decodeResource(lashes.getResources(), R.drawable.lashl1)));
		// The lashes sit 20 above the midpoint's y (120 − 20 = 100), lower than the brows at 40.
		assertEquals(100, lashes.findViewById(R.id.righteye).getTranslationY(), 0.01);

		lashes.findViewById(R.id.backlayout).performClick();
		assertTrue(lashes.isFinishing());
		assertSame(before, Jobs.back(main));
	}

	@Test
	public void aPictureWithNoFaceIsRefused() throws Exception {
		// A picture of one colour yields no face.
		MainPage main = Jobs.mainPage(Jobs.picture(true)).get();
		EyebrowActivity brows = Jobs.open(main, R.id.eyebrowlayout, EyebrowActivity.class);
		assertEquals(brows.getString(R.string.noface), ShadowToast.getTextOfLatestToast());
		assertTrue(brows.isFinishing());
	}

	@Test
	public void theEyebrowScreenClosesWhenRecreatedAfterItsFileIsGone() throws Exception {
		MainPage main = Jobs.mainPage(Jobs.picture(false)).get();
		main.findViewById(R.id.eyebrowlayout).performClick();
		ActivityController<EyebrowActivity> brows = Robolectric.buildActivity(EyebrowActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// A recreated eyebrow screen, built from the same intent, is expected to finish at once.
		assertTrue(brows.recreate().get().isFinishing());
	}
}
