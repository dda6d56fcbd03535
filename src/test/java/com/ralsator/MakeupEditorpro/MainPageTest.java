/*
 * Robolectric tests cover picking or cancelling a picture on the launcher, and MainPage's save,
 * share and back entries. They include a save and an editor launch whose file cannot be written,
 * neither of which may go on.
 */
package com.ralsator.MakeupEditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	@Test
	public void startPicksAPictureAndMainPageShowsItAtTheScreensWidth() throws Exception {
		// setupActivity runs create, start and resume, so the launcher's button is already the
		// content view's first child.
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0).performClick();
		Intent pick = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A file URI stands for the picked image; the launcher copies it and starts MainPage.
		shadowOf(start).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(Jobs.picture(false))));
		Intent next = shadowOf(start).getNextStartedActivity();
		MainPage main = Robolectric.buildActivity(MainPage.class, next).setup().get();
		Bitmap shown = Jobs.shown(main, R.id.image);
		// Scaling 400x300 to the screen's width of 320 keeps the ratio: 300 × 320 / 400 = 240.
		assertEquals(320, shown.getWidth());
		assertEquals(240, shown.getHeight());
	}

	@Test
	public void aCancelledPickStaysOnTheLauncher() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// A cancelled result carries no data, which takes the early return.
		shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(),
				Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(start).getNextStartedActivity());
		assertFalse(start.isFinishing());
	}

	@Test
	public void saveWritesTheShownPictureAsAJpeg() throws Exception {
		MainPage main = Jobs.mainPage(Jobs.picture(false)).get();
		main.findViewById(R.id.savelayout).performClick();
		// This is the folder MainPage saves to, and one click is expected to leave one file in it.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Selfie_Makeup_U").listFiles();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(320, jpeg.getWidth());
		assertEquals(240, jpeg.getHeight());
		assertEquals("Save", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
	}

	@Test
	public void aSaveThatCannotBeWrittenIsNotScannedOrToasted() throws Exception {
		MainPage main = Jobs.mainPage(Jobs.picture(false)).get();
		// A plain file already named Selfie_Makeup_U keeps the folder from being made, so the
		// write fails and neither a scan nor a toast follows.
		new File(Environment.getExternalStorageDirectory(), "Selfie_Makeup_U").createNewFile();
		main.findViewById(R.id.savelayout).performClick();
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEditorIsNotOpenedWhenItsTempFileCannotBeWritten() throws Exception {
		MainPage main = Jobs.mainPage(Jobs.picture(false)).get();
		// A plain file named temp_file already in external storage is expected to keep the
		// editor's temp file from being written, so the click starts nothing.
		new File(Environment.getExternalStorageDirectory(), "temp_file").createNewFile();
		main.findViewById(R.id.eyebrowlayout).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void shareWritesThePictureAndOffersIt() throws Exception {
		MainPage main = Jobs.mainPage(Jobs.picture(false)).get();
		main.findViewById(R.id.sharelayout).performClick();
		// Share writes to its own folder, FaceMakeupEditor, unlike the colour screen's
		// Cloth_Changer.
		Jobs.assertShared(main, "FaceMakeupEditor");
	}

	@Test
	public void backClosesMainPage() throws Exception {
		MainPage main = Jobs.mainPage(Jobs.picture(false)).get();
		main.findViewById(R.id.backlayout).performClick();
		assertTrue(main.isFinishing());
	}
}
