package beltevio.app.Agenda.Alergia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import beltevio.app.Agenda.FormasAgenda;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class NuevaAlergiaActivityTest {
    private long animal;
    private NuevaAlergiaActivity a;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        animal = FormasAgenda.animalActual();
        a = Robolectric.buildActivity(NuevaAlergiaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NuevaAlergiaActivity.class)).setup().get();
    }

    private List<Alergia> alergias() {
        AlergiaDataSource ds = new AlergiaDataSource(RuntimeEnvironment.getApplication());
        ds.open();
        return ds.getAllAlergias(animal);
    }

    @Test
    public void typedAllergyIsStored() {
        ((EditText) a.findViewById(R.id.txtAlergia)).setText("Polen");
        a.findViewById(R.id.btnAceptar).performClick();

        assertTrue(a.isFinishing());
        List<Alergia> l = alergias();
        assertEquals(1, l.size());
        assertEquals("Polen", l.get(0).getNombre());
    }
}
