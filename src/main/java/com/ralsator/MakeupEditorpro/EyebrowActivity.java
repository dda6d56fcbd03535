/*
 * Lets the user place eyebrow or eyelash overlays on a photo and returns the combined picture to
 * MainPage. onCreate decodes the photo named by the "pathnew" extra, deletes that file, and runs
 * FaceDetector to find one face. It then moves the left and right overlay views to either side of
 * the face's midpoint and makes them draggable through MultiTouchListener. The ten style tiles
 * swap the overlay drawables, and the seek bar scales both overlays together. Save captures
 * imagelayout, trims its fully transparent border, stores it in MainPage.bitmap and sets
 * MainPage.i to 1. Back sets MainPage.i to 0.
 */
package com.ralsator.MakeupEditorpro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

@SuppressLint("NewApi")
@TargetApi(11)
public class EyebrowActivity extends Activity implements View.OnClickListener
{
	/**
	 * Sets both the size of detectedFaces and the detector's maximum, so at most one face is ever
	 * reported.
	 */
	private int NUMBER_OF_FACES = 1;
	LinearLayout backlayout;
	ImageView lefteye,righteye,save;
	RelativeLayout photolayout,imagelayout;
	Canvas canvas;
	Bitmap photo,photolefteye,photorighteye;
	String path;
	/**
	 * check is 1 for the eyebrow layout and drawables, and any other value selects the eyelash
	 * ones. w and h are the screen size in pixels, read only by resize.
	 */
	int width,height,w,h,check;
	private FaceDetector.Face[] detectedFaces;
	private float eyeDistance;
	private FaceDetector faceDetector;
	private int NUMBER_OF_FACE_DETECTED;
	Intent intent;
	/**
	 * Set only when a face is found, and paint reads it without a null check, so paint must not
	 * run before detection succeeds.
	 */
	PointF midPoint;// centerpoint
	SeekBar seekbar;
	ImageView mainimage;
	/**
	 * Tile at index i selects the drawables numbered i+1, for example effectlayout[2] loads
	 * eyebrowl3 and eyebrowr3.
	 */
	RelativeLayout[] effectlayout=new RelativeLayout[10];
	static PointF zoomPos=new PointF();
	BitmapShader shader;
	Paint shaderPaint;
	Rect rect1,rect2;
	Matrix matrix;
	static boolean zooming=false;
	
	@SuppressLint("NewApi")
	@TargetApi(12)
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		intent=getIntent();
		// Defaults to 1, the eyebrow mode, when the caller passes no "check" extra.
		check=intent.getIntExtra("check",1);
		if(check==1)
		{
			setContentView(R.layout.eyebrow);
		}else{
			setContentView(R.layout.eyelash);
		}
		
		AdView adView =(AdView) this.findViewById(R.id.adView);
		AdRequest adRequest=new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
		.build();
		
		adView.loadAd(adRequest);
		
		DisplayMetrics display=getApplicationContext().getResources().getDisplayMetrics();
		w=display.widthPixels;
		h=display.heightPixels;
		mainimage = (ImageView) findViewById(R.id.mainimage);
		photolayout=(RelativeLayout)findViewById(R.id.photolayout);
		imagelayout=(RelativeLayout) findViewById(R.id.imagelayout);
		backlayout = (LinearLayout) findViewById(R.id.backlayout);
		save = (ImageView) findViewById(R.id.save);
		lefteye = (ImageView) findViewById(R.id.lefteye);
		righteye = (ImageView) findViewById(R.id.righteye);
		seekbar=(SeekBar)findViewById(R.id.bottomlayout);
		effectlayout[0]=(RelativeLayout)findViewById(R.id.layouteffect1);
		effectlayout[1]=(RelativeLayout)findViewById(R.id.layouteffect2);
		effectlayout[2]=(RelativeLayout)findViewById(R.id.layouteffect3);
		effectlayout[3]=(RelativeLayout)findViewById(R.id.layouteffect4);
		effectlayout[4]=(RelativeLayout)findViewById(R.id.layouteffect5);
		effectlayout[5]=(RelativeLayout)findViewById(R.id.layouteffect6);
		effectlayout[6]=(RelativeLayout)findViewById(R.id.layouteffect7);
		effectlayout[7]=(RelativeLayout)findViewById(R.id.layouteffect8);
		effectlayout[8]=(RelativeLayout)findViewById(R.id.layouteffect9);
		effectlayout[9]=(RelativeLayout)findViewById(R.id.layouteffect10);
		removecolor();
		
		if(check==1)
		{
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowl1); 
			photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowr1);
		}else{
			photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashl1); 
			photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashr1);
		}
		
        lefteye.setImageBitmap(photolefteye);
        righteye.setImageBitmap(photorighteye);
		// Progress p gives scale p/10 in onProgressChanged, so the range is 0 to 5.0. The starting
		// value of 10 means 1.0, and it is set before the listener is attached, so no zoom call
		// fires and the views keep their default scale of 1.
		seekbar.setMax(50);
		seekbar.setProgress(10);
		effectlayout[0].setBackgroundColor(getResources().getColor(R.color.blue));
		effectlayout[0].setOnClickListener(this);
		effectlayout[1].setOnClickListener(this);
		effectlayout[2].setOnClickListener(this);
		effectlayout[3].setOnClickListener(this);
		effectlayout[4].setOnClickListener(this);
		effectlayout[5].setOnClickListener(this);
		effectlayout[6].setOnClickListener(this);
		effectlayout[7].setOnClickListener(this);
		effectlayout[8].setOnClickListener(this);
		effectlayout[9].setOnClickListener(this);
		backlayout.setOnClickListener(this);
		save.setOnClickListener(this);
		
		path = intent.getStringExtra("pathnew");
		BitmapFactory.Options bitmapFactoryOptions=new BitmapFactory.Options();
		// FaceDetector.findFaces requires an RGB_565 bitmap, so the photo is decoded in that
		// format rather than the default ARGB_8888.
		bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		photo=BitmapFactory.decodeFile(path,bitmapFactoryOptions);
		// When recreated, the file was already deleted below and photo is null: the screen closes.
		if(photo==null){finish();return;}
		mainimage.setImageBitmap(photo);
		width= photo.getWidth();
		height= photo.getHeight();
		detectedFaces = new FaceDetector.Face[ NUMBER_OF_FACES ];
		// The detector is built for this bitmap's exact width and height and can only be used with
		// bitmaps of that size.
		faceDetector = new FaceDetector(width, height, NUMBER_OF_FACES);// To detect face from image
		NUMBER_OF_FACE_DETECTED = faceDetector.findFaces(photo, detectedFaces);
		if(NUMBER_OF_FACE_DETECTED!=0)
		{
			// With NUMBER_OF_FACES at 1 this runs at most once, and midPoint and eyeDistance hold
			// the last face visited.
			for (int count = 0; count < NUMBER_OF_FACE_DETECTED; count++)
			{
				FaceDetector.Face face = detectedFaces[count];
				midPoint = new PointF();
				face.getMidPoint(midPoint);
				eyeDistance = face.eyesDistance();
			}
			// Offsets are in bitmap pixels and are applied directly as view translations. Example:
			// midpoint (200, 300) with eyeDistance 60 gives left x = 200 - 35 = 165 and right x =
			// 235. Eyebrows go 80 pixels above the midpoint (y = 220), and lashes go 20 pixels
			// above it (y = 280).
			if(check==1)
			{
				lefteye.animate().translationX(midPoint.x-(eyeDistance/2+5));
		         lefteye.animate().translationY(midPoint.y -80);
		         righteye.animate().translationX(midPoint.x+(eyeDistance/2+5));
		         righteye.animate().translationY(midPoint.y-80);
			}else{
				lefteye.animate().translationX(midPoint.x-(eyeDistance/2+5));
		         lefteye.animate().translationY(midPoint.y -20);
		         righteye.animate().translationX(midPoint.x+(eyeDistance/2+5));
		         righteye.animate().translationY(midPoint.y-20);
			}
			// Dragging is enabled only when a face was found; otherwise the overlays stay where
			// the layout placed them.
			lefteye.setOnTouchListener(new MultiTouchListener());
			righteye.setOnTouchListener(new MultiTouchListener());
		}else{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.noface), Toast.LENGTH_LONG).show();
			// finish() does not end onCreate, so the file deletion and seek bar setup below still
			// run after the toast.
			finish();
		}
		// The source file is deleted right after decoding, so this activity cannot reload it
		// later; on recreation it closes.
		File f = new File(path);//delete the selected image after open in our app
		if (f.exists())
		{
			f.delete();
		}
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Both axes get the same factor, and the pivot (0, 0) makes each overlay grow from
				// its top-left corner. For example, progress 25 gives 2.5x and progress 0 shrinks
				// the overlays to nothing.
				zoom((float)(progress)/10, (float)(progress)/10, new PointF(0, 0));
			}
		});
	}
	/**
	 * Width always wins when it differs from the screen width w: the image is scaled to w and its
	 * height follows the aspect ratio, so 1000x500 on a 720-pixel screen becomes 720x360. The
	 * height branches run only when the width already equals w. They then fit the height to h -
	 * 125 and scale the width to match.
	 */
	private Bitmap resize(Bitmap photo)
	{
		float wd=photo.getWidth();    
		float he=photo.getHeight();
		float wr=w;
		float hr=h-125;
		float rat1 = wd / he;
		float rat2 = he / wd;
		if (wd > wr) 
		{
			wd = wr;
			he = wd * rat2;
		} else if (wd < wr) {
			wd = wr;
			he = wd * rat2;
		}else if (he > hr) 
		{
			he = hr;
			wd = he * rat1;
		} else if (he < hr) {
			he = hr;
			wd = he * rat1;
		}

		// The fractional sizes are truncated by the int casts, and filter=false uses
		// nearest-neighbour sampling.
		return Bitmap.createScaledBitmap(photo, (int)wd, (int)he, false);
	}

	/**
	 * Resets all ten tiles to transparent so that a click handler can then highlight only its own
	 * tile.
	 */
	private void removecolor() 
	{
		effectlayout[0].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[1].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[2].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[3].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[4].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[5].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[6].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[7].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[8].setBackgroundColor(getResources().getColor(R.color.transparent));
		effectlayout[9].setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	@SuppressLint("NewApi")
	@TargetApi(12)
	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-registers this activity as the click listener for the tiles and save button, the same
		// ones set in onCreate.
		effectlayout[0].setOnClickListener(this);
		effectlayout[1].setOnClickListener(this);
		effectlayout[2].setOnClickListener(this);
		effectlayout[3].setOnClickListener(this);
		effectlayout[4].setOnClickListener(this);
		effectlayout[5].setOnClickListener(this);
		effectlayout[6].setOnClickListener(this);
		effectlayout[7].setOnClickListener(this);
		effectlayout[8].setOnClickListener(this);
		effectlayout[9].setOnClickListener(this);
		save.setOnClickListener(this);		
	}
	@Override
	public void onClick(View v) 
	{
		// Only the save branch assigns this.
		Bitmap bitmap = null;
		switch(v.getId())
		{
		// Each style case follows the same order: clear all highlights, highlight its own tile,
		// decode a fresh left and right bitmap for the current mode, and show them. Position, drag
		// and scale are view properties, so they carry over to the new style.
		case R.id.layouteffect1:
			removecolor();
			effectlayout[0].setBackgroundColor(getResources().getColor(R.color.blue));
			if(check==1)
			{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowl1); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowr1);
			}else{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashl1); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashr1);
			}
			
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect2:
			removecolor();
			effectlayout[1].setBackgroundColor(getResources().getColor(R.color.blue));
			if(check==1)
			{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowl2); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowr2);
			}else{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashl2); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashr2);
			}
			
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect3:
			removecolor();
			effectlayout[2].setBackgroundColor(getResources().getColor(R.color.blue));
			if(check==1)
			{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowl3); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowr3);
			}else{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashl3); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashr3);
			}
			
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect4:
			removecolor();
			effectlayout[3].setBackgroundColor(getResources().getColor(R.color.blue));
			if(check==1)
			{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowl4); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowr4);
			}else{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashl4); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashr4);
			}
			
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect5:
			removecolor();
			effectlayout[4].setBackgroundColor(getResources().getColor(R.color.blue));
			if(check==1)
			{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowl5); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowr5);
			}else{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashl5); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashr5);
			}
			
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect6:
			removecolor();
			effectlayout[5].setBackgroundColor(getResources().getColor(R.color.blue));
			if(check==1)
			{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowl6); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowr6);
			}else{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashl6); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashr6);
			}
			
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect7:
			removecolor();
			effectlayout[6].setBackgroundColor(getResources().getColor(R.color.blue));
			if(check==1)
			{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowl7); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowr7);
			}else{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashl7); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashr7);
			}
			
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect8:
			removecolor();
			effectlayout[7].setBackgroundColor(getResources().getColor(R.color.blue));
			if(check==1)
			{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowl8); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowr8);
			}else{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashl8); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashr8);
			}
			
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect9:
			removecolor();
			effectlayout[8].setBackgroundColor(getResources().getColor(R.color.blue));
			if(check==1)
			{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowl9); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowr9);
			}else{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashl9); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashr9);
			}
			
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.layouteffect10:
			removecolor();
			effectlayout[9].setBackgroundColor(getResources().getColor(R.color.blue));
			if(check==1)
			{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowl10); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.eyebrowr10);
			}else{
				photolefteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashl10); 
				photorighteye = BitmapFactory.decodeResource(getResources(), R.drawable.lashr10);
			}
			
			lefteye.setImageBitmap(photolefteye);
			righteye.setImageBitmap(photorighteye);
			break;
		case R.id.backlayout:
			// MainPage.i set to 0 tells MainPage there is no new result. The save branch sets it
			// to 1 together with MainPage.bitmap.
			MainPage.i=0;
			finish();
			break;
		case R.id.save:
			
			// The drawing cache captures imagelayout with the photo and the overlays as currently
			// moved and scaled. It is copied with createBitmap before caching is turned off,
			// because disabling the cache discards the cached bitmap.
			imagelayout.setDrawingCacheEnabled(true);
			bitmap = Bitmap.createBitmap(imagelayout.getDrawingCache());
			imagelayout.setDrawingCacheEnabled(false);

			// Can store null when every pixel of the capture is fully transparent.
			MainPage.bitmap=CropBitmapTransparency(bitmap);
			MainPage.i = 1;
			finish();
			break;
		}
	}
	/**
	 * Scans every pixel to find the bounding box of pixels with nonzero alpha and returns that
	 * region as a new bitmap. Example: on a 100x100 bitmap whose visible pixels span x 10..19 and
	 * y 20..29, it returns the 10x10 region at (10, 20). The cost is one getPixel call per pixel.
	 */
	public Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
	{
	    int minX = sourceBitmap.getWidth();
	    int minY = sourceBitmap.getHeight();
	    int maxX = -1;
	    int maxY = -1;
	    for(int y = 0; y < sourceBitmap.getHeight(); y++)
	    {
	        for(int x = 0; x < sourceBitmap.getWidth(); x++)
	        {
	            // The alpha is the top byte of the ARGB int: a right shift by 24 and a mask with
	            // 255, so 0x80FF0000 yields 128.
	            int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
	            if(alpha > 0)   // pixel is not 100% transparent
	            {
	                if(x < minX)
	                    minX = x;
	                if(x > maxX)
	                    maxX = x;
	                if(y < minY)
	                    minY = y;
	                if(y > maxY)
	                    maxY = y;
	            }
	        }
	    }
	    // The bounds start inverted (min at the size, max at -1) and only move when a visible
	    // pixel is seen, so max < min means none was found.
	    if((maxX < minX) || (maxY < minY))
	        return null; // Bitmap is entirely transparent

	    // crop bitmap to non-transparent area and return:
	    return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
	}
	/**
	 * Returns an ARGB_8888 copy of bitmap with the launcher icon, scaled to 25x25, drawn near the
	 * left eye. The icon's top-left corner is at midPoint.x - (eyeDistance/2 + 2) and 2 pixels
	 * below midPoint.y. This depends on face detection having set midPoint and eyeDistance.
	 */
	@SuppressLint("NewApi")
	@TargetApi(11)
	public Bitmap paint(Bitmap bitmap,Bitmap mask)
	{
		Bitmap mask1=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		int h=25;
		int wd=25;
		mask1=Bitmap.createScaledBitmap(mask1, wd, h, true);
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
	    Canvas mCanvas = new Canvas(result);
	    Paint paint = new Paint();
	    paint.setColor(Color.GREEN);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeWidth(3);
	    mCanvas.drawBitmap(bitmap, 0, 0, null);
	    mCanvas.drawBitmap(mask1, midPoint.x-(eyeDistance/2+2), (midPoint.y+2), paint);
	    paint.setXfermode(null);
		return result;
	}
	/**
	 * Applies the same pivot and scale to both overlays, so they always stay the same size as each
	 * other.
	 */
	@SuppressLint("NewApi")
	public void zoom(Float scaleX,Float scaleY,PointF pivot)
	{
		lefteye.setPivotX(pivot.x);
		lefteye.setPivotY(pivot.y);
		lefteye.setScaleX(scaleX);
		lefteye.setScaleY(scaleY);
		righteye.setPivotX(pivot.x);
		righteye.setPivotY(pivot.y);
		righteye.setScaleX(scaleX);
		righteye.setScaleY(scaleY);
	}
}
