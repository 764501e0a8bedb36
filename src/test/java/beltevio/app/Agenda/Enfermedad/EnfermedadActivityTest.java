/*
 * Tests the disease screens of the current animal. One test adds a disease through the new form,
 * including a rotation, then opens the disease screen with the id the diseases tab would store. It
 * edits the place there and checks that both that screen and the stand-alone view show the change
 * and open the editor. Another checks that a no-date tick made in the editor survives a rotation
 * and a pause. The last stores a disease with a treatment and a treatment alarm, deletes the
 * disease through EnfermedadActivity, and checks that all three are gone.
 */
package beltevio.app.Agenda.Enfermedad;

import static beltevio.app.Agenda.TestAgenda.abrir;
import static beltevio.app.Agenda.TestAgenda.escribir;
import static beltevio.app.Agenda.TestAgenda.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import beltevio.app.Agenda.Alarma.AlarmaDataSource;
import beltevio.app.Agenda.Enfermedad.Tratamiento.TratamientoDataSource;
import beltevio.app.Agenda.FormasAgenda;
import beltevio.app.Agenda.TestAgenda;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class EnfermedadActivityTest {
    private GlobalVariableClass gvc;
    private EnfermedadDataSource eds;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        FormasAgenda.animalActual();
        gvc = (GlobalVariableClass) RuntimeEnvironment.getApplication();
        eds = new EnfermedadDataSource(gvc);
        // The shared data source is opened here and again inside the tests after screens have run,
        // before it is read.
        eds.open();
    }

    @Test
    public void diseaseIsAddedShownInItsTabAndEdited() {
        ActivityController<NuevaEnfermedadActivity> nc = Robolectric.buildActivity(NuevaEnfermedadActivity.class).setup();
        escribir(nc.get(), R.id.ed_NombreEnfermedad, "Otitis");
        FormasAgenda.elegirFecha(nc.get(), R.id.ibtnFD, 2014, 2, 5);
        // Diagnosis date 05/03/2014 comes from (2014, 2, 5); the tick leaves the cure date as "No
        // date", as the screen later shows.
        nc.get().findViewById(R.id.ckbxSinFecha).performClick();
        nc.recreate().pause().resume(); // rotated, left and back
        TestAgenda.aceptar(nc.get());
        assertTrue(nc.get().isFinishing());
        nc.pause();

        // What the diseases tab stores when the disease is tapped.
        eds.open();
        // Since the database was reset, the first disease of the animal is the one just added.
        gvc.setID_ENFERMEDAD(eds.getAllEnfermedades(gvc.getID_ANIMAL_Long()).get(0).getID());
        ActivityController<EnfermedadActivity> ac = Robolectric.buildActivity(EnfermedadActivity.class).setup();
        assertEquals("Otitis", texto(ac.get(), R.id.txtNombreEnfermedad));
        assertEquals("05/03/2014", texto(ac.get(), R.id.txtFechaD));
        assertEquals("No date", texto(ac.get(), R.id.txtFechaA));

        shadowOf(ac.get()).clickMenuItem(R.id.menu_editar);
        ActivityController<EditarEnfermedadActivity> ec = abrir(ac, EditarEnfermedadActivity.class);
        escribir(ec.get(), R.id.ed_lugar, "Clinica Sur");
        TestAgenda.aceptar(ec.get());
        ec.pause();
        ac.resume();
        assertEquals("Clinica Sur", texto(ac.get(), R.id.txtLugar));
        assertEquals("Otitis", texto(ac.get(), R.id.txtNombreEnfermedad));
        // The cure date stays "No date" after an edit that changed only the place.
        assertEquals("No date", texto(ac.get(), R.id.txtFechaA));
        ac.get().findViewById(R.id.btnEditar).performClick();
        assertEquals(EditarEnfermedadActivity.class.getName(),
                shadowOf(ac.get()).getNextStartedActivity().getComponent().getClassName());

        // The stand-alone disease screen shows the same record and opens the same editor.
        ViewEnfermedadActivity ver = Robolectric.buildActivity(ViewEnfermedadActivity.class).setup().get();
        assertEquals("Clinica Sur", texto(ver, R.id.txtLugar));
        ver.findViewById(R.id.btnEditar).performClick();
        assertEquals(EditarEnfermedadActivity.class.getName(),
                shadowOf(ver).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editKeepsNoDateTickAcrossRotationAndAPause() {
        long animal = gvc.getID_ANIMAL_Long();
        // The stored cure date is 20/03/2014; after one click on the box and a rotation, saving
        // must store "No date" instead.
        eds.crearEnfermedad("Otitis", "05/03/2014", "20/03/2014", "No data", animal);
        gvc.setID_ENFERMEDAD(eds.getAllEnfermedades(animal).get(0).getID());
        ActivityController<EditarEnfermedadActivity> ec = Robolectric.buildActivity(EditarEnfermedadActivity.class).setup();
        ec.get().findViewById(R.id.ckbxSinFecha).performClick();
        ec.recreate().pause().resume();
        TestAgenda.aceptar(ec.get());
        assertEquals("No date", eds.encontrarEnfermedad(gvc.getID_ENFERMEDAD_Long(), animal).getFAlta());
    }

    @Test
    public void deletingDiseaseRemovesItsTreatmentsAndTheirAlarms() {
        long animal = gvc.getID_ANIMAL_Long();
        eds.crearEnfermedad("Otitis", "05/03/2014", "No date", "No data", animal);
        long enfermedad = eds.getAllEnfermedades(animal).get(0).getID();
        TratamientoDataSource tds = new TratamientoDataSource(gvc);
        // The insert opens the database itself.
        tds.crearTratamiento("Gotas", "05/03/2014", "No date", "No data", "8h", "09:00", enfermedad, animal);
        tds.open();
        long tratamiento = tds.getIdUltimoTratamiento();
        AlarmaDataSource ads = new AlarmaDataSource(gvc);
        ads.open();
        // The alarm is tied to the treatment id, so deleting the disease has to reach it through
        // the treatment.
        ads.crearAlarmaTratamiento("09:00", "06/03/2030", animal, tratamiento);
        gvc.setID_ENFERMEDAD(enfermedad);

        EnfermedadActivity a = Robolectric.buildActivity(EnfermedadActivity.class).setup().get();
        // Called directly with the animal and disease ids instead of through the menu.
        a.borrarUnaEnfermedad(animal, enfermedad);

        eds.open();
        tds.open();
        assertTrue(eds.getAllEnfermedades(animal).isEmpty());
        assertTrue(tds.getAllTratamientos(enfermedad, animal).isEmpty());
        // Per this assertion, when no alarm row is left the lookup returns an object whose id is
        // -1, not null.
        assertEquals(-1, ads.getAllAlarmasTratamientos(animal, tratamiento).getID());
    }
}
