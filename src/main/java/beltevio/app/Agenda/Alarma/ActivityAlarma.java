/*
 * Lets the user pick a future date and time, schedules a wake-up alarm for it and hands the chosen
 * moment back to the caller. onCreate reads the request code RQS from the launching intent, fills
 * both pickers with the current moment and wires up the accept button. On accept, setAlarm
 * registers a broadcast to AlarmReceiver, the time is stored in the application object and
 * returned as the "fecha" extra, and the screen closes. The AdView built in publicidad is then
 * paused, resumed and destroyed along with the activity lifecycle.
 */
package beltevio.app.Agenda.Alarma;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TableRow;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.DateFormat;
import java.util.Calendar;

import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class ActivityAlarma extends ActionBarActivity {
	DatePicker datePicker;
	TimePicker timePicker;
	Button btnAceptar;
	/**
	 * Request code for the alarm's PendingIntent, read from the "RQS" extra, so the launching
	 * intent must carry an extras bundle.
	 */
	int RQS;
	private GlobalVariableClass gvc;
	
    private AdView adView;
    private TableRow publicidad;
    
    /*
     * Google analytics
     */
    @Override
    public void onStart() 
    {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() 
    {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
    
	/**
	 * Needed for setCurrentHour and setCurrentMinute, the older TimePicker setters used below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarma);
		
		gvc = (GlobalVariableClass) getApplicationContext();
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(this.getResources().getString(R.string.alarma));
		actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        RQS = extras.getInt("RQS");
		
		timePicker = (TimePicker) findViewById(R.id.timepicker);
		datePicker = (DatePicker) findViewById(R.id.datepicker);
		
		// The same instant seeds both pickers, so the screen opens showing the current minute.
		Calendar now = Calendar.getInstance();
		
		datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), null);
		
		timePicker.setIs24HourView(true);
		
		timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
	
		btnAceptar = (Button) findViewById(R.id.btnAceptar);
		
		// when ACCEPTAR button is clicked
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar tempCal = Calendar.getInstance();
				Calendar cal = Calendar.getInstance();
				
				// set calendar as per user selection
				cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 00);

				// tempCal is taken just before the selection is applied, so only moments later
				// than now pass. Keeping the shown default of 10:15 when it is 10:15:30 yields
				// 10:15:00, which is earlier, so only the toast appears.
				if (cal.compareTo(tempCal) <= 0) {
					Toast.makeText(getApplicationContext(), "Invalid Date/Time", Toast.LENGTH_LONG).show();
				} else {
					setAlarm(cal);
					
        			Intent resultData = new Intent();
        			resultData.putExtra("fecha",cal);
        			gvc.setFAlarma(cal);
        			setResult(RESULT_OK,resultData);
				}
				
				// Runs on both branches; when the time was rejected no result is set, so the
				// caller receives RESULT_CANCELED.
				finish();
			}
		});
		
		publicidad();
	}
	
	private void publicidad() {
		// Crear el banner de publicidad
		adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    adView.setAdSize(AdSize.BANNER);
		
		//buscar el lugar donde mostrar la publicidad
	    publicidad = (TableRow) findViewById(R.id.publicidad);
	    
	    //añadir al lugar la publicidad
	    publicidad.addView(adView);
	    
	    // Initiate a generic request to load it with an ad.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
	    //cargar la publicidad
	    adView.loadAd(adRequest);
	}
	
	@Override
	public void onPause() {
		// adView is created in onCreate through publicidad, so these lifecycle hooks rely on
		// onCreate having finished.
		adView.pause();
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

	// custom method for alarm
	private void setAlarm(Calendar targetCal) {
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        // AlarmReceiver shows these extras; the form that opened this screen replaces or cancels
        // this alarm when it saves its own, with the record's name.
        intent.putExtra("titulo", getResources().getString(R.string.alarma));
        intent.putExtra("mensaje", DateFormat.getDateTimeInstance().format(targetCal.getTime()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // RQS is the request code, so each distinct value gives its own pending intent;
        // AlarmManager.set with a matching pending intent replaces the alarm already scheduled for
        // it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), RQS, intent, 0);
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm is due.
        am.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
	}
	
	public void goToBack (View v) {
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home, the up arrow enabled in onCreate, closes the screen and reports the item as
		// handled; other items go to the default handling.
		boolean devolver;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				devolver = true;
				break;
			default:
				devolver =  super.onOptionsItemSelected(item);
				break;
		}
		
		return devolver;
	}
	
}
