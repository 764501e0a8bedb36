/*
 * A form for adding a disease to the animal held in the application object: name, place, diagnosis
 * date and discharge date, plus a checkbox that marks the discharge date as absent. The picker
 * callbacks write each date as zero-padded day, month and year into three separate text views. On
 * Aceptar the fields are checked, joined and inserted with crearEnfermedad, and then the activity
 * finishes. The data source is opened in onCreate and onResume and closed in onPause. The picked
 * dates and the checkbox flag survive recreation through the saved-state bundle. A banner ad sits
 * in a table row and follows the activity's pause, resume and destroy.
 */
package beltevio.app.Agenda.Enfermedad;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import beltevio.app.Agenda.DatePickerFragment;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class NuevaEnfermedadActivity extends ActionBarActivity{

	/*Variables para la conexion con la DB a traves del dataSource*/
	private EnfermedadDataSource dataSource;


	/*Variables globales del animal (nombre, foto e ID)*/
	private GlobalVariableClass gvc;

	/**
	 * Reports the start and stop of this activity to analytics through EasyTracker.
	 */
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemSelected;
		switch (item.getItemId()) {
		// The action bar's up arrow, enabled in onCreate, just closes the form without saving.
		case android.R.id.home:
			finish();
			itemSelected = true;
			break;
		default:
			itemSelected = super.onOptionsItemSelected(item);
			break;
		}

		return itemSelected;
	}

	/*Variables Widget*/
	private EditText txtNombre, txtLugar;
	private TextView txtDD_D,txtMM_D,txtYYYY_D, txtDD_A,txtMM_A,txtYYYY_A;
	private Button btnAceptar;
	private ImageButton  ibtnFA, ibtnFD;

	private TableRow publicidad;
	/** 
	 * The {@link AdView} that shows the ad. 
	 */
	private AdView adView;

	/*Variable para la fecha indefinida*/
	private boolean sinFecha=false;

	/**
	 *Metodo para realizar la accion despues de haber creado el activity
	 *Se inicializan las controles y se asignan a las variables anteriormente definidas.
	 */
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nueva_enfermedad );
		dataSource = new EnfermedadDataSource(this);
		dataSource.open();

		gvc = (GlobalVariableClass) this.getApplicationContext();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.TA_NEnfermedad));
		actionBar.setSubtitle(gvc.getNombreAnimal());
		actionBar.setDisplayHomeAsUpEnabled(true);



		// Uses the animal's photo as the action bar icon when one is set, otherwise a generic
		// picture icon.
		if (gvc.getFoto_BitmapDrawable()!=null) {
			actionBar.setIcon(gvc.getFoto_BitmapDrawable());}
		else{
			actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));
		}



		txtNombre = (EditText) findViewById(R.id.ed_NombreEnfermedad);
		txtLugar = (EditText) findViewById(R.id.ed_lugar);
		txtDD_D = (TextView) findViewById(R.id.ed_dd_d);
		txtMM_D = (TextView) findViewById(R.id.ed_mm_d);
		txtYYYY_D = (TextView) findViewById(R.id.ed_yyyy_d);
		txtDD_A = (TextView) findViewById(R.id.ed_dd_a);
		txtMM_A = (TextView) findViewById(R.id.ed_mm_a);
		txtYYYY_A = (TextView) findViewById(R.id.ed_yyyy_a);

		btnAceptar = (Button)findViewById(R.id.btnAceptar);

		btnAceptar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String textoNombre = txtNombre.getText().toString();
				String textoLugar = txtLugar.getText().toString();
				// An empty place is stored as the sinDato text rather than as an empty string.
				if(textoLugar.length()==0){
					textoLugar = getResources().getString(R.string.sinDato);
				}
				String fechaD, fechaA;

				// Each date is built as day/month/year; with nothing picked all three parts are
				// empty and the result is "//", which is two characters long.
				fechaD = txtDD_D.getText().toString()+"/"+txtMM_D.getText().toString()+"/"+txtYYYY_D.getText().toString();
				fechaA = txtDD_A.getText().toString()+"/"+txtMM_A.getText().toString()+"/"+txtYYYY_A.getText().toString();


				// The name is required and the diagnosis date must have been picked. The date
				// views are filled only by the picker callbacks and by restore, all three
				// together, so a length of 2 means unset.
				if(textoNombre.length()!=0 && fechaD.length()!=2){
					// Without the no-date checkbox the discharge date is required as well, and the
					// toast names it.
					if( !sinFecha && fechaA.length() == 2){
						Toast toast =
								Toast.makeText(getApplicationContext(),getResources().getString(R.string.mensaje_faltanDatos)+"("+
										getResources().getString(R.string.fecha_alta)+")", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{

						// With the checkbox ticked, any picked discharge date is replaced by the
						// sinFecha text.
						if(sinFecha) fechaA = getResources().getString(R.string.sinFecha);

						//Creamos el registro en la lista de enfermedades con su ID del perfil del animal
						dataSource.crearEnfermedad(textoNombre, fechaD, fechaA, textoLugar, gvc.getID_ANIMAL_Long());

						// Closing right after the insert returns to the calling screen; on any
						// validation failure the form stays open.
						finish();  
					}
				}else{
					Toast toast =
							Toast.makeText(getApplicationContext(), 
									getResources().getString(R.string.mensaje_faltanDatos), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}

		});



		ibtnFD = (ImageButton) findViewById(R.id.ibtnFD);
		ibtnFA = (ImageButton) findViewById(R.id.ibtnFA);

		ibtnFD.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker("FD");
			}
		});

		ibtnFA.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePicker("FA");
			}
		});
		
		publicidad();
	}

	DatePickerDialog.OnDateSetListener ondateFD = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int año, int mes, int dia) {
			// The picker month is zero-based, hence the increment. Day and month are padded to two
			// digits, so day 7 with month index 8 gives "07" and "09".
			if(dia<10){
				txtDD_D.setText("0"+String.valueOf(dia)); 
			}else{
				txtDD_D.setText(String.valueOf(dia));
			}
			mes+=1;
			if(mes<10){
				txtMM_D.setText("0"+String.valueOf(mes));
			}else{
				txtMM_D.setText(String.valueOf(mes));
			}
			txtYYYY_D.setText(String.valueOf(año));
		}
	};

	/**
	 * Same as ondateFD, but writes into the discharge date views.
	 */
	DatePickerDialog.OnDateSetListener ondateFA = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int año, int mes, int dia) {
			if(dia<10){
				txtDD_A.setText("0"+String.valueOf(dia)); 
			}else{
				txtDD_A.setText(String.valueOf(dia));
			}
			mes+=1;
			if(mes<10){
				txtMM_A.setText("0"+String.valueOf(mes));
			}else{
				txtMM_A.setText(String.valueOf(mes));
			}
			txtYYYY_A.setText(String.valueOf(año));
		}
	};

	/**
	 * Funcion que crea la publicidad
	 */
	private void publicidad(){

		// The AdView is built in code, attached to the publicidad row and then asked to load a
		// banner request.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.BANNER);

		publicidad = (TableRow) findViewById(R.id.publicidad);
		publicidad.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		adView.loadAd(adRequest);


	}

	@Override
	protected void onDestroy() {
		// adView is set in onCreate through publicidad, which onCreate calls unconditionally, so
		// it exists by this point.
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * Checkbox handler that casts the clicked View to CheckBox. While checked it sets sinFecha and
	 * disables the discharge date button with a darker look; unchecking restores both.
	 */
	public void isClicked(View item) {
		CheckBox checkBox = (CheckBox) item;

		if (checkBox.isChecked()){
			sinFecha = true;
			ibtnFA.setEnabled(false);
			ibtnFA.setBackgroundColor(getResources().getColor(R.color.dark_blue));
			ibtnFA.setImageResource(R.drawable.ic_action_go_to_today_light);
		}else{
			sinFecha = false;
			ibtnFA.setEnabled(true);
			ibtnFA.setBackgroundColor(getResources().getColor(R.color.smoke_white));
			ibtnFA.setImageResource(R.drawable.ic_action_go_to_today_dark);
		}

	}

	/**
	 * Metodo para guardar los estados de la activity
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The date fields are TextViews, which do not keep their text across recreation by
		// default, so they are saved here, with the no-date flag that the checkbox sets.
		super.onSaveInstanceState(outState);
		outState.putString("txtDD_D",txtDD_D.getText().toString());
		outState.putString("txtMM_D",txtMM_D.getText().toString());
		outState.putString("txtYYYY_D",txtYYYY_D.getText().toString());
		outState.putString("txtDD_A",txtDD_A.getText().toString());
		outState.putString("txtMM_A",txtMM_A.getText().toString());
		outState.putString("txtYYYY_A",txtYYYY_A.getText().toString());
		outState.putBoolean("sinFecha",sinFecha);
	}

	/**
	 * Metodo para restaurar la variables de la activity
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Called after onCreate, so these values overwrite the empty views just found; the keys
		// match those written in onSaveInstanceState.
		super.onRestoreInstanceState(savedInstanceState);
		txtDD_D.setText(savedInstanceState.getString("txtDD_D"));
		txtMM_D.setText(savedInstanceState.getString("txtMM_D"));
		txtYYYY_D.setText(savedInstanceState.getString("txtYYYY_D"));
		txtDD_A.setText(savedInstanceState.getString("txtDD_A"));
		txtMM_A.setText(savedInstanceState.getString("txtMM_A"));
		txtYYYY_A.setText(savedInstanceState.getString("txtYYYY_A"));
		sinFecha = savedInstanceState.getBoolean("sinFecha");
	}

	@Override
	protected void onPause() {
		// Closing the helper here means a later insert depends on onResume reopening it, since
		// crearEnfermedad uses db without checking that it is open.
		adView.pause();
		dataSource.close();
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		dataSource.open();
	}

	/**
	 * Function to Show the DatePicker Dialog
	 */
	private void showDatePicker(String fecha){
		DatePickerFragment date = new DatePickerFragment();
		Bundle args = new Bundle();
		// Today's year, month and day go into the arguments; Calendar.MONTH is zero-based like the
		// picker's month, which the callbacks then raise by one.
		Calendar calender = Calendar.getInstance();
		args.putInt("year",calender.get(Calendar.YEAR));
		args.putInt("month",calender.get(Calendar.MONTH));
		args.putInt("day",calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		// "FD" selects the diagnosis-date callback; any other value selects the discharge-date
		// one.
		if(fecha=="FD"){
			date.setCallBack(ondateFD);
		}else{
			date.setCallBack(ondateFA);
		}
		date.show(getSupportFragmentManager(), "Date Picker");
	}
}
