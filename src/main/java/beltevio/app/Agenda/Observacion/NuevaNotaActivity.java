/*
 * Screen for writing a new note, with an optional reminder, for the animal currently held in
 * GlobalVariableClass. The alarm button's tag holds a drawable id that doubles as state:
 * ic_action_add_alarm means no reminder and ic_action_discard means one was picked. Tapping the
 * button in the first state opens ActivityAlarma for a result, and onActivityResult then reads the
 * chosen time from gvc and switches to the second state; tapping it in that state clears the
 * choice. Saving inserts the note through NotaDataSource and, if a reminder is set, schedules it
 * with AlarmManager and records it through AlarmaDataSource, linked to the new note's id.
 */
package beltevio.app.Agenda.Observacion;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

import beltevio.app.Agenda.Alarma.ActivityAlarma;
import beltevio.app.Agenda.Alarma.AlarmReceiver;
import beltevio.app.Agenda.Alarma.AlarmaDataSource;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class NuevaNotaActivity extends ActionBarActivity {

    private EditText txtNota;
    private ImageButton ibtnAlarma;
    private TextView txtAlarma;
    private Button btnAgregar;
    private GlobalVariableClass gvc;
    private NotaDataSource nds;
    private AlarmaDataSource ads;
    private AdView adView;
    private TableRow publicidad;
    private String textoNota, horaAlarma, fechaAlarma;
    /**
     * Request code sent to ActivityAlarma as the RQS extra, and used by borrarAlarma to find the
     * pending alarm to cancel.
     */
    private int RQS = 3;

    @Override
    public void onStart() {
        super.onStart();
        // Reports this screen's start and stop to Google Analytics through EasyTracker.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean resultado=true;

        switch (item.getItemId()) {
            // The action bar's up arrow closes the screen and reports the item as handled.
            case android.R.id.home: finish();
                return resultado;
            default: resultado = super.onOptionsItemSelected(item);
        } return resultado;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nueva_nota);

        // Both data sources are opened here. onPause closes only nds, and crearNota reopens it
        // when needed, so saving after a pause and resume still reaches the database.
        nds = new NotaDataSource(this);
        ads = new AlarmaDataSource(this);
        nds.open();
        ads.open();
        // The application object carries the selected animal's id, name and photo, plus the alarm
        // time chosen in ActivityAlarma.
        gvc = (GlobalVariableClass) getApplicationContext();

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.TA_NNota));
        actionBar.setSubtitle(gvc.getNombreAnimal());
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Uses a generic picture icon when the animal has no photo.
        if(gvc.getFoto_BitmapDrawable() != null) {
            actionBar.setIcon(gvc.getFoto_BitmapDrawable());
        }
        else {
            actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));
        }

        txtNota = (EditText) findViewById(R.id.txtNota);

        btnAgregar = (Button) findViewById(R.id.btnAceptar);
        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textoNota = txtNota.getText().toString();

                // An empty note is rejected with a centred toast, and the screen stays open.
                if(textoNota.length() == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensaje_faltanDatos), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else {
                    nds.crearNota(textoNota, gvc.getID_ANIMAL_Long());

                    // Runs only when a reminder was picked. The note id is read after the insert
                    // so the alarm row can point to it. Any alarm under request code RQS is then
                    // cancelled and the button reset, and a new alarm is set with a request code
                    // taken from the current time. crearAlarma reads textoNota and gvc, not the
                    // reset label.
                    if(ibtnAlarma.getTag().equals(R.drawable.ic_action_discard)) {
                        long idNota = nds.getIdUltimaNota();
                        borrarAlarma();
                        Calendar c = Calendar.getInstance();
                        crearAlarma((int)c.getTimeInMillis());
                        ads.crearAlarmaNota(textoNota, gvc.getID_ANIMAL_Long(), idNota);
                    }

                    finish();
                }
            }
        });

        ibtnAlarma = (ImageButton) findViewById(R.id.ibtnAlarma);
        txtAlarma = (TextView) findViewById(R.id.txtAlarma);

        ibtnAlarma.setImageResource(R.drawable.ic_action_add_alarm);
        // Starts in the no-reminder state. Comparing the tag with equals works because the
        // drawable id is autoboxed to Integer both when set and when compared.
        ibtnAlarma.setTag(R.drawable.ic_action_add_alarm);

        ibtnAlarma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ibtnAlarma.getTag().equals(R.drawable.ic_action_add_alarm)) {
                    Intent intent = new Intent(NuevaNotaActivity.this, ActivityAlarma.class);
                    intent.putExtra("RQS", RQS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 0; onActivityResult does not check it.
                    startActivityForResult(intent, 0);
                }
                else {
                    borrarAlarma();
                }
            }
        });

        publicidad();
    }

    // Creamos un método para la creación de un Banner de anuncios de dimensiones
    // estándar 320x50
    private void publicidad() {

        // Creamos un AdView mediante código, dentro de nuestro Layout.
        adView = new AdView(this);

        // Establecemos el Unit ID del AdView
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Establecemos el tamaño del AdView
        adView.setAdSize(AdSize.BANNER);

        // Añadimos el AdView
        publicidad = (TableRow) findViewById(R.id.publicidad);
        publicidad.addView(adView);

        // Creamos la petición para obtener un anuncio de AdMob
        AdRequest adRequest = new AdRequest.Builder().build();

        // Comenzamos a cargar el anuncio
        adView.loadAd(adRequest);
    }

    @Override
    protected void onPause() {
        // Closing nds closes its helper, and onResume does not reopen it; crearNota handles that
        // on save.
        adView.pause();
        nds.close();
        super.onPause();
    }

    @Override
    protected void onResume() {
        adView.resume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The chosen alarm is kept across recreation, such as rotation.
        outState.putString("txtAlarma", txtAlarma.getText().toString());
        // The tag is always an Integer drawable id set by this class, so the cast holds;
        // onRestoreInstanceState puts it back as both image and tag.
        outState.putInt("ibtnAlarma", (Integer) ibtnAlarma.getTag());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        txtAlarma.setText(savedInstanceState.getString("txtAlarma"));
        ibtnAlarma.setImageResource(savedInstanceState.getInt("ibtnAlarma"));
        ibtnAlarma.setTag(savedInstanceState.getInt("ibtnAlarma"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null result intent counts as a chosen alarm, and resultCode is ignored.
        // Leaving ActivityAlarma without data therefore keeps the button as it was.
        if (data != null) {
            Calendar c = gvc.getFAlarma();

            horaAlarma = convertir2Digitos(c.get(Calendar.HOUR_OF_DAY)) + ":" + convertir2Digitos(c.get(Calendar.MINUTE));

            int mes = c.get(Calendar.MONTH);
            // Calendar.MONTH counts from 0, so March comes back as 2 and is shown as 03.
            mes++;

            // The label reads HH:mm dd/MM/yyyy. A four-digit year is at least 10, so
            // convertir2Digitos leaves it unchanged.
            fechaAlarma = convertir2Digitos(c.get(Calendar.DAY_OF_MONTH)) + "/" + convertir2Digitos(mes) + "/" + convertir2Digitos(c.get(Calendar.YEAR));

            txtAlarma.setText(horaAlarma + " " + fechaAlarma);

            ibtnAlarma.setImageResource(R.drawable.ic_action_discard);
            ibtnAlarma.setTag(R.drawable.ic_action_discard);
        }
    }

    private void crearAlarma(int rqs) {
        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);
        String titulo = getResources().getString(R.string.notificacion_nota);
        String mensaje = textoNota;
        intent.putExtra("titulo", titulo);
        intent.putExtra("mensaje", mensaje);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // AlarmReceiver receives the notification title and the note text as extras. The rqs value
        // from the save handler is the request code of this PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), rqs, intent, 0);
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at the wall-clock time held in gvc and wakes the device if it is
        // asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, gvc.getFAlarma().getTimeInMillis(), pendingIntent);
    }

    private void borrarAlarma() {

        Intent intent = new Intent(getBaseContext(), AlarmReceiver.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // cancel drops any alarm whose PendingIntent matches request code RQS aimed at
        // AlarmReceiver; intent flags and extras play no part in that match.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), RQS, intent, 0);
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        // Returns the UI to the no-reminder state that both click handlers test for.
        txtAlarma.setText(R.string.nueva_alarma);
        ibtnAlarma.setImageResource(R.drawable.ic_action_add_alarm);
        ibtnAlarma.setTag(R.drawable.ic_action_add_alarm);
    }

    /**
     * Takes a View so it can serve as a click handler; it closes the screen like the up arrow.
     */
    public void goToBack(View v) {
        finish();
    }

    /**
     * Left-pads values below 10 with a zero: 7 becomes 07, and 12 stays 12.
     */
    private String convertir2Digitos(int valor) {
        String res;

        if(valor < 10)
            res = "0" + String.valueOf(valor);
        else
            res = String.valueOf(valor);

        return res;
    }
}
