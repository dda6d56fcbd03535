/*
 * Lets the user stretch or squash a photo's height while its width stays fixed, then hands the
 * result to MainPage. The image at the "pathnew" path is decoded twice: bitmap stays the unchanged
 * source, and bitmap1 holds the current result. The vertical seek bar runs from 0 to 100 and
 * starts at 50, the original size. Each move rescales from bitmap, so changes never compound. The
 * correct button publishes bitmap1 through MainPage.bitmap with MainPage.i set to 1. Back finishes
 * without touching MainPage.
 */
package com.ralsator.MakeupEditorpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HeightSetter extends Activity implements View.OnClickListener
{
	LinearLayout backlayout;
	ImageView photo,correct;
	VerticalSeekBar seekbar;
	String path;
	int w,h,width,height;
	Bitmap bitmap,bitmap1;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.height);
		correct = (ImageView) findViewById(R.id.correct);
		photo=(ImageView) findViewById(R.id.photo);
		backlayout = (LinearLayout) findViewById(R.id.backlayout);
		seekbar=(VerticalSeekBar) findViewById(R.id.seekbar);
		seekbar.setMax(100);
		seekbar.setProgress(50);
		intent=getIntent();
		AdView adView =(AdView) this.findViewById(R.id.adView);
		AdRequest adRequest=new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
		.build();
		adView.loadAd(adRequest);
		DisplayMetrics display=getApplicationContext().getResources().getDisplayMetrics();
		w=display.widthPixels;
		h=display.heightPixels;
		
		path = intent.getStringExtra("pathnew");
		BitmapFactory.Options bitmapFactoryOptions=new BitmapFactory.Options();
		bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap=BitmapFactory.decodeFile(path,bitmapFactoryOptions);
		// A separate decode, so pressing correct before moving the bar returns the unchanged
		// image.
		bitmap1=BitmapFactory.decodeFile(path,bitmapFactoryOptions);
		height= bitmap.getHeight();
		width = bitmap.getWidth();
		// The image is first shown at its own decoded size.
		photo.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
		correct.setOnClickListener(this);
		backlayout.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				
				// Only the 0–49 range rescales here; exactly 50 restores the original without any
				// scaling.
				if(progress<=50)
				{
					if(progress<50)
					{
						// Each step away from 50 changes the height by 2 pixels. For example,
						// progress 30 removes 40 pixels and 80 adds 60; progress 0 removes 100, and
						// an image 100 pixels tall or less keeps a height of 1.
						int p=(50-progress)*2;
					bitmap1=Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height-p), true);
					photo.setImageBitmap(bitmap1);
					}else if(progress==50)
					{
						// Resets the result to the source bitmap itself, so a later change is
						// still computed from the original.
						bitmap1=bitmap;
						photo.setImageBitmap(bitmap);
					}
					
				}else if(progress>50)
				{
					int p=(progress-50)*2;
					bitmap1=Bitmap.createScaledBitmap(bitmap, width, height+p, true);
					photo.setImageBitmap(bitmap1);
				}
			}
		});
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.correct:
			// Publishes whatever bitmap1 holds at this moment, which is the last size shown on
			// screen.
			MainPage.bitmap=bitmap1;
			MainPage.i = 1;
			finish();
			break;
		case R.id.backlayout:
			finish();
			break;
		}
	}
}
