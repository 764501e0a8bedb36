/*
 * Shows veterinary clinics as markers on a Google Map. onCreate reads the clinic entries from a
 * bundled XML resource through obtenerVeterinarias and adds one blue marker per clinic, with its
 * name as title and its place names as snippet. It also turns on the my-location layer and picks
 * the banner image from the configured language. goToSatelite switches between hybrid and normal
 * map types and keeps the icono field in step. onSaveInstanceState and onRestoreInstanceState
 * carry both values across recreation. The configuration data source opened in onCreate stays open
 * until onDestroy.
 */
package beltevio.app.Sanidad.Veterinarias;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import beltevio.app.Configuracion.ConfiguracionDataSource;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class Mapas_Veterinarias extends ActionBarActivity {

	GoogleMap map;
	ConfiguracionDataSource dataSource;
	ImageView iSatelite;
	/**
	 * Drawable for the toggle button: it shows the type the next tap switches to, satelite while
	 * the map is normal and plano while it is hybrid.
	 */
	int icono;
	private GlobalVariableClass gvc;
	ImageView cartel;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.gps);

		// The cast only works if the application object is a GlobalVariableClass.
		gvc = (GlobalVariableClass) getApplicationContext();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.menu_veterinarias));
		actionBar.setIcon(getResources().getDrawable(R.drawable.veterinarias));
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Every later method uses this map instance, so it must be set before the marker loop and
		// the toggle handlers run.
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

		iSatelite = (ImageView) findViewById(R.id.icono_satelite);
		// Starts as the satellite icon, which is the icon goToSatelite sets for the normal map
		// type.
		icono = R.drawable.satelite;

		dataSource = new ConfiguracionDataSource(this);
		// The data source must be open before getConfiguracion is called just below, and it is
		// closed in onDestroy.
		dataSource.open();
		
		cartel = (ImageView) findViewById(R.id.cartel);
		cartel.setImageResource(gvc.getCartel(dataSource.getConfiguracion().getIdioma()));
		
		// Activamos la localización por GPS
		map.setMyLocationEnabled(true);
		
		ArrayList<Veterinarias> itemsVeterinarias = obtenerVeterinarias();

		for (int i = 0; i < itemsVeterinarias.size(); i++) {
			MarkerOptions mark = new MarkerOptions();
			mark.title(itemsVeterinarias.get(i).getNombre());
			// A clinic built without a city keeps ciudad_ as "", so the city is left out of the
			// snippet: "Comunidad ( Pais )" rather than "Ciudad, Comunidad ( Pais )".
			if (itemsVeterinarias.get(i).getCiudad().equals("")) {
				mark.snippet(itemsVeterinarias.get(i).getComunidad() + " ( " + itemsVeterinarias.get(i).getPais() + " )");
			} else {
				mark.snippet(itemsVeterinarias.get(i).getCiudad() + ", " + itemsVeterinarias.get(i).getComunidad() + " ( "
						+ itemsVeterinarias.get(i).getPais() + " )");
			}
			LatLng geoPos = new LatLng(itemsVeterinarias.get(i).getLatitud(), itemsVeterinarias.get(i).getLongitud());
			mark.position(geoPos);
			mark.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
			map.addMarker(mark);
		}

	}

	/**
	 * Takes a View, the signature Android uses for click handlers declared in layout XML. It opens
	 * an email chooser with a fixed recipient and a subject made of two strings joined by "_". The
	 * activity finishes whether the chooser starts or no matching activity is found.
	 */
	public void goToPublicitate(View view) {
		// Lamamos al intent para enviar un email
		Intent intentEmail = new Intent(Intent.ACTION_SEND);

		String[] destiantario = { "info@mail.example" };
		String asunto = getResources().getString(R.string.btnPublicitate) + "_" + getResources().getString(R.string.menu_veterinarias);

		// The rfc822 MIME type limits the chooser to apps that handle email messages.
		intentEmail.setType("message/rfc822");
		intentEmail.putExtra(Intent.EXTRA_EMAIL, destiantario);
		intentEmail.putExtra(Intent.EXTRA_SUBJECT, asunto);

		try {
			// Lanzamos el Selector de cliente de correo
			startActivity(Intent.createChooser(intentEmail, "Send mail..."));
			finish();
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
		}
		finish();
	}

	public void goToSatelite(View view) {

		// Hybrid goes back to normal. Any other type, including the starting normal type, switches
		// to hybrid.
		if (map.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			icono = R.drawable.satelite;
		} else {
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			icono = R.drawable.plano;
		}

		iSatelite.setImageDrawable(getResources().getDrawable(icono));
	}

	// Salva la instancia del mapa cuando cambiamos de orientacion
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are saved together, so after rotation the icon still matches the map type.
		outState.putInt("mapa", map.getMapType());
		outState.putInt("icono", icono);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so map and iSatelite are already assigned when the saved type
		// and icon are applied.
		map.setMapType(savedInstanceState.getInt("mapa"));
		icono = savedInstanceState.getInt("icono");
		iSatelite.setImageDrawable(getResources().getDrawable(icono));
	}

	@Override
	protected void onDestroy() {
		dataSource.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean sol = false;

		// The home item is the up arrow enabled in onCreate, and it simply closes the screen.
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
	
	/**
	 * Walks the pull parser over R.xml.veterinarias. Each event named "clinica" is checked, start
	 * tag or end tag. On an end tag there are no attributes, so every field stays null and nothing
	 * is added. The fields are reset for each event.
	 */
	private ArrayList<Veterinarias> obtenerVeterinarias() {

		ArrayList<Veterinarias> items = new ArrayList<Veterinarias>();

		XmlResourceParser parser = null;
		parser = getResources().getXml(R.xml.veterinarias);

		try {
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				String etiqueta = parser.getName();

				String nombre = null;
				String lat = null;
				String lg = null;
				String p = null;
				String c = null;
				String cd = null;

				if (etiqueta != null) {
					if (etiqueta.equals("clinica")) {
						int size = parser.getAttributeCount();
						for (int i = 0; i < size; i++) {
							String attrName = parser.getAttributeName(i);
							String attrValue = parser.getAttributeValue(i);
							if (attrName.equals("nombre")) {
								nombre = attrValue;
							} else if (attrName.equals("lat")) {
								lat = attrValue;
							} else if (attrName.equals("long")) {
								lg = attrValue;
							} else if (attrName.equals("ciudad")) {
								c = attrValue;
							} else if (attrName.equals("comunidad")) {
								cd = attrValue;
							} else if (attrName.equals("pais")) {
								// Each known country name maps to a localized string. Any other
								// value, including one not in the list, gets the UK string.
								if (attrValue.compareTo("Germany")==0) {
									p = getResources().getString(R.string.Germany);
								} else if (attrValue.compareTo("Italy")==0) {
									p = getResources().getString(R.string.Italy);
								} else if (attrValue.compareTo("Latvia")==0) {
									p = getResources().getString(R.string.Latvia);
								} else if (attrValue.compareTo("Russia")==0) {
									p = getResources().getString(R.string.Russia);
								} else if (attrValue.compareTo("Spain")==0) {
									p = getResources().getString(R.string.Spain);
								} else {
									p = getResources().getString(R.string.UK);
								}
							}
						}
						// The constructor depends on which attributes are present: all six use the
						// city version, no city but a community uses the five-argument one, and
						// only name, lat, long and pais use the four-argument one. Without any of
						// those four, the clinic is skipped.
						if ((nombre != null && lat != null && lg != null && p != null && c != null && cd != null)) {
							// A non-numeric lat or long throws here. That ends the parse early,
							// but clinics already added are kept.
							items.add(new Veterinarias(nombre,Double.parseDouble(lat),Double.parseDouble(lg), c,cd,p));
						} else if ((nombre != null && lat != null && lg != null && p != null && cd != null)) {
							items.add(new Veterinarias(nombre, Double.parseDouble(lat), Double.parseDouble(lg), cd, p));
						} else if ((nombre != null && lat != null && lg != null && p != null)) {
							items.add(new Veterinarias(nombre, Double.parseDouble(lat), Double.parseDouble(lg), p));
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception stops the loop, and the clinics read so far are still returned.
			Log.e("tag", e.getMessage());
		}
		parser.close();

		return items;

	}
}
