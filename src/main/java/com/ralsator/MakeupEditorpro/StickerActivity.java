/*
 * Lets the user tint the garment image handed over in MainPage's static fields, then save or share
 * the result. onCreate wires thirteen color swatches, a color-picker dialog and an opacity
 * seekbar. Each color choice flows through the same chain: the chosen color is painted onto
 * samplebackground, that view is captured as a bitmap, and backgroundcolor masks it by the alpha
 * of MainPage.photonew so the color shows only where the photo has pixels. The masked tint goes
 * into imagecolor, whose alpha the seekbar controls. Saving or sharing captures imagelayout, crops
 * away its fully transparent margin, and either writes it back to MainPage.bitmapcloth or sends it
 * as a JPEG.
 */
package com.ralsator.MakeupEditorpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class StickerActivity extends Activity implements OnClickListener {
	ImageView color[] = new ImageView[13], image, save, share,imagecolor,colorpicker;
	LinearLayout backlayout, savelayout;
	Bitmap bitmap, photo, frame, photo1, photo2, photo3;
	Uri fileUri;
	FileOutputStream out;
	boolean seek = false;
	String fotoname, text;
	File file, newDir;
	RelativeLayout samplebackground;
	RelativeLayout imagelayout;
	AmbilWarnaDialog dialog;
	/**
	 * Last color confirmed in the picker dialog; starts as opaque blue.
	 */
	int mSelectedColor = Color.BLUE;
	SeekBar seekbar;

	/**
	 * colors[i] is the color resource for swatch color[i], and colorchange indexes both with the
	 * same number, so both arrays must stay 13 long and in the same order.
	 */
	int colors[] = { R.color.color1, R.color.color2, R.color.color3,
			R.color.color4, R.color.color5, R.color.color6, R.color.color7,
			R.color.color8, R.color.color9, R.color.color10, R.color.color11,
			R.color.color12, R.color.color13 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stickeractivity);

		// The photo's alpha channel later decides where the tint appears (see backgroundcolor).
		photo = MainPage.photonew;

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();

		adView.loadAd(adRequest);

		backlayout = (LinearLayout) findViewById(R.id.backlayout);
		save = (ImageView) findViewById(R.id.save);
		colorpicker = (ImageView) findViewById(R.id.colorpicker);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		savelayout = (LinearLayout) findViewById(R.id.savelayout);
		color[0] = (ImageView) findViewById(R.id.color1);
		color[1] = (ImageView) findViewById(R.id.color2);
		color[2] = (ImageView) findViewById(R.id.color3);
		color[3] = (ImageView) findViewById(R.id.color4);
		color[4] = (ImageView) findViewById(R.id.color5);
		color[5] = (ImageView) findViewById(R.id.color6);
		color[6] = (ImageView) findViewById(R.id.color7);
		color[7] = (ImageView) findViewById(R.id.color8);
		color[8] = (ImageView) findViewById(R.id.color9);
		color[9] = (ImageView) findViewById(R.id.color10);
		color[10] = (ImageView) findViewById(R.id.color11);
		color[11] = (ImageView) findViewById(R.id.color12);
		color[12] = (ImageView) findViewById(R.id.color13);
		image = (ImageView) findViewById(R.id.image);
		share = (ImageView) findViewById(R.id.share);
		samplebackground = (RelativeLayout) findViewById(R.id.samplebackground);
		imagelayout = (RelativeLayout) findViewById(R.id.imagelayout2);
		imagecolor = (ImageView)findViewById(R.id.imagecolor);
		color[0].setOnClickListener(this);
		color[1].setOnClickListener(this);
		color[2].setOnClickListener(this);
		color[3].setOnClickListener(this);
		color[4].setOnClickListener(this);
		color[5].setOnClickListener(this);
		color[6].setOnClickListener(this);
		color[7].setOnClickListener(this);
		color[8].setOnClickListener(this);
		color[9].setOnClickListener(this);
		color[10].setOnClickListener(this);
		color[11].setOnClickListener(this);
		color[12].setOnClickListener(this);
		share.setOnClickListener(this);
		// The starting alpha of 80 matches the seekbar's initial progress, so the slider and the
		// tint agree before any drag.
		imagecolor.setAlpha(80);
		image.setImageBitmap(MainPage.bitmapcloth);

		// The maximum of 150 caps the tint at 150 out of 255 alpha, so the tint never becomes
		// fully opaque.
		seekbar.setMax(150);
		seekbar.setProgress(80);
		seekbar.setVisibility(View.VISIBLE);

		backlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back leaves MainPage.bitmapcloth untouched and writes 0 to MainPage.i, unlike
				// the 2 that storeImage writes.
				MainPage.i = 0;
				finish();
			}
		});

		savelayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				visibility();
				storeImage();
			}
		});
		colorpicker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens on the same opaque blue that mSelectedColor starts with.
				dialog = new AmbilWarnaDialog(StickerActivity.this, Color.BLUE,
						new OnAmbilWarnaListener() {
							@Override
							public void onCancel(AmbilWarnaDialog dialog) {
							}

							@Override
							public void onOk(AmbilWarnaDialog dialog, int color) {
								// The dialog's result takes the same capture-and-mask path that
								// colorchange uses for the swatches.
								mSelectedColor = color;
								samplebackground
										.setBackgroundColor(mSelectedColor);
								// The drawing cache is on only for this capture, so the bitmap
								// shows samplebackground with the color just set.
								samplebackground.setDrawingCacheEnabled(true);
								Bitmap bitmap = Bitmap.createBitmap(samplebackground.getDrawingCache());
								samplebackground.setDrawingCacheEnabled(false);
								backgroundcolor(bitmap);
								
							}
						});
				dialog.show();
			}
		});
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {			
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress, from 0 to 150, is passed unchanged as the ImageView alpha on the 0–255
				// scale.
				imagecolor.setAlpha(progress);
			}
		});
	}

	/**
	 * Returns the smallest sub-bitmap holding every pixel with nonzero alpha, found by scanning
	 * the whole image. For example, if only (2,3) and (5,7) are visible, the crop starts at (2,3)
	 * and is 4 wide by 5 high. Cost grows with width times height.
	 */
	public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
		int minX = sourceBitmap.getWidth();
		int minY = sourceBitmap.getHeight();
		int maxX = -1, maxY = -1;
		for (int y = 0; y < sourceBitmap.getHeight(); y++) {
			for (int x = 0; x < sourceBitmap.getWidth(); x++) {
				// Shifting the ARGB int right by 24 and masking with 255 leaves the 8-bit alpha.
				int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
				if (alpha > 0) // pixel is not 100% transparent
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

		// With no visible pixel, maxX stays -1, below minX, so the method returns null instead of
		// cropping.
		if ((maxX < minX) || (maxY < minY))
			return null; // Bitmap is entirely transparent

		// crop bitmap to non-transparent area and return:
		return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1,
				(maxY - minY) + 1);

	}

	/**
	 * Captures the whole composed layout, trims its transparent border and stores it as the new
	 * MainPage.bitmapcloth before closing. A fully transparent capture stores null.
	 */
	public void storeImage() {

		imagelayout.setDrawingCacheEnabled(true);
		bitmap = Bitmap.createBitmap(imagelayout.getDrawingCache());
		imagelayout.setDrawingCacheEnabled(false);
		MainPage.bitmapcloth = CropBitmapTransparency(bitmap);
		MainPage.i = 2;
		finish();
	}

	/**
	 * Returns a copy on a white background, with the source drawn i pixels right and down; its
	 * last i columns and rows fall outside the same-sized canvas.
	 */
	public Bitmap white(Bitmap bitmap, int i) {
		Bitmap bitmapnew = Bitmap
				.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
						bitmap.getConfig());
		bitmapnew.eraseColor(Color.WHITE);
		Canvas canvas1 = new Canvas(bitmapnew);
		canvas1.drawBitmap(bitmap, i, i, null);
		return bitmapnew;
	}

	/**
	 * Stacks bitmap2 under bitmap4 at the size of MainPage.bitmapcloth, with the top layer at 180
	 * of 255 alpha, and draws the stack into a new ARGB bitmap.
	 */
	private Bitmap merge(Bitmap bitmap2, Bitmap bitmap4) {
		int width = MainPage.bitmapcloth.getWidth();
		int height = MainPage.bitmapcloth.getHeight();

		Bitmap dest = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap2 = Bitmap.createScaledBitmap(bitmap2, width, height, false);
		bitmap4 = Bitmap.createScaledBitmap(bitmap4, width, height, false);

		final Drawable frame = new BitmapDrawable(bitmap2);
		final Drawable cloth = new BitmapDrawable(bitmap4);
		Drawable layers[] = { frame, cloth };
		layers[1].setAlpha(180);
		LayerDrawable mask = new LayerDrawable(layers);
		Canvas canvas1 = new Canvas(dest);

		mask.setBounds(0, 0, canvas1.getWidth(), canvas1.getHeight());
		mask.draw(canvas1);
		return dest;
	}

	/**
	 * Renders and crops the layout as storeImage does, writes it to Cloth_Changer/Image.jpg under
	 * external storage, and offers it through a send chooser. The fixed file name means each share
	 * overwrites the previous file.
	 */
	private void shareImage() {

		imagelayout.setDrawingCacheEnabled(true);
		bitmap = Bitmap.createBitmap(imagelayout.getDrawingCache());
		imagelayout.setDrawingCacheEnabled(false);
		bitmap = CropBitmapTransparency(bitmap);

		String dir = Environment.getExternalStorageDirectory().toString();
		newDir = new File(dir + "/Cloth_Changer");

		if (!newDir.exists()) {
			newDir.mkdirs();
		}
		fotoname = "Image.jpg";
		file = new File(newDir, fotoname);
		Uri uri = Uri.fromFile(file);
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 90 keeps no alpha channel.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(intent, "shared"));
			out.flush();
			out.close();

		} catch (Exception e) {
		}
	}

	/**
	 * Scales source to the mask's size plus w in each dimension, for example a 100x80 mask with
	 * w=10 gives 110x90, stretches the mask to match, and keeps source pixels only where the mask
	 * has alpha.
	 */
	Bitmap masking(Bitmap source, Bitmap mask, int w) {

		source = Bitmap.createScaledBitmap(source, mask.getWidth() + w,
				mask.getHeight() + w, false);
		mask = Bitmap.createScaledBitmap(mask, source.getWidth(),
				source.getHeight(), false);

		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
				Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With DST_IN, the second bitmap drawn keeps what is already on the canvas, scaled by the
		// second bitmap's own alpha.
		paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
		mCanvas.drawBitmap(source, 0f, 0f, null);
		mCanvas.drawBitmap(mask, 0f, 0f, paint);
		paint.setXfermode(null);
		return result;
	}

	/**
	 * Both bitmaps are scaled to MainPage.bitmapcloth's size before masking, so the tint lines up
	 * with the garment image shown in image.
	 */
	public void backgroundcolor(Bitmap source) {

		int width = MainPage.bitmapcloth.getWidth();
		int height = MainPage.bitmapcloth.getHeight();

		Bitmap dest = Bitmap.createScaledBitmap(photo, width, height, true);

		Bitmap src = Bitmap.createScaledBitmap(source, dest.getWidth(),
				dest.getHeight(), false);

		Bitmap result = Bitmap.createBitmap(dest.getWidth(), dest.getHeight(),
				Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(Mode.DST_IN));
		// The solid color is drawn first, then the photo through DST_IN, so the color survives
		// only where the photo is non-transparent, in proportion to its alpha.
		mCanvas.drawBitmap(src, 0f, 0f, null);
		mCanvas.drawBitmap(dest, 0f, 0f, paint);
		paint.setXfermode(null);
		imagecolor.setImageBitmap(result);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The picker opens on every resume, including right after onCreate, so the user is asked
		// for a color on entry.
		dialog = new AmbilWarnaDialog(StickerActivity.this, Color.BLUE,
				new OnAmbilWarnaListener() {
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						mSelectedColor = color;
						samplebackground.setBackgroundColor(mSelectedColor);

						samplebackground.setDrawingCacheEnabled(true);
						Bitmap bitmap = Bitmap.createBitmap(samplebackground
								.getDrawingCache());
						samplebackground.setDrawingCacheEnabled(false);

						backgroundcolor(bitmap);
					}
				});
		dialog.show();
	}

	@Override
	public void onClick(View v) {

		// Each swatch id maps to its position in the color and colors arrays; share is handled
		// here too.
		switch (v.getId()) {

		case R.id.color1:
			colorchange(0);
			break;

		case R.id.color2:
			colorchange(1);
			break;
		case R.id.color3:
			colorchange(2);
			break;
		case R.id.color4:
			colorchange(3);
			break;
		case R.id.color5:
			colorchange(4);
			break;
		case R.id.color6:
			colorchange(5);
			break;
		case R.id.color7:
			colorchange(6);
			break;
		case R.id.color8:
			colorchange(7);
			break;
		case R.id.color9:
			colorchange(8);
			break;
		case R.id.color10:
			colorchange(9);
			break;
		case R.id.color11:
			colorchange(10);
			break;
		case R.id.color12:
			colorchange(11);
			break;
		case R.id.color13:
			colorchange(12);
			break;
		case R.id.share:
			shareImage();
			break;

		}
	}

	/**
	 * Paints the chosen resource color onto samplebackground, captures it, and hands the capture
	 * to backgroundcolor.
	 */
	public void colorchange(int index) {
		samplebackground.setBackgroundColor(getResources().getColor(
				colors[index]));

		samplebackground.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(samplebackground.getDrawingCache());
		samplebackground.setDrawingCacheEnabled(false);

		backgroundcolor(bitmap);
	}

	/**
	 * Hides the seekbar and sets the seek flag; savelayout calls this before storeImage.
	 */
	public void visibility() {
		seek = true;
		seekbar.setVisibility(View.GONE);
	}
}
