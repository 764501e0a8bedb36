/*
 * Edits a treatment that is already stored for the animal chosen elsewhere in the app, and can set
 * or remove its reminder alarm. onCreate opens the treatment and alarm data sources, and cargar()
 * shows the stored values as hints in the form fields. When the form is accepted, each field takes
 * the typed text if there is any and the hint if not, so untouched fields are written back
 * unchanged. The alarm button switches between two states, kept in its tag. In the add state it
 * opens ActivityAlarma, whose chosen time is read back from the shared application object in
 * onActivityResult. In the discard state it cancels the scheduled broadcast and deletes the stored
 * alarm row.
 */
package beltevio.app.Agenda.Enfermedad.Tratamiento;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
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
import android.widget.TimePicker;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import beltevio.app.Agenda.Alarma.ActivityAlarma;
import beltevio.app.Agenda.Alarma.AlarmReceiver;
import beltevio.app.Agenda.Alarma.Alarma;
import beltevio.app.Agenda.Alarma.AlarmaDataSource;
import beltevio.app.Agenda.DatePickerFragment;
import beltevio.app.Agenda.TimePickerFragment;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class EditarTratamientoActivity extends ActionBarActivity {
	/**
	 * Shared application state: the selected animal and treatment ids, the animal's name and
	 * photo, and the alarm Calendar set by ActivityAlarma.
	 */
	private GlobalVariableClass gvc;

	private TratamientoDataSource tds;
	private AlarmaDataSource ads;

	private Button btnAceptar;
	private EditText txtNombre;
	private EditText txtLugar;
	private EditText txtPeriodo;
	private CheckBox ckbxSinFecha;
    /**
     * True when the treatment has no end date. It is set by cargar(), by the checkbox and by state
     * restore, and it makes the save store the sinFecha string instead of a date.
     */
    private boolean sinFecha = false;
	private TextView txtHH;
	private TextView txtMM;
	private TextView txtDD_I;
	private TextView txtMM_I;
	private TextView txtYYYY_I;
	private ImageButton ibtnFF;
	private TextView txtDD_F;
	private TextView txtMM_F;
	private TextView txtYYYY_F;
	private ImageButton ibtnH;
	private ImageButton ibtnAlarma;
	private TextView txtAlarma;
	/**
	 * Both stay null until onActivityResult receives a picked alarm, as "HH:MM" and "DD/MM/YYYY".
	 * The save button relies on that null to tell a new alarm from a stored one.
	 */
	private String horaAlarma;
	private String fechaAlarma;
	
	/**
	 * Holds only the suffix digit until onCreate turns it into the per-treatment request code.
	 */
	private int RQS=2;
	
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
	  public boolean onOptionsItemSelected(MenuItem item) {
	    // The Up/home button closes the form without saving and reports the event as handled;
	    // other items go to the superclass.
	    boolean res = true;

	    switch (item.getItemId()) {
	    
	    case android.R.id.home:
	    	finish();
	    	break;
	    					
	    default:	res = super.onOptionsItemSelected(item);				
	    }
			
	    return res;
		
	}	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editar_tratamiento);
		
		tds = new TratamientoDataSource(this);
		ads = new AlarmaDataSource(this);
		// Both sources must be open before cargar() runs, since it queries both.
		ads.open();
		tds.open();
		
		// Worked example: treatment id 7 gives request code 10*7+2 = 72.
		gvc = (GlobalVariableClass) getApplicationContext();
		// One request code per treatment, so a later edit cancels or replaces the alarm saved for
		// it; the last digit keeps vaccines (1), treatments (2) and the add forms' codes apart.
		RQS = 10 * (int) gvc.getID_TRATAMIENTO_Long() + RQS;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.TA_ETratamiento));
        actionBar.setSubtitle(gvc.getNombreAnimal());
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        if (gvc.getFoto_BitmapDrawable()!=null){
        	actionBar.setIcon(gvc.getFoto_BitmapDrawable());
        }
        else{
        	actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));
        }      
		
		txtNombre =  (EditText) findViewById(R.id.ed_NombreTratamiento);
		txtLugar =  (EditText) findViewById(R.id.ed_lugar);
		txtPeriodo =  (EditText) findViewById(R.id.ed_periodo);
  		ckbxSinFecha = (CheckBox) findViewById(R.id.ckbxSinFecha);
		txtHH=(TextView) findViewById(R.id.ed_hh);
		txtMM=(TextView) findViewById(R.id.ed_mm);
		txtDD_I=(TextView) findViewById(R.id.ed_dd_i);
		txtMM_I=(TextView) findViewById(R.id.ed_mm_i);
		txtYYYY_I=(TextView) findViewById(R.id.ed_yyyy_i);
		ibtnFF = (ImageButton) findViewById(R.id.ibtnFF);
		txtDD_F=(TextView) findViewById(R.id.ed_dd_f);
		txtMM_F=(TextView) findViewById(R.id.ed_mm_f);
		txtYYYY_F=(TextView) findViewById(R.id.ed_yyyy_f);
		ibtnAlarma=(ImageButton)findViewById(R.id.ibtnAlarma);
		txtAlarma=(TextView)findViewById(R.id.txtAlarma);
		btnAceptar = (Button) findViewById(R.id.btnAceptar);
		
		// Must run after the views are looked up and before the tag check further down, which
		// depends on whether a stored alarm set the tag.
		cargar();
		
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				// An empty field falls back to its hint, which cargar() filled with the stored
				// value, so leaving a field blank keeps the old value.
				String textoNombre = txtNombre.getHint().toString();
				if(txtNombre.getText().length() != 0){
					textoNombre = txtNombre.getText().toString();	
				}

				String textoLugar = txtLugar.getHint().toString();
				if(txtLugar.getText().length() != 0){
					textoLugar = txtLugar.getText().toString();	
				}
				
				String textoPeriodo = txtPeriodo.getHint().toString();
				if(txtPeriodo.getText().length() != 0){
					textoPeriodo = txtPeriodo.getText().toString();	
				}
				
				// The hour field alone decides whether the typed or the stored time is used. With
				// hints "08" and "30" and nothing picked, hora is "08:30".
				String hora = txtHH.getHint().toString() 
						+ ":" + txtMM.getHint().toString();
				if(txtHH.getText().length() != 0){
					hora = txtHH.getText().toString() 
							+ ":" + txtMM.getText().toString();	
				}
				
				String fechaI = txtDD_I.getHint().toString()
						+ "/" + txtMM_I.getHint().toString()
						+"/" + txtYYYY_I.getHint().toString();
				// The day field alone decides whether the typed or the stored start date is used,
				// built as day/month/year.
				if(txtDD_I.getText().length() != 0){
					fechaI = txtDD_I.getText().toString()
							+ "/" + txtMM_I.getText().toString()
							+"/" + txtYYYY_I.getText().toString();	
				}
				
				String fechaF = txtDD_F.getHint().toString()
						+ "/" + txtMM_F.getHint().toString()
						+"/" + txtYYYY_F.getHint().toString();
				if(txtDD_F.getText().length() != 0){
					fechaF = txtDD_F.getText().toString()
							+ "/" + txtMM_F.getText().toString()
							+"/" + txtYYYY_F.getText().toString();	
				}
				
				// The no-date flag overrides any end date in the fields. It stores the same
				// resource string that cargar() compares against to detect an open-ended
				// treatment.
				if (sinFecha == true){
					fechaF = getResources().getString(R.string.sinFecha);
				}

				tds.actualizarTratamiento(gvc.getID_TRATAMIENTO_String(),
						textoNombre,
						fechaI,
						fechaF,
						textoLugar,
						textoPeriodo,
						hora);
				
				// The button's tag holds the drawable id it shows and stands for the alarm state:
				// ic_action_discard means an alarm is set or was just picked, and
				// ic_action_add_alarm means none. Only a just picked alarm (horaAlarma is set by
				// onActivityResult) is cancelled, rescheduled and its row updated; a stored alarm
				// left as it is stays scheduled.
				if(ibtnAlarma.getTag().equals(R.drawable.ic_action_discard) && horaAlarma != null){					
					// Any earlier broadcast with this request code is cancelled before the new one
					// is set. borrarAlarma also resets the button to the add state, which does not
					// matter because the activity finishes right after.
					borrarAlarma();
					crearAlarma(RQS);
					ads.actualizarAlarmaTratamiento(horaAlarma,fechaAlarma,
							gvc.getID_ANIMAL_Long(),
							gvc.getID_TRATAMIENTO_Long());	
				}
				
				finish();
			}
		});

		ibtnH = (ImageButton) findViewById(R.id.ibtnH);
		ibtnH.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTimePicker();
			}
		});
		
		// Starts in the "no alarm" state unless cargar() above found a stored alarm and switched to
		// the discard state.
		if (ibtnAlarma.getTag() == null) {
			ibtnAlarma.setImageResource(R.drawable.ic_action_add_alarm);
			ibtnAlarma.setTag(R.drawable.ic_action_add_alarm);
		}
		ibtnAlarma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Add state: opens the alarm picker and passes the request code. Discard state:
				// the alarm is cancelled and its row deleted at once, without waiting for the
				// accept button.
				if(ibtnAlarma.getTag().equals(R.drawable.ic_action_add_alarm)){
					Intent intent = new Intent(EditarTratamientoActivity.this,ActivityAlarma.class);
					intent.putExtra("RQS", RQS);
					
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					startActivityForResult(intent,0);					
				}else{
					borrarAlarma();
					ads.borrarAlarmaTratamiento(gvc.getID_ANIMAL_Long(), gvc.getID_TRATAMIENTO_Long());
				}
			}
		});	
		
		publicidad();
	}
	
	/**
	 * Builds the banner in code and adds it to the publicidad row. onPause, onResume and onDestroy
	 * call adView, so it must be created here in onCreate.
	 */
	private void publicidad(){
	    adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    adView.setAdSize(AdSize.BANNER);
	    
	    publicidad = (TableRow) findViewById(R.id.publicidad);
	    publicidad.addView(adView);
	    
        AdRequest adRequest = new AdRequest.Builder()  
        .build();

        adView.loadAd(adRequest );
    }
	
	@Override
	public void onPause() {
	    // The data sources are closed here, after the banner is paused.
	    adView.pause();
        tds.close();
        ads.close();
	    super.onPause();
	}
	 
	@Override
	public void onResume() {
	    super.onResume();
	    adView.resume();
	}
	 
	@Override
	public void onDestroy() {
	    adView.destroy();
	    super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// With no result intent nothing changes. The picked time itself comes from
		// gvc.getFAlarma(), not from the returned intent.
		if (data != null)
		{
			Calendar c = gvc.getFAlarma();			
			
			// Calendar.MONTH is zero-based, hence mes++. For example, MONTH 2 with DAY_OF_MONTH 3
			// gives "03/03/" plus the year. The year is four digits, so convertir2Digitos leaves
			// it as is.
			horaAlarma = convertir2Digitos(c.get(Calendar.HOUR_OF_DAY))+ ":" + 
							convertir2Digitos(c.get(Calendar.MINUTE));
			int mes=c.get(Calendar.MONTH);
			mes++;
			fechaAlarma = convertir2Digitos(c.get(Calendar.DAY_OF_MONTH)) + "/" + 
						convertir2Digitos(mes) + "/" +
						convertir2Digitos(c.get(Calendar.YEAR));

			txtAlarma.setText(horaAlarma + " " + fechaAlarma);
			ibtnAlarma.setImageResource(R.drawable.ic_action_discard);
			ibtnAlarma.setTag(R.drawable.ic_action_discard);
		}	
	}
	
	/**
	 * The PendingIntent has to match the one made in crearAlarma to be cancelled. Intent matching
	 * compares the target class but not the extras, and the request code must be the same RQS.
	 * After cancelling, the label and button return to the add state.
	 */
	private void borrarAlarma(){
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        PendingIntent pendingIntent = 
    			PendingIntent.getBroadcast(getBaseContext(), RQS, intent, 0);
        
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        
        txtAlarma.setText(R.string.nueva_alarma);
        ibtnAlarma.setImageResource(R.drawable.ic_action_add_alarm);
        ibtnAlarma.setTag(R.drawable.ic_action_add_alarm);        
	}
	
	private void crearAlarma(int rqs){
		// The title and time sent to AlarmReceiver come from the form, preferring typed text over
		// the stored hints, the same way the save does.
		Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
		
		String textoNombre = txtNombre.getHint().toString();
		if(txtNombre.getText().length() != 0){
			textoNombre = txtNombre.getText().toString();	
		}
		
		String hora = txtHH.getHint().toString() 
				+ ":" + txtMM.getHint().toString();
		if(txtHH.getText().length() != 0){
			hora = txtHH.getText().toString() 
					+ ":" + txtMM.getText().toString();	
		}
		
		//Obtenemos los datos introducidos en el formulario
		String titulo=
				getResources().getString(R.string.notificacion_tratamiento)
					+ " " + textoNombre;
		// The notification message is the treatment's time of day, not the alarm's trigger time.
		String mensaje=hora;
		
		intent.putExtra("titulo",titulo);
		intent.putExtra("mensaje",mensaje);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// FLAG_UPDATE_CURRENT makes an existing PendingIntent with this request code carry the new
		// extras, so the receiver gets the current name and time.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), rqs, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		// The trigger time is the wall-clock instant chosen in ActivityAlarma; RTC_WAKEUP wakes
		// the device for it.
		alarmManager.set(AlarmManager.RTC_WAKEUP, gvc.getFAlarma().getTimeInMillis(), pendingIntent);
	}
	
	private void cargar(){
      
		gvc = (GlobalVariableClass) getApplicationContext();

		Tratamiento tratamiento;
        // Looks the treatment up by the id shared in gvc.
        tratamiento = tds.encontrarTratamiento(gvc.getID_TRATAMIENTO_Long());
		
		
		txtNombre.setHint(tratamiento.getNombre());
		txtLugar.setHint(tratamiento.getLugar());
		txtPeriodo.setHint(tratamiento.getPeriodo());
		
		String txtHora = tratamiento.getHora();
		// The stored time is expected as "HH:MM": characters 0-1 are the hour and 3-4 the minute,
		// so "08:30" gives "08" and "30".
		txtHH.setHint(txtHora.substring(0,2));
		txtMM.setHint(txtHora.substring(3,5));
		
		String txtFI = tratamiento.getFTRatInicio();			
		// Dates are expected as dd/mm/yyyy: indices 0-1 hold the day, 3-4 the month, and 6 to the
		// end the year.
		txtDD_I.setHint(txtFI.substring(0,2));
		txtMM_I.setHint(txtFI.substring(3,5));
		txtYYYY_I.setHint(txtFI.substring(6));
		
		String txtFF = tratamiento.getFTRatFin();
        // An open-ended treatment stores the sinFecha string as its end date. Its end fields get
        // placeholder hints and the checkbox and flag are set to match.
        if (txtFF.equals(getResources().getString(R.string.sinFecha))){
        	txtDD_F.setHint("dd");
			txtMM_F.setHint("mm");
			txtYYYY_F.setHint("yyyy");
			ckbxSinFecha.setChecked(true);
			sinFecha = true;
        }
        else{
			txtDD_F.setHint(txtFF.substring(0,2));
			txtMM_F.setHint(txtFF.substring(3,5));
			txtYYYY_F.setHint(txtFF.substring(6));
        }
		
        Alarma alarma = ads.getAllAlarmasTratamientos(gvc.getID_ANIMAL_Long(),gvc.getID_TRATAMIENTO_Long());
        
        // An ID of -1 means no alarm is stored for this animal and treatment. Otherwise its time
        // and date are shown and the button goes to the discard state.
        if (alarma.getID() != -1){
			txtAlarma.setText(alarma.getHora() + " " + alarma.getFecha());
            ibtnAlarma.setImageResource(R.drawable.ic_action_discard);
            ibtnAlarma.setTag(R.drawable.ic_action_discard);
		}else{
			txtAlarma.setText(getResources().getString(R.string.nueva_alarma));
		}
	}
	
	/**
	 * Sets the no-date flag from the checkbox's new state. It disables and greys the end-date
	 * button while checked and restores it when unchecked.
	 */
	public void isClicked(View v){
		// Is the view now checked?
		CheckBox checkBox = (CheckBox) v;
		if(checkBox.isChecked())
		{
			sinFecha = true;
			ibtnFF.setEnabled(false);
	  		ibtnFF.setBackgroundColor(getResources().getColor(R.color.dark_blue));
	  		ibtnFF.setImageResource(R.drawable.ic_action_go_to_today_light);
		}else{ // If it is not checked
			sinFecha = false;
			ibtnFF.setEnabled(true);
	  		ibtnFF.setBackgroundColor(getResources().getColor(R.color.smoke_white));
  			ibtnFF.setImageResource(R.drawable.ic_action_go_to_today_dark);
		}
	}
	
	/**
	 * Public methods taking a View have the shape of a layout onClick handler; each opens the date
	 * picker for its own field.
	 */
	public void goToFI(View view){
		showDatePicker("FI");
	}
	public void goToFF(View view){
		showDatePicker("FF");
	}
	
	  /**
	   * Only typed text, the no-date flag and the chosen alarm are saved. Hints are rebuilt from
	   * the database by cargar() in onCreate.
	   */
	  @Override
	  protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);

	    outState.putString("txtHH", txtHH.getText().toString());
	    outState.putString("txtMM", txtMM.getText().toString());
	    
	    outState.putString("txtDD_I", txtDD_I.getText().toString());
	    outState.putString("txtMM_I", txtMM_I.getText().toString());
	    outState.putString("txtYYYY_I", txtYYYY_I.getText().toString());
	    
	    outState.putString("txtDD_F", txtDD_F.getText().toString());
	    outState.putString("txtMM_F", txtMM_F.getText().toString());
	    outState.putString("txtYYYY_F", txtYYYY_F.getText().toString());
	    outState.putBoolean("sinFecha", sinFecha);
	    outState.putString("txtAlarma", txtAlarma.getText().toString());
	    // The tag is never null here, because onCreate gives it a value before any state can be
	    // saved.
	    outState.putInt("ibtnAlarma", (Integer) ibtnAlarma.getTag());
	    outState.putString("horaAlarma", horaAlarma);
	    outState.putString("fechaAlarma", fechaAlarma);
	}
	  
	  
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	  super.onRestoreInstanceState(savedInstanceState);
	  // Runs after onCreate, so these values replace what cargar() set for the alarm label and
	  // button. The typed fields are restored, and the hints still come from the database.
	  txtHH.setText(savedInstanceState.getString("txtHH"));
	  txtMM.setText(savedInstanceState.getString("txtMM"));
	  
	  txtDD_I.setText(savedInstanceState.getString("txtDD_I"));
	  txtMM_I.setText(savedInstanceState.getString("txtMM_I"));
	  txtYYYY_I.setText(savedInstanceState.getString("txtYYYY_I"));
	  
	  txtDD_F.setText(savedInstanceState.getString("txtDD_F"));
	  txtMM_F.setText(savedInstanceState.getString("txtMM_F"));
	  txtYYYY_F.setText(savedInstanceState.getString("txtYYYY_F"));
	  sinFecha = savedInstanceState.getBoolean("sinFecha");
	  txtAlarma.setText(savedInstanceState.getString("txtAlarma"));
	  // The saved int is a drawable id, so it sets both the image and the state tag.
	  ibtnAlarma.setImageResource(savedInstanceState.getInt("ibtnAlarma"));
	  ibtnAlarma.setTag(savedInstanceState.getInt("ibtnAlarma"));
	  horaAlarma = savedInstanceState.getString("horaAlarma");
	  fechaAlarma = savedInstanceState.getString("fechaAlarma");
	}

//Muestra el cuadro de dialogo para establecer la hora del tratamiento.
	private void showTimePicker() {
		  // The dialog opens at the current time of day, not at the stored treatment time.
		  TimePickerFragment time = new TimePickerFragment();  

		  Bundle args = new Bundle();  

		  // get the current time  
		  Calendar calender = Calendar.getInstance();   

		  // put the values to args  
		  args.putInt("hour", calender.get(Calendar.HOUR_OF_DAY));  
		  args.putInt("minute", calender.get(Calendar.MINUTE));  
		 
		  //send it to the fragment  
		  time.setArguments(args);

		  time.setCallBack(ontime);  
		  time.show(getSupportFragmentManager(), "Time Picker");  
	}
 
	//Listener del cuadro de dialogo para establecer la hora del tratamiento.
    TimePickerDialog.OnTimeSetListener ontime = new TimePickerDialog.OnTimeSetListener(){  
    
	// Writes the picked time as two-digit text, which then takes precedence over the hints on
	// save.
	public void onTimeSet(TimePicker timePicker, int hora, int minutos) { 
	       
	    txtHH.setText(convertir2Digitos(hora));
		txtMM.setText(convertir2Digitos(minutos));
		}
     };
 
	
//Muestra el cuadro de dialogo para establecer las fechas.
	private void showDatePicker(String fecha) {  
		  DatePickerFragment date = new DatePickerFragment();  
		  // get the current date
		  Bundle args = new Bundle();
		  
		  Calendar calender = Calendar.getInstance();  
		  args.putInt("year", calender.get(Calendar.YEAR));  
		  args.putInt("month", calender.get(Calendar.MONTH));  
		  args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));  
		  
		  date.setArguments(args); 
		  
		  // Any value other than "FI" sends the result to the end-date listener.
		  if (fecha == "FI"){
			  date.setCallBack(ondateFI);
		  }
		  else{
			  date.setCallBack(ondateFF);
		  }
		  
		  date.show(getSupportFragmentManager(), "Date Picker"); //DatePickerFragment 
	 }
	 
	 //Listener del cuadro de dialogo para establecer las fechas.
	 DatePickerDialog.OnDateSetListener ondateFI = new DatePickerDialog.OnDateSetListener(){  
		    
	    	public void onDateSet(DatePicker view, int año, int mes, int dia) {  
	    		txtDD_I.setText(convertir2Digitos(dia));
				// DatePicker months are zero-based, so 0 is shown as "01". The year is written
				// unpadded.
				txtMM_I.setText(convertir2Digitos(mes+1));
				txtYYYY_I.setText(String.valueOf(año));
	        }  
	    };  
	    
	    DatePickerDialog.OnDateSetListener ondateFF = new DatePickerDialog.OnDateSetListener(){  
		    
	    	public void onDateSet(DatePicker view, int año, int mes, int dia) {  
	    		txtDD_F.setText(convertir2Digitos(dia));
				txtMM_F.setText(convertir2Digitos(mes+1));
				txtYYYY_F.setText(String.valueOf(año));
			
	        }  
	    };  

	/**
	 * Left-pads values below 10 with one zero, so 7 becomes "07" and 12 stays "12".
	 */
	private String convertir2Digitos(int valor){
		String res;
		if( valor < 10){
			res = "0"+String.valueOf(valor);
		} else {
			res = String.valueOf(valor);
		}
		return res;
	}
}
