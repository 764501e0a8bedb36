/*
 * Checks, against a freshly reset test database, that the treatment lookup takes the disease id
 * before the animal id. Two diseases are stored for the current animal and the second one is used,
 * so the disease id passed to the lookup is not simply the first row's. A treatment is then stored
 * under that disease and read back through getAllTratamientos.
 */
package beltevio.app.Agenda;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import beltevio.app.Agenda.Enfermedad.EnfermedadDataSource;
import beltevio.app.Agenda.Enfermedad.Tratamiento.TratamientoDataSource;
import beltevio.app.TestDb;

/** A rule of the agenda tables that no screen test reaches. */
@RunWith(RobolectricTestRunner.class)
public class AgendaDataSourcesTest {

    @Before
    public void setUp() throws Exception {
        // The reset keeps rows from other tests out, so the list below holds exactly the two
        // diseases created here.
        TestDb.reset();
    }

    /** Treatments are listed by disease id first, then animal id; here the two ids differ. */
    @Test
    public void tratamientoLookupTakesDiseaseThenAnimal() {
        Context ctx = RuntimeEnvironment.getApplication();
        long animal = FormasAgenda.animalActual();
        EnfermedadDataSource eds = new EnfermedadDataSource(ctx);
        eds.open();
        eds.crearEnfermedad("Tos", "01/01/2023", "05/01/2023", "Clinic", animal);
        eds.crearEnfermedad("Otitis", "01/01/2024", "05/01/2024", "Clinic", animal);
        // Index 1 is the second of the two diseases; the call throws if fewer than two rows come
        // back.
        long enf = eds.getAllEnfermedades(animal).get(1).getID();

        TratamientoDataSource tds = new TratamientoDataSource(ctx);
        tds.open();
        tds.crearTratamiento("Gotas", "01/01/2024", "10/01/2024", "Home", "8h", "09:00", enf, animal);
        assertEquals("Gotas", tds.getAllTratamientos(enf, animal).get(0).getNombre());
    }
}
