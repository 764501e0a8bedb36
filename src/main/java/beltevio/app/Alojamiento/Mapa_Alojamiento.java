package beltevio.app.Alojamiento;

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

/**
 * Clase que activa el mapa para buscar un alojamiento.
 */
public class Mapa_Alojamiento extends ActionBarActivity{

	/** Mapa que vamos a utilizar para buscar el alojamiento  */
	GoogleMap map;
	
	/** Referencia a las variables globales  */
	private GlobalVariableClass gvc;
	
	/** ImageView con el icono de cambiar de satelite a plano  */
	ImageView iSatelite;
	
	/** Entero con el recurso del icono de cambiar de satelite a plano  */
	int icono;
	
    // Variables para el cartel.
    ImageView cartel;
    /**
     * Used here only to read the configured language, which picks the banner image.
     */
    ConfiguracionDataSource dataSource;
    

    /**Funcion que se necesita para utilizar Google Analytics  */
    @Override
    public void onStart() {

        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }
    
    /**Funcion que se necesita para utilizar Google Analytics  */
    @Override
    public void onStop() {

        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /** Funcion que se ejecuta cada vez que se crea la activity. Crea el layout, ponemos la configuración 
     * del Action Bar, mostramos el cartel y cargamos los alojamientos en el mapa.
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gps); 

		gvc = (GlobalVariableClass) getApplicationContext();
		
		//Configuración del Action Bar
		 ActionBar actionBar = getSupportActionBar();
		 actionBar.setTitle(getResources().getString(R.string.menu_alojamiento));	
		 actionBar.setIcon(getResources().getDrawable(R.drawable.alojamiento));
		 actionBar.setDisplayHomeAsUpEnabled(true);
		 
		 map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		 
		 iSatelite = (ImageView) findViewById(R.id.icono_satelite);
		 icono = R.drawable.satelite;

		 dataSource = new ConfiguracionDataSource(this);
	     dataSource.open();
	     cartel = (ImageView) findViewById(R.id.cartel);
	     cartel.setImageResource(gvc.getCartel(dataSource.getConfiguracion().getIdioma()));
		 
		 map.setMyLocationEnabled(true);
		 
		 // Cargar puntos
		 ArrayList<Alojamiento> itemsAlojamientos = obtenerAlojamientos();
	
		 for(int i = 0; i<itemsAlojamientos.size();i++) {
			 
			 MarkerOptions mark = new MarkerOptions();
			 
			 mark.title(itemsAlojamientos.get(i).getNombre());
			 
			 // An empty city means the place was built without one. Example: city Toledo,
			 // community Castilla, country Spain gives "Toledo, Castilla ( Spain )". Without the
			 // city it gives "Castilla ( Spain )". Without a community as well it gives " ( Spain
			 // )".
			 if ( itemsAlojamientos.get(i).getCiudad().equals("")) 
				 mark.snippet( itemsAlojamientos.get(i).getComunidad() + " ( " + itemsAlojamientos.get(i).getPais()  + " )") ;
			 else
				 mark.snippet( itemsAlojamientos.get(i).getCiudad() + ", " + itemsAlojamientos.get(i).getComunidad()  + " ( " + itemsAlojamientos.get(i).getPais()+ " )") ;
			 	
			 LatLng geoPos = new LatLng(itemsAlojamientos.get(i).getLatitud(), itemsAlojamientos.get(i).getLongitud());
			 mark.position(geoPos);       
			 mark.icon(BitmapDescriptorFactory.defaultMarker( BitmapDescriptorFactory.HUE_BLUE));
			 
			 map.addMarker(mark);
		 }
		 
	
	}

	/** Funcion del boton 'publicitate' que abre el envio de un correo electronico con asunto y dirección de correo rellenados.
	 * @param view_ vista pulsada
	 */
    public void goToPublicitate(View view_){
    	
    	  Intent intentEmail = new Intent(Intent.ACTION_SEND);

    	  // The message/rfc822 type limits the chooser to apps that handle email.
    	  intentEmail.setType("message/rfc822");
    	  String[] destiantario = {"contact@mail.example"};
    	  String asunto = getResources().getString(R.string.btnPublicitate) + "_" + getResources().getString(R.string.menu_alojamiento);
    	 

    	  intentEmail.putExtra(Intent.EXTRA_EMAIL, destiantario);
    	  intentEmail.putExtra(Intent.EXTRA_SUBJECT, asunto);
    		       

    	  // The activity is closed whether the chooser opened or no app was found and the error
    	  // toast was shown.
    	  try {	  
    	    startActivity(Intent.createChooser(intentEmail, "Send mail..."));
    	    finish();
    	  } catch (ActivityNotFoundException ex) {
    	    Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
    	  }
    	  
    	    finish();
    }
    
    /** Funcion del boton de saltar de vision plano a vision satelite y viceversa.
	 * @param view_ vista pulsada
	 */
    public void goToSatelite(View view_){
    	
    	// Only hybrid and normal are toggled. The icon always shows the type the next tap switches
    	// to: satelite while the map is normal, plano while it is hybrid.
    	if ( map.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
    		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
   		 	icono = R.drawable.satelite;
    	}
    	else {
    		 map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
   		 	 icono = R.drawable.plano;
    	}
    	
    	iSatelite.setImageDrawable(getResources().getDrawable(icono));
    	
     
    }

    
    /** Funcion que guarda el estado que estamos utilizando entre visiones de plano y satelite */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map type and the icon resource id are both kept, so a recreated activity shows the
        // same view. The keys "mapa" and "icono" must match onRestoreInstanceState.
        outState.putInt("mapa", map.getMapType());
        outState.putInt("icono", icono);
    }
    
    /** Funcion que carga el estado que estamos utilizando entre visiones de plano y satelite */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onCreate, so map and iSatelite already exist here.
        map.setMapType(savedInstanceState.getInt("mapa"));
        icono = savedInstanceState.getInt("icono");
        iSatelite.setImageDrawable(getResources().getDrawable(icono));
  	          
    }

    @Override
    protected void onDestroy() {
        dataSource.close();
        super.onDestroy();
    }
    
    /** Funcion que se utiliza para saber cuando volver hacia atras 
     * @param item opcion pulsada.
     * @return boolean result
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        
        switch (item.getItemId()) {
	           case android.R.id.home:
	        	    finish();
	      	       result = true;
	      	       break;
	      	    
	               
	           default:
 	              
	               result = super.onOptionsItemSelected(item);
	               break;
        }

   
        return result;
        }

    /** Funcion que se utiliza para cargar los alojamientos desde un xml
     * @return ArrayList<Alojamiento> items.
     */
    private  ArrayList<Alojamiento> obtenerAlojamientos() {

        ArrayList<Alojamiento> items = new ArrayList<Alojamiento>();
        // The accommodations come from a bundled XML resource, so the list only changes with the
        // app's resources.
        XmlResourceParser parser = getResources().getXml(R.xml.alojamientos);

        try {
            // Every parser event is visited. getName is null for text events, hence the null check
            // below. The attribute variables are reset on each event, so values never carry from
            // one tag to the next.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                String etiqueta = parser.getName();

                String nombre = null;
                String lat = null;
                String lg = null;
                String p = null;
                String c = null;
                String cd = null;

                if (etiqueta != null && etiqueta.equals("alojamiento")) {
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
                            // Known country names map to localized strings. Any other value,
                            // including a misspelled one, becomes the UK string.
                            if ( attrValue.compareTo("Germany")==0)  p = getResources().getString(R.string.Germany);
                            else if ( attrValue.compareTo("Italy")==0) p = getResources().getString(R.string.Italy);
                            else if ( attrValue.compareTo("Latvia")==0) p = getResources().getString(R.string.Latvia);
                            else if ( attrValue.compareTo("Russia")==0) p = getResources().getString(R.string.Russia);
                            else if ( attrValue.compareTo("Spain")==0) p = getResources().getString(R.string.Spain);
                            else p = getResources().getString(R.string.UK);
                        }
                    }
                    // Chooses the longest constructor the present attributes allow: all six, all
                    // but ciudad, or only name, coordinates and country. A tag without nombre,
                    // lat, long or pais is skipped. A tag with ciudad but no comunidad drops the
                    // city.
                    if ( nombre != null && lat != null &&
                    		 lg != null && p != null && c != null && cd != null) {
                         // parseDouble throws on a malformed coordinate. The catch then ends the
                         // whole loop, and only the places read before that tag are returned.
                         items.add(new Alojamiento(nombre, Double.parseDouble(lat), Double.parseDouble(lg), c, cd, p));
                     }
                     else if ( nombre != null && lat != null &&
                    		 lg != null && p != null && cd != null) {
                         items.add(new Alojamiento(nombre, Double.parseDouble(lat), Double.parseDouble(lg), cd, p));
                     }
                     else if ( nombre != null && lat != null &&
                    		 lg != null && p != null ) {
                         items.add(new Alojamiento(nombre, Double.parseDouble(lat), Double.parseDouble(lg), p));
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
