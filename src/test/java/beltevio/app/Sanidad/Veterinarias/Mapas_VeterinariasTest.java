/*
 * Tests the vets map screen. With German stored, every vet is one marker line, all with hue 240,
 * and the poster is the German one. The satellite icon toggles the map between normal and hybrid
 * and swaps its own icon. The advertise button starts a mail chooser and finishes the screen. The
 * hybrid choice must survive recreation of the activity.
 */
package beltevio.app.Sanidad.Veterinarias;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import beltevio.app.PantallaInfo;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class Mapas_VeterinariasTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
    }

    /**
     * Gives the resource id that the ImageView's current drawable was created from, so icon swaps
     * are compared by id.
     */
    private static int icono(Mapas_Veterinarias a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void markersPosterSatelliteAndAdvertiseMail() {
        // Only the poster follows the stored German here; the marker lines read in English.
        PantallaInfo.guardarIdioma("de");
        Mapas_Veterinarias a = Robolectric.buildActivity(Mapas_Veterinarias.class).setup().get();
        assertEquals("Map: normal, my location on\n"
                + "Clínica Veterinaria Retiro - Madrid, Comunidad de Madrid ( Spain ) [hue 240.0]\n"
                + "Hospital Veterinario Costa - Andalucía ( Spain ) [hue 240.0]\n"
                + "Tierklinik Isar - München, Bayern ( Germany ) [hue 240.0]\n"
                + "Clinica Veterinaria Tevere -  ( Italy ) [hue 240.0]", PantallaInfo.textoMapa(a));
        assertEquals(R.drawable.cartel_de, icono(a, R.id.cartel));

        // Two clicks make a round trip: the first sets hybrid and shows the plano icon, and the
        // second restores normal and the satellite icon.
        a.findViewById(R.id.icono_satelite).performClick();
        assertTrue(PantallaInfo.textoMapa(a).startsWith("Map: hybrid"));
        assertEquals(R.drawable.plano, icono(a, R.id.icono_satelite));
        a.findViewById(R.id.icono_satelite).performClick();
        assertTrue(PantallaInfo.textoMapa(a).startsWith("Map: normal"));
        assertEquals(R.drawable.satelite, icono(a, R.id.icono_satelite));

        a.findViewById(R.id.btnPublicitate).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // message/rfc822 is the mail message MIME type, so the chooser offers mail apps.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] { "info@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Advertise here_Vets", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(a.isFinishing());
    }

    @Test
    public void hybridMapAndIconSurviveRotation() {
        PantallaInfo.guardarIdioma("en");
        ActivityController<Mapas_Veterinarias> c = Robolectric.buildActivity(Mapas_Veterinarias.class).setup();
        c.get().findViewById(R.id.icono_satelite).performClick();
        // recreate() saves state, destroys the activity and builds a new one, as a rotation does;
        // the new instance must restore hybrid and plano.
        Mapas_Veterinarias a = c.recreate().get();
        assertTrue(PantallaInfo.textoMapa(a).startsWith("Map: hybrid"));
        assertEquals(R.drawable.plano, icono(a, R.id.icono_satelite));
    }
}
