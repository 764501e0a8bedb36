/*
 * Screen where the user types an allergy for the animal currently selected in the application
 * object and saves it. onCreate opens the data source, titles the action bar with the animal's
 * name and photo, wires the accept button and adds an ad banner. onPause closes the database
 * helper, and a later save still works because crearAlergia reopens the database. The ad view is
 * paused, resumed and destroyed together with the activity.
 */
package beltevio.app.Agenda.Alergia;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class NuevaAlergiaActivity extends ActionBarActivity {

	private EditText txtAlergia;
	private Button btnAgregar;
	private AlergiaDataSource dataSource;
	private GlobalVariableClass gvc;


	//publicidad
	private TableRow publicidad;
	private AdView adView;
	
	
	@Override
	public void onStart() 
	{
		super.onStart();
		// Analytics tracking starts here and stops in onStop, so it is paired with the time the
		// screen is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{   
		boolean devolver;
		switch (item.getItemId()) 
		{    
		// The action bar's up arrow closes this screen and returns to the one below it.
		case  android.R.id.home:        
			finish();  
			devolver = true;
			break;        
		default: 
			devolver = super.onOptionsItemSelected(item);        
		}
		return(devolver);   
	}   
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nueva_alergia);
		
		dataSource = new AlergiaDataSource(this);
		dataSource.open();
		
		// The Application object must be a GlobalVariableClass, or this cast throws. It holds the
		// selected animal's name, photo and id.
		gvc = (GlobalVariableClass)getApplicationContext();
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.TA_NAlergia));
		actionBar.setSubtitle(gvc.getNombreAnimal());
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The animal's photo is used as the icon when there is one; otherwise a generic picture
		// icon is shown.
		if(gvc.getFoto_BitmapDrawable() !=null)
		{
			actionBar.setIcon(gvc.getFoto_BitmapDrawable());
		}
		else
		{
			actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));
		}
		
		txtAlergia = (EditText)findViewById(R.id.txtAlergia);
		
		btnAgregar = (Button)findViewById(R.id.btnAceptar);
		btnAgregar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				String textoAlergia = txtAlergia.getText().toString();
				// Only an empty field is rejected. Text made only of spaces has a length above
				// zero and is saved.
				if(textoAlergia.length() != 0 )
				{
					// The allergy is stored under the animal id held in the application object.
					// finish() then returns to the previous screen without sending a result.
					dataSource.crearAlergia(textoAlergia, gvc.getID_ANIMAL_Long());
					finish();
				}
				else
				{
					Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensaje_faltanDatos), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		
		// This must run after setContentView, because the banner is added to the publicidad row of
		// that layout.
		publicidad();
	}
	
	/**
	 * Funcion: Genera PUBLICIDAD y la coloca en la TableRow.
	 * Resultado: La muestra en la pantalla.
	 */
	private void publicidad()
	{
	    // Creamos la vista.
	    adView = new AdView(this);
	    // Introducimos el identificador para esta vista
	    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    // Introducimos el tamaño de publicidad
	    adView.setAdSize(AdSize.BANNER);
	    
	    // Localizamos TableRow
	    publicidad = (TableRow)findViewById(R.id.publicidad);
	    // Añadimos la vista
	    publicidad.addView(adView);
	    // Iniciamos la petición de publicidad
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}
	
	
	@Override
	public void onPause() 
	{
		// Closing the helper here means db is closed while the screen is paused. The save path
		// reopens it with open() when the button is pressed.
		adView.pause();
		dataSource.close();
		super.onPause();
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		// Only the ad is resumed; the database is reopened on demand by the data source.
		adView.resume();
	}
	
	@Override
	public void onDestroy() 
	{
		// The ad view is created in onCreate, so it is destroyed here.
		adView.destroy();
		super.onDestroy();
	}

}
