/*
 * One button fills the screen. Its click opens the system gallery picker with request code 1. The
 * picked image's content stream is then copied 8 KB at a time into a cache file, and MainPage
 * receives that file's absolute path as "path".
 */
package com.ralsator.MakeupEditorpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher: asks for a picture, copies it into the cache and opens MainPage on that file.
 */
public class StartActivity extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Button pick = new Button(this);
		pick.setText(R.string.pick);
		pick.setOnClickListener(this);
		setContentView(pick);
	}

	@Override
	public void onClick(View v)
	{
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled pick stays here.
		if (resultCode != RESULT_OK || data == null)
		{
			return;
		}
		// Each pick overwrites the same cache file.
		File file = new File(getCacheDir(), "picked.jpg");
		try (InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file))
		{
			byte[] buffer = new byte[8192];
			// The loop stops when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;)
			{
				out.write(buffer, 0, n);
			}
		}
		catch (IOException e)
		{
			// If opening or copying fails, no screen is started and the launcher stays up.
			return;
		}
		startActivity(new Intent(this, MainPage.class).putExtra("path", file.getAbsolutePath()));
	}
}
