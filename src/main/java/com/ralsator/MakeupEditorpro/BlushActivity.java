package com.ralsator.MakeupEditorpro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Blush screen: as NextActivity, with an oval on each cheek, below and outside the eyes.
 */
public class BlushActivity extends NextActivity
{
	@Override
	protected void region(Canvas canvas, Paint paint, PointF midPoint, float eyeDistance)
	{
		// With midpoint (160, 120) and d = 80: ovals span x 80–120 and 200–240, y about 147–173.
		float x = midPoint.x, y = midPoint.y + eyeDistance / 2, d = eyeDistance;
		canvas.drawOval(x - d, y - d / 6, x - d / 2, y + d / 6, paint);
		canvas.drawOval(x + d / 2, y - d / 6, x + d, y + d / 6, paint);
	}
}
