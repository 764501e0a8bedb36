/*
 * Collects a new treatment's name, place, period, time, start date and optional end date from a
 * form, checks them, and stores them through TratamientoDataSource. If the user chose an alarm, it
 * also schedules a broadcast with AlarmManager and records the alarm through AlarmaDataSource. The
 * time and date pickers write zero-padded text into TextViews, and the accept handler reads that
 * text back as strings. The alarm button's tag switches between the add and discard drawables and
 * is the only flag for a pending alarm. GlobalVariableClass supplies the animal and disease IDs
 * and the alarm Calendar.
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
import android.view.Gravity;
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
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import beltevio.app.Agenda.Alarma.ActivityAlarma;
import beltevio.app.Agenda.Alarma.AlarmReceiver;
import beltevio.app.Agenda.Alarma.AlarmaDataSource;
import beltevio.app.Agenda.DatePickerFragment;
import beltevio.app.Agenda.TimePickerFragment;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class NuevoTratamientoActivity extends ActionBarActivity{
	
	private Button btnAceptar;
	private EditText txtNombre, txtLugar, txtPeriodo;
	private TextView txtHH, txtMM, txtDD_I, txtMM_I, txtYYYY_I, txtDD_F, txtMM_F, txtYYYY_F;
	private ImageButton ibtnH, ibtnFF;
	private GlobalVariableClass gvc;
	private TratamientoDataSource tds;
	private AlarmaDataSource ads;
	private AdView adView;
	private TableRow publicidad;
	/**
	 * Alarm date as dd/MM/yyyy and time as HH:mm, filled in onActivityResult; both stay null until
	 * an alarm is chosen.
	 */
	private String fechaAlarma;
	private String horaAlarma;
	private TextView txtAlarma;
	private ImageButton ibtnAlarma;
	/**
	 * True while the no-end-date checkbox is checked; the accept handler then skips the end-date
	 * check and stores the sinFecha string instead.
	 */
	private boolean sinFecha=false;
	/**
	 * Base request code: sent to ActivityAlarma, used for the PendingIntent in borrarAlarma, and
	 * added to ten times the treatment id in crearAlarma.
	 */
	private int RQS=2;
	/**
	 * Set by the accept handler before crearAlarma runs, which sends it as the notification
	 * message.
	 */
	private String hora;
	
	@Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance( this ).activityStart( this );        
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance( this ).activityStop( this );
    }
    
   // Se ejecuta al pulsar el botón back de la actionbar
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean consumed = false;

    	switch( item.getItemId() ) 
    	{
    		// The Up arrow just finishes the activity, so any entered data is discarded.
    		case android.R.id.home:
    			finish();
    			consumed = true;
    			break;
    		default:
    			consumed = super.onOptionsItemSelected(item);
    			break;
    	}

    	return consumed;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nuevo_tratamiento);
		// Creamos los objetos pudiendo acceder a los datos de tratamientos y alarmas
		tds = new TratamientoDataSource(this);
		ads = new AlarmaDataSource(this);
		// Both data sources stay open for the form's lifetime and are closed in onPause.
		ads.open();
		tds.open(); 
		
		// Actionbar
  		gvc = (GlobalVariableClass) getApplicationContext();
  		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.TA_NTratamiento));
		actionBar.setSubtitle(gvc.getNombreAnimal());
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (gvc.getFoto_BitmapDrawable()!=null)
			actionBar.setIcon(gvc.getFoto_BitmapDrawable());
		else actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));
		
		
		// Inicializamos los datos
		txtNombre = (EditText) findViewById(R.id.ed_NombreTratamiento);
		txtLugar = (EditText) findViewById(R.id.ed_lugar);
		txtPeriodo = (EditText) findViewById(R.id.ed_periodo);
		txtHH =(TextView)findViewById(R.id.ed_hh);
		txtMM =(TextView)findViewById(R.id.ed_mm);
		txtDD_I =(TextView)findViewById(R.id.ed_dd_i);
		txtMM_I =(TextView)findViewById(R.id.ed_mm_i);
		txtYYYY_I =(TextView)findViewById(R.id.ed_yyyy_i);
		ibtnFF=(ImageButton)findViewById(R.id.ibtnFF);
		txtDD_F =(TextView)findViewById(R.id.ed_dd_f);
		txtMM_F =(TextView)findViewById(R.id.ed_mm_f);
		txtYYYY_F =(TextView)findViewById(R.id.ed_yyyy_f);
		ibtnAlarma = (ImageButton) findViewById(R.id.ibtnAlarma);
		txtAlarma = (TextView) findViewById(R.id.txtAlarma);
		btnAceptar = (Button) findViewById(R.id.btnAceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String textoNombre = txtNombre.getText().toString();
				String textoLugar = txtLugar.getText().toString();
				// An empty place is replaced by the sinDato text, so this field is optional.
				if(textoLugar.length()==0)
					textoLugar = getResources().getString(R.string.sinDato);
				String textoPeriodo = txtPeriodo.getText().toString();
				hora = txtHH.getText().toString() + ":" + txtMM.getText().toString();
				// Untouched pickers leave the separators alone, so an unset time is ":" (length 1)
				// and an unset date is "//" (length 2). The validation below tests exactly those
				// lengths.
				String fechaI = txtDD_I.getText().toString() + "/" + txtMM_I.getText().toString() + "/" + txtYYYY_I.getText().toString();
				// Built even when sinFecha is true; in that case it is replaced by the sinFecha
				// text before saving.
				String fechaF = txtDD_F.getText().toString() + "/" + txtMM_F.getText().toString() + "/" + txtYYYY_F.getText().toString();
				// --------------------------------------------------------------
				// Comprobamos que se han rellenado los datos necesarios
				if( textoNombre.length () == 0 || hora.length () == 1 || fechaI.length () == 2 || textoPeriodo.length() == 0)
				{
					// Mostrar mensaje de error
					Toast aviso = Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensaje_faltanDatos), Toast.LENGTH_SHORT);
					aviso.setGravity(Gravity.CENTER, 0, 0);
					aviso.show();
				}
				else if(sinFecha==false && fechaF.length()==2)
				{
						// Mostrar mensaje de error
					Toast aviso = Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensaje_faltanDatos) + "( " + getResources().getString(R.string.fecha_trat_fin) + " )", Toast.LENGTH_SHORT);
					// Reached only when an end date is required (checkbox unchecked) and fechaF is
					// still "//"; the message appends the end-date label.
					aviso.setGravity(Gravity.CENTER, 0, 0);
					aviso.show();					
				}
				else {
					
					// --------------------------------------------------------------
					// Si hemos rellenado todos los datos, creamos el tratamiento, y la alarma
					if(sinFecha==true)
						fechaF=getResources().getString(R.string.sinFecha);
					
					// fechaF is either dd/MM/yyyy or the sinFecha text; the disease and animal IDs
					// come from the shared GlobalVariableClass.
					tds.crearTratamiento(textoNombre,fechaI, fechaF, textoLugar, textoPeriodo, hora,gvc.getID_ENFERMEDAD_Long(), gvc.getID_ANIMAL_Long());

					// Si existe una alarma, creamos el evento, la guardamos y retornamos
					if(ibtnAlarma.getTag().equals(R.drawable.ic_action_discard))
					{
						// Relies on getIdUltimoTratamiento returning the row inserted just above,
						// so crearTratamiento must run first.
						long idTratamiento = tds.getIdUltimoTratamiento();
						// Cancels the PendingIntent with request code RQS and puts the button back
						// into add mode before the new alarm is set.
						borrarAlarma();
						// One request code per treatment, so editing it later cancels or
						// replaces this alarm.
						crearAlarma(10 * (int) idTratamiento + RQS);
						// For treatment id 7 and RQS 2, the broadcast above used request code 72.
						// The alarm row stores the strings from onActivityResult.
						ads.crearAlarmaTratamiento(horaAlarma,fechaAlarma, gvc.getID_ANIMAL_Long(), idTratamiento);
					}
					// Finalizamos la activity
					finish();
				}
			}
		});
		
		ibtnH = (ImageButton) findViewById(R.id.ibtnH);
		ibtnH.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTimePicker();	
			}
		});

		// The tag holds the drawable resource id, and equals() compares it as a boxed Integer
		// against R.drawable constants. The image and the tag must therefore always be changed
		// together.
		ibtnAlarma.setImageResource(R.drawable.ic_action_add_alarm);
		ibtnAlarma.setTag(R.drawable.ic_action_add_alarm);
		ibtnAlarma.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View v) {
				// In add mode, tapping opens ActivityAlarma for a result; in discard mode, tapping
				// cancels the alarm and resets the button.
				if(ibtnAlarma.getTag().equals(R.drawable.ic_action_add_alarm)){
					Intent intent = new Intent(NuevoTratamientoActivity.this, ActivityAlarma.class);
					intent.putExtra("RQS", RQS);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivityForResult(intent, 0);
				}
				else
				{
					borrarAlarma();
				}
			}
		});
		
		 //----------------------------------------------------
	  	 // Creamos la publicidad
	  	 publicidad();	  	 
	  	//----------------------------------------------------
	}
	
	//Publicidad
	private void publicidad()
	{
		 // Creamos la vista de publicidad
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
  	 	adView.setAdSize(AdSize.BANNER);
  	 	
  	 	// Metemos la publicidad en la zona dedicada del layout
	  	publicidad = (TableRow) findViewById(R.id.publicidad);
	  	// The banner goes into the publicidad TableRow reserved in the layout.
	  	publicidad.addView(adView);
	  	
        AdRequest adRequest = new AdRequest.Builder()
        .build(); 
   	 	adView.loadAd(adRequest);
	}
	   
   // Cuando se pausa la activity, pausamos el adview y cerramos la base de datos
   @Override
   public void onPause() {
      // The ad view's pause, resume and destroy follow the activity lifecycle.
      adView.pause();
      tds.close();
      ads.close();
      super.onPause();
   }
    
   // Cuando la activity vuelve al primer plano
   @Override
   public void onResume() {
      super.onResume();
      adView.resume();
   }
    
   // Antes de que la activity se destruya liberamos los recursos
   @Override
   public void onDestroy() {
      adView.destroy();
      super.onDestroy();
   }
    
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Any returned Intent counts as a chosen alarm, whatever the request or result code. The
      // time itself is read from gvc.getFAlarma(), not from data.
      if(data!=null)
      {

         Calendar c = gvc.getFAlarma();

         horaAlarma = convertir2Digitos(c.get(Calendar.HOUR_OF_DAY)) + ":" + convertir2Digitos(c.get(Calendar.MINUTE));
         int mes = c.get(Calendar.MONTH);
         // Calendar.MONTH is zero-based, so March (2) becomes 3 and is shown as "03".
         mes++;
         // The year also goes through convertir2Digitos, which leaves a four-digit year unchanged.
         fechaAlarma = convertir2Digitos(c.get(Calendar.DATE)) + "/" + convertir2Digitos(mes) + "/" + convertir2Digitos(c.get(Calendar.YEAR));
         
         txtAlarma.setText(horaAlarma + " " + fechaAlarma);
         ibtnAlarma.setImageResource(R.drawable.ic_action_discard);
         ibtnAlarma.setTag (R.drawable.ic_action_discard);
      }
   }
   
 //Alarma para las tomas   
  	private void crearAlarma(int rqs){
  	
  		// The title is the notification string plus the treatment name, and the message is the
  		// HH:mm built in the accept handler.
  		Intent intent=new Intent(getBaseContext(),AlarmReceiver.class);
  		String titulo = getResources().getString(R.string.notificacion_tratamiento) + " " + txtNombre.getText();
  		String mensaje = hora;
  		intent.putExtra("titulo",titulo);
  		intent.putExtra("mensaje",mensaje);
  		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  		
  		//Decition for multiplu alarms, they must have different request code
  		PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), rqs, intent,  0);
  		
  		//Alarm
  		AlarmManager alarmManager = ( AlarmManager ) getSystemService( ALARM_SERVICE );

  		// RTC_WAKEUP fires at the wall-clock time in gvc.getFAlarma() even if the device is
  		// asleep. set() replaces any alarm already registered for a matching PendingIntent.
  		alarmManager.set( 
  	    		AlarmManager.RTC_WAKEUP, 
  	    		gvc.getFAlarma().getTimeInMillis(),
  	    		pendingIntent );
  	}
  	
  	//Borra la alarma y restaura el botón de añadir alarma
  	private void borrarAlarma(){
  	
  		// Extras do not take part in PendingIntent matching, so this matches an AlarmReceiver
  		// intent created with request code RQS whatever its titulo and mensaje.
  		Intent intent=new Intent(getBaseContext(),AlarmReceiver.class);

  		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  	
  		PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), RQS, intent,  0);
  		
  		//Alarm
  		AlarmManager alarmManager = ( AlarmManager ) getSystemService( ALARM_SERVICE );

  		alarmManager.cancel(pendingIntent );

        // The UI goes back to add mode even when no alarm had been scheduled.
        txtAlarma.setText (R.string.nueva_alarma);
         ibtnAlarma.setImageResource(R.drawable.ic_action_add_alarm);
         ibtnAlarma.setTag (R.drawable.ic_action_add_alarm);
  	}
      	
  //Checkbox sin fecha
  	public void isClicked(View v) {
  		       CheckBox cbox = (CheckBox) v;

  		       // While checked, the end-date button is disabled and greyed. Any end date already
  		       // picked stays in its TextViews but is ignored on accept.
  		       if (cbox.isChecked()) {
  		    	   sinFecha=true;
  		           ibtnFF.setEnabled(false);
  		           ibtnFF.setBackgroundColor(getResources().getColor(R.color.dark_blue));
  		           ibtnFF.setImageResource(R.drawable.ic_action_go_to_today_light);
  		       } else {
  		    	   sinFecha=false;
  		           ibtnFF.setEnabled(true);
  		           ibtnFF.setBackgroundColor(getResources().getColor(R.color.smoke_white));
  		           ibtnFF.setImageResource(R.drawable.ic_action_go_to_today_dark);
  		       }
  	}
  	
//Seleccionar fechas
  	public void goToFI(View view){
  		// The tag string chooses which listener receives the picked date.
  		showDatePicker("FI");
  	}
  	
  	public void goToFF(View view){
  		showDatePicker("FF");
  	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The picker-filled TextViews, sinFecha and the chosen alarm are saved.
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
		// The tag is set in onCreate before any save can happen, so unboxing it here does not meet
		// null.
		outState.putInt("ibtnAlarma", (Integer) ibtnAlarma.getTag());
		outState.putString("horaAlarma", horaAlarma);
		outState.putString("fechaAlarma", fechaAlarma);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so these values overwrite the defaults set there, including the
		// add-mode tag.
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
		// The saved tag is a drawable id, so it restores both the icon and the mode.
		ibtnAlarma.setImageResource(savedInstanceState.getInt("ibtnAlarma"));
		ibtnAlarma.setTag(savedInstanceState.getInt("ibtnAlarma"));
		horaAlarma = savedInstanceState.getString("horaAlarma");
		fechaAlarma = savedInstanceState.getString("fechaAlarma");
	}
		
	private void showTimePicker() {


		TimePickerFragment time= new TimePickerFragment();

		Bundle args = new Bundle();

		Calendar calender = Calendar.getInstance();

		// The picker opens at the current hour and minute; the fragment reads these argument keys.
		args.putInt("hour", calender.get(Calendar.HOUR_OF_DAY));

		args.putInt("minute", calender.get(Calendar.MINUTE));	


		time.setArguments(args);

		time.setCallBack(ontime);	

		time.show(getSupportFragmentManager(), "Time Picker");
		}

	private void showDatePicker(String fecha) {

		DatePickerFragment date= new DatePickerFragment();

		Bundle args = new Bundle();

		Calendar calender = Calendar.getInstance();

		args.putInt("year", calender.get(Calendar.YEAR));

		args.putInt("month", calender.get(Calendar.MONTH));

		args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));

		date.setArguments(args);
		
		// == compares references. It matches here because goToFI and goToFF both pass the literal
		// "FI" or "FF", and Java string literals are interned.
		if(fecha=="FI")
			date.setCallBack(ondateFI);
		else
			date.setCallBack(ondateFF);

		date.show(getSupportFragmentManager(), "Date Picker");
	}
		
	TimePickerDialog.OnTimeSetListener ontime = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hora, int minutos) {
				
				// The hour arrives as 0–23, so 9:05 shows as "09" and "05".
				txtHH.setText(convertir2Digitos(hora));
				txtMM.setText(convertir2Digitos(minutos));
			}
	};
		
	DatePickerDialog.OnDateSetListener ondateFI = new DatePickerDialog.OnDateSetListener() {
		
			@Override
			public void onDateSet(DatePicker view, int año, int mes,int dia) {
				txtDD_I.setText(convertir2Digitos(dia));
				// The picker month is zero-based, so +1 gives the calendar month shown to the
				// user.
				txtMM_I.setText(convertir2Digitos(mes+1));
				txtYYYY_I.setText(String.valueOf(año));
			}
	};
	
	DatePickerDialog.OnDateSetListener ondateFF = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int año, int mes,int dia) {
			txtDD_F.setText(convertir2Digitos(dia));
			txtMM_F.setText(convertir2Digitos(mes+1));
			txtYYYY_F.setText(String.valueOf(año));
		}
	};
	
	/**
	 * Pads values below 10 with a leading zero, e.g. 7 gives "07" and 12 stays "12".
	 */
	private String convertir2Digitos(int valor)
	{
		String res;
		if(valor < 10)
			res = "0" + String.valueOf(valor);
		else
			res = String.valueOf(valor);
		return res;
	}

}
