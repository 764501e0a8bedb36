package beltevio.app.Agenda.Vacuna;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

/**
 * Clase que permite gestionar la edición de una vacuna
 */
public class EditarVacunaActivity extends ActionBarActivity {

    //Variables globales necesarias para gestionar el comportamiento de la aplicación
    private GlobalVariableClass gvc;

    /**
     * Both data sources are opened in onCreate and closed in onPause.
     */
    private VacunaDataSource vds;
    private AlarmaDataSource ads;

    private AdView adView;
    private TableRow publicidad;

    private TextView txtNombre;
    private TextView txtLugar;
    private TextView txtHH;
    private TextView txtMM;
    private TextView txtDD_V;
    private TextView txtMM_V;
    private TextView txtYYYY_V;
    private TextView txtDD_C;
    private TextView txtMM_C;
    private TextView txtYYYY_C;
    private TextView txtAlarma;
    private ImageButton ibtnFV;
    private ImageButton ibtnFC;
    private ImageButton ibtnH;
    private ImageButton ibtnAlarma;

    /**
     * Request code of the alarm PendingIntent, made per vaccine in onCreate. borrarAlarma cancels
     * with this code, and a cancel only matches a PendingIntent with the same code and the same
     * target intent.
     */
    private int RQS = 1;
    /**
     * Set only in onActivityResult, in "hh:mm" and "dd/mm/yyyy" form.
     */
    private String horaAlarma;
    private String fechaAlarma;

    private Button btnAceptar;

    /**
     * Método utilizado para el seguimiento por parte de Google Analitics.
     */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    /**
     * Método utilizado para el seguimiento por parte de Google Analitics.
     */
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Métdodo que trata el botón de "volver hacia atrás" propio de Android.
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar just finishes this activity; other items go to the
        // default handling.
        boolean res;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    /**
     * Método que es llamado al crear la actividad.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_vacuna);

        // Opened before encontrarVacuna and getAllAlarmasVacunas below, which read through these
        // sources.
        vds = new VacunaDataSource(this);
        ads = new AlarmaDataSource(this);
        vds.open();
        ads.open();

        // The application object must be a GlobalVariableClass, or this cast throws
        // ClassCastException.
        gvc = ((GlobalVariableClass) getApplicationContext());
        // One request code per vaccine, as the add form saved it, so an edit cancels or replaces
        // that alarm; the last digit keeps vaccines (1), treatments (2) and notes (3) apart.
        RQS = 10 * (int) gvc.getID_VACUNA_Long() + RQS;
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.TA_EVacuna));
        actionBar.setSubtitle(gvc.getNombreAnimal());
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Shows the animal's photo as the icon when one is set, otherwise a generic picture icon.
        if (gvc.getFoto_BitmapDrawable() != null) {
            actionBar.setIcon(gvc.getFoto_BitmapDrawable());
        } else {
            actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));
        }

        txtNombre = (EditText) findViewById(R.id.et_NombreVacuna);
        txtLugar = (EditText) findViewById(R.id.ed_lugar);
        txtHH = (TextView) findViewById(R.id.ed_hh);
        txtMM = (TextView) findViewById(R.id.ed_mm);
        txtDD_V = (TextView) findViewById(R.id.ed_dd_v);
        txtMM_V = (TextView) findViewById(R.id.ed_mm_v);
        txtYYYY_V = (TextView) findViewById(R.id.ed_yyyy_v);
        txtDD_C = (TextView) findViewById(R.id.ed_dd_c);
        txtMM_C = (TextView) findViewById(R.id.ed_mm_c);
        txtYYYY_C = (TextView) findViewById(R.id.ed_yyyy_c);
        txtAlarma = (TextView) findViewById(R.id.txtAlarma);
        ibtnAlarma = (ImageButton) findViewById(R.id.ibtnAlarma);
        btnAceptar = (Button) findViewById(R.id.btnAceptar);

        //Mostramos la vacuna que ha sido seleccionada
        Vacuna vacuna = vds.encontrarVacuna(gvc.getID_VACUNA_Long(), gvc.getID_ANIMAL_Long());
        //Seteamos los datos por pantalla
        txtNombre.setHint(vacuna.getNombre());
        txtLugar.setHint(vacuna.getLugar());

        String txtHora = vacuna.getHora();
        // The stored time is read as "hh:mm": characters 0-2 are the hour and 3-5 the minute, so
        // "09:30" gives "09" and "30". A shorter string throws StringIndexOutOfBoundsException.
        txtHH.setHint(txtHora.substring(0, 2));
        txtMM.setHint(txtHora.substring(3, 5));

        String txtFV = vacuna.getFVacunacion();
        // The stored date is read as "dd/mm/yyyy": 0-2 is the day, 3-5 the month and everything
        // from 6 on the year.
        txtDD_V.setHint(txtFV.substring(0, 2));
        txtMM_V.setHint(txtFV.substring(3, 5));
        txtYYYY_V.setHint(txtFV.substring(6));

        String txtFC = vacuna.getFCaducidad();
        // The expiration date may hold the sinFecha text instead of a date; in that case
        // placeholders are shown rather than slicing the text.
        if (txtFC.equals(getResources().getString(R.string.sinFecha))) {
            txtDD_C.setHint("dd");
            txtMM_C.setHint("mm");
            txtYYYY_C.setHint("yyyy");
        } else {
            txtDD_C.setHint(txtFC.substring(0, 2));
            txtMM_C.setHint(txtFC.substring(3, 5));
            txtYYYY_C.setHint(txtFC.substring(6));
        }

        //Buscamos si hay alguna alarma para la vacuna
        Alarma alarma = ads.getAllAlarmasVacunas(gvc.getID_ANIMAL_Long(), gvc.getID_VACUNA_Long());
        //Si existe entonces se muestra los datos de la alarma
        if (alarma.getID() != -1) {
            txtAlarma.setText(alarma.getHora() + " " + alarma.getFecha());
            //Seteamos el botón tipo "papelera", con el tag correspondiento para saber que acción se debe realizar
            ibtnAlarma.setImageResource(R.drawable.ic_action_discard);
            // The click handlers compare the tag, not the image, to decide between adding and
            // deleting, so both are always set together.
            ibtnAlarma.setTag(R.drawable.ic_action_discard);
        } else {
            //Si no hay ninguna alarma para la vacuna seteamos el campo de la hora de la alarma con el valor de "nueva alarma"
            txtAlarma.setText(getResources().getString(R.string.nueva_alarma));
        }

        //se crea un listener escuchado para poder guardar los datos modificados en la vacuna
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hints hold the stored values and the text holds the user's edits; an empty field
                // keeps the stored value.
                String textoNombre = txtNombre.getHint().toString();
                if (txtNombre.getText().length() != 0) {
                    textoNombre = txtNombre.getText().toString();
                }

                String textoLugar = txtLugar.getHint().toString();
                if (txtLugar.getText().length() != 0) {
                    textoLugar = txtLugar.getText().toString();
                }

                String hora = txtHH.getHint().toString() + ":" + txtMM.getHint().toString();
                // Only the hour field decides; if it has text, the minute text is used as well,
                // even when that is empty.
                if (txtHH.getText().length() != 0) {
                    hora = txtHH.getText().toString() + ":" + txtMM.getText().toString();
                }

                String fechaV = txtDD_V.getHint().toString() + "/" + txtMM_V.getHint().toString() + "/" + txtYYYY_V.getHint().toString();
                // Only the day field decides; if it has text, all three date fields are taken from
                // their text.
                if (txtDD_V.getText().length() != 0) {
                    fechaV = txtDD_V.getText().toString() + "/" + txtMM_V.getText().toString() + "/" + txtYYYY_V.getText().toString();
                }
                // The stored expiry date itself, since its hints are placeholders when it is sinFecha.
                String fechaC = vacuna.getFCaducidad();
                if (txtDD_C.getText().length() != 0) {
                    fechaC = txtDD_C.getText().toString() + "/" + txtMM_C.getText().toString() + "/" + txtYYYY_C.getText().toString();
                }

                //Actualizamos la vacuna
                vds.actualizarVacuna(gvc.getID_VACUNA_String(), textoNombre, hora, fechaV, fechaC, textoLugar);

                //Si la alarma está activa se actualiza. Only an alarm chosen on this screen has
                // horaAlarma set; a stored one that was left alone is kept as it is.
                if (ibtnAlarma.getTag().equals(R.drawable.ic_action_discard) && horaAlarma != null) {
                    //Se borra la anterior alarma
                    borrarAlarma();
                    //Se crea la nueva alarma bajo un conjunto de datos
                    crearAlarma(RQS);
                    //Se guarda en la base de datos a las alarmas.
                    ads.actualizarAlarmaVacuna(horaAlarma, fechaAlarma, gvc.getID_ANIMAL_Long(), gvc.getID_VACUNA_Long());
                }
                finish();
            }
        });


        txtAlarma = (TextView) findViewById(R.id.txtAlarma);
        ibtnFV = (ImageButton) findViewById(R.id.ibtnFV);
        ibtnFC = (ImageButton) findViewById(R.id.ibtnFC);
        ibtnH = (ImageButton) findViewById(R.id.ibtnH);

        //Listener utilizado para poder cambiar la fecha de vacunación
        ibtnFV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker("FV");
            }
        });

        //Listener utilizado para poder cambiar la fecha de caducidad
        ibtnFC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker("FC");
            }
        });

        //Listener utilizados para poder cambiar la hora
        ibtnH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        //Botón utilizado para poder crear, eliminar o editar puntualmente una notificación para las alarmas
        ibtnAlarma = (ImageButton) findViewById(R.id.ibtnAlarma);
        if (alarma.getID() == -1) {
            ibtnAlarma.setImageResource(R.drawable.ic_action_add_alarm);
            ibtnAlarma.setTag(R.drawable.ic_action_add_alarm);
        }
        ibtnAlarma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Si se encuentra añadir lanzamos la actividad ActivityAlarma
                if (ibtnAlarma.getTag().equals(R.drawable.ic_action_add_alarm)) {
                    Intent intent = new Intent(EditarVacunaActivity.this, ActivityAlarma.class);
                    intent.putExtra("RQS", RQS);
                    // If ActivityAlarma is already in the task, the activities above it are
                    // cleared instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The result comes back in onActivityResult; request code 0 is not checked
                    // there.
                    startActivityForResult(intent, 0);
                } else {
                    //si se encuentra borrar, borramos la anterior alarma
                    borrarAlarma();
                    ads.borrarAlarmaVacuna(gvc.getID_ANIMAL_Long(), gvc.getID_VACUNA_Long());
                }
            }
        });
        publicidad();
    }

    /**
     * Encargado de mostrar la publicidad sobre la pantalla de la aplicación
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


    /**
     * Método que es llamado una vez se vaya a salir de la actividad.
     */
    @Override
    protected void onDestroy() {
        // Nothing to release here beyond the default; the data sources are closed in onPause.
        super.onDestroy();
    }

    /**
     * Método que es llamado cuando se vuelve de otra activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a result carrying an intent counts as a chosen alarm. The time itself is read from
        // gvc.getFAlarma(), not from data.
        if (data != null) {
            //Recuperamos la hora y fecha de la nueva alarma bajo el formato de "hh:mm" y "dd/mm/yyyy".
            Calendar c = gvc.getFAlarma();
            horaAlarma = convertir2Digitos(c.get(Calendar.HOUR_OF_DAY)) + ":" + convertir2Digitos(c.get(Calendar.MINUTE));
            int mes = c.get(Calendar.MONTH);
            // Calendar.MONTH is zero-based, so 0 (January) becomes "01".
            mes = mes + 1;
            // convertir2Digitos leaves a four-digit year unchanged.
            fechaAlarma = convertir2Digitos(c.get(Calendar.DAY_OF_MONTH)) + "/" + convertir2Digitos(mes) + "/" + convertir2Digitos(c.get(Calendar.YEAR));
            txtAlarma.setText(horaAlarma + " " + fechaAlarma);
            //seteamos la nueva alarma bajo el tag de la "papelera" para eliminar la alarma puntual
            ibtnAlarma.setImageResource(R.drawable.ic_action_discard);
            ibtnAlarma.setTag(R.drawable.ic_action_discard);
        }
    }

    /**
     * Encargado de borrar una alarma que estaba especificada para la vacuna
     */
    private void borrarAlarma(){
        //Para cancelar la alarma, hacemos todo el proceso pero esta vez parariamos la alarma cn "cancel"
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        // Built like the one in crearAlarma so it refers to the same registered alarm; extras are
        // not compared when PendingIntents are matched.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), RQS, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Resets the label and, below, the button to the add state, so a later save skips
        // rescheduling.
        txtAlarma.setText(R.string.nueva_alarma);

        //Volvemos a setear el botón de añadir alarma
        ibtnAlarma.setImageResource(R.drawable.ic_action_add_alarm);
        ibtnAlarma.setTag(R.drawable.ic_action_add_alarm);
    }

    /**
     * Encargado de crear una nueva alarma.
     * @param rqs
     */
    private void crearAlarma(int rqs){
        //Creamos el intent asociado al Broadcast y seteamos nuestro AlarmReceiver especificando el nombre de la vacuna y la hora-fecha de la vacuna
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);

        String textoNombre = txtNombre.getHint().toString();
        if (txtNombre.getText().length() != 0) {
            textoNombre = txtNombre.getText().toString();
        }

        String hora = txtHH.getHint().toString() + ":" + txtMM.getHint().toString();
        if (txtHH.getText().length() != 0) {
            hora = txtHH.getText().toString() + ":" + txtMM.getText().toString();
        }

        String fechaV = txtDD_V.getHint().toString() + "/" + txtMM_V.getHint().toString() + "/" + txtYYYY_V.getHint().toString();
        if (txtDD_V.getText().length() != 0) {
            fechaV = txtDD_V.getText().toString() + "/" + txtMM_V.getText().toString() + "/" + txtYYYY_V.getText().toString();
        }

        String titulo = getResources().getString(R.string.notificacion_vacuna) + " " + textoNombre;
        String mensaje = hora + " " + fechaV;
        // Writes the notification title and message to the log at warning level.
        Log.w("TEST:", titulo + " " + mensaje);
        intent.putExtra("titulo", titulo);
        intent.putExtra("mensaje", mensaje);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT puts these extras on the PendingIntent that ActivityAlarma made
        // with the same code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), rqs, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        //Se añade la alarma con el tiempo de reloj para que salte la alarma
        alarmManager.set(AlarmManager.RTC_WAKEUP, gvc.getFAlarma().getTimeInMillis(), pendingIntent);
    }

    /**
     * Encargado de guardar los campos de hora y fechas
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the time, date and alarm fields are kept; name and place are not saved here, and
        // their hints are reset from the database in onCreate.
        outState.putString("txtHH", txtHH.getText().toString());
        outState.putString("txtMM", txtMM.getText().toString());
        outState.putString("txtDD_V", txtDD_V.getText().toString());
        outState.putString("txtMM_V", txtMM_V.getText().toString());
        outState.putString("txtYYYY_V", txtYYYY_V.getText().toString());
        outState.putString("txtDD_C", txtDD_C.getText().toString());
        outState.putString("txtMM_C", txtMM_C.getText().toString());
        outState.putString("txtYYYY_C", txtYYYY_C.getText().toString());
        outState.putString("txtAlarma", txtAlarma.getText().toString());
        outState.putInt("ibtnAlarma", (Integer) ibtnAlarma.getTag());
        outState.putString("horaAlarma", horaAlarma);
        outState.putString("fechaAlarma", fechaAlarma);
    }

    /**
     * Encargado de inicializar la actividad después de un cambio de configuración
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored as text, so on save these values take precedence over the stored hints.
        txtHH.setText(savedInstanceState.getString("txtHH"));
        txtMM.setText(savedInstanceState.getString("txtMM"));
        txtDD_V.setText(savedInstanceState.getString("txtDD_V"));
        txtMM_V.setText(savedInstanceState.getString("txtMM_V"));
        txtYYYY_V.setText(savedInstanceState.getString("txtYYYY_V"));
        txtDD_C.setText(savedInstanceState.getString("txtDD_C"));
        txtMM_C.setText(savedInstanceState.getString("txtMM_C"));
        txtYYYY_C.setText(savedInstanceState.getString("txtYYYY_C"));
        txtAlarma.setText(savedInstanceState.getString("txtAlarma"));
        ibtnAlarma.setImageResource(savedInstanceState.getInt("ibtnAlarma"));
        ibtnAlarma.setTag(savedInstanceState.getInt("ibtnAlarma"));
        horaAlarma = savedInstanceState.getString("horaAlarma");
        fechaAlarma = savedInstanceState.getString("fechaAlarma");
    }

    /**
     * Método llamado al pausar la actividad; cierra las fuentes de datos.
     */
    @Override
    protected void onPause() {
        // Closed on every pause, after which the data sources cannot be used until they are opened
        // again.
        vds.close();
        ads.close();
        super.onPause();
    }

    /**
     * Función que permite mostrar el picker que permite seleccionar una hora
     */
    private void showTimePicker() {
        TimePickerFragment time = new TimePickerFragment();
        Bundle args = new Bundle();
        Calendar calender = Calendar.getInstance();
        args.putInt("hour", calender.get(Calendar.HOUR_OF_DAY));
        args.putInt("minute", calender.get(Calendar.MINUTE));
        time.setArguments(args);
        time.setCallBack(ontime);
        time.show(getSupportFragmentManager(), "Time Picker");
    }

    //Listener para el timePiker que ha sido seteado en la hora de una vacuna
    TimePickerDialog.OnTimeSetListener ontime = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hora, int minutos) {
            txtHH.setText(convertir2Digitos(hora));
            txtMM.setText(convertir2Digitos(minutos));
        }
    };

    /**
     * Funcion que se encarga de mostrar el selector de fechas
     * @param fecha
     */
    private void showDatePicker(String fecha) {
        DatePickerFragment date = new DatePickerFragment();
        Bundle args = new Bundle();
        Calendar calender = Calendar.getInstance();
        args.putInt("year", calender.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, matching the picker; the date listeners add 1 before
        // display.
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        //Dependiendo de la fecha que se ha indicado se añadirá un listener avisando de que se quiere actualizar
        if (fecha == "FV") {
            date.setCallBack(ondateFV);
        } else {
            date.setCallBack(ondateFC);
        }
        date.show(getSupportFragmentManager(), "Date Picker");
    }

    /**
     * Listener para actulizar la fecha de vacunación de una vacuna
     */
    DatePickerDialog.OnDateSetListener ondateFV = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int año, int mes, int dia) {
            txtDD_V.setText(convertir2Digitos(dia));
            // The picker reports months from 0, so 1 is added: 0 is shown as "01".
            txtMM_V.setText(convertir2Digitos(mes + 1));
            // The year is written as is, without padding.
            txtYYYY_V.setText(String.valueOf(año));
        }
    };

    /**
     * Listiner para actualizar la fecha de caducidad de una vacuna
     */
    DatePickerDialog.OnDateSetListener ondateFC = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int año, int mes, int dia) {
            // Fills the expiration date fields, which then replace the sinFecha placeholders when
            // saving.
            txtDD_C.setText(convertir2Digitos(dia));
            txtMM_C.setText(convertir2Digitos(mes + 1));
            txtYYYY_C.setText(String.valueOf(año));
        }
    };

    /**
     * Válido para las horas y fechas que son sólo de un dígito
     *
     * @param valor int
     * @return valor convertido pero en String
     */
    private String convertir2Digitos(int valor) {
        // Pads values below 10 to two characters: 7 gives "07", while 12 stays "12".
        String res;
        if (valor < 10) {
            res = "0" + String.valueOf(valor);
        } else {
            res = String.valueOf(valor);
        }
        return res;
    }
}
