/*
 * An activity form of the disease detail screen that fills four text views with the disease whose
 * ID and animal ID are held in the application object. The database is opened in onCreate and
 * closed in each onPause. Each onResume reloads through cargar, so edits made in
 * EditarEnfermedadActivity, which goToEdit starts, show on return.
 */
package beltevio.app.Agenda.Enfermedad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class ViewEnfermedadActivity extends Activity{
	
	private EnfermedadDataSource dataSource;
	TextView txtNombre, txtLugar, txtFechaD, txtFechaA; private GlobalVariableClass gvc;

	@Override
	public void onStart(){
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop(){
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Se inicializan la conexion con la db y los controles, y se cargan los datos
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_enfermedad);
		
		//Creamos las conexiones con los almacenes necesarios
		dataSource = new EnfermedadDataSource(this);
		dataSource.open();

		txtNombre = (TextView) findViewById(R.id.txtNombreEnfermedad);
		txtLugar = (TextView) findViewById(R.id.txtLugar);
		txtFechaD = (TextView) findViewById(R.id.txtFechaD);
		txtFechaA = (TextView) findViewById(R.id.txtFechaA);

		// Loads once here and again in onResume, which follows onCreate, so the first start
		// queries twice.
		cargar();
	}

	private void cargar(){
		gvc = (GlobalVariableClass)this.getApplicationContext();
		Enfermedad enfermedad = dataSource.encontrarEnfermedad(gvc.getID_ENFERMEDAD_Long(), gvc.getID_ANIMAL_Long());

		txtNombre.setText(enfermedad.getNombre());
		txtLugar.setText(enfermedad.getLugar());
		txtFechaD.setText(enfermedad.getFDiagnostico());
		txtFechaA.setText(enfermedad.getFAlta());
		
	}
	
	/**
	 * Takes a View, the signature Android needs for a click handler named in a layout.
	 */
	public void goToEdit (View view){
		Intent intent = new Intent(this, EditarEnfermedadActivity.class);
		startActivity(intent);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		cargar();
	}

	@Override
	protected void onPause() {
		// cargar() in onResume reopens the database through encontrarEnfermedad.
		dataSource.close();
		super.onPause();
	}

}
