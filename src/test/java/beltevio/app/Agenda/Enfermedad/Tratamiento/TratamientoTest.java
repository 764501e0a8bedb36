/*
 * Tests the treatment screens under one disease, which setUp creates and makes current on
 * GlobalVariableClass. The first test opens the treatments tab of the disease screen, adds a
 * treatment from its menu, views it, and edits it to add an alarm. AlarmManager must then hold a
 * single alarm whose intent carries the treatment's name and start time, and deleting the row must
 * also delete that alarm. The second test saves a treatment with an alarm across a rotation, then
 * opens the editor three times. The first time it changes the end date and keeps the stored alarm;
 * the second it discards that alarm and picks a new one; the third it discards again.
 */
package beltevio.app.Agenda.Enfermedad.Tratamiento;

import static beltevio.app.Agenda.TestAgenda.abrir;
import static beltevio.app.Agenda.TestAgenda.escribir;
import static beltevio.app.Agenda.TestAgenda.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import beltevio.app.Agenda.Alarma.AlarmaDataSource;
import beltevio.app.Agenda.Enfermedad.EnfermedadActivity;
import beltevio.app.Agenda.Enfermedad.EnfermedadDataSource;
import beltevio.app.Agenda.FormasAgenda;
import beltevio.app.Agenda.TestAgenda;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class TratamientoTest {
    private GlobalVariableClass gvc;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        FormasAgenda.animalActual();
        gvc = (GlobalVariableClass) RuntimeEnvironment.getApplication();
        EnfermedadDataSource eds = new EnfermedadDataSource(gvc);
        eds.open();
        eds.crearEnfermedad("Otitis", "05/03/2014", "No date", "No data", gvc.getID_ANIMAL_Long());
        // Making this disease current lets the treatment screens, built without extras, attach to
        // it.
        gvc.setID_ENFERMEDAD(eds.getAllEnfermedades(gvc.getID_ANIMAL_Long()).get(0).getID());
    }

    @Test
    public void treatmentWithAlarmIsAddedListedViewedEditedAndDeleted() {
        ActivityController<EnfermedadActivity> ac = Robolectric.buildActivity(EnfermedadActivity.class).setup();
        ((TabHost) ac.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Tab 1 holds the treatments list; idling lets the tab switch finish, so menu_nuevo acts
        // for that tab.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ac.get()).clickMenuItem(R.id.menu_nuevo);

        ActivityController<NuevoTratamientoActivity> nc = abrir(ac, NuevoTratamientoActivity.class);
        NuevoTratamientoActivity nuevo = nc.get();
        escribir(nuevo, R.id.ed_NombreTratamiento, "Gotas");
        escribir(nuevo, R.id.ed_periodo, "8h");
        // This start time is what the alarm's message later carries as "09:30".
        FormasAgenda.elegirHora(nuevo, R.id.ibtnH, 9, 30);
        FormasAgenda.elegirFecha(nuevo, R.id.ibtnFI, 2014, 2, 5);
        nuevo.findViewById(R.id.ckbxSinFecha).performClick();
        TestAgenda.aceptar(nuevo);
        assertTrue(nuevo.isFinishing());
        nc.pause();

        ac.resume();
        ListView lv = (ListView) ac.get().findViewById(android.R.id.list);
        assertEquals("Gotas", lv.getAdapter().getItem(0));
        shadowOf(lv).performItemClick(0);
        ActivityController<ViewTratamientoActivity> vc = abrir(ac, ViewTratamientoActivity.class);
        assertEquals("05/03/2014", texto(vc.get(), R.id.txtFechaTI));
        assertEquals("No date", texto(vc.get(), R.id.txtFechaTF));
        assertEquals("8h", texto(vc.get(), R.id.txtPeriodo));
        // With no alarm stored, the alarm field shows the nueva_alarma text.
        assertEquals(gvc.getString(R.string.nueva_alarma), texto(vc.get(), R.id.txtAlarma));

        // The edit adds an alarm to the treatment, which had none.
        shadowOf(vc.get()).clickMenuItem(R.id.menu_editar);
        ActivityController<EditarTratamientoActivity> ec = abrir(vc, EditarTratamientoActivity.class);
        escribir(ec.get(), R.id.ed_NombreTratamiento, "Gotas oticas");
        Calendar alarma = Calendar.getInstance();
        // Months are 0-based: (2030, 2, 6, 10, 0) is 06/03/2030 at 10:00, which the view shows
        // below.
        alarma.set(2030, 2, 6, 10, 0);
        FormasAgenda.anadirAlarma(ec, alarma);
        TestAgenda.aceptar(ec.get());
        ec.pause();

        // The picker's alarm is replaced by one that carries the treatment's name and time.
        ShadowAlarmManager sam = shadowOf((AlarmManager) gvc.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> alarmas = sam.getScheduledAlarms();
        assertEquals(1, alarmas.size());
        Intent aviso = shadowOf(alarmas.get(0).operation).getSavedIntent();
        assertEquals("Treatment Gotas oticas", aviso.getStringExtra("titulo"));
        // The message holds the treatment's start time of 09:30, not the alarm's 10:00.
        assertEquals("09:30", aviso.getStringExtra("mensaje"));
        vc.resume();
        assertEquals("10:00 06/03/2030", texto(vc.get(), R.id.txtAlarma));
        vc.pause();
        ac.resume();
        assertEquals("Gotas oticas", lv.getAdapter().getItem(0));

        // The id is read before the delete, because the alarm check below needs it after the
        // treatment row is gone.
        long tratamiento = gvc.getID_TRATAMIENTO_Long();
        TestAgenda.borrarPrimero(lv);
        assertEquals(0, lv.getAdapter().getCount());
        AlarmaDataSource ads = new AlarmaDataSource(gvc);
        ads.open();
        // An id of -1 means no alarm row is left for the deleted treatment.
        assertEquals(-1, ads.getAllAlarmasTratamientos(gvc.getID_ANIMAL_Long(), tratamiento).getID());
    }

    @Test
    public void savedAlarmIsShownReplacedAndDiscardedWhenEditing() {
        ActivityController<NuevoTratamientoActivity> nc = Robolectric.buildActivity(NuevoTratamientoActivity.class).setup();
        escribir(nc.get(), R.id.ed_NombreTratamiento, "Gotas");
        escribir(nc.get(), R.id.ed_periodo, "8h");
        FormasAgenda.elegirHora(nc.get(), R.id.ibtnH, 9, 30);
        FormasAgenda.elegirFecha(nc.get(), R.id.ibtnFI, 2014, 2, 5);
        nc.get().findViewById(R.id.ckbxSinFecha).performClick();
        FormasAgenda.anadirAlarma(nc, FormasAgenda.manana());
        nc.recreate(); // the no-date tick and the chosen alarm survive rotation
        TestAgenda.aceptar(nc.get());
        assertTrue(nc.get().isFinishing());
        TratamientoDataSource tds = new TratamientoDataSource(gvc);
        tds.open();
        // The newest treatment is the only one here; making it current lets the edit screens load
        // it.
        gvc.setID_TRATAMIENTO(tds.getIdUltimoTratamiento());
        // "No date" is stored because the tick survived the recreate.
        assertEquals("No date", tds.encontrarTratamiento(gvc.getID_TRATAMIENTO_Long()).getFTRatFin());

        // An unticked no-date box survives rotation, and the stored alarm, left as it is, is kept.
        ActivityController<EditarTratamientoActivity> ec = Robolectric.buildActivity(EditarTratamientoActivity.class).setup();
        // With the end date stored as "No date", this click unticks the box, and the picker then
        // supplies 20/03/2014 from (2014, 2, 20).
        ec.get().findViewById(R.id.ckbxSinFecha).performClick();
        FormasAgenda.elegirFecha(ec.get(), R.id.ibtnFF, 2014, 2, 20);
        ec.recreate();
        TestAgenda.aceptar(ec.get());
        assertEquals("20/03/2014", tds.encontrarTratamiento(gvc.getID_TRATAMIENTO_Long()).getFTRatFin());
        ShadowAlarmManager sam = shadowOf((AlarmManager) gvc.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, sam.getScheduledAlarms().size());
        AlarmaDataSource ads = new AlarmaDataSource(gvc);
        ads.open();
        // The row keeps the hour it was saved with, 10:30, after an edit that left the alarm
        // alone.
        assertEquals("10:30", ads.getAllAlarmasTratamientos(gvc.getID_ANIMAL_Long(), gvc.getID_TRATAMIENTO_Long()).getHora());

        // Discarded, replaced by a new alarm with the treatment's name, and that one discarded later.
        ec = Robolectric.buildActivity(EditarTratamientoActivity.class).setup();
        // A new editor is built so the button reflects the stored alarm before anything is
        // changed.
        descartarAlarmaGuardada(ec, sam, ads);
        FormasAgenda.anadirAlarma(ec, FormasAgenda.manana());
        TestAgenda.aceptar(ec.get());
        // Still exactly one: the discard cancelled the old alarm and the accept scheduled the new
        // one.
        assertEquals(1, sam.getScheduledAlarms().size());
        assertEquals("Treatment Gotas", shadowOf(sam.getScheduledAlarms().get(0).operation).getSavedIntent().getStringExtra("titulo"));
        // A third editor sees the new alarm as stored and discards it, which leaves nothing
        // scheduled.
        descartarAlarmaGuardada(Robolectric.buildActivity(EditarTratamientoActivity.class).setup(), sam, ads);
    }

    /** The edit screen shows the stored alarm; discarding it cancels it and deletes its row. */
    private void descartarAlarmaGuardada(ActivityController<EditarTratamientoActivity> ec, ShadowAlarmManager sam, AlarmaDataSource ads) {
        ImageButton boton = (ImageButton) ec.get().findViewById(R.id.ibtnAlarma);
        // The button's tag holds the drawable id, so the test can tell the discard icon is shown
        // without comparing images.
        assertEquals(R.drawable.ic_action_discard, boton.getTag());
        boton.performClick();
        assertTrue(sam.getScheduledAlarms().isEmpty());
        // Discarding must do both: cancel the system alarm and delete the stored row.
        assertEquals(-1, ads.getAllAlarmasTratamientos(gvc.getID_ANIMAL_Long(), gvc.getID_TRATAMIENTO_Long()).getID());
    }
}
