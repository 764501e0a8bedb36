/*
 * Tests the vaccine screens end to end. NuevaVacunaActivity stores a vaccine and its alarm, and
 * the alarm is scheduled with AlarmManager and shows a notification when fired. An empty name
 * stores nothing. ViewVacunaActivity shows a stored vaccine, and repeated trips through
 * EditarVacunaActivity add, replace or keep its single alarm. Every test starts from an empty
 * database holding one current animal.
 */
package beltevio.app.Agenda.Vacuna;

import static beltevio.app.Agenda.TestAgenda.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import beltevio.app.Agenda.Alarma.AlarmaDataSource;
import beltevio.app.Agenda.Alarma.AlertActivity;
import beltevio.app.Agenda.FormasAgenda;
import beltevio.app.Agenda.GestorDB_AGENDA;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class VacunaFormsTest {
    private Context app;
    /**
     * Id of the animal made current in setUp; vaccines and alarms are looked up under it.
     */
    private long animal;
    private VacunaDataSource vds;
    private AlarmaDataSource ads;

    @Before
    public void setUp() throws Exception {
        // The reset must come first: animalActual reads row 0 and expects its own animal to be the
        // only one.
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        animal = FormasAgenda.animalActual();
        vds = new VacunaDataSource(app);
        ads = new AlarmaDataSource(app);
    }

    /**
     * Fills the new-vaccine form with a name, hour 09:05 and vaccination date 01/03/2030 (month 2
     * is zero-based). The place and expiry are left unset.
     */
    private ActivityController<NuevaVacunaActivity> nueva(String nombre) {
        ActivityController<NuevaVacunaActivity> c = Robolectric.buildActivity(NuevaVacunaActivity.class,
                new Intent(app, NuevaVacunaActivity.class)).setup();
        NuevaVacunaActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_NombreVacuna)).setText(nombre);
        FormasAgenda.elegirHora(a, R.id.ibtnH, 9, 5);
        FormasAgenda.elegirFecha(a, R.id.ibtnFV, 2030, 2, 1);
        return c;
    }

    @Test
    public void newVaccineWithAlarmIsStoredScheduledAndNotified() {
        ActivityController<NuevaVacunaActivity> c = nueva("Rabia");
        FormasAgenda.elegirFecha(c.get(), R.id.ibtnFC, 2031, 2, 1);
        FormasAgenda.anadirAlarma(c, FormasAgenda.manana());
        // Recreating the screen checks that the alarm chosen survives a configuration change; the
        // discard icon as the button's tag marks an alarm as present.
        c.recreate();
        assertEquals(R.drawable.ic_action_discard, c.get().findViewById(R.id.ibtnAlarma).getTag());
        c.get().findViewById(R.id.btnAceptar).performClick();
        assertTrue(c.get().isFinishing());

        vds.open();
        List<Vacuna> vacunas = vds.getAllVacunas(animal);
        assertEquals(1, vacunas.size());
        Vacuna v = vds.encontrarVacuna(vacunas.get(0).getID(), animal);
        assertEquals("Rabia", v.getNombre());
        assertEquals("09:05", v.getHora());
        assertEquals("01/03/2030", v.getFVacunacion());
        assertEquals("01/03/2031", v.getFCaducidad());
        // The place was never entered, so the stored value is the sinDato string, not an empty
        // one.
        assertEquals(app.getString(R.string.sinDato), v.getLugar());
        ads.open();
        assertEquals("10:30", ads.getAllAlarmasVacunas(animal, v.getID()).getHora());

        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Saving the vaccine must have scheduled exactly one alarm, the one picked for tomorrow at
        // 10:30.
        assertEquals(1, am.getScheduledAlarms().size());
        am.fireAlarm(am.peekNextScheduledAlarm());
        // Firing hands the alarm's PendingIntent to its receiver; idling lets the receiver post
        // the notification before it is read.
        ShadowLooper.idleMainLooper();

        List<Notification> ns = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, ns.size());
        assertEquals("Vaccine Rabia", shadowOf(ns.get(0)).getContentTitle().toString());
        // The alarm opens AlertActivity, titled with the vaccine name and with a message made of
        // the vaccine's hour and vaccination date.
        Intent alerta = shadowOf(am.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlertActivity.class.getName(), alerta.getComponent().getClassName());
        assertEquals("Vaccine Rabia", alerta.getStringExtra("titulo"));
        assertEquals("09:05 01/03/2030", alerta.getStringExtra("mensaje"));
    }

    @Test
    public void emptyNameGivesMissingDataAndStoresNothing() {
        // An empty name is the missing field here; hour and date are filled in by nueva.
        NuevaVacunaActivity a = nueva("").get();
        a.findViewById(R.id.btnAceptar).performClick();

        assertEquals(a.getString(R.string.mensaje_faltanDatos), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        vds.open();
        assertTrue(vds.getAllVacunas(animal).isEmpty());
    }

    @Test
    public void viewShowsVaccineAndAlarmAndEditChangesIt() {
        vds.open();
        // The vaccine is created directly, with no alarm, and the expiry set to the sinFecha
        // string; that value must still be there after all the edits.
        vds.crearVacuna("Rabia", "09:05", "01/03/2030", app.getString(R.string.sinFecha), "Clinica", animal);
        long id = vds.getIdUltimaVacuna();
        ((GlobalVariableClass) app).setID_VACUNA(id);

        ActivityController<ViewVacunaActivity> vc = Robolectric.buildActivity(ViewVacunaActivity.class,
                new Intent(app, ViewVacunaActivity.class)).setup();
        ViewVacunaActivity view = vc.get();
        assertEquals("Rabia", texto(view, R.id.txtNombreVacuna));
        assertEquals("Clinica", texto(view, R.id.txtLugar));
        // With no alarm stored, the alarm line shows the nueva_alarma prompt.
        assertEquals(app.getString(R.string.nueva_alarma), texto(view, R.id.txtAlarma));

        // The first edit adds an alarm to a vaccine that had none, the second deletes it and adds
        // another, the third leaves it alone.
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm date is tomorrow plus dias - 1 days: pass 1 uses tomorrow, pass 2 the day
        // after, and pass 3 adds nothing.
        for (int dias = 1; dias <= 3; dias++) {
            view.onOptionsItemSelected(new RoboMenuItem(R.id.menu_editar));
            Intent ie = shadowOf(view).getNextStartedActivity();
            // The view screen is paused while the edit screen is open and resumed afterwards, so
            // it reloads what the edit saved.
            vc.pause();
            ActivityController<EditarVacunaActivity> ec = Robolectric.buildActivity(EditarVacunaActivity.class, ie).setup();
            EditarVacunaActivity edit = ec.get();
            ((EditText) edit.findViewById(R.id.et_NombreVacuna)).setText("Moquillo");
            FormasAgenda.elegirHora(edit, R.id.ibtnH, 11, 45);
            if (dias == 2) {
                assertEquals(R.drawable.ic_action_discard, edit.findViewById(R.id.ibtnAlarma).getTag());
                edit.findViewById(R.id.ibtnAlarma).performClick();
                // Pressing the discard button deletes the alarm row and cancels the scheduled
                // alarm right away, before Aceptar is pressed.
                assertEquals(0, DatabaseUtils.queryNumEntries(GestorDB_AGENDA.getInstance(app).getReadableDatabase(), GestorDB_AGENDA.TABLA_ALARMAS));
                assertTrue(am.getScheduledAlarms().isEmpty());
            }
            if (dias < 3) {
                Calendar c = FormasAgenda.manana();
                c.add(Calendar.DAY_OF_MONTH, dias - 1);
                FormasAgenda.anadirAlarma(ec, c);
            }
            // The alarm text is read from the edit screen before it closes, to check that the view
            // screen shows the same line after it resumes.
            String alarma = texto(edit, R.id.txtAlarma);
            edit.findViewById(R.id.btnAceptar).performClick();
            assertTrue(edit.isFinishing());
            ec.pause().stop().destroy();

            vc.resume();
            assertEquals(alarma, texto(view, R.id.txtAlarma));
            // After every pass there is exactly one alarm row; in pass 3 it is the row left from
            // pass 2.
            assertEquals(1, DatabaseUtils.queryNumEntries(GestorDB_AGENDA.getInstance(app).getReadableDatabase(), GestorDB_AGENDA.TABLA_ALARMAS));
        }
        assertEquals(1, am.getScheduledAlarms().size());
        // The remaining scheduled alarm carries the edited name, so rescheduling used the new name
        // and not the one the vaccine was created with.
        assertEquals("Vaccine Moquillo", shadowOf(am.getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("titulo"));
        assertEquals("Moquillo", texto(view, R.id.txtNombreVacuna));
        assertEquals("11:45", texto(view, R.id.txtHora));
        // The edits changed only the name and hour; the vaccination date stays as created.
        assertEquals("01/03/2030", texto(view, R.id.txtFechaVacunacion));
        vds.open();
        assertEquals(app.getString(R.string.sinFecha), vds.encontrarVacuna(id, animal).getFCaducidad());
    }
}
