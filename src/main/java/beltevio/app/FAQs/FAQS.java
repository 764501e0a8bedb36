/*
 * Shows a grid with one icon per animal, taken from the animales_iconos_faqs typed array. Tapping
 * the icon at position i starts ActivityFAQs with the "animal" extra set to entry i of the
 * animales_faqs string array, so the two arrays must line up by index. calcularColumnas sets the
 * column count and the cell height before the adapter is attached, and getView reads that height
 * through the shared field sizeScreen. The inner adapter reads the activity's arrays directly, and
 * the icon array stays readable until onDestroy recycles it.
 */
package beltevio.app.FAQs;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableRow;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import beltevio.app.R;

public class FAQS extends ActionBarActivity {
	private GridView gridview;
	/**
	 * -1 means not yet computed; calcularColumnas replaces it with the cell height in pixels.
	 */
	private int sizeScreen = -1;
	private String[] nombreAnimales;
	private TypedArray iconAnimales;
	/**
	 * Static, so the value outlives this activity instance; onCreate and onStart scroll the grid
	 * to this position.
	 */
	public static int mSelected=0;
	private AdView adView;
	private TableRow publicidad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fotos_faqs_patologia);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.main_faqs));
		actionBar.setIcon(getResources().getDrawable(R.drawable.faqs));
		actionBar.setDisplayHomeAsUpEnabled(true);
		nombreAnimales = getResources().getStringArray(R.array.animales_faqs);
		iconAnimales = getResources().obtainTypedArray(R.array.animales_iconos_faqs);
        gridview = (GridView) findViewById(R.id.gridview);
        // Runs before setAdapter, so every new cell is sized with a computed sizeScreen rather
        // than -1.
        calcularColumnas();
        gridview.setAdapter(new ImageAdapter(this));
        gridview.setSelection(mSelected);
        publicidad();
	}
	private void publicidad(){
		adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    adView.setAdSize(AdSize.BANNER);
	    publicidad= (TableRow)findViewById(R.id.publicidad);
	    publicidad.addView(adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	 // Initiate a generic request to load it with an ad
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
	    // After recycle the typed array can no longer be read, so this is left until the adapter
	    // is no longer needed.
	    iconAnimales.recycle();
	    super.onDestroy();
	}
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Attaches a fresh adapter each time the activity becomes visible, including right after
		// onCreate.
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
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			// The count comes from the icon array, and nombreAnimales is indexed by the same
			// positions.
			return iconAnimales.length();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// A recycled view keeps its size and scaling; only its drawable and its click listener
			// are replaced below.
			if (convertView == null) {  // if it's not recycled, initialize some attributes
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, sizeScreen));  
				// On API 16 and above the image is cropped to padding; older versions stretch it
				// with FIT_XY.
				if(Build.VERSION.SDK_INT>= 16){
					imageView.setCropToPadding(true);
				}
				else
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);  
			} else {
				imageView = (ImageView) convertView;
			}
			imageView.setImageDrawable(iconAnimales.getDrawable(position));
			// The listener is set on every bind, so a recycled view opens the animal at its
			// current position.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final Intent act = new Intent(getApplicationContext(), ActivityFAQs.class);
	            	act.putExtra("animal", nombreAnimales[position]);
	            	startActivity(act);
				}});

			return imageView;
		}}
	/**
	 * Screens of size LARGE or above count as tablets: landscape uses 4 columns on tablets and 3
	 * otherwise, and portrait uses 3 and 2.
	 */
	private void calcularColumnas(){
		 boolean isTablet = (getResources().getConfiguration().screenLayout & 
	      		  Configuration.SCREENLAYOUT_SIZE_MASK) >=
	      		  Configuration.SCREENLAYOUT_SIZE_LARGE;
		 int numColumn;
		 if((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)){
			 if((isTablet))
				 numColumn = 4;
			 else
				 numColumn = 3;
		 }
		 else{
			 if((isTablet))
				 numColumn = 3;
			 else
				 numColumn = 2;
		 }
		 gridview.setNumColumns(numColumn);
		
		 if(sizeScreen==-1){
			 int sizeScreenW, sizeScreenH, newSizeW, newSizeH;
			 DisplayMetrics metrics = new DisplayMetrics();
		     getWindowManager().getDefaultDisplay().getMetrics(metrics);
		     sizeScreenW = metrics.widthPixels;
		     sizeScreenH = metrics.heightPixels;
		     // The smaller of width/columns and height/columns becomes the cell height. For
		     // example, a 1080x1920 portrait phone with 2 columns gives 540 and 960, so sizeScreen
		     // is 540.
		     newSizeW = sizeScreenW/numColumn;
		     newSizeH = sizeScreenH/numColumn;
		     if(newSizeH>newSizeW)
		    	 sizeScreen = newSizeW;
		     else
		    	 sizeScreen = newSizeH;
		 }
	 }
}
