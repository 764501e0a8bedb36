/*
 * Shows a static text page about mantrailing with a banner ad under the body text. onCreate
 * inflates the shared item_texto layout, sets the action bar title, icon and up arrow, writes the
 * body text, and then calls publicidad() to build and load the ad. The ConfiguracionDataSource is
 * opened in onCreate and closed in onDestroy, where the ad view is also destroyed. onStart and
 * onStop report the screen to analytics.
 */
package beltevio.app.Ocio;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import beltevio.app.Configuracion.ConfiguracionDataSource;
import beltevio.app.R;

public class ActivityMantrailing extends ActionBarActivity {
	
	private TextView cuerpo;
	
    private AdView adView;
    
    private TableRow publicidad;
    
    ConfiguracionDataSource dataSource;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_texto);
		
		dataSource = new ConfiguracionDataSource(this);
		// Opened here and left open until onDestroy closes it.
		dataSource.open();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.menu_mantrailing));
		actionBar.setIcon(getResources().getDrawable(R.drawable.mantrailing));
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		cuerpo = (TextView) findViewById(R.id.cuerpo);
		cuerpo.setText(getResources().getString(R.string.mantrailing));
		
		// Depends on setContentView above, since publicidad() finds its TableRow in the layout
		// that was just set.
		publicidad();
		
	}
	
	private void publicidad(){
		
		// Create an ad.
	    adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    // The unit id and the size are set before loadAd is called further down.
	    adView.setAdSize(AdSize.BANNER);

	    // Add the AdView to the view hierarchy.
	    publicidad = (TableRow) findViewById(R.id.publicidad);
	    // The row with id publicidad must exist in item_texto, otherwise the cast or addView fails
	    // at startup.
	    publicidad.addView(adView);

	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    	    
	    // Start loading the ad.
	    adView.loadAd(adRequest);
		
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
	
	@Override
	protected void onDestroy() { 
	    // Relies on publicidad() having created adView in onCreate; both resources are freed
	    // before super.onDestroy().
	    adView.destroy();
	    dataSource.close();
	    super.onDestroy(); 
	    
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean resultado = true;
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: 
            	// The home or up arrow ends this activity, and the event counts as handled.
            	finish();
            	break;
            default:
                // Items other than home go to the superclass, which decides the return value.
                resultado = super.onOptionsItemSelected(item);
        }
        
        return resultado;
    }

}
