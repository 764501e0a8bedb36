/*
 * Asks the system camera app to write one photo into the album folder, then closes itself when the
 * camera returns. onCreate builds a unique file and starts the capture for a result, and
 * onActivityResult finishes whatever the result code. Analytics tracking follows start and stop.
 */
package beltevio.app.Galeria;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.Date;

import beltevio.app.R;

/**
 * Has the device camera save a new photo into the album folder that ActivityGaleria reads, and
 * returns when the camera answers.
 */
public class ActivityCamera extends ActionBarActivity {

	private static final int CAPTURE_IMAGE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.menu_camara));
		actionBar.setIcon(getResources().getDrawable(R.drawable.camara_48));
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Only on the first start: after a recreation the camera is already open.
		if (savedInstanceState == null) {
			// The album path is built from the fixed storage root and AppConstant.PHOTO_ALBUM.
			// mkdirs creates any missing folders and does nothing when they already exist.
			File album = new File("/sdcard" + AppConstant.PHOTO_ALBUM);
			album.mkdirs();
			// The current time in milliseconds makes each photo name distinct.
			File foto = new File(album, "IMG_" + new Date().getTime() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT, the camera writes the full image to this file instead of
			// returning it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(foto));
			startActivityForResult(intent, CAPTURE_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Saved or cancelled, the gallery reloads the folder when it resumes.
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
