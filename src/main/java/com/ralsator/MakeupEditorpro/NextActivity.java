package com.ralsator.MakeupEditorpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Eye screen: finds the face in the picture at "pathnew", draws an opaque oval over each eye on a
 * transparent bitmap the picture's size and hands picture and region to StickerActivity, which
 * colours the region. SetActivity (lips) and BlushActivity (cheeks) draw their own region.
 */
public class NextActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
		// FaceDetector only accepts RGB_565 bitmaps.
		bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap photo = BitmapFactory.decodeFile(getIntent().getStringExtra("pathnew"), bitmapFactoryOptions);
		// Only the first face found is used.
		FaceDetector.Face[] detectedFaces = new FaceDetector.Face[1];
		FaceDetector faceDetector = new FaceDetector(photo.getWidth(), photo.getHeight(), 1);
		// With no face, nothing is handed on; the return matters since finish does not end
		// onCreate.
		if (faceDetector.findFaces(photo, detectedFaces) == 0)
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.noface), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		PointF midPoint = new PointF();
		detectedFaces[0].getMidPoint(midPoint);
		// ARGB_8888 starts fully transparent, and the same size keeps region and picture pixel for
		// pixel.
		Bitmap region = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
		// A new Paint fills in opaque black.
		region(new Canvas(region), new Paint(Paint.ANTI_ALIAS_FLAG), midPoint, detectedFaces[0].eyesDistance());
		MainPage.bitmapcloth = photo;
		MainPage.photonew = region;
		startActivity(new Intent(this, StickerActivity.class));
		finish();
	}

	/**
	 * Draws the region to colour; midPoint lies between the eyes, which are eyeDistance apart.
	 */
	protected void region(Canvas canvas, Paint paint, PointF midPoint, float eyeDistance)
	{
		// With midpoint (160, 120) and d = 80: ovals span x 100–140 and 180–220, y 110–130.
		float x = midPoint.x, y = midPoint.y, d = eyeDistance;
		canvas.drawOval(x - d * 3 / 4, y - d / 8, x - d / 4, y + d / 8, paint);
		canvas.drawOval(x + d / 4, y - d / 8, x + d * 3 / 4, y + d / 8, paint);
	}
}
