package com.ralsator.MakeupEditorpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps that the job tests take as a user does: a picture, MainPage on it, its entries. */
class Jobs {
	/** A 400x300 JPEG, grey with a lighter right half, or of one colour when plain. */
	static File picture(boolean plain) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		if (!plain) {
			Canvas canvas = new Canvas(bitmap);
			canvas.clipRect(200, 0, 400, 300);
			canvas.drawColor(Color.LTGRAY);
		}
		// One fixed name, so each call overwrites the last picture.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	static ActivityController<MainPage> mainPage(File picture) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPage.class);
		return Robolectric.buildActivity(MainPage.class, intent.putExtra("path", picture.getPath())).setup();
	}

	/** Clicks the view (none for id 0) and opens the screen that the click starts. */
	static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		if (id != 0) {
			from.findViewById(id).performClick();
		}
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails at once if the click started some other screen.
		assertEquals(type.getName(), next.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, next).setup().get();
		// Lets work posted during onCreate run before the test looks.
		idle();
		return screen;
	}

	/** Brings MainPage back after the screen on top of it has closed. */
	static Bitmap back(ActivityController<MainPage> main) {
		// Pausing and resuming runs MainPage's onResume, as coming back from the closed screen
		// does.
		main.pause().resume();
		return shown(main.get(), R.id.image);
	}

	/** Checks that the screen wrote dir/Image.jpg with the picture and offered it to share. */
	static void assertShared(Activity screen, String dir) {
		File file = new File(Environment.getExternalStorageDirectory(), dir + "/Image.jpg");
		assertEquals(320, BitmapFactory.decodeFile(file.getPath()).getWidth());
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	static Bitmap shown(Activity screen, int id) {
		// Fails with a cast or null error if the view holds no bitmap.
		return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
	}

	static void idle() {
		// Runs posted tasks, including ones delayed by up to a second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
