/*
 * Starts the camera app's image-capture intent when the button is pressed. When the result for
 * REQ_PHOTO comes back with RESULT_OK and data, it shows the bitmap returned in the "data" extra.
 */
package com.android.Guidoo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

/**
 * Takes a picture through the camera app and shows the thumbnail it returns.
 */
public class Photo extends Activity {
	private static final int REQ_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_photo);
		findViewById(R.id.btnPhoto).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_PHOTO);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No EXTRA_OUTPUT is given, so the camera returns only a small bitmap in the extras; a
		// cancelled capture or any other request code leaves the image unchanged.
		if (requestCode == REQ_PHOTO && resultCode == RESULT_OK && data != null)
			((ImageView) findViewById(R.id.imagePhoto)).setImageBitmap((Bitmap) data.getExtras().get("data"));
	}
}
