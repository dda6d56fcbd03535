/*
 * Robolectric tests drive MainPage into each region screen, which finishes at once and starts
 * StickerActivity. They then check what a swatch, the picker dialog, the opacity slider, save,
 * share and back do to the coloured region. JUnit makes a new instance for each test, so the
 * constructor gives every test a fresh MainPage.
 */
package com.ralsator.MakeupEditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lips, blush and eye entries lead to the colour screen with their own region; the face
 * stand-in puts the eyes' midpoint of MainPage's 320x240 picture at (160, 120), eyes 80 apart.
 */
@RunWith(RobolectricTestRunner.class)
public class ColourScreenTest {
	private final ActivityController<MainPage> main;

	public ColourScreenTest() throws Exception {
		main = Jobs.mainPage(Jobs.picture(false));
	}

	private StickerActivity colourScreen(int entry, Class<? extends NextActivity> region) {
		NextActivity finder = Jobs.open(main.get(), entry, region);
		// The region screen is expected to finish itself once it has started the colour screen;
		// the second open clicks nothing and builds the activity that intent names.
		assertTrue(finder.isFinishing());
		return Jobs.open(finder, 0, StickerActivity.class);
	}

	/** Picks the first swatch and checks that the region alone takes it. */
	private void assertColours(StickerActivity colour, int x, int y, int outsideY) {
		colour.findViewById(R.id.color1).performClick();
		Bitmap region = Jobs.shown(colour, R.id.imagecolor);
		assertEquals(colour.getResources().getColor(R.color.color1), region.getPixel(x, y));
		// At x 160, the face's centre line, each checked height lies outside every region.
		assertEquals(Color.TRANSPARENT, region.getPixel(160, outsideY));
	}

	@Test
	public void aSwatchColoursTheLipsAtTheSlidersOpacityAndSaveHandsThemOn() {
		StickerActivity colour = colourScreen(R.id.liplayout, SetActivity.class);
		Bitmap picture = MainPage.bitmapcloth;
		// The lips oval is centred 80 below the midpoint and spans x 120–200 and y 184–216, so
		// (160, 200) is inside it and (160, 120) is not.
		assertColours(colour, 160, 200, 120);
		((SeekBar) colour.findViewById(R.id.seekbar)).setProgress(150);

		colour.findViewById(R.id.savelayout).performClick();
		Bitmap saved = Jobs.back(main);
		int before = Color.red(picture.getPixel(160, 200));
		// The saved pixel blends the swatch's red, 0xD0 (208), over the picture at 150/255
		// opacity: a red of 136 would give 136 + 72 × 150 / 255 = 178, give or take 3.
		assertEquals(before + (0xD0 - before) * 150 / 255, Color.red(saved.getPixel(160, 200)), 3);
		// (40, 40) lies far from the lips, so the picture there is unchanged.
		assertEquals(Color.red(picture.getPixel(40, 40)), Color.red(saved.getPixel(40, 40)), 3);
	}

	@Test
	public void blushAndEyeColourTheirOwnRegions() {
		// The blush ovals sit 40 below the midpoint across x 80–120 and 200–240, so (100, 160) is
		// on the left cheek and (160, 160) falls between them.
		assertColours(colourScreen(R.id.blushlayout, BlushActivity.class), 100, 160, 160);
		// The eye ovals span x 100–140 and 180–220 at y 110–130, so (120, 120) is on the left eye.
		assertColours(colourScreen(R.id.eyelayout, NextActivity.class), 120, 120, 120);
	}

	/** Touches the middle of the dialog's hue bar, which picks cyan from the starting blue. */
	private AlertDialog pickCyan() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, hue.getMeasuredHeight() / 2f, 0));
		return dialog;
	}

	@Test
	public void thePickerButtonsDialogColoursTheRegionWithThePickedColour() {
		StickerActivity colour = colourScreen(R.id.liplayout, SetActivity.class);
		// The dialog shown when the colour screen opens is kept to prove that the button opens a
		// new one.
		AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
		colour.findViewById(R.id.colorpicker).performClick();
		// Runs posted work on the main looper, so the new dialog, and later the coloured region,
		// are in place.
		Jobs.idle();
		AlertDialog dialog = pickCyan();
		assertNotSame(first, dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.idle();
		assertEquals(Color.CYAN, Jobs.shown(colour, R.id.imagecolor).getPixel(160, 200));
	}

	@Test
	public void cancellingTheOpeningDialogChangesNothing() {
		StickerActivity colour = colourScreen(R.id.liplayout, SetActivity.class);
		pickCyan().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Jobs.idle();
		// With the opening dialog cancelled, the region view has never been given a bitmap.
		assertNull(((ImageView) colour.findViewById(R.id.imagecolor)).getDrawable());
	}

	@Test
	public void shareWritesTheColouredPictureAndOffersIt() {
		StickerActivity colour = colourScreen(R.id.liplayout, SetActivity.class);
		colour.findViewById(R.id.share).performClick();
		Jobs.assertShared(colour, "Cloth_Changer");
	}

	@Test
	public void backReturnsToMainPageUnchanged() {
		Bitmap before = Jobs.shown(main.get(), R.id.image);
		StickerActivity colour = colourScreen(R.id.liplayout, SetActivity.class);
		colour.findViewById(R.id.color1).performClick();
		colour.findViewById(R.id.backlayout).performClick();
		assertTrue(colour.isFinishing());
		// Back hands nothing on: MainPage still shows the very same bitmap object.
		assertSame(before, Jobs.back(main));
	}
}
