package beltevio.app.Agenda.Alarma;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import beltevio.app.R;

/**
 * Opened by AlarmReceiver when an alarm fires: shows the "titulo" and "mensaje" extras in a
 * dialog and closes when the dialog is dismissed.
 */
public class AlertActivity extends Activity {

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        String titulo = extras.getString("titulo");
        String mensaje = extras.getString("mensaje");

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(titulo)
                .setMessage(mensaje)
                .setPositiveButton(R.string.btnAceptar, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }
}
