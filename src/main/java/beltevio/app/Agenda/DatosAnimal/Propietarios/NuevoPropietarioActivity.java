/*
 * Collects a new owner's details for the animal currently selected in the app-wide
 * GlobalVariableClass and stores them through PropietarioDataSource. onCreate opens the data
 * source, fills the action bar from the global state, wires the sex radio group and the accept
 * button, and then builds an ad banner. The birth date is held in three text fields that the date
 * picker callback ondateFN fills, and those fields are saved and restored when the activity is
 * recreated. On a valid submit the row is inserted with the animal id from the global state,
 * RESULT_OK is set and the activity finishes.
 */
package beltevio.app.Agenda.DatosAnimal.Propietarios;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class NuevoPropietarioActivity extends ActionBarActivity {

	public static int resultCode = 10;
	
	private PropietarioDataSource dataSource;
	private GlobalVariableClass gvc;
	private TextView txtNombre;
	private TextView txtApellidos;
	private TextView txtDD_N;
	private TextView txtMM_N;
	private TextView txtYYYY_N;
	private TextView txtTlf;
	private TextView txtEmail;
	private TextView txtPais;
	private RadioButton rdbtnHombre;
	private RadioButton rdbtnMujer;
	private RadioGroup rdbtnGroup;
	private Button btnAceptar;
	private String sexo;
	private TableRow publicidad;
	private AdView adView;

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
	public boolean onOptionsItemSelected(MenuItem item) {
		// act stays true when the Up button is handled here, and any other item returns the
		// superclass result.
		boolean act=true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			act=super.onOptionsItemSelected(item);
			break;
		}
		return act;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nuevo_propietario);
		
		// The data source is opened only here, and onPause closes it without onResume reopening
		// it, so a save after a pause relies on crearPropietario reopening a closed database.
		dataSource = new PropietarioDataSource(this);
		dataSource.open();
		
		//Obteniendo las variables globales
		this.gvc = (GlobalVariableClass) getApplicationContext(); 

		ActionBar actionBar=getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.TA_NPropietario));
		actionBar.setSubtitle(gvc.getNombreAnimal());
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The animal's photo becomes the icon when the global state holds one, and a generic
		// picture icon is used otherwise.
		if(gvc.getFoto_BitmapDrawable()!=null){actionBar.setIcon(gvc.getFoto_BitmapDrawable());}
		else{actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));}
		
		// sexo starts as the male string, so the required-field check passes even if the user
		// never touches the radio group.
		sexo=getResources().getString(R.string.hombre);
		txtNombre = (TextView) findViewById(R.id.ed_NombrePropietario);
		txtApellidos = (TextView) findViewById(R.id.ed_ApellidosPropietario);
		txtDD_N = (TextView) findViewById(R.id.ed_dd_n);
		txtMM_N = (TextView) findViewById(R.id.ed_mm_n);
		txtYYYY_N = (TextView) findViewById(R.id.ed_yyyy_n);
		txtTlf = (TextView) findViewById(R.id.ed_telefono);
		txtEmail = (TextView) findViewById(R.id.ed_emailPropietario);
		rdbtnHombre = (RadioButton) findViewById(R.id.rdbtnHombre);
		rdbtnMujer = (RadioButton) findViewById(R.id.rdbtnMujer);
		txtPais = (TextView) findViewById(R.id.ed_PaisPropietario);
		btnAceptar = (Button) findViewById(R.id.btnAceptar);
		rdbtnGroup = (RadioGroup) findViewById(R.id.rdbtnGroupSex);

		rdbtnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the male button is treated as female.
				if (checkedId == R.id.rdbtnHombre) {
					sexo = getResources().getString(R.string.hombre);
					rdbtnMujer.setChecked(false);
				} else {
					sexo = getResources().getString(R.string.mujer);
					rdbtnHombre.setChecked(false);
				}
			}
		});
		
		btnAceptar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String nombre = txtNombre.getText().toString();
				String apellidos = txtApellidos.getText().toString();
				// The date is built as day/month/year, e.g. "05/03/1980", and with all three
				// fields empty it is "//", which has length 2.
				String fechaN = txtDD_N.getText().toString() + "/"
						+ txtMM_N.getText().toString() + "/"
						+ txtYYYY_N.getText().toString();
				String tlf = txtTlf.getText().toString();
				String email = txtEmail.getText().toString();
				// Email and country are optional, and an empty one is stored as the "no data"
				// string.
				if (email.length() == 0) {
					email = getResources().getString(R.string.sinDato);
				}
				String pais = txtPais.getText().toString();
				if (pais.length() == 0) {
					pais = getResources().getString(R.string.sinDato);
				}

				// Name, surname, phone and sex must be non-empty, and at least one date field must
				// be filled, since length 2 only rejects the bare "//"; a partial date such as
				// "05//" still passes.
				if (nombre.length() != 0 && apellidos.length() != 0
						&& fechaN.length() != 2 && tlf.length() != 0
						&& sexo.length() != 0) {
					
					// The owner is linked to the animal whose id is held in the global state.
					dataSource.crearPropietario(nombre, apellidos, fechaN, tlf,
							sexo, email, pais, gvc.getID_ANIMAL_Long());
					setResult(RESULT_OK);
					finish();
				} else {
					// Nothing is stored in this branch, and a short centered toast reports missing
					// data while the activity stays open.
					Toast toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.mensaje_faltanDatos),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
				}
			}
		});

		publicidad();
	}

	/**
	 * Adds a banner-sized AdView to the "publicidad" table row and requests an ad. This must run
	 * in onCreate, because onPause, onResume and onDestroy all use adView.
	 */
	private void publicidad() {
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);

		publicidad = (TableRow) findViewById(R.id.publicidad);
		publicidad.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
	}

	@Override
	public void onPause() {
		adView.pause();
		dataSource.close();
		super.onPause();
	}

	@Override
	public void onResume() {
		adView.resume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Takes a View so it can serve as a click handler, and it only opens the date picker.
	 */
	public void goToFN(View view) {
		showDatePicker();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the three date fields are saved explicitly, and these keys must match the ones read
		// back in onRestoreInstanceState.
		outState.putString("txtDD_N",this.txtDD_N.getText().toString());
		outState.putString("txtMM_N",this.txtMM_N.getText().toString());
		outState.putString("txtYYYY_N",this.txtYYYY_N.getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		this.txtDD_N.setText(savedInstanceState.getString("txtDD_N"));
		this.txtMM_N.setText(savedInstanceState.getString("txtMM_N"));
		this.txtYYYY_N.setText(savedInstanceState.getString("txtYYYY_N"));

	}
	
	DatePickerDialog.OnDateSetListener ondateFN = new DatePickerDialog.OnDateSetListener() {

		// DatePicker months are zero-based, so mes is incremented, and day and month are
		// zero-padded. For example, day 5, month index 2 and year 1980 give "05", "03" and "1980".
		public void onDateSet(DatePicker view, int año, int mes, int dia) {
			
			if(dia<10){txtDD_N.setText("0"+String.valueOf(dia));}
			else{txtDD_N.setText(String.valueOf(dia));}
			mes++; //mes+1
			if(mes<10){txtMM_N.setText("0"+String.valueOf(mes));}
			else{txtMM_N.setText(String.valueOf(mes));}
			txtYYYY_N.setText(String.valueOf(año));
		}
	};
	
	/**
	 * Passes today's year, zero-based month and day to the fragment under the keys "year", "month"
	 * and "day", then shows it with ondateFN as the listener that fills the date fields.
	 */
	private void showDatePicker() {
		DatePickerFragment date = new DatePickerFragment();
		/**
		 * Set Up Current Date Into dialog
		 */
		Bundle args = new Bundle();
		Calendar calender = Calendar.getInstance();
		args.putInt("year", calender.get(Calendar.YEAR));
		args.putInt("month", calender.get(Calendar.MONTH));
		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		/**
		 * Set Call back to capture selected date
		 */
		date.setCallBack(ondateFN);
		date.show(getSupportFragmentManager(), "Date Picker");
	}
}
