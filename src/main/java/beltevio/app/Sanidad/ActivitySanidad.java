/*
 * Shows the health menu as a list built from two parallel resource arrays, titles and icons, and
 * starts a screen by the tapped position. Position 0 opens the travel screen and position 1 the
 * veterinarian map, while taps on any further rows do nothing. The icon TypedArray is shared with
 * the adapter and recycled only in onDestroy, once the list no longer draws from it.
 */
package beltevio.app.Sanidad;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableRow;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import beltevio.app.Configuracion.ConfiguracionDataSource;
import beltevio.app.R;
import beltevio.app.Sanidad.Veterinarias.Mapas_Veterinarias;
import beltevio.app.Sanidad.Viajes.ActivityViajes;

public class ActivitySanidad extends ActionBarActivity {
	ConfiguracionDataSource dataSource;
	private TypedArray mIconos;
	private String[] mTitulos;

	private AdView adView;
	private TableRow publicidad;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sanidad);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.menu_sanidad));
		Drawable d = getResources().getDrawable(R.drawable.sanidad);
		actionBar.setIcon(d);

		actionBar.setDisplayHomeAsUpEnabled(true);

		// Opened here and closed in onDestroy, so the connection lasts for the whole life of the
		// activity.
		dataSource = new ConfiguracionDataSource(this);
		dataSource.open();

		ListView lv = (ListView) findViewById(R.id.lvSanidad);
		mTitulos = getResources().getStringArray(R.array.sanidad);
		mIconos = getResources().obtainTypedArray(R.array.sanidad_iconos);
		// The adapter keeps references to both arrays, not copies, so mIconos must stay valid for
		// as long as the list can draw rows.
		ItemSanidadAdapter adapter = new ItemSanidadAdapter(this, mIconos,
				mTitulos);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {

				// Rows are matched by position, so the order of the sanidad resource array must
				// stay in line with these cases.
				switch (position) {
				case 0:
					// Opcion de localizar viajes
					startActivity(new Intent(getApplicationContext(),
							ActivityViajes.class));
					break;
				case 1:
					// Opcion de localizar vetrinarias
					startActivity(new Intent(getApplicationContext(),
							Mapas_Veterinarias.class));
					break;
				}

			}
		});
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
	protected void onDestroy() {
		adView.destroy();
		// Recycled after the banner is destroyed and before the database is closed. After this
		// call no row may read an icon from it.
		mIconos.recycle();
		dataSource.close();
		super.onDestroy();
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
