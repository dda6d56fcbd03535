package com.ralsator.MakeupEditorpro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Lips screen: as NextActivity, with one oval where the mouth is, below the eyes' midpoint.
 */
public class SetActivity extends NextActivity
{
	@Override
	protected void region(Canvas canvas, Paint paint, PointF midPoint, float eyeDistance)
	{
		// With midpoint (160, 120) and d = 80: one oval, x 120–200, y 184–216.
		float x = midPoint.x, y = midPoint.y + eyeDistance, d = eyeDistance;
		canvas.drawOval(x - d / 2, y - d / 5, x + d / 2, y + d / 5, paint);
	}
}
