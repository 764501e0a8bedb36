/*
 * Shows beaches as coloured markers on a map. onCreate reads the beaches from the playas XML
 * resource through obtenerPlayas() and adds one marker per beach. Each marker's snippet is built
 * from the city, community and country, and its hue comes from the application-wide
 * GlobalVariableClass by country. goToSatelite toggles between the normal and the hybrid map type
 * and swaps the button icon. Both the map type and the icon are saved and restored when the
 * activity is recreated.
 */
package beltevio.app.Ocio.Playas;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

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

public class Mapas_Playas extends ActionBarActivity{

	GoogleMap map;

	ConfiguracionDataSource dataSource;
	
	private GlobalVariableClass gvc;
	
	ImageView iSatelite;
	
	int icono;
	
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
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps_playas);
		
		// The application object is cast to GlobalVariableClass, which supplies getPais while
		// parsing and getColorPlaya when colouring markers.
		gvc = (GlobalVariableClass)getApplicationContext();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.menu_playas));
		actionBar.setIcon(getResources().getDrawable(R.drawable.playas));
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// The map must be fetched before markers are added and before goToSatelite or
		// onRestoreInstanceState use it.
		map = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		
		iSatelite= (ImageView) findViewById(R.id.icono_satelite);
		
		// icono always holds the drawable currently shown on the toggle, so it can be saved; it
		// starts as the satellite icon, matching the map's starting normal type.
		icono = R.drawable.satelite;
		
		dataSource = new ConfiguracionDataSource(this);
		dataSource.open();
		
		
		map.setMyLocationEnabled(true);
		
		ArrayList<Playa> itemsPlayas = obtenerPlayas();
		
		for (int i = 0; i < itemsPlayas.size(); i++)
	    	{
	    		
	            MarkerOptions mark = new MarkerOptions();
	            mark.title(itemsPlayas.get(i).getNombre());
	            
	            // Playa defaults the city to "" when it is built without one. So a beach with no
	            // city gets a snippet like "Y ( Z )", and one with city X gets "X, Y ( Z )".
	            if(itemsPlayas.get(i).getCiudad().equals(""))
	            	mark.snippet(itemsPlayas.get(i).getComunidad() + " ( " + itemsPlayas.get(i).getPais() + " )");
	            else
	            	mark.snippet(itemsPlayas.get(i).getCiudad() + ", " + itemsPlayas.get(i).getComunidad() + " ( " + itemsPlayas.get(i).getPais() + " )");
	            
	            LatLng geoPos = new LatLng(itemsPlayas.get(i).getLatitud(), itemsPlayas.get(i).getLongitud());
	            mark.position(geoPos);
	            
				// The country value here already went through gvc.getPais during parsing, and that
				// converted value is the key for the hue.
				float color = gvc.getColorPlaya(itemsPlayas.get(i).getPais());
	            
	            mark.icon(BitmapDescriptorFactory.defaultMarker(color)); 
	    		map.addMarker(mark);
	    		
	    		
	    	}
		
	}
	
    public void goToSatelite(View view) 
    {
	
    	// Hybrid switches back to normal; any other type, normal included, switches to hybrid. The
    	// icon then shows the mode the next tap would switch to.
    	if(map.getMapType()==GoogleMap.MAP_TYPE_HYBRID)
		{
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			
			icono = R.drawable.satelite;
		}
		else
		{
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			icono = R.drawable.plano;
		}
		
		iSatelite.setImageDrawable(getResources().getDrawable(icono));
		
		
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    	// Save UI state changes to the savedInstanceState.
       
        outState.putInt("mapa", map.getMapType());
        // The icon is saved next to the map type so that, after restoring, the button matches the
        // map.
        outState.putInt("icono", icono);
    	
    }

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore UI state from the savedInstanceState.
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
    	boolean resultado = true;
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: 
            	finish();
            	break;
            default:
                resultado = super.onOptionsItemSelected(item);
        }
        
        return resultado;
    }
	
    private ArrayList<Playa> obtenerPlayas(){

    	ArrayList<Playa> items = new ArrayList<Playa>();

        XmlResourceParser parser = getResources().getXml(R.xml.playas);

        try {
			// Walks every parse event, and text events have a null name. "playa" also matches its
			// end tag, but there getAttributeCount returns -1, so the loop below never runs and no
			// item is added.
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
			    String etiqueta = parser.getName();  
			    if(etiqueta != null)
			    {
				    if(etiqueta.equals("playa") )
				    {
				    	
				        String nombre = null;
				        String lat = null;
				        String lg = null;
				        String c = null;
				        String cd = null;
				        String p = null;
				        
				    	int size = parser.getAttributeCount();
				    	
						for (int i=0;i<size;i++) {
						   String attrName = parser.getAttributeName(i);
						   String attrValue = parser.getAttributeValue(i);
						   						   
						   if(attrName.equals("nombre"))
							   nombre = attrValue;
						   else if(attrName.equals("lat"))
							   lat = attrValue;
						   else if(attrName.equals("long"))
							   lg = attrValue;
						   else if(attrName.equals("ciudad"))
							   c = attrValue;
						   else if(attrName.equals("comunidad"))
							   cd = attrValue;
						   else if(attrName.equals("pais"))
							   p = gvc.getPais(attrValue);
						   
						}   
						
						// The constructor is chosen by which attributes are present. Name, lat,
						// long and country are required. With a community but no city, the
						// five-argument form is used and the city stays "". With a city but no
						// community, the four-argument form is used and the city is dropped.
						if(nombre != null && lat != null && lg != null && p != null && c != null && cd != null)
						{
							// parseDouble throws on a malformed coordinate, which jumps to the
							// catch, ends parsing, and keeps only the beaches added before it.
							items.add(new Playa(nombre,Double.parseDouble(lat),Double.parseDouble(lg),c,cd,p));
						}
						else if(nombre != null && lat != null && lg != null && p != null && cd != null)
						{
							items.add(new Playa(nombre,Double.parseDouble(lat),Double.parseDouble(lg),cd,p));
						}
						else if(nombre != null && lat != null && lg != null && p != null)
						{
							items.add(new Playa(nombre,Double.parseDouble(lat),Double.parseDouble(lg),p));
						}
				    }
			    }
			}
		} catch ( Exception e) {
		    Log.e("tag", e.getMessage());
		}
		// Reached after both normal completion and a caught exception, since the catch swallows
		// the error; the partial list is returned.
		parser.close();
	    
        return items;
    }


}
