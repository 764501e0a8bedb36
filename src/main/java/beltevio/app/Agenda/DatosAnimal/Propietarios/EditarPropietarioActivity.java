/*
 * Lets the user edit the stored owner of the current animal, whose owner and animal ids come from
 * the shared application state. Each field shows the stored value as its hint. On Aceptar, a field
 * left empty keeps that hint value and a typed one replaces it; the whole record is then written
 * back through the data source, and the activity finishes with RESULT_OK. The birth date is split
 * across day, month and year fields that can be typed or filled from a date picker, and their text
 * is saved and restored across recreation. The radio group listener keeps the sex in the sexo
 * field.
 */
package beltevio.app.Agenda.DatosAnimal.Propietarios;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import beltevio.app.Agenda.DatePickerFragment;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class EditarPropietarioActivity extends ActionBarActivity {
	public static int resultCode = 10;

	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStop(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private GlobalVariableClass gvc;
	private PropietarioDataSource dataSource;

	private RadioButton rdbtnHombre, rdbtnMujer;
	private RadioGroup rdbtnGroup;
	private ImageButton ibtnFN;
	private TextView txtNombre, txtApellidos, txtTLF, txtEmail, txtPais,
			txtDD_N, txtMM_N, txtYYYY_N;
	private Button btnAceptar;
	private String sexo;

	private AdView adView;
	private TableRow publicidad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_editar_propietario);

		dataSource = new PropietarioDataSource(this);
		dataSource.open();

		gvc = (GlobalVariableClass) getApplicationContext();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.TA_EPropietario));
		actionBar.setSubtitle(gvc.getNombreAnimal());
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (gvc.getFoto_BitmapDrawable() != null)
			actionBar.setIcon(gvc.getFoto_BitmapDrawable());
		else
			actionBar.setIcon(getResources().getDrawable(
					R.drawable.ic_action_picture));

		txtNombre = (TextView) findViewById(R.id.ed_NombrePropietario);
		txtApellidos = (TextView) findViewById(R.id.ed_ApellidosPropietario);

		txtDD_N = (TextView) findViewById(R.id.ed_dd_n);
		txtMM_N = (TextView) findViewById(R.id.ed_mm_n);
		txtYYYY_N = (TextView) findViewById(R.id.ed_yyyy_n);

		txtTLF = (TextView) findViewById(R.id.ed_telefono);
		txtEmail = (TextView) findViewById(R.id.ed_emailPropietario);

		rdbtnHombre = (RadioButton) findViewById(R.id.rdbtnHombre);
		rdbtnMujer = (RadioButton) findViewById(R.id.rdbtnMujer);

		txtPais = (TextView) findViewById(R.id.ed_PaisPropietario);
		btnAceptar = (Button) findViewById(R.id.btnAceptar);

		rdbtnGroup = (RadioGroup) findViewById(R.id.rdbtnGroupSex);
		rdbtnGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Keeps sexo in step with the group, as the hombre or mujer string the
						// new-owner form stores. Unchecking the other button keeps only one selected.
						if (checkedId == R.id.rdbtnHombre) {
							sexo = getResources().getString(R.string.hombre);
							rdbtnMujer.setChecked(false);
						} else {
							sexo = getResources().getString(R.string.mujer);
							rdbtnHombre.setChecked(false);
						}
					}
				});

		// Fetches the owner record by owner id and animal id. Its values become hints, not text,
		// so untouched fields read as empty and fall back to the hint on save.
		Propietario propietario = dataSource.encontrarPropietario(
				gvc.getID_PROPIETARIO_Long(), gvc.getID_ANIMAL_Long());
		txtNombre.setHint(propietario.getNombre());
		txtApellidos.setHint(propietario.getApellidos());
		// The stored date is expected as dd/mm/yyyy with two-digit day and month: for "07/03/2015"
		// the substrings give "07", "03" and "2015". A string shorter than six characters makes
		// substring throw.
		String txtFN = propietario.getFNacimiento();

		txtDD_N.setHint(txtFN.substring(0, 2));
		txtMM_N.setHint(txtFN.substring(3, 5));
		txtYYYY_N.setHint(txtFN.substring(6));

		txtApellidos.setHint(propietario.getApellidos());
		txtTLF.setHint(propietario.getTLF());

		sexo = propietario.getSexo();

		rdbtnHombre.setChecked(false);
		rdbtnMujer.setChecked(false);
		// Any stored value other than the hombre string, including an empty one, checks the mujer
		// button. Checking a button also fires the group listener above, which sets sexo from the
		// same strings.
		if (sexo.equals(getResources().getString(R.string.hombre)))
			rdbtnHombre.setChecked(true);
		else
			rdbtnMujer.setChecked(true);

		txtEmail.setHint(propietario.getEmail());
		txtPais.setHint(propietario.getPais());

		btnAceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The hint holds the stored value, and typed text wins only when non-empty; the
				// same pattern repeats for each field below.
				String nombre =  txtNombre.getHint().toString();
                if(txtNombre.getText().length()!=0)nombre=  txtNombre.getText().toString();
				
				String apellidos =  txtApellidos.getHint().toString();
                if(txtApellidos.getText().length()!=0)apellidos=  txtApellidos.getText().toString();
				
				String fechaN =  txtDD_N.getHint().toString()+"/"+
						txtMM_N.getHint().toString()+"/"+txtYYYY_N.getHint().toString();
                // Only the day field is checked: once it has text, all three typed values are
                // joined, so month and year are taken as typed even if empty.
                if(txtDD_N.getText().length()!=0)
                	fechaN=  txtDD_N.getText().toString()+"/"+txtMM_N.getText().toString()+"/"+txtYYYY_N.getText().toString();

				String tlf =  txtTLF.getHint().toString();
                if(txtTLF.getText().length()!=0)tlf=  txtTLF.getText().toString();
				
				String email =  txtEmail.getHint().toString();
                if(txtEmail.getText().length()!=0)email= txtEmail.getText().toString();
								
				String pais =  txtPais.getHint().toString();
				if(txtPais.getText().length()!=0)pais=  txtPais.getText().toString();

				// Updates by the owner id string from shared state; sexo is whatever the radio
				// listener or the stored record last set.
				dataSource.actualizarPropietario(gvc.getID_PROPIETARIO_String(),
						nombre,apellidos,fechaN,tlf,sexo,email,pais);
				// Tells a caller that started this screen for a result that the owner was saved.
				setResult(RESULT_OK);
				finish();
			}
		});

		publicidad();
	}

	private void publicidad() {
		adView = new AdView(this);
		// Id Publicidad
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);

		publicidad = (TableRow) findViewById(R.id.publicidad);

		// Anadir publicidad al anuncio
		publicidad.addView(adView);

		// Cargar publicidad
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

	/** DateTIME **/
	public void goToFN(View view) {
		showDatePicker();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the typed date text is saved, under the keys read back in onRestoreInstanceState.
		outState.putString("txtDD_N", txtDD_N.getText().toString());
		outState.putString("txtMM_N", txtMM_N.getText().toString());
		outState.putString("txtYYYY_N", txtYYYY_N.getText().toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		txtDD_N.setText(savedInstanceState.getString("txtDD_N"));
		txtMM_N.setText(savedInstanceState.getString("txtMM_N"));
		txtYYYY_N.setText(savedInstanceState.getString("txtYYYY_N"));
	}

	/**
	 * Handed to the picker fragment in showDatePicker as its callback.
	 */
	DatePickerDialog.OnDateSetListener ondateFN = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth) {
			dateSetFN(year, month, dayOfMonth);
		}
	};
	private void dateSetFN(int year, int month, int day) {
		// Pads single-digit days with a zero so the day field holds two digits.
		if(day<10)txtDD_N.setText("0"+String.valueOf(day));
		else txtDD_N.setText(String.valueOf(day));
		
		// DatePicker months are 0-based, so March arrives as 2 and becomes "03". With day 5 and
		// year 2015 the fields read "05", "03", "2015", matching the dd/mm/yyyy form joined on
		// save.
		month++;
		if(month<10)txtMM_N.setText("0"+String.valueOf(month));
		else txtMM_N.setText(String.valueOf(month));
		txtYYYY_N.setText(String.valueOf(year));
	}

	private void showDatePicker() {
		DatePickerFragment date = new DatePickerFragment();
		/**
		 * Set Up Current Date Into dialog
		 */
		Bundle args = new Bundle();
		// The picker opens on today's date, passed as year, month and day arguments with
		// Calendar's 0-based month unchanged.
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
