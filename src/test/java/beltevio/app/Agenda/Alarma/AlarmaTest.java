/*
 * Tests the alarm picker and the alert screen. FormasAgenda.elegirAlarma drives ActivityAlarma
 * with a chosen Calendar. A future time must come back as the RESULT_OK "fecha" extra, be stored
 * on GlobalVariableClass, and be scheduled with AlarmManager as a broadcast to AlarmReceiver
 * carrying the request code and title. A past time must be refused with a toast, and nothing may
 * be scheduled. AlertActivity must show its "titulo" and "mensaje" extras in a dialog and finish
 * once the positive button is pressed.
 */
package beltevio.app.Agenda.Alarma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import beltevio.app.Agenda.FormasAgenda;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class AlarmaTest {
    private ShadowAlarmManager am;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        // The shadow of the application's AlarmManager lets each test read what the screen
        // scheduled.
        am = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private Intent alarma() {
        // Request code 7 under "RQS" must reappear as the request code of the scheduled
        // PendingIntent, which is checked below.
        return new Intent(RuntimeEnvironment.getApplication(), ActivityAlarma.class).putExtra("RQS", 7);
    }

    @Test
    public void futureTimeIsScheduledAndReturned() {
        Calendar c = FormasAgenda.manana();
        ShadowActivity sa = shadowOf(FormasAgenda.elegirAlarma(alarma(), c));

        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        Calendar fecha = (Calendar) sa.getResultIntent().getSerializableExtra("fecha");
        assertEquals(c.get(Calendar.DAY_OF_MONTH), fecha.get(Calendar.DAY_OF_MONTH));
        // Only the day is taken from c; the hour is checked against the fixed value 10.
        assertEquals(10, fecha.get(Calendar.HOUR_OF_DAY));
        // Calendar.equals compares the instant and the calendar settings, so the stored value must
        // match the returned one in both.
        assertEquals(fecha, ((GlobalVariableClass) RuntimeEnvironment.getApplication()).getFAlarma());
        ShadowAlarmManager.ScheduledAlarm s = am.getNextScheduledAlarm();
        // The trigger time must equal the returned date to the millisecond, so the alarm fires at
        // the time the screen reported.
        assertEquals(fecha.getTimeInMillis(), s.getTriggerAtMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(s.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(7, shadowOf(s.operation).getRequestCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alarma), shadowOf(s.operation).getSavedIntent().getStringExtra("titulo"));
    }

    @Test
    public void pastTimeIsRefused() {
        Calendar c = Calendar.getInstance();
        // An hour back from now is in the past at any time of day, and Calendar.add rolls the day
        // back if needed, so the refusal path is always taken.
        c.add(Calendar.HOUR_OF_DAY, -1);
        ShadowActivity sa = shadowOf(FormasAgenda.elegirAlarma(alarma(), c));

        assertEquals("Invalid Date/Time", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, sa.getResultCode());
        // A refused time must leave AlarmManager empty, not just return RESULT_CANCELED.
        assertTrue(am.getScheduledAlarms().isEmpty());
    }

    @Test
    public void alertShowsTitleAndMessageAndClosesWhenDismissed() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AlertActivity.class)
                .putExtra("titulo", "Vaccine Rabia").putExtra("mensaje", "09:05 01/03/2030");
        AlertActivity a = Robolectric.buildActivity(AlertActivity.class, i).setup().get();

        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vaccine Rabia", shadowOf(d).getTitle().toString());
        assertEquals("09:05 01/03/2030", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's button click dismisses through a message posted to the main looper; idling
        // it runs that step before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }
}
