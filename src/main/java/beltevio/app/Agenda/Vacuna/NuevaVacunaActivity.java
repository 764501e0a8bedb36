/*
 * Lets the user enter a new vaccine for the animal held in the application object: a name, a
 * place, a time, a vaccination date and an optional expiry date, plus an optional reminder alarm.
 * The date and time pickers write zero-padded parts into TextViews. The accept button joins these
 * parts into "HH:mm" and "dd/MM/yyyy" strings, checks the required fields and inserts the row
 * through VacunaDataSource. If an alarm was chosen, it also schedules a broadcast to AlarmReceiver
 * and stores an alarm row through AlarmaDataSource. The alarm button's tag switches between two
 * drawables and records whether an alarm is pending; the alarm time arrives in onActivityResult
 * from the Calendar in gvc.
 */
package beltevio.app.Agenda.Vacuna;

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

public class NuevaVacunaActivity extends ActionBarActivity {

    private EditText txtNombre,txtLugar;
    /**
     * Only the date and time pickers fill these, each with one zero-padded part such as "09". The
     * accept handler joins them, so a group the user never picked yields only its separators.
     */
    private TextView txtHH,txtMM,txtDD_V,txtMM_V,txtYYYY_V,txtDD_C,txtMM_C,txtYYYY_C;
    private ImageButton ibtnH,ibtnFV,ibtnFC,ibtnAlarma;
    private GlobalVariableClass gvc;
    private VacunaDataSource vds;
    private TextView txtAlarma;
    private Button btnAceptar;
    /**
     * Base request code: it is sent to ActivityAlarma, used by borrarAlarma to cancel, and added
     * as the last digit of each vaccine's alarm code (10*id+1).
     */
    private int RQS=1;
    /**
     * The accept handler builds hora and fechaV, and crearAlarma then reads them for the
     * notification text. horaAlarma and fechaAlarma come from onActivityResult and are saved with
     * the alarm row.
     */
    private String hora,fechaV,horaAlarma,fechaAlarma;
    private AlarmaDataSource ads;



    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen start to Google Analytics; onStop reports its end, so the two calls
        // must stay paired.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    private AdView adView;
    private TableRow publicidad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nueva_vacuna);


        vds= new VacunaDataSource(this);
        ads=new AlarmaDataSource(this);

        // Both sources are opened here and closed in onPause; crearVacuna reopens its database on
        // its own if it finds it closed.
        vds.open();
        ads.open();

        gvc = (GlobalVariableClass) getApplicationContext();

        ActionBar actionBar=getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.TA_NVacuna));
        // The animal's name and photo come from the application-wide GlobalVariableClass, which
        // also supplies the animal id used when saving.
        actionBar.setSubtitle(gvc.getNombreAnimal());
        actionBar.setDisplayHomeAsUpEnabled(true);
        if(gvc.getFoto_BitmapDrawable()!=null) {
            actionBar.setIcon(gvc.getFoto_BitmapDrawable());
        }
        else{
            actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));
        }
        txtNombre=(EditText)findViewById(R.id.et_NombreVacuna);
        txtLugar=(EditText)findViewById(R.id.ed_lugar);
        txtHH=(TextView)findViewById(R.id.ed_hh);
        txtMM=(TextView)findViewById(R.id.ed_mm);
        txtDD_V=(TextView)findViewById(R.id.ed_dd_v);
        txtMM_V=(TextView)findViewById(R.id.ed_mm_v);
        txtYYYY_V=(TextView)findViewById(R.id.ed_yyyy_v);
        txtDD_C=(TextView)findViewById(R.id.ed_dd_c);
        txtMM_C=(TextView)findViewById(R.id.ed_mm_c);
        txtYYYY_C=(TextView)findViewById(R.id.ed_yyyy_c);

        btnAceptar=(Button)findViewById(R.id.btnAceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String textoNombre=txtNombre.getText().toString();
                String textoLugar=txtLugar.getText().toString();
                // An empty place is saved as the sinDato text rather than as an empty string.
                if(textoLugar.length()==0){
                    textoLugar=getResources().getString(R.string.sinDato);
                }

                // With no time picked this gives ":" (length 1), and an unpicked date gives "//"
                // (length 2). The checks below use these lengths to detect missing input.
                hora=txtHH.getText().toString()+":"+txtMM.getText().toString();
                fechaV=txtDD_V.getText().toString()+"/"+txtMM_V.getText().toString()+"/"+txtYYYY_V.getText().toString();
                String fechaC=txtDD_C.getText().toString()+"/"+txtMM_C.getText().toString()+"/"+txtYYYY_C.getText().toString();
                if(fechaC.length()==2){
                    fechaC=getResources().getString(R.string.sinFecha);
                }



                // Name, time and vaccination date are required. If one is missing, a toast is
                // shown and the activity stays open with nothing saved; the expiry date is
                // optional.
                if(textoNombre.length()==0 || hora.length()==1 || fechaV.length()==2){
                    Toast toast=Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensaje_faltanDatos), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else{

                    vds.crearVacuna(textoNombre,hora,fechaV,fechaC,textoLugar,gvc.getID_ANIMAL_Long());

                    // The discard icon in the tag means the user picked an alarm, so horaAlarma
                    // and fechaAlarma hold its time and date.
                    if(ibtnAlarma.getTag().equals(R.drawable.ic_action_discard)){


                        // Takes the highest id in the vaccines table as the row just inserted, so
                        // this call must come after crearVacuna.
                        long idVacuna= vds.getIdUltimaVacuna();

                        borrarAlarma();
                        // One request code per vaccine, the one EditarVacunaActivity cancels or
                        // replaces, so alarms of different vaccines do not replace each other.
                        int id=10*(int)idVacuna+RQS;
                        // Example: vaccine 7 gives request code 10*7+1 = 71.
                        crearAlarma(id);

                        // Links the stored alarm to both the animal and the new vaccine id.
                        ads.crearAlarmaVacuna(horaAlarma,fechaAlarma,gvc.getID_ANIMAL_Long(),idVacuna);

                    }

                    // Reached only after a successful save, returning to the previous screen.
                    finish();
                }



            }
        });

        txtAlarma = (TextView) findViewById(R.id.txtAlarma);

        ibtnH=(ImageButton)findViewById(R.id.ibtnH);
        ibtnFV=(ImageButton)findViewById(R.id.ibtnFV);
        ibtnFC=(ImageButton)findViewById(R.id.ibtnFC);



        ibtnFV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDatePicker("FV");
            }
        });

        ibtnFC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDatePicker("FC");
            }
        });

        ibtnH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showTimePicker();

            }
        });

        ibtnAlarma=(ImageButton)findViewById(R.id.ibtnAlarma);
        ibtnAlarma.setImageResource(R.drawable.ic_action_add_alarm);
        ibtnAlarma.setTag(R.drawable.ic_action_add_alarm);  // para cambiar la imagen cuando pulses
        ibtnAlarma.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The tag holds the drawable resource id as an Integer, so equals against the
                // boxed constant tells which state the button is in. In the add state the button
                // opens ActivityAlarma; in the discard state it cancels the alarm and resets the
                // button.
                if(ibtnAlarma.getTag().equals(R.drawable.ic_action_add_alarm) )
                {
                    Intent intent = new Intent(NuevaVacunaActivity.this, ActivityAlarma.class);
                    intent.putExtra("RQS", RQS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // onActivityResult checks neither this request code nor the result code, only
                    // whether data came back.
                    startActivityForResult(intent, 0);

                }
                else{
                    // quitar la alarma y el texto

                    borrarAlarma();

                }

            }
        });

        // Builds a banner ad and loads it into the publicidad row; setContentView must already
        // have run for findViewById to find that row.
        publicidad();
    }

    private void publicidad(){
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        publicidad = (TableRow)findViewById(R.id.publicidad);
        publicidad.addView(adView);
        adView.loadAd(adRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar up arrow finishes this screen without saving. Returning true marks the
        // item as handled; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // cuando se destruya la actividad
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    // Una vez guardada la alarma recibimos la llamada

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Podemos rellenar el campo de texto con la alarma guardada

        if(data!=null){ // entramos si todo ha ido bien podemos rellenar los datos
            //obtnemos el objeto calendar y cogemos la fecha y hora configuradas

            Calendar c = gvc.getFAlarma();

            // Reads the alarm time from the Calendar held in gvc; for example, 8:05 becomes
            // "08:05".
            horaAlarma=convertir2Digitos(c.get(Calendar.HOUR_OF_DAY)) + ":" +convertir2Digitos(c.get(Calendar.MINUTE));

            int mes=c.get(Calendar.MONTH);
            // Calendar.MONTH counts from 0, so March (2) is stored as "03".
            mes+=1;
            // A year is always 10 or more, so convertir2Digitos leaves it whole.
            fechaAlarma=convertir2Digitos( c.get(Calendar.DAY_OF_MONTH))  + "/" +convertir2Digitos( mes ) + "/" +convertir2Digitos( c.get(Calendar.YEAR));
            txtAlarma.setText( horaAlarma  + " " +  fechaAlarma );

            // Switching the icon and tag to discard records that an alarm is pending; the accept
            // handler and the button listener both branch on this tag.
            ibtnAlarma.setImageResource(R.drawable.ic_action_discard);
            ibtnAlarma.setTag(R.drawable.ic_action_discard);

        }
    }

    //CREANDO ALARMA ---------------------------------------------------
    private void crearAlarma(int rqs) {
        // The receiver gets the notification title (label plus vaccine name) and message (time and
        // vaccination date) as extras.
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);

        String titulo=getResources().getString(R.string.notificacion_vacuna)+" "+txtNombre.getText();
        // Uses hora and fechaV as set by the accept handler, so this method may only run after
        // they are built there.
        String mensaje=hora+" "+fechaV;

        intent.putExtra("titulo", titulo);
        intent.putExtra("mensaje", mensaje);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code makes this PendingIntent distinct per vaccine. A later getBroadcast
        // with the same code and an equivalent intent refers to the same scheduled alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(),
                rqs, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires at the wall-clock time in gvc's alarm Calendar and wakes the device if
        // it is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, gvc.getFAlarma().getTimeInMillis(), pendingIntent);

    }
    //------------------------------------------------
    //borras una alarma-----------------------------
    private void borrarAlarma() {

        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Cancelling only affects a scheduled PendingIntent that matches in request code and
        // intent; this one uses the base code RQS.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(),
                RQS, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // Resets the label and button to the add-alarm state. horaAlarma and fechaAlarma keep
        // their old values, but nothing reads them while the tag says add.
        txtAlarma.setText(R.string.nueva_alarma);

        ibtnAlarma.setImageResource(R.drawable.ic_action_add_alarm);
        ibtnAlarma.setTag(R.drawable.ic_action_add_alarm);

    }
    //----------------------------------------------------------

    //Rotar la pantalla-------------------
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

            // The picker-filled TextViews and the chosen alarm are saved so a rotation keeps them.
            // The keys must match onRestoreInstanceState.
            outState.putString("txtHH", txtHH.getText().toString());
            outState.putString("txtMM", txtMM.getText().toString());
            outState.putString("txtDD_V", txtDD_V.getText().toString());
            outState.putString("txtMM_V", txtMM_V.getText().toString());
            outState.putString("txtYYYY_V", txtYYYY_V.getText().toString());
            outState.putString("txtDD_C", txtDD_C.getText().toString());
            outState.putString("txtMM_C", txtMM_C.getText().toString());
            outState.putString("txtYYYY_C", txtYYYY_C.getText().toString());
            outState.putString("txtAlarma", txtAlarma.getText().toString());
            // The tag is always one of the two Integer drawable ids set in this class, so the cast
            // holds.
            outState.putInt("ibtnAlarma", (Integer) ibtnAlarma.getTag());
            outState.putString("horaAlarma", horaAlarma);
            outState.putString("fechaAlarma", fechaAlarma);



    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so these values overwrite the defaults set there, including the
        // add-alarm tag.
        super.onRestoreInstanceState(savedInstanceState);

            txtHH.setText(savedInstanceState.getString("txtHH"));
            txtMM.setText(savedInstanceState.getString("txtMM"));
            txtDD_V.setText(savedInstanceState.getString("txtDD_V"));
            txtMM_V.setText(savedInstanceState.getString("txtMM_V"));
            txtYYYY_V.setText(savedInstanceState.getString("txtYYYY_V"));
            txtDD_C.setText(savedInstanceState.getString("txtDD_C"));
            txtMM_C.setText(savedInstanceState.getString("txtMM_C"));
            txtYYYY_C.setText(savedInstanceState.getString("txtYYYY_C"));
            txtAlarma.setText(savedInstanceState.getString("txtAlarma"));
            // The same saved id restores both the icon and the tag so they stay in step.
            ibtnAlarma.setImageResource(savedInstanceState.getInt("ibtnAlarma"));
            ibtnAlarma.setTag(savedInstanceState.getInt("ibtnAlarma"));
            horaAlarma=savedInstanceState.getString("horaAlarma");
            fechaAlarma=savedInstanceState.getString("fechaAlarma");

    }

    @Override
    protected void onPause() {

        // Mirrors the open calls in onCreate and runs each time the screen leaves the foreground.
        vds.close();
        ads.close();
        super.onPause();
    }


    // listener time------------------------------------------
    TimePickerDialog.OnTimeSetListener ontime = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker timePicker, int hora, int minutos) {
            // The picker gives 24-hour values; for example, 9 and 5 are shown as "09" and "05".
            txtHH.setText(convertir2Digitos(hora));
            txtMM.setText(convertir2Digitos(minutos));
        }
    };

    private void showTimePicker() {
        TimePickerFragment time = new TimePickerFragment();
        // Inicializar con la hora actual
        Bundle args = new Bundle();

        Calendar calender = Calendar.getInstance();

        // The picker starts at the current time, and its result comes back through ontime.
        args.putInt("hour", calender.get(Calendar.HOUR_OF_DAY));
        args.putInt("minute", calender.get(Calendar.MINUTE));

        time.setArguments(args);
        time.setCallBack(ontime);
        time.show(getSupportFragmentManager(), "Time Picker");
    }
    //Listener Date---------------------------
    DatePickerDialog.OnDateSetListener ondateFV = new DatePickerDialog.OnDateSetListener() {


        public void onDateSet(DatePicker view, int año, int mes,
                              int dia) {
            txtDD_V.setText(convertir2Digitos(dia));
            // DatePicker months are zero-based, so January (0) is shown as "01".
            txtMM_V.setText(convertir2Digitos(mes + 1));
            txtYYYY_V.setText(String.valueOf(año));

        }
    };

    DatePickerDialog.OnDateSetListener ondateFC = new DatePickerDialog.OnDateSetListener() {


        public void onDateSet(DatePicker view, int año, int mes,
                              int dia) {
            // Same as ondateFV but fills the optional expiry-date fields.
            txtDD_C.setText(convertir2Digitos(dia));
            txtMM_C.setText(convertir2Digitos(mes + 1));
            txtYYYY_C.setText(String.valueOf(año));

        }
    };

    /**
     * Callers pass "FV" for the vaccination date; any other value sends the result to the
     * expiry-date fields. The dialog opens on today's date.
     */
    private void showDatePicker(String fecha) {

        DatePickerFragment date = new DatePickerFragment();
        /**
         * Configurando el año,mes y día para establecer la fecha seleccionada
         * en el showDate (fecha actual)
         * */
        Bundle args = new Bundle();

        Calendar calender = Calendar.getInstance();

        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));


        date.setArguments(args);



        // Assign some call back
        if(fecha=="FV") date.setCallBack(ondateFV);
        else date.setCallBack(ondateFC);

        date.show(getSupportFragmentManager(), "Date Picker");

    }
    //----------------------------------------
    private String convertir2Digitos(int valor){
        String res="";

        // Pads single-digit values with a leading zero: 7 gives "07", while 12 stays "12".
        if(valor<10){
            res="0" + String.valueOf(valor);
        }
        else
        {
            res=String.valueOf(valor);
        }

        return res;

    }
    //-----------------------
}
