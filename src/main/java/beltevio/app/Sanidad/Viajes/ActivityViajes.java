/*
 * Lists travel advice items in an expandable list with a banner ad below. onCreate opens the
 * configuration data source and reads the items with obtenerItems. That method picks a
 * language-specific XML resource through gvc.getViajes and parses its "consejo" entries into
 * Pregunta objects. ItemConsejoAdapter displays them, and tapping a row shows or hides its
 * lyConsejo section. The ad view and the data source are both released in onDestroy.
 */
package beltevio.app.Sanidad.Viajes;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import beltevio.app.Configuracion.ConfiguracionDataSource;
import beltevio.app.FAQs.Pregunta;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class ActivityViajes extends ActionBarActivity {

	ConfiguracionDataSource dataSource;
	private GlobalVariableClass gvc;
	private AdView adView;
	private TableRow publicidad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viajes);
		
		gvc = (GlobalVariableClass) getApplicationContext();
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.menu_consejos_viaje));
		actionBar.setIcon(getResources().getDrawable(R.drawable.viajes));
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		dataSource = new ConfiguracionDataSource(this);
		// Must be open before obtenerItems, which reads the configured language to choose the XML
		// resource.
		dataSource.open();

		ListView lv = (ListView) findViewById(R.id.lvViajes);
		ArrayList<Pregunta> itemsTituloConsejos = obtenerItems();

		ItemConsejoAdapter adapter = new ItemConsejoAdapter(this, itemsTituloConsejos);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Only the tapped row's view is changed; the item list itself is not touched.
				LinearLayout lyConsejo = (LinearLayout) v.findViewById(R.id.lyConsejo);
				if(lyConsejo.getVisibility()==View.VISIBLE)
					lyConsejo.setVisibility(View.GONE);
				else
					lyConsejo.setVisibility(View.VISIBLE);
			}
		});

		publicidad();
	}

	/**
	 * The AdView is built in code with its unit id and size set before it is added to the
	 * publicidad row and asked to load.
	 */
	private void publicidad() {
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);

		publicidad = (TableRow) findViewById(R.id.publicidad);
		publicidad.addView(adView);

		// Iniciamos una solicitud genérica.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Cargamos el adView con la solicitud de anuncio.
		adView.loadAd(adRequest);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean sol = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			sol = true;
			break;
		default:
			sol = super.onOptionsItemSelected(item);
			break;
		}
		return sol;
	}
	
	@Override
	protected void onDestroy() {
		// adView is always created in onCreate, so it exists here, and it is destroyed before the
		// data source is closed.
		adView.destroy();
		dataSource.close();
		super.onDestroy();
	}

	// Comienzo de la actividad para Google Analytics
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	// Final de la actividad para Google Analytics
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Does the same as the up arrow in onOptionsItemSelected.
	 */
	public void goToBack(View v) {
		finish();
	}

	/**
	 * Same pull-parser walk as the clinic loader, but it collects "consejo" entries and needs all
	 * three attributes. For example, id="3" with titulo and cuerpo set becomes Pregunta(3, titulo,
	 * cuerpo).
	 */
	private ArrayList<Pregunta> obtenerItems() {

		ArrayList<Pregunta> items = new ArrayList<Pregunta>();

		XmlResourceParser parser = null;
		parser = getResources().getXml(gvc.getViajes(dataSource.getConfiguracion().getIdioma()));

		try {
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				String etiqueta = parser.getName();

				String id = null;
				String titulo = null;
				String cuerpo = null;

				if (etiqueta != null) {
					if (etiqueta.equals("consejo")) {
						int size = parser.getAttributeCount();
						for (int i = 0; i < size; i++) {
							String attrName = parser.getAttributeName(i);
							String attrValue = parser.getAttributeValue(i);
							if (attrName.equals("id")) {
								id = attrValue;
							} else if (attrName.equals("titulo")) {
								titulo = attrValue;
							} else if (attrName.equals("cuerpo")) {
								cuerpo = attrValue;
							}
						}
						if ((id != null && titulo != null && cuerpo != null)) {
							// A non-numeric id throws here, which ends parsing early but keeps the
							// items already added.
							items.add(new Pregunta(Integer.parseInt(id.toString()), titulo, cuerpo));
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}
		parser.close();

		return items;

	}
}
