/*
 * Lets the user edit one stored disease record of the animal currently selected in the
 * application-wide GlobalVariableClass. onCreate opens the data source, loads the record by
 * disease and animal id, and puts its stored values into the fields as hints, so a field left
 * empty keeps the old value. Two date pickers fill the day, month and year fields for the
 * diagnosis and discharge dates, and a checkbox sets sinFecha to store the no-date text instead.
 * The accept button builds the final strings, writes them through the data source and finishes the
 * activity. The data source is closed in onPause and reopened in onResume.
 */
package beltevio.app.Agenda.Enfermedad;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class EditarEnfermedadActivity extends ActionBarActivity {
	//Variables globales entre activitys
	private GlobalVariableClass gvc;
		
	private AdView adView;
	private TableRow publicidad;
	
	private EnfermedadDataSource dataSource;	
	
	private TextView txtNombre;
	private TextView txtLugar;
	private TextView txtDD_D, txtMM_D, txtYYYY_D; //fecha de diagnostico dd mm yyyy
	private TextView txtDD_A, txtMM_A, txtYYYY_A; //fecha de alta dd mm yyyy
	private Button btnAceptar;
	private ImageButton ibtnFD, ibtnFA;
	
	/**
	 * Set only by isClicked; when true the save stores the no-date resource text as the discharge
	 * date, whatever the discharge fields hold.
	 */
	private boolean sinFecha = false;
	
    public static int resultCode = 10;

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
	
	//Al hacer clic en el boton de ir hacia arriba o atras
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {  
	    switch (item.getItemId()) {
	    case android.R.id.home:		 
	        finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Informacion
		setContentView(R.layout.activity_editar_enfermedad);
		dataSource = new EnfermedadDataSource(this);
		// Opened before the lookup below, which reads from this data source.
		dataSource.open();

		// The application object is cast to GlobalVariableClass to read the selected animal's
		// name, photo and ids shared between activities.
		gvc = ((GlobalVariableClass) getApplicationContext());
		//Ponemos una barra de acciones		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.TA_EEnfermedad));
		actionBar.setSubtitle(gvc.getNombreAnimal());
		actionBar.setDisplayHomeAsUpEnabled(true);
		if(gvc.getFoto_BitmapDrawable()!=null)
            actionBar.setIcon(gvc.getFoto_BitmapDrawable());
        else
            actionBar.setIcon((getResources().getDrawable(R.drawable.ic_action_picture)));
		
		//Obtenemos los controladores
		txtNombre = (EditText) findViewById(R.id.et_NombreEnfermedad);
		txtLugar = (EditText) findViewById(R.id.ed_lugar);
		txtDD_D = (TextView) findViewById(R.id.ed_dd_d);
		txtMM_D = (TextView) findViewById(R.id.ed_mm_d);
		txtYYYY_D = (TextView) findViewById(R.id.ed_yyyy_d);			
		txtDD_A = (TextView) findViewById(R.id.ed_dd_a);
		txtMM_A = (TextView) findViewById(R.id.ed_mm_a);
		txtYYYY_A = (TextView) findViewById(R.id.ed_yyyy_a);
		btnAceptar = (Button) findViewById(R.id.btnAceptar);
		//Ponemos la informacion en sus controles
		String aux;
		// The record is looked up by both the disease id and the animal id.
		Enfermedad e = dataSource.encontrarEnfermedad(gvc.getID_ENFERMEDAD_Long(),gvc.getID_ANIMAL_Long());
		txtNombre.setHint(e.getNombre());
		txtLugar.setHint(e.getLugar());
		//fecha de diagnostico	
		aux = e.getFDiagnostico();
		// Dates are kept as dd/mm/yyyy and split by position, so "07/03/2014" gives the hints
		// "07", "03" and "2014"; this relies on day and month having two digits.
		txtDD_D.setHint(aux.substring(0, 2));
		txtMM_D.setHint(aux.substring(3, 5));
		txtYYYY_D.setHint(aux.substring(6));		
		//fecha de alta
		aux = e.getFAlta();
		// A discharge date equal to the localized no-date text cannot be split, so generic
		// placeholders are shown instead.
		if(aux.equals(getResources().getString(R.string.sinFecha))){
			txtDD_A.setHint("dd");
			txtMM_A.setHint("mm");
			txtYYYY_A.setHint("yyyy");			
		}
		else{
			txtDD_A.setHint(aux.substring(0, 2));
			txtMM_A.setHint(aux.substring(3, 5));
			txtYYYY_A.setHint(aux.substring(6));
		}
		
        btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        String nombre, fechad, fechaa, lugar;
		        // The hint holds the stored value; typed text replaces it only when it is not
		        // empty.
		        nombre = txtNombre.getHint().toString(); 
		        if(txtNombre.getText().length()!= 0)
		        	nombre = txtNombre.getText().toString();
		        
		        lugar = txtLugar.getHint().toString();
		        if(txtLugar.getText().length()!=0)
		        	lugar = txtLugar.getText().toString();
		        
		        fechad = txtDD_D.getHint().toString() + "/" + txtMM_D.getHint().toString() + "/" + txtYYYY_D.getHint().toString();
		        // Only the day field is checked because the picker callback always sets day, month
		        // and year together.
		        if(txtDD_D.getText().length() != 0)
		        	fechad = txtDD_D.getText().toString() + "/" +txtMM_D.getText().toString() + "/" + txtYYYY_D.getText().toString();
		         
		        // The stored discharge date itself, since its hints are placeholders when it is sinFecha.
		        fechaa = e.getFAlta();
		        if(txtDD_A.getText().length() != 0)
		        	fechaa = txtDD_A.getText().toString() + "/" +txtMM_A.getText().toString() + "/" + txtYYYY_A.getText().toString();
		        
		        // Checked last so the no-date choice overrides any discharge date picked before
		        // it.
		        if(sinFecha)
		        	fechaa = getResources().getString(R.string.sinFecha);
		        
		        // The update is keyed by the disease id alone, passed as a string.
		        dataSource.actualizarEnfermedad(gvc.getID_ENFERMEDAD_String(),nombre,fechad,fechaa,lugar);
		        
				finish();					
			}
        });
        
		ibtnFD = (ImageButton) findViewById(R.id.ibtnFD);
		ibtnFA = (ImageButton) findViewById(R.id.ibtnFA);
		
		ibtnFD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag selects which OnDateSetListener the picker reports to.
				showDatePicker("FD");
			}
		});
		
		ibtnFA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker("FA");
			}
		});
		
		// Called after setContentView because the banner is added to the publicidad row from that
		// layout.
		publicidad();
	}
	
	private void publicidad(){
		// SE CREA EL ANUNCIO
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.BANNER);

		publicidad = (TableRow) findViewById(R.id.publicidad);
		publicidad.addView(adView);

		// INICIA BUSQUEDA DE PUBLICIDADA
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
    @Override
	protected void onPause() 
	{
	    // The data source is closed here and reopened in onResume, so the save in the button
	    // listener runs against an open database while the activity is visible.
	    adView.pause();
        dataSource.close(); 
		super.onPause();
	}
	/** Called when returning to the activity */
	@Override
	protected void onResume() 
	{
	    adView.resume();
	    dataSource.open();

		super.onResume();
	}

	/** Called before the activity is destroyed */
	@Override
	protected void onDestroy() 
	{
	    adView.destroy();
		super.onDestroy();
	}
	 
	//Al hacer clic en checkbox
    public void isClicked(View v){
    	// The checked state drives both sinFecha and the discharge picker button: checked disables
    	// it and shows the light icon on dark blue, unchecked re-enables it with the dark icon on
    	// the light background.
    	CheckBox chk= (CheckBox) v;
        if(chk.isChecked()){
        	sinFecha = true;
			ibtnFA.setEnabled(false);
			ibtnFA.setBackgroundColor(getResources().getColor(R.color.dark_blue));
			ibtnFA.setImageResource(R.drawable.ic_action_go_to_today_light);			
        }
        else{
        	sinFecha = false;
        	ibtnFA.setEnabled(true);
        	ibtnFA.setBackgroundColor(getResources().getColor(R.color.smoke_white));
        	ibtnFA.setImageResource(R.drawable.ic_action_go_to_today_dark);
        }	
    }
    //GUARDAR FECHA SI GIRA LA PANTALLA	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// The date fields are filled by the picker rather than typed, so their text is stored here
    	// to survive rotation, and so is the no-date flag that the checkbox sets.
    	super.onSaveInstanceState(outState);
    	outState.putString("txtDD_D", txtDD_D.getText().toString());
	    outState.putString("txtMM_D", txtMM_D.getText().toString());
	    outState.putString("txtYYYY_D", txtYYYY_D.getText().toString());
	    outState.putString("txtDD_A", txtDD_A.getText().toString());
	    outState.putString("txtMM_A", txtMM_A.getText().toString());
	    outState.putString("txtYYYY_A", txtYYYY_A.getText().toString());
	    outState.putBoolean("sinFecha", sinFecha);
    }
 
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	// Restored text takes precedence over the hints, because the save reads text when it is
    	// not empty.
    	txtDD_D.setText(savedInstanceState.getString("txtDD_D"));
    	txtMM_D.setText(savedInstanceState.getString("txtMM_D"));
    	txtYYYY_D.setText(savedInstanceState.getString("txtYYYY_D"));
    	txtDD_A.setText(savedInstanceState.getString("txtDD_A"));
    	txtMM_A.setText(savedInstanceState.getString("txtMM_A"));
    	txtYYYY_A.setText(savedInstanceState.getString("txtYYYY_A"));
    	// Only the flag is restored; the look of the discharge button is left as onCreate set it.
    	sinFecha = savedInstanceState.getBoolean("sinFecha");
    }
    
    //Selector de fechas
	DatePickerDialog.OnDateSetListener ondateFD = new DatePickerDialog.OnDateSetListener() {
 
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int año, int mes,int dia) {
			// Day and month are padded to two digits so the saved string keeps the dd/mm/yyyy
			// positions that onCreate splits on; for example, day 5 stays 5 and gives "05".
			if(dia<10)
				txtDD_D.setText("0" + String.valueOf(dia));
			else
				txtDD_D.setText(String.valueOf(dia));
			// DatePicker months start at zero, so one is added; mes 2 becomes "03" for March.
			if((mes+1)<10)
				txtMM_D.setText("0"+ String.valueOf(mes+1));
			else
				txtMM_D.setText(String.valueOf(mes+1));
			txtYYYY_D.setText(String.valueOf(año));
		}
	};
	 
	/**
	 * Same padding as ondateFD, writing into the discharge date fields instead.
	 */
	DatePickerDialog.OnDateSetListener ondateFA = new DatePickerDialog.OnDateSetListener() {
	 
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int año, int mes, int dia) {
			if(dia<10)
				txtDD_A.setText("0" + String.valueOf(dia));
			else
				txtDD_A.setText(String.valueOf(dia));
			if((mes+1)<10)
				txtMM_A.setText("0" + String.valueOf(mes+1));
			else
				txtMM_A.setText(String.valueOf(mes+1));
			txtYYYY_A.setText(String.valueOf(año));
		}
	};
	   
	private void showDatePicker(String fecha) {
	    DatePickerFragment date = new DatePickerFragment();
	    Bundle args = new Bundle();
	    // The picker always opens at today's date, passed as year, month and day arguments to
	    // DatePickerFragment.
	    Calendar calender = Calendar.getInstance();
	    args.putInt("year", calender.get(Calendar.YEAR));
	    args.putInt("month", calender.get(Calendar.MONTH));
	    args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
	    
	    date.setArguments(args);
	    
	    // "FD" selects the diagnosis callback; any other tag falls through to the discharge
	    // callback.
	    if(fecha=="FD")
	    	date.setCallBack(ondateFD);
	    else
	    	date.setCallBack(ondateFA);

	    date.show(getSupportFragmentManager(), "Date Picker");
	}
}
