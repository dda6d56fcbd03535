/*
 * Lets the user stretch or squeeze the width of an image loaded from the path in the "pathnew"
 * extra and hands the result back through MainPage's static fields. The seekbar's offset from 50
 * changes the width by two pixels per step while the height stays the same, and the confirm button
 * publishes the last scaled bitmap. It also carries a transparent-border crop helper.
 */
package com.ralsator.MakeupEditorpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WidthSetter extends Activity {
	ImageView photo, correct;
	String path;
	LinearLayout backlayout;
	Intent intent;
	SeekBar seekbar;
	Bitmap bitmap, bitmap1;
	int screenWidth, screenHeight,width,height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.width);

		photo = (ImageView) findViewById(R.id.photo);
		correct = (ImageView) findViewById(R.id.correct);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		backlayout = (LinearLayout) findViewById(R.id.backlayout);
		// The range is 0–85 around 50, so the width can shrink by up to 100 pixels but grow by
		// only 70.
		seekbar.setMax(85);
		seekbar.setProgress(50);
		intent = getIntent();

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();

		adView.loadAd(adRequest);
		DisplayMetrics display = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = display.widthPixels;
		screenHeight = display.heightPixels;

		path = intent.getStringExtra("pathnew");

		Options bitmapFactoryOptions = new Options();
		// RGB_565 uses 2 bytes per pixel and has no alpha channel.
		bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap = BitmapFactory.decodeFile(path, bitmapFactoryOptions);
		// A second decode of the same file makes bitmap1 hold an unscaled image, so confirming
		// without touching the slider still passes a bitmap.
		bitmap1 = BitmapFactory.decodeFile(path, bitmapFactoryOptions);
		height = bitmap.getHeight();
		width = bitmap.getWidth();
		// The target size equals the bitmap's own size, so no resizing takes place here.
		Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height,true);
		photo.setImageBitmap(resized);

		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if(progress<=50){
					if(progress<50){
						// For example, progress 20 gives r = (50-20)*2 = 60, so the image becomes
						// 60 pixels narrower.
						int r = (50-progress)*2;
						// Math.max keeps the width at least 1, since it can't be zero or negative
						// when a small image is squeezed hard.
						bitmap1 = Bitmap.createScaledBitmap(bitmap, Math.max(1, width-r),
								height, true);
						photo.setImageBitmap(bitmap1);
					}else 	if(progress==50){
						// At exactly 50, the original decoded bitmap is reused without scaling.
						bitmap1 = bitmap;
						photo.setImageBitmap(bitmap);
					}					
				}else if(progress>50){
					// Progress 85, the maximum, gives r = 70.
					int r = (progress-50)*2;
					bitmap1 = Bitmap.createScaledBitmap(bitmap, width+r,
							height, true);
					photo.setImageBitmap(bitmap1);
				}
			}
		});
		correct.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Publishes the last scaled bitmap and sets MainPage.i to 1; back finishes without
				// touching either.
				MainPage.bitmap = bitmap1;
				MainPage.i = 1;
				finish();
			}
		});
		backlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Scans every pixel for the tightest box around pixels with nonzero alpha and returns that
	 * crop, or null when none are visible.
	 */
	public Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
	{
	    int minX = sourceBitmap.getWidth();
	    int minY = sourceBitmap.getHeight();
	    int maxX = -1, maxY = -1;
	    for (int y = 0; y < sourceBitmap.getHeight(); y++)
	    {
	        for (int x = 0; x < sourceBitmap.getWidth(); x++)
	        {
	            int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
	            if (alpha > 0)   // pixel is not 100% transparent
	            { 
	                if (x < minX)
	                    minX = x;
	                if (x > maxX)
	                    maxX = x;
	                if (y < minY)
	                    minY = y;
	                if (y > maxY)
	                    maxY = y; 
	            }
	        }    
	    }

	    if ((maxX < minX) || (maxY < minY))
	        return null; // Bitmap is entirely transparent             

	    // crop bitmap to non-transparent area and return:
	    return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);

	}
}
