package beltevio.app.Agenda.Observacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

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
import beltevio.app.Agenda.FormasAgenda;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class NuevaNotaActivityTest {
    private Context app;
    private long animal;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        app = RuntimeEnvironment.getApplication();
        animal = FormasAgenda.animalActual();
    }

    @Test
    public void noteWithAlarmIsStoredAndScheduled() {
        ActivityController<NuevaNotaActivity> c = Robolectric.buildActivity(NuevaNotaActivity.class,
                new Intent(app, NuevaNotaActivity.class)).setup();
        NuevaNotaActivity a = c.get();
        ((EditText) a.findViewById(R.id.txtNota)).setText("Comprar pienso");
        FormasAgenda.anadirAlarma(c, FormasAgenda.manana());
        a.findViewById(R.id.btnAceptar).performClick();

        assertTrue(a.isFinishing());
        NotaDataSource nds = new NotaDataSource(app);
        nds.open();
        List<Nota> notas = nds.getAllNotas(animal);
        assertEquals(1, notas.size());
        assertEquals("Comprar pienso", notas.get(0).getTexto());
        AlarmaDataSource ads = new AlarmaDataSource(app);
        ads.open();
        assertEquals("Comprar pienso", ads.getAllAlarmasNotas(animal, notas.get(0).getID()).getTexto());

        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, am.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm s = am.peekNextScheduledAlarm();
        Calendar fecha = ((GlobalVariableClass) app).getFAlarma();
        assertEquals(fecha.getTimeInMillis(), s.getTriggerAtMs());
        Intent i = shadowOf(s.operation).getSavedIntent();
        assertEquals(app.getString(R.string.notificacion_nota), i.getStringExtra("titulo"));
        assertEquals("Comprar pienso", i.getStringExtra("mensaje"));
    }
}
