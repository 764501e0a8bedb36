/*
 * Shows one vaccination record of the current animal read-only, with its alarm, and offers a menu
 * entry to edit it. The animal and vaccine IDs come from the application-wide GlobalVariableClass.
 * cargar looks the vaccine up in VacunaDataSource and the matching alarm in AlarmaDataSource, then
 * fills the TextViews. The data sources are opened in onCreate and again in onResume and closed in
 * onPause. cargar runs again on each resume, so the fields are reread after returning from the
 * edit screen. A banner ad is attached in publicidad and destroyed in onDestroy.
 */
package beltevio.app.Agenda.Vacuna;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import beltevio.app.Agenda.Alarma.Alarma;
import beltevio.app.Agenda.Alarma.AlarmaDataSource;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class ViewVacunaActivity extends ActionBarActivity {
	
    /**
     * Application object that supplies the selected animal and vaccine IDs plus the name and photo
     * used in the action bar.
     */
    private GlobalVariableClass gvc;
	private VacunaDataSource vds;
	private AlarmaDataSource ads;
	
	//TextViews de la vista
	TextView txtNombre;
	TextView txtFechaV;
	TextView txtFechaC;
	TextView txtAlarma;
	TextView txtHora;
	TextView txtLugar;
	

    private AdView adView;
	private TableRow publicidad;
     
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
		 
		 setContentView(R.layout.activity_view_vacuna);
    	
	     vds = new VacunaDataSource(this); 
    	
	     ads = new AlarmaDataSource(this); 
    	

	     vds.open();
	     ads.open();
	     
	     gvc = (GlobalVariableClass) getApplicationContext(); 
	     

		 ActionBar actionBar = getSupportActionBar();
		 actionBar.setTitle(getResources().getString(R.string.TA_vacuna));
		 actionBar.setSubtitle(gvc.getNombreAnimal());
		 actionBar.setDisplayHomeAsUpEnabled(true);
		 
		 // Falls back to a generic picture icon when the animal has no photo.
		 if(gvc.getFoto_BitmapDrawable() != null )
			actionBar.setIcon(gvc.getFoto_BitmapDrawable());
		 else
			 actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));  
	     
	     
	     txtNombre = (TextView) findViewById(R.id.txtNombreVacuna);
	     txtHora = (TextView)findViewById(R.id.txtHora);
	     txtLugar = (TextView)findViewById(R.id.txtLugar);
	     txtFechaV = (TextView)findViewById(R.id.txtFechaVacunacion);
	     txtFechaC = (TextView)findViewById(R.id.txtFechaCaducidad);
	     txtAlarma = (TextView)findViewById(R.id.txtAlarma);
	     
	     
	     // Needs the TextViews found just above and the data sources opened earlier in this
	     // method.
	     cargar();
	   
	     
		 // Publicidad
	
		 publicidad();
	 
	 }
	 
		private void publicidad() {
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.BANNER);
			
			publicidad = (TableRow) findViewById(R.id.publicidad);
			publicidad.addView(adView);
			AdRequest adRequest = new AdRequest.Builder()
	        .build();
			adView.loadAd(adRequest);
		
		}	
		
		@Override
		protected void onDestroy() {
			// adView is created only by publicidad during onCreate.
			adView.destroy();
			super.onDestroy();
	    }
    
    private void cargar() {
    	
    	// The record is chosen by vaccine ID and animal ID together.
    	Vacuna v = vds.encontrarVacuna(gvc.getID_VACUNA_Long(), gvc.getID_ANIMAL_Long());
    	


    	txtNombre.setText(v.getNombre());
    	txtHora.setText(v.getHora());
    	txtLugar.setText(v.getLugar());
    	txtFechaV.setText(v.getFVacunacion());
    	txtFechaC.setText(v.getFCaducidad());
  
    	
    	Alarma a = ads.getAllAlarmasVacunas(gvc.getID_ANIMAL_Long(),gvc.getID_VACUNA_Long());
    	// An ID of -1 means no alarm exists for this vaccine, so the new-alarm text is shown
    	// instead; otherwise time and date are joined by one space, for example "10:00" and a date
    	// give "10:00 " followed by that date.
    	if(a.getID() != -1L)
    		txtAlarma.setText(a.getHora() + " " + a.getFecha());
    	else
    		txtAlarma.setText(getResources().getString(R.string.nueva_alarma));


     
 
     }

	@Override
	protected void onPause() {
		// Pairs with the open calls in onResume.
		vds.close();
	 	ads.close();

		super.onPause();
	}

    
    @Override
    public void onResume() {
     	  // Reopens what onPause closed, before cargar reads from both sources.
     	  vds.open();
      	  ads.open();

          super.onResume();
          cargar();

    }
    
	 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		  getMenuInflater().inflate(R.menu.editar,menu);

	      return super.onCreateOptionsMenu(menu);
	}
	 

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	     // Starts as true so both handled items report the event as consumed; other items take the
	     // superclass result.
	     boolean result = true;
	      
	     switch (item.getItemId()) {
		     case android.R.id.home:
			 	 finish();		      	
			 	 break;
			 case R.id.menu_editar: 
				 // No extras are put on this intent; it names only the target activity.
				 Intent intentVac = new Intent(ViewVacunaActivity.this, EditarVacunaActivity.class);
			       startActivity(intentVac);
			       break;
			    
			 default:
				 result = super.onOptionsItemSelected(item);
				 break;
		     }
	     
	     return result;
	     
	     }
	 

}
