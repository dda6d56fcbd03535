// Stand-in for the device's face detector, whose native part is empty under Robolectric: named
// in robolectric.properties, it reports one face on a bitmap that holds more than one colour,
// with its midpoint at the bitmap's centre and its eyes a quarter of its width apart, and no
// face on a bitmap of one colour.
package stubs;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {
	private Bitmap bitmap;

	@Implementation
	protected int fft_detect(Bitmap bitmap) {
		this.bitmap = bitmap;
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		for (int pixel : pixels) {
			if (pixel != pixels[0]) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Ignores index, unlike the device detector: every face read gets these values.
	 */
	@Implementation
	protected void fft_get_face(FaceDetector.Face face, int index) {
		ReflectionHelpers.setField(face, "mConfidence", FaceDetector.Face.CONFIDENCE_THRESHOLD);
		ReflectionHelpers.setField(face, "mMidPointX", bitmap.getWidth() / 2f);
		ReflectionHelpers.setField(face, "mMidPointY", bitmap.getHeight() / 2f);
		ReflectionHelpers.setField(face, "mEyesDist", bitmap.getWidth() / 4f);
	}
}
