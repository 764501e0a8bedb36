/*
 * Tests the owner screens of the current animal: the list, the new-owner form, the read-only view
 * and the editor. One test adds an owner from the list's menu, taps the row to view it, edits the
 * phone from the view's menu, goes back through the list and deletes the row. Between steps, the
 * screen being left is paused and the list resumed, as when one screen closes over another. A
 * second test shows that without a phone the form shows a toast, stays open and stores nothing.
 */
package beltevio.app.Agenda.DatosAnimal.Propietarios;

import static beltevio.app.Agenda.TestAgenda.abrir;
import static beltevio.app.Agenda.TestAgenda.escribir;
import static beltevio.app.Agenda.TestAgenda.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import beltevio.app.Agenda.FormasAgenda;
import beltevio.app.Agenda.TestAgenda;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class PropietarioActivityTest {
    private GlobalVariableClass gvc;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        FormasAgenda.animalActual();
        gvc = (GlobalVariableClass) RuntimeEnvironment.getApplication();
    }

    private boolean sinPropietarios() {
        // Reads the table directly rather than the list, so the check covers the stored rows for
        // the animal set in setUp.
        PropietarioDataSource pds = new PropietarioDataSource(gvc);
        pds.open();
        return pds.getAllPropietarios(gvc.getID_ANIMAL_Long()).isEmpty();
    }

    @Test
    public void ownerIsAddedListedViewedEditedAndDeleted() {
        ActivityController<PropietarioActivity> lc = Robolectric.buildActivity(PropietarioActivity.class).setup();
        ListView lv = (ListView) lc.get().findViewById(R.id.listaPropietarios);

        shadowOf(lc.get()).clickMenuItem(R.id.menu_nuevo_propietario);
        ActivityController<NuevoPropietarioActivity> nc = abrir(lc, NuevoPropietarioActivity.class);
        NuevoPropietarioActivity nuevo = nc.get();
        escribir(nuevo, R.id.ed_NombrePropietario, "Ana");
        escribir(nuevo, R.id.ed_ApellidosPropietario, "Ruiz");
        escribir(nuevo, R.id.ed_telefono, "600111222");
        // Months are 0-based: (1990, 2, 5) is shown as 05/03/1990.
        FormasAgenda.elegirFecha(nuevo, R.id.ibtnFN, 1990, 2, 5);
        nuevo.findViewById(R.id.rdbtnMujer).performClick();
        TestAgenda.aceptar(nuevo);
        assertTrue(nuevo.isFinishing());
        nc.pause();
        lc.resume();
        // A row shows the first name and surnames joined by a space.
        assertEquals("Ana Ruiz", lv.getAdapter().getItem(0));

        shadowOf(lv).performItemClick(0);
        ActivityController<ViewPropietarioActivity> vc = abrir(lc, ViewPropietarioActivity.class);
        assertEquals("05/03/1990", texto(vc.get(), R.id.txt_FNPropietario));
        // No country was entered, so the view shows "No data".
        assertEquals("No data", texto(vc.get(), R.id.txt_PaisPropietario));

        shadowOf(vc.get()).clickMenuItem(R.id.menu_editar);
        ActivityController<EditarPropietarioActivity> ec = abrir(vc, EditarPropietarioActivity.class);
        escribir(ec.get(), R.id.ed_telefono, "699000000");
        TestAgenda.aceptar(ec.get());
        ec.pause();
        // The view is reopened from the list so the phone is read from the stored row, not from a
        // screen still holding the old value.
        lc.resume();
        shadowOf(lv).performItemClick(0);
        vc = abrir(lc, ViewPropietarioActivity.class);
        assertEquals("699000000", texto(vc.get(), R.id.txt_telefono));
        // The sex left untouched in the editor keeps the value the new-owner form stored.
        assertEquals("Female", texto(vc.get(), R.id.txt_SexoPropietario));
        vc.pause();
        lc.resume();

        TestAgenda.borrarPrimero(lv);
        assertEquals(0, lv.getAdapter().getCount());
        // Both the list adapter and the table must be empty after the delete.
        assertTrue(sinPropietarios());
    }

    @Test
    public void missingPhoneGivesToastAndStoresNothing() {
        NuevoPropietarioActivity nuevo = Robolectric.buildActivity(NuevoPropietarioActivity.class).setup().get();
        escribir(nuevo, R.id.ed_NombrePropietario, "Ana");
        escribir(nuevo, R.id.ed_ApellidosPropietario, "Ruiz");
        FormasAgenda.elegirFecha(nuevo, R.id.ibtnFN, 1990, 2, 5);
        // Name, surnames and birth date are filled in, so the missing phone alone blocks the save.
        TestAgenda.aceptar(nuevo);
        assertEquals("Missing data", ShadowToast.getTextOfLatestToast());
        assertFalse(nuevo.isFinishing());
        assertTrue(sinPropietarios());
    }
}
