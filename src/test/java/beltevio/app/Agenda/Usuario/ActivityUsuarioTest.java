/*
 * Covers the registration screen: the terms link, the Aceptar button enabled only once the terms
 * box is ticked, and the missing-data toast. After a successful registration the screen goes to
 * the agenda, and later starts skip straight to it because a user is now stored. The database is
 * reset before each test, so the first start always sees no user.
 */
package beltevio.app.Agenda.Usuario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import beltevio.app.Agenda.ActivityAgenda;
import beltevio.app.Agenda.PoliticaCondiciones;
import beltevio.app.Agenda.TestAgenda;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class ActivityUsuarioTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
    }

    /**
     * Takes the next started Intent off the queue and returns its target class name; each call
     * moves on to a later start.
     */
    private static String siguiente(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Terms link, button off until the box is ticked, missing-data toast, then the agenda; a second start goes straight to it. */
    @Test
    public void registersThenGoesStraightToAgenda() {
        ActivityController<ActivityUsuario> c = Robolectric.buildActivity(ActivityUsuario.class).setup();
        ActivityUsuario a = c.get();
        a.findViewById(R.id.txt_politica).performClick();
        // Reading the terms pauses this screen; Back resumes it.
        TestAgenda.abrir(c, PoliticaCondiciones.class).pause();
        c.resume();

        assertFalse(a.findViewById(R.id.btnAceptar).isEnabled());
        a.findViewById(R.id.cb_terminos).performClick();
        assertTrue(a.findViewById(R.id.btnAceptar).isEnabled());

        TestAgenda.escribir(a, R.id.ed_NombreUsuario, "Ana");
        TestAgenda.escribir(a, R.id.ed_emailUsuario, "ana@example.com");
        // Name and email are set but the surname is empty, so Aceptar shows the toast and the
        // screen stays open.
        a.findViewById(R.id.btnAceptar).performClick();
        assertEquals("Missing data", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        TestAgenda.escribir(a, R.id.ed_ApellidosUsuario, "Lopez");
        a.findViewById(R.id.btnAceptar).performClick();
        assertEquals(ActivityAgenda.class.getName(), siguiente(a));
        assertTrue(a.isFinishing());

        // The second start finishes in onCreate, so Android destroys it straight after create.
        ActivityController<ActivityUsuario> d = Robolectric.buildActivity(ActivityUsuario.class, new Intent(RuntimeEnvironment.getApplication(), ActivityUsuario.class)).create();
        ActivityUsuario b = d.get();
        assertEquals(ActivityAgenda.class.getName(), siguiente(b));
        assertTrue(b.isFinishing());
        d.destroy();
        // Reading the stored user afterwards checks that all three typed fields were saved, not
        // just that the agenda opened.
        UsuarioDataSource uds = new UsuarioDataSource(b);
        uds.open();
        assertEquals("Ana Lopez ana@example.com", uds.getUsuario().getNombre() + " " + uds.getUsuario().getApellidos() + " " + uds.getUsuario().getEmail());
    }
}
