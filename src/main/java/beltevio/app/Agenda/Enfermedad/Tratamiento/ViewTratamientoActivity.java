package beltevio.app.Agenda.Enfermedad.Tratamiento;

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

/**
 * Shows one treatment, the one whose id is held in GlobalVariableClass, together with its alarm
 * for the current animal.
 */
public class ViewTratamientoActivity extends ActionBarActivity {

	// Campos TextView del FomulariO!
	TextView  txtNombre, txtLugar,txtFechaTI,txtFechaTF,txtPeriodo,txtAlarma;
	// Variable global
	private GlobalVariableClass gvc;
	//Acceder a Base de Datos
	private TratamientoDataSource tds;
	private AlarmaDataSource ads;
	//Admob
	private AdView adView;
	
	private TableRow publicidad;

	@Override
	public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop, so tracking covers exactly the time the screen is
	    // visible.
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
		setContentView(R.layout.activity_view_tratamiento);

		//Instanciar gestor de base de datos
		tds = new TratamientoDataSource(this);
		ads = new AlarmaDataSource(this);
		// Both data sources must be open before cargar() below reads from them.
		ads.open();
		tds.open();

		//Acceso objeto con variables globales de la app
		gvc= ((GlobalVariableClass) getApplicationContext());
		ActionBar actionBar= getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.TA_tratamiento));
		actionBar.setSubtitle(gvc.getNombreAnimal());
		actionBar.setDisplayHomeAsUpEnabled(true);
		if(gvc.getFoto_BitmapDrawable()!=null){
			actionBar.setIcon(gvc.getFoto_BitmapDrawable());
		}else{
			actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));
		}

		txtNombre= (TextView) findViewById(R.id.txtNombreTratamiento);
		txtLugar= (TextView) findViewById(R.id.txtLugar);
		txtFechaTI= (TextView) findViewById(R.id.txtFechaTI);
		txtFechaTF= (TextView) findViewById(R.id.txtFechaTF);
		txtPeriodo= (TextView) findViewById(R.id.txtPeriodo);
		txtAlarma= (TextView) findViewById(R.id.txtAlarma);
		
		// onResume also calls cargar(), so on first display the data is loaded twice.
		cargar();
		//Carga banner de admob
		publicidad();
	}

	/**
	 * Must run in onCreate, because onPause, onResume and onDestroy use adView without a null
	 * check.
	 */
	private void publicidad(){
		 // Create an ad.
	    adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    adView.setAdSize(AdSize.BANNER);

	    // Add the AdView to the view hierarchy.
	    publicidad = (TableRow) findViewById(R.id.publicidad);
	    publicidad.addView(adView);

	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
	}
	
	@Override
  	protected void onPause(){	
		adView.pause();	
  		// encontrarTratamiento reopens its database when cargar() runs again in onResume.
  		tds.close();
  		ads.close();
  		super.onPause();
  	}
	
	@Override
  	protected void onResume(){	
		adView.resume();	
  		super.onResume();
  		cargar();
  	}
	
	@Override
  	protected void onDestroy(){
  		adView.destroy();
  		super.onDestroy();
  	}

	/*
	 * Metodo para cargar los datos desde las bd
	 * */
	private void cargar(){
		Tratamiento tratamiento= tds.encontrarTratamiento(gvc.getID_TRATAMIENTO_Long());
		
		txtNombre.setText(tratamiento.getNombre());
		txtFechaTI.setText(tratamiento.getFTRatInicio());
		txtFechaTF.setText(tratamiento.getFTRatFin());
		txtLugar.setText(tratamiento.getLugar());
		txtPeriodo.setText(tratamiento.getPeriodo());

		Alarma alarma= ads.getAllAlarmasTratamientos(gvc.getID_ANIMAL_Long(),gvc.getID_TRATAMIENTO_Long());
 			
		// An id of -1 means no alarm exists, and the new-alarm text is shown instead of the time
		// and date.
		if(alarma.getID()!=-1){
			txtAlarma.setText(alarma.getHora()+" "+alarma.getFecha());
		}
		else{
			txtAlarma.setText(getResources().getString(R.string.nueva_alarma));
		}
	}

	//################################# CREAR OPCIONES MENU################################s
	/*
	 * Metodo que crea el menu 
	 * */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Creo el menu
		getMenuInflater().inflate(R.menu.editar, menu);
		//Muestro el menu
		return super.onCreateOptionsMenu(menu);
	}

	//############################## MOSTRAR OPCIONES MENU###############################

	/*
	 * Metodo para comprobar que item del menu es pulsado
	 * MenuItem item Elemento del menu
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;
	     		
			//Editar Tratamiento
			case R.id.menu_editar:
				//Abrir editar Tratamiento
				Intent intent= new Intent(this,EditarTratamientoActivity.class);
				// No extras are passed, so the treatment id is held only in GlobalVariableClass.
				startActivity(intent);

				// Finishing removes this screen, so going back from the editor does not return to
				// this view with data from before the edit.
				finish();
			break;
			
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
