/*
 * Shows a grid of four drawable icons, each opening a URI from the icon_url string array, below a
 * poster image chosen from the stored configuration, plus a banner ad. onCreate opens
 * ConfiguracionDataSource, which onDestroy closes. It also sizes the grid before ImageAdapter
 * first draws cells with the computed sizeScreen height. The inner adapter reads the activity's
 * mImagesIds, icons_urls and sizeScreen directly, and onStart installs a fresh adapter each time
 * the screen becomes visible. goToPublicitate offers an email compose chooser and then closes the
 * screen.
 */
package beltevio.app.Market;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import beltevio.app.Configuracion.ConfiguracionDataSource;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class ActivityMarket extends ActionBarActivity {

	ImageView cartel;
	private GlobalVariableClass gvc; 
	private String [] icons_urls;
	ConfiguracionDataSource dataSource;
	private GridView gridview;
	public static int mSelected = 0;
	private int sizeScreen = -1;
	public static Integer[] mImagesIds = { 
		R.drawable.beltevio,
		R.drawable.juliusk9theoriginal,
		R.drawable.holger_schueler,
		R.drawable.oriol}; 
	private TableRow publicidad;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market);
		gvc = (GlobalVariableClass) getApplicationContext();
		// indicamos que se muestre el botón
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.main_market));
		actionBar.setIcon(getResources().getDrawable(R.drawable.market));
		actionBar.setDisplayHomeAsUpEnabled(true);

		dataSource = new ConfiguracionDataSource(this);
		dataSource.open();
		cartel = (ImageView)findViewById(R.id.cartel);
		// The application object is cast to GlobalVariableClass, whose getCartel turns the
		// getIdioma value of the stored configuration into the drawable shown in cartel.
		cartel.setImageResource(gvc.getCartel(dataSource.getConfiguracion().getIdioma()));	

		icons_urls = getResources().getStringArray(R.array.icon_url);			
		gridview = (GridView) findViewById(R.id.gridview);
		// Must run before the adapter is set, because getView reads sizeScreen for each new cell's
		// height.
		calcularColumnas();
		gridview.setAdapter(new ImageAdapter(this));
		gridview.setSelection(mSelected);
		publicidad();
	}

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

	@Override
	public void onPause(){
		// The banner is paused and resumed along with the activity; adView exists from onCreate
		// onward.
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
		adView.resume();
	}

	@Override
	public void onDestroy(){
		// Releases the banner and closes the data source opened in onCreate.
		adView.destroy();
		dataSource.close();
		super.onDestroy();
	}

	public void goToPublicitate(View view) {
		// Sends an ACTION_SEND intent typed message/rfc822 so the chooser offers mail apps, with
		// one recipient and a subject of two strings joined by an underscore. If no app can take
		// it, a toast shows Error; in either case the activity finishes.
		Intent intentEmail = new Intent(android.content.Intent.ACTION_SEND);
		intentEmail.setType("message/rfc822");
		String[] destiantario = { "contact@mail.example" };
		String asunto = getResources().getString(R.string.btnPublicitate)+"_"+getResources().getString(R.string.main_market);
		intentEmail.putExtra(android.content.Intent.EXTRA_EMAIL,destiantario);
		intentEmail.putExtra(android.content.Intent.EXTRA_SUBJECT,asunto);
		try {
			startActivity(Intent.createChooser(intentEmail,"Send mail..."));
			finish();
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		gridview = (GridView) findViewById(R.id.gridview);
		// Installs a new adapter and scrolls to mSelected each time the screen becomes visible, on
		// top of the adapter set in onCreate.
		gridview.setAdapter(new ImageAdapter(this));
		gridview.setSelection(mSelected);
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Uses one more column than the gallery screen in each case. sizeScreen is set only once, as
	 * the smaller of width and height over the column count. For example, 1080x1920 in portrait
	 * with 4 columns gives 270 and 480, so cells are 270 pixels tall.
	 */
	private void calcularColumnas() {
		// calculamos el número de columnas que tendrá el GridView
		int numColumn;
		boolean large = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (large) {
				numColumn = 6;
			} else {
				numColumn = 5;
			}
		} else {
			if (large) {
				numColumn = 5;
			} else {
				numColumn = 4;
			}
		}
		gridview.setNumColumns(numColumn);
		// calculamos el tamaño de las columnas
		if (sizeScreen == -1) {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int sizeScreenW = displaymetrics.widthPixels;
			int sizeScreenH = displaymetrics.heightPixels;
			int newSizeW = sizeScreenW / numColumn;
			int newSizeH = sizeScreenH / numColumn;
			if (newSizeH > newSizeW) {
				sizeScreen = newSizeW;
			} else {
				sizeScreen = newSizeH;
			}
		}

	}


	/**
	 * Adapter over mImagesIds where each item and its id are simply the position and each cell is
	 * an ImageView.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		public ImageAdapter(Context c) {
			mContext = c;
		}

		//---returns the number of images---
		public int getCount() {
			return mImagesIds.length;
		}

		//---returns the position as the item---
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		//---returns an ImageView view---
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// New cells fill the column width at a fixed height of sizeScreen. On Jelly Bean and
			// newer cropToPadding is set, otherwise the image is stretched with FIT_XY. Recycled
			// views keep these settings and only get a new image and click listener.
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, sizeScreen));

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					imageView.setCropToPadding(true);
				}else{
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setImageResource(mImagesIds[position]);
			imageView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					String url;
					// Positions past the end of the URL array fall back to its last entry; for
					// example, with three URLs, position 3 opens icons_urls[2].
					if(position >= icons_urls.length){
						url = icons_urls[icons_urls.length-1].toString();
					}else{
						url = icons_urls[position].toString();
					}
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);

				}
			});

			return imageView;
		}
	}
}
