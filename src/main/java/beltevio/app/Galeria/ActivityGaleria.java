/*
 * Builds a photo gallery screen from the image files in a fixed album folder on external storage.
 * cargar reads the folder into the shared AppConstant.SD list, sizes the grid with
 * calcularColumnas, and installs a GalleryAdapter over that list. It runs on create and again on
 * every resume, so the grid picks up files added or removed while the screen was away. A tap
 * stores the position in AppConstant.mSelected and opens SwipeImageActivity. A long press deletes
 * the file after confirmation and reloads, the camera menu item opens ActivityCamera, and a banner
 * ad is added to the publicidad row.
 */
package beltevio.app.Galeria;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TableRow;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import beltevio.app.R;

public class ActivityGaleria extends ActionBarActivity {

	private GridView gridView;
	private TableRow publicidad;
	private AdView adView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_galeria);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.main_galeria));
		actionBar.setIcon(getResources().getDrawable(R.drawable.galeria));
		actionBar.setDisplayHomeAsUpEnabled(true);

		gridView = (GridView) findViewById(R.id.gridview);
		cargar();
		publicidad();
	}

	/**
	 * Creates the banner in code and adds it to the publicidad row; onDestroy calls
	 * adView.destroy, so this must have run during onCreate.
	 */
	private void publicidad(){
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		publicidad = (TableRow)findViewById(R.id.publicidad);
		publicidad.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.camara, menu);
		return super.onCreateOptionsMenu(menu);

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res;
		// The camera item opens the camera screen and reports the event as handled; every other
		// item is passed to the superclass.
		switch (item.getItemId()) {

		case R.id.camara:
			goToCamera();
			res = true;
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;

	}

	@Override
	protected void onDestroy() {

		adView.destroy();
		super.onDestroy();
	}
	private void refrescar() {

		// Replaces the adapter with a new one over the current AppConstant.SD list and scrolls to
		// the last tapped position, so SD must already be filled.
		gridView.setAdapter(new GalleryAdapter(this, AppConstant.SD));
		gridView.setSelection(AppConstant.mSelected);

	}

	private void cargar() {
		AppConstant.SD = ReadSDCard();

		calcularColumnas();

		refrescar();
		// With no images only a toast is shown and no click listeners are installed in this call.
		if (AppConstant.SD.size() == 0) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.sinFotos),
					Toast.LENGTH_SHORT).show();
		} else {
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// refrescar also reads this value, so the grid scrolls back to this item when
					// it reloads on resume.
					AppConstant.mSelected = position;

					startActivity(new Intent(ActivityGaleria.this,
							SwipeImageActivity.class));

				}

			});
			gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View view,
						final int position, long id) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGaleria.this)
					.setTitle(getResources().getString(R.string.borrar_foto))
					.setMessage(getResources().getString(R.string.borrar_foto_mensaje))
					.setPositiveButton(getResources().getString(R.string.btnAceptar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

							// position indexes the list built by the load that installed this
							// listener; cargar then rebuilds the list and adapter so the deleted
							// file leaves the grid.
							String selectedFilePath = AppConstant.SD
									.get(position);

							File file = new File(selectedFilePath);
							file.delete();
							cargar();

						}
					})
					.setNegativeButton(getResources().getString(R.string.btnCancelar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
					return true;
				}
			});
		}

	}

	private void goToCamera() {
		startActivity(new Intent(ActivityGaleria.this, ActivityCamera.class));

	}

	private void calcularColumnas() {
		// calculamos el número de columnas que tendrá el GridView
		boolean large = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (large) {
				AppConstant.numColumn = 5;
			} else {
				AppConstant.numColumn = 4;
			}
		} else {
			if (large) {
				AppConstant.numColumn = 4;
			} else {
				AppConstant.numColumn = 3;
			}
		}
		gridView.setNumColumns(AppConstant.numColumn);
		// calculamos el tamaño de las columnas
		if (AppConstant.sizeScreen == -1) {
			// Cell size is computed only while sizeScreen is still -1, as the smaller of width and
			// height divided by the column count. For example, 720x1280 pixels in portrait with 3
			// columns gives 240 and 426, so the result is 240. Later calls, including after
			// rotation, keep the stored value.
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int sizeScreenW = displaymetrics.widthPixels;
			int sizeScreenH = displaymetrics.heightPixels;
			int newSizeW = sizeScreenW / AppConstant.numColumn;
			int newSizeH = sizeScreenH / AppConstant.numColumn;
			if (newSizeH > newSizeW) {
				AppConstant.sizeScreen = newSizeW;
			} else {
				AppConstant.sizeScreen = newSizeH;
			}
		}

	}

	/**
	 * Creates the album folder if needed, then keeps the paths whose text after the last dot is
	 * jpg, jpeg or png in any case; for example, IMG_1.JPG yields jpg and is kept. If the folder
	 * cannot be listed, a toast is shown and an empty list is returned.
	 */
	private List<String> ReadSDCard() {
		List<String> tFileList = new ArrayList<String>();
		File f = new File("/sdcard" + AppConstant.PHOTO_ALBUM);
		f.mkdirs();
		if (f == null) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.sinSDCard),
					Toast.LENGTH_SHORT).show();
		} else {
			File[] files = f.listFiles();

			// listFiles returns null when the folder is missing or unreadable
			if (files == null) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.sinSDCard),
						Toast.LENGTH_SHORT).show();
				return tFileList;
			}

			for (int i = 0; i < files.length; i++) {
				File file = files[i];

				String curFile = file.getPath();

				String ext = curFile.substring(curFile.lastIndexOf(".") + 1,
						curFile.length()).toLowerCase();

				if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png"))
					tFileList.add(file.getPath());
			}
		}

		return tFileList;
	}

	protected void onResume() {
		super.onResume();
		// Reloads the folder each time the screen returns to the front, for example after coming
		// back from ActivityCamera.
		cargar();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start and stop are reported to the analytics tracker in matching onStart and onStop
		// calls.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
