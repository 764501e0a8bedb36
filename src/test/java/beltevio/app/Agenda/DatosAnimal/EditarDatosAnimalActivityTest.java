package beltevio.app.Agenda.DatosAnimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import beltevio.app.Agenda.TestAgenda;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class EditarDatosAnimalActivityTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
    }

    static EditarDatosAnimalActivity abrir(long idAnimal) {
        ((GlobalVariableClass) RuntimeEnvironment.getApplication()).setID_ANIMAL(idAnimal);
        // The id is set before the activity is built so the screen sees it from its first
        // lifecycle step.
        return Robolectric.buildActivity(EditarDatosAnimalActivity.class).setup().get();
    }

    /** Fills the profile form the way a user does: name, birth date from the picker, species from its dialog, breed. */
    public static void rellenar(EditarDatosAnimalActivity a, String nombre) {
        TestAgenda.escribir(a, R.id.ed_NombrePerro, nombre);
        a.goToFN(null);
        // Idling lets the date picker show before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are 0-based: (2012, 2, 5) is stored as 05/03/2012.
        fecha.updateDate(2012, 2, 5);
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        a.findViewById(R.id.txtEspecie).performClick();
        AlertDialog especies = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the species list is stored as "gato" and shown as "Cat", per the assertions in
        // the test.
        shadowOf(especies).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        TestAgenda.escribir(a, R.id.ed_RazaPerro, "Siamese");
        a.findViewById(R.id.btnAceptar).performClick();
    }

    /** A new profile needs name, birth date and species; it is created, then edited through the hints. */
    @Test
    public void createsThenEditsProfile() {
        EditarDatosAnimalActivity a = abrir(-1);
        TestAgenda.escribir(a, R.id.ed_NombrePerro, "Misu");
        a.findViewById(R.id.btnAceptar).performClick();
        // With only the name filled in, accept stays on the form: the birth date and species are
        // still missing.
        assertEquals("Missing data", ShadowToast.getTextOfLatestToast());
        assertTrue(todos().isEmpty());

        rellenar(a, "Misu");
        assertTrue(a.isFinishing());
        DatosAnimal da = todos().get(0);
        // Sex and colour were never set, so both are stored as "No data".
        assertEquals("Misu|05/03/2012|gato|Siamese|No data|No data",
                da.getNombre() + "|" + da.getFNacimiento() + "|" + da.getEspecie() + "|" + da.getRaza() + "|" + da.getSexo() + "|" + da.getColor());

        EditarDatosAnimalActivity e = abrir(da.getID());
        // The old name appears as a hint, not as text, and the edit below leaves the field empty;
        // the name still reads "Misu" after saving.
        assertEquals("Misu", ((TextView) e.findViewById(R.id.ed_NombrePerro)).getHint().toString());
        assertEquals("Cat", ((TextView) e.findViewById(R.id.txtEspecie)).getText().toString());
        TestAgenda.escribir(e, R.id.ed_ColorPerro, "White");
        e.findViewById(R.id.btnAceptar).performClick();
        List<DatosAnimal> todos = todos();
        // Still one row, so the edit updated the profile instead of inserting a new one.
        assertEquals(1, todos.size());
        assertEquals("Misu|05/03/2012|gato|White", todos.get(0).getNombre() + "|" + todos.get(0).getFNacimiento() + "|"
                + todos.get(0).getEspecie() + "|" + todos.get(0).getColor());
    }

    /**
     * A new data source is opened on each call; it returns all profiles, not only the current
     * animal's.
     */
    static List<DatosAnimal> todos() {
        DatosAnimalDataSource ds = new DatosAnimalDataSource(RuntimeEnvironment.getApplication());
        ds.open();
        return ds.getAllDatosAnimal();
    }
}
