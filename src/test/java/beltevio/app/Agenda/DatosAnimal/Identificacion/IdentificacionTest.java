/*
 * Tests the identification screens of the current animal. The editor stores a chip number, an
 * implant date and a location, and the view screen shows them. The editor is then reached again
 * from the view's menu and only the place is changed. Once resumed, the view must show the new
 * place while the chip location and implant date stay as stored. Fields that were never filled
 * read "No data" or "No date".
 */
package beltevio.app.Agenda.DatosAnimal.Identificacion;

import static beltevio.app.Agenda.TestAgenda.abrir;
import static beltevio.app.Agenda.TestAgenda.escribir;
import static beltevio.app.Agenda.TestAgenda.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import beltevio.app.Agenda.FormasAgenda;
import beltevio.app.Agenda.TestAgenda;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class IdentificacionTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        FormasAgenda.animalActual();
    }

    @Test
    public void identificationIsCreatedThenViewedAndEdited() {
        ActivityController<EditarIdentificacionActivity> ec =
                Robolectric.buildActivity(EditarIdentificacionActivity.class).setup();
        escribir(ec.get(), R.id.ed_NChipPerro, "941000012345678");
        // Months are 0-based: (2014, 2, 5) is shown as 05/03/2014.
        FormasAgenda.elegirFecha(ec.get(), R.id.ibtnFI, 2014, 2, 5);
        escribir(ec.get(), R.id.ed_localizacion, "Cuello");
        TestAgenda.aceptar(ec.get());
        assertTrue(ec.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ec.get()).getResultCode());
        ec.pause();

        ActivityController<ViewIdentificacionActivity> vc =
                Robolectric.buildActivity(ViewIdentificacionActivity.class).setup();
        assertEquals("Rex", texto(vc.get(), R.id.txtNombrePerro));
        assertEquals("941000012345678", texto(vc.get(), R.id.txtNMicroChip));
        assertEquals("05/03/2014", texto(vc.get(), R.id.txtFechaI));
        // No place was entered at creation, so the view shows "No data" until the edit below.
        assertEquals("No data", texto(vc.get(), R.id.txtLugar));
        assertEquals("No date", texto(vc.get(), R.id.txtFechaT));

        shadowOf(vc.get()).clickMenuItem(R.id.menu_editar);
        ec = abrir(vc, EditarIdentificacionActivity.class);
        escribir(ec.get(), R.id.ed_lugar, "Madrid");
        TestAgenda.aceptar(ec.get());
        ec.pause();
        // The view is read again only after resume, the point where it is expected to reload the
        // stored record.
        vc.resume();
        assertEquals("Madrid", texto(vc.get(), R.id.txtLugar));
        // The location given at creation must survive an edit that changed only the place.
        assertEquals("Cuello", texto(vc.get(), R.id.txtLocalizacion));
        assertEquals("05/03/2014", texto(vc.get(), R.id.txtFechaI));
        // No tattoo date was ever given, so none is stored by the edit either.
        assertEquals("No date", texto(vc.get(), R.id.txtFechaT));
    }
}
