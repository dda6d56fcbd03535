/*
 * Shows a photo whose file path arrives in the launching intent's "path" extra, scaled so it fits
 * the screen. Nine tiles act on the displayed composite. The editor tiles write a snapshot of the
 * image container to a temp JPEG and open another activity with that file's path. The save tile
 * writes a timestamped JPEG and hands it to the media scanner. The share tile writes a fixed-name
 * JPEG and opens a share chooser. On resume, static fields set outside this class can replace the
 * displayed bitmap.
 */
package com.ralsator.MakeupEditorpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

public class MainPage extends Activity implements View.OnClickListener{
	ImageView image;
	LinearLayout eyelayout,liplayout,blushlayout,eyebrowlayout,thinlayout,talllayout,savelayout,eyelasheslayout,backlayout;
	Intent intent;
	String path;
	
	ImageView save;

	/**
	 * w and h hold the screen size in pixels, set in onCreate and read when the loaded photo is
	 * scaled.
	 */
	static int w1,h1,w,h;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpage);
		
		imagerelative=(RelativeLayout)findViewById(R.id.imagerelative);
		image=(ImageView)findViewById(R.id.image);
		eyelayout=(LinearLayout)findViewById(R.id.eyelayout);
		liplayout=(LinearLayout)findViewById(R.id.liplayout);
		blushlayout=(LinearLayout)findViewById(R.id.blushlayout);
		eyebrowlayout=(LinearLayout)findViewById(R.id.eyebrowlayout);
		thinlayout=(LinearLayout)findViewById(R.id.thinlayout);
		talllayout=(LinearLayout)findViewById(R.id.talllayout);
		savelayout=(LinearLayout)findViewById(R.id.savelayout);
		eyelasheslayout=(LinearLayout)findViewById(R.id.eyelasheslayout);
		
		// The display metrics give the full screen size, so the image is sized against the whole
		// screen and not against its container.
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		w=metrics.widthPixels;
		h=metrics.heightPixels;
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        // All emulators
	    .addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE")
	    .build();	    
	    mAdView.loadAd(adRequest);
	    
	    backlayout=(LinearLayout)findViewById(R.id.backlayout);
        save=(ImageView) findViewById(R.id.save);
	    
		intent=getIntent();
		// The "path" extra must name a file that BitmapFactory can decode, because the bitmap's
		// width is read without a null check.
		path=intent.getStringExtra("path");
		BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and stores no alpha.
		bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		bitmap=BitmapFactory.decodeFile(path, bitmapFactoryOptions);
		
		
	    float imagewidth = bitmap.getWidth(); 
		float imageheight = bitmap.getHeight();
		float screenwidth = w;
		// The height target is the screen height less 125 pixels.
		float screenheight = h-125;
		float aspectratio = imagewidth / imageheight; 
		float x = imageheight / imagewidth;
		// Any width other than the screen width is forced to the screen width, keeping the aspect
		// ratio. For example, 2000x1000 on a 1080-wide screen becomes 1080x540. The height
		// branches run only when the width already equals the screen width. For example, 1080x3000
		// with a 1795 height target becomes 646x1795.
		if(imagewidth > screenwidth){
		imagewidth = screenwidth;
		imageheight = x * imagewidth; 
		} 
		else if(imagewidth < screenwidth){
		imagewidth = screenwidth;
		imageheight = x * imagewidth;
		}
		else if(imageheight>screenheight){
		imageheight = screenheight;
		imagewidth = aspectratio * imageheight; 
		}
		else if(imageheight < screenheight){
		imageheight =screenheight;
		imagewidth = aspectratio * imageheight; 
		} 
	    // The float sizes are truncated to whole pixels, and filtering is off.
	    bitmap=Bitmap.createScaledBitmap(bitmap, (int)imagewidth, (int)imageheight, false);
		image.setImageBitmap(bitmap);
		
		eyelayout.setOnClickListener(this);
	    liplayout.setOnClickListener(this);
	    blushlayout.setOnClickListener(this);
	    eyebrowlayout.setOnClickListener(this);
	    thinlayout.setOnClickListener(this);
	    talllayout.setOnClickListener(this);
	    eyelasheslayout.setOnClickListener(this);
	    backlayout.setOnClickListener(this);
	    savelayout.setOnClickListener(this);
	    findViewById(R.id.sharelayout).setOnClickListener(this);
	}
	RelativeLayout imagerelative;
	public static Bitmap bitmapcloth;
	@Override
	public void onClick(View v) {
		// Each editor case takes a new snapshot through storetemp and does not launch when it
		// returns null. Every editor receives the file path as "pathnew".
		switch (v.getId()) {
		case R.id.backlayout:
			finish();
			break;
			
		case R.id.savelayout:
			storeImage();
			break;
			
		case R.id.sharelayout:
			shareImage();
			break;
			
		case R.id.eyelayout:
			Intent intent=new Intent(MainPage.this,NextActivity.class);
			String temp=storetemp();
			if(temp==null) break;
			intent.putExtra("pathnew", temp);
			startActivity(intent);
			break;
			
		case R.id.eyelasheslayout:
			// The eyelash and eyebrow tiles open the same activity and differ only in the "check"
			// extra, 2 here and 1 for eyebrows.
			Intent intent6=new Intent(MainPage.this,EyebrowActivity.class);
			String temp6=storetemp();
			if(temp6==null) break;
			intent6.putExtra("pathnew", temp6);
			intent6.putExtra("check",2);
			startActivity(intent6);
			break;
			
		case R.id.eyebrowlayout:
			Intent intent3=new Intent(MainPage.this,EyebrowActivity.class);
			String temp3=storetemp();
			if(temp3==null) break;
			intent3.putExtra("pathnew", temp3);
			intent3.putExtra("check",1);
			startActivity(intent3);
			break;
			
		case R.id.liplayout:
			Intent intent1=new Intent(MainPage.this,SetActivity.class);
			String temp1=storetemp();
			if(temp1==null) break;
			intent1.putExtra("pathnew", temp1);
			startActivity(intent1);
			break;
			
		case R.id.blushlayout:
			Intent intent2=new Intent(MainPage.this,BlushActivity.class);
			String temp2=storetemp();
			if(temp2==null) break;
			intent2.putExtra("pathnew", temp2);
			startActivity(intent2);
			break;
			
		case R.id.talllayout:
			Intent intent4=new Intent(MainPage.this,HeightSetter.class);
			String temp4=storetemp();
			if(temp4==null) break;
			intent4.putExtra("pathnew", temp4);
			startActivity(intent4);
			break;
			
		case R.id.thinlayout:
			Intent intent5=new Intent(MainPage.this,WidthSetter.class);
			String temp5=storetemp();
			if(temp5==null) break;
			intent5.putExtra("pathnew", temp5);
			startActivity(intent5);
			break;
		}
	}
	
	/**
	 * Finds the bounding box of every pixel whose alpha is above zero and returns that region as a
	 * new bitmap, or null when no pixel qualifies. For example, if only (3,5) and (7,9) are
	 * visible, the crop starts at (3,5) and measures 5x5.
	 */
	public Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
    {
        // The minimums start past the last index and the maximums start at -1, so the first
        // visible pixel sets all four.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for(int y = 0; y < sourceBitmap.getHeight(); y++)
        {
            for(int x = 0; x < sourceBitmap.getWidth(); x++)
            {
                // getPixel returns packed ARGB, so the alpha is the top byte.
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
        // If no visible pixel was found, maxX stays at -1, below minX.
        if((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

	/**
	 * Snapshots the image container, crops away transparent edges, writes the result as Image.jpg
	 * and offers it through a share chooser. The same file is overwritten on each share.
	 */
	public void shareImage()
	{
	// The container's drawing cache is turned on only while a copy of it is made.
	imagerelative.setDrawingCacheEnabled(true);
	Bitmap bitmap = Bitmap.createBitmap(imagerelative.getDrawingCache());
	Bitmap image1 = CropBitmapTransparency(bitmap);
	imagerelative.setDrawingCacheEnabled(false);
	String root1 = Environment.getExternalStorageDirectory().toString(); 
	File myDir = new File(root1 + "/FaceMakeupEditor");
	if (!myDir.exists()) {
	myDir.mkdirs();
	}
	String fotoname = "Image.jpg";
	File file = new File (myDir, fotoname);
	Uri uri = Uri.fromFile(file);
	try {
	FileOutputStream out = new FileOutputStream(file);
	image1.compress(Bitmap.CompressFormat.JPEG, 90, out);
	Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	shareIntent.setType("image/*");
	shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

	startActivity(Intent.createChooser(shareIntent, "Share Using"));

	out.flush();
	out.close();
	} catch (Exception e) {
	}
	}
    @SuppressWarnings("deprecation")
public void storeImage() {
	                        imagerelative.setDrawingCacheEnabled(true);
	                        
	                        Bitmap bitmap = Bitmap.createBitmap(imagerelative.getDrawingCache());
	                        final Bitmap image1 = CropBitmapTransparency(bitmap);
	                        imagerelative.setDrawingCacheEnabled(false);
	      
	                        String root = Environment.getExternalStorageDirectory().toString();
	                        File myDir = new File(root + "/Selfie_Makeup_U");
	                        if (!myDir.exists()) {
	                        myDir.mkdirs();
	                        }
	                        // The millisecond timestamp in the name makes each save a new file,
	                        // unlike the fixed names used for sharing and editing.
	                        String fotoname = "Image" + System.currentTimeMillis() + ".jpg";
	                        File file = new File (myDir, fotoname);
	                        try {
	                        FileOutputStream out = new FileOutputStream(file);
	                        image1.compress(Bitmap.CompressFormat.JPEG, 90, out);
	                        Toast.makeText(getApplicationContext(), "Save", Toast.LENGTH_LONG).show();
	                        out.flush();
	                        out.close();
	                        } 
	                        catch (Exception e){return;}
	                        // The file is handed to the media scanner after writing so it shows up
	                        // in the gallery (MediaStore refuses a path in _data). A failed write
	                        // returns before this.
	                        MediaScannerConnection.scanFile(getApplicationContext(),
	                        new String[] { file.getPath() }, null, null);
	                        getApplication().getContentResolver().notifyChange(
	                        Uri.parse("file://" + file.getPath()), null);
	                        }
    /**
     * Saves the current composite to a single fixed temp file, overwriting it on each call, and
     * returns its path, or null if the write failed.
     */
    @SuppressWarnings("deprecation")
	public String storetemp() 
	{
    // Editor launches depend on this path, and every call overwrites the same phototemp.jpg.
    imagerelative.setDrawingCacheEnabled(true);
	Bitmap bitmap = Bitmap.createBitmap(imagerelative.getDrawingCache());
	Bitmap image1 = CropBitmapTransparency(bitmap);
	imagerelative.setDrawingCacheEnabled(false);
	String root = Environment.getExternalStorageDirectory().toString(); 
	File myDir = new File(root + "/temp_file");
	if (!myDir.exists()) {
	myDir.mkdirs();
	}
	// The empty string adds nothing, so the name is always phototemp.jpg.
	String fotoname = "phototemp"+"" + ".jpg";
	File file = new File (myDir, fotoname);
	try {
	FileOutputStream out = new FileOutputStream(file);
	image1.compress(Bitmap.CompressFormat.JPEG, 90, out);
	out.flush();
	out.close();
	} catch (Exception e) {
	return null;
	}
	return file.getAbsolutePath();
	}
	/**
	 * The bitmap is static, so it is shared by every instance of this activity and can be read or
	 * replaced from outside this class.
	 */
	static Bitmap bitmap;
	static Bitmap photo;
	/**
	 * A one-shot flag read in onResume: 1 redisplays bitmap, 2 displays bitmapcloth, and any other
	 * value leaves the image as it is.
	 */
	static int i=0;
	public static Bitmap photonew;
	@Override
	protected void onResume() 
	{
		super.onResume();
        	if(i==1)
        	{
        		// The flag is reset first, so a later resume without a new signal does not apply
        		// the change again.
        		i=0;
        		image.setImageBitmap(bitmap);
        	}
        	else if(i==2)
        	{
        		i=0;
        		// bitmapcloth becomes the current bitmap, so later reads of bitmap see the
        		// replacement.
        		bitmap=bitmapcloth;
        		image.setImageBitmap(bitmap);
        	}
	}
}
