/*
 * Shows a grid of animal icons, one per entry in the icon array, and opens ActivityPatologiaAnimal
 * for the animal the user taps. calcularColumnas sets the column count from screen size and
 * orientation, and it computes the square cell size that the inner adapter applies to every new
 * cell. For this reason it must run before the adapter first builds views. The icon array and the
 * name array are read by the same position, so their order must match. onPause, onResume and
 * onDestroy forward the lifecycle to the banner ad.
 */
package beltevio.app.Patologias;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableRow;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import beltevio.app.R;

public class Patalogia extends ActionBarActivity {
	/**
	 * Grid position restored on create and on every start; this class only reads it.
	 */
	public static int mSelected = 0;

	private GridView gridview;
	private String[] nombreAnimales;
	private TypedArray iconAnimales;
	/**
	 * -1 means the cell size has not been computed yet. It is computed once per activity instance,
	 * and a rotation recreates the activity, which computes it again.
	 */
	private int sizeScreen = -1;
	private AdView adView;
	private TableRow publicidad;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fotos_faqs_patologia);
		
		//Obtenemos la barra de navegacion
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.menu_patologia));
		final Drawable d = getResources().getDrawable(R.drawable.patologia);
		actionBar.setIcon(d);

		actionBar.setDisplayHomeAsUpEnabled(true);

		nombreAnimales = getResources().getStringArray(
				R.array.animales_patologia);
		iconAnimales = getResources().obtainTypedArray(
				R.array.animales_iconos_patologia);

		gridview = (GridView) findViewById(R.id.gridview);
		// Must come before setAdapter, since getView uses sizeScreen as the height of each new
		// cell.
		calcularColumnas();
		gridview.setAdapter(new ImageAdapter(this));
		gridview.setSelection(mSelected);

		publicidad();
	}

	private void publicidad() {
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		publicidad = (TableRow) findViewById(R.id.publicidad);
		publicidad.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs after onCreate and on every return from the stopped state, so the grid
		// gets a fresh adapter and scrolls back to mSelected each time.
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter(this));
		gridview.setSelection(mSelected);
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void calcularColumnas() {
		// Vemos si la pantalla de nuestro dispositivo es grande por lo
		// que podremos poner mas elementos
		boolean bigScreen = false;
		// The masked size is at least LARGE on both large and xlarge screens, so both get the
		// extra column.
		if ((getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			bigScreen = true;
		}

		// The counts come to 4 for big landscape, 3 for small landscape, 3 for big portrait and 2
		// for small portrait.
		int numColumn = 0;
		// Comprobamos si el tablet esta en modo paisaje o retrato
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Orientacion horizontal
			if (bigScreen) {
				numColumn = 4;
			} else {
				numColumn = 3;
			}
		} else {
			// Orientación vertical
			if (bigScreen) {
				numColumn = 3;
			} else {
				numColumn = 2;
			}
		}

		gridview.setNumColumns(numColumn);

		// Calculamos el tamaño de las imagenes para los diferentes dispositivos
		if (sizeScreen == -1) {
			// Measured in raw pixels of the whole display, not of the grid view.
			final DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			final int sizeScreenW = metrics.widthPixels;
			final int sizeScreenH = metrics.heightPixels;

			// The smaller of width/columns and height/columns becomes the cell height. For
			// example, a 720x1280 portrait phone with 2 columns gives 360 and 640, so cells are
			// 360 px. A 1280x800 large landscape screen with 4 columns gives 320 and 200, so cells
			// are 200 px.
			final int newSizeW = sizeScreenW / numColumn;
			final int newSizeH = sizeScreenH / numColumn;

			if (newSizeH > newSizeW) {
				sizeScreen = newSizeW;
			} else {
				sizeScreen = newSizeH;
			}
		}
	}

	/**
	 * Backs the grid with the icon TypedArray. Each item is just its position, and the position
	 * also indexes nombreAnimales when a cell is tapped.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(final Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// The icon array alone sets the count, so nombreAnimales needs at least as many
			// entries, or a tap on a later cell goes out of bounds.
			return iconAnimales.length();
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			ImageView imageView;
			// New cells fill the column width and take sizeScreen as their height. Recycled cells
			// keep the parameters they were created with.
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, sizeScreen));
				// setCropToPadding is only available from Jelly Bean on, so older versions fall
				// back to stretching the image with FIT_XY.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					imageView.setCropToPadding(true);
				} else {
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			} else {
				imageView = (ImageView) convertView;
			}

			// The image and the click listener are set on every bind, including recycled views.
			// This way a reused cell shows and opens the animal at its current position, not the
			// one it was first made for.
			imageView.setImageDrawable(iconAnimales.getDrawable(position));

			// The name at the same index is passed as the "animal" extra, which
			// ActivityPatologiaAnimal uses to filter its entries.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					// Creamos el intent para abrir la nueva activity para las
					// enfermedades de un animal
					final Intent act = new Intent(getApplicationContext(),
							ActivityPatologiaAnimal.class);
					// Le pasamos por parametro el nombre del animal
					act.putExtra("animal", nombreAnimales[position]);
					// Iniciamos la act
					startActivity(act);
				}
			});
			return imageView;
		}
	}
}
