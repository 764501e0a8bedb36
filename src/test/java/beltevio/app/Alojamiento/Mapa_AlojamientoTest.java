/*
 * Opens the accommodation map in Spanish and checks the map state, its markers, the Spanish
 * poster, the switch to satellite view, and the mail that offers advertising.
 */
package beltevio.app.Alojamiento;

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

import beltevio.app.PantallaInfo;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class Mapa_AlojamientoTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
    }

    @Test
    public void markersPosterSatelliteAndAdvertiseMail() {
        // The language is saved before the screen is built, because the screen picks its poster
        // (cartel_es) from that setting while it is created.
        PantallaInfo.guardarIdioma("es");
        Mapa_Alojamiento a = Robolectric.buildActivity(Mapa_Alojamiento.class).setup().get();
        // textoMapa sums up the map as its type, whether my-location is on, and one line per
        // marker with title, place and hue. The Italian entry has an empty first place part.
        assertEquals("Map: normal, my location on\n"
                + "Hotel Mascota Feliz - Toledo, Castilla-La Mancha ( Spain ) [hue 240.0]\n"
                + "Casa Rural El Pinar - Navarra ( Spain ) [hue 240.0]\n"
                + "Hundehotel Spree - Berlin, Berlin ( Germany ) [hue 240.0]\n"
                + "Agriturismo Cane -  ( Italy ) [hue 240.0]", PantallaInfo.textoMapa(a));
        ImageView cartel = (ImageView) a.findViewById(R.id.cartel);
        assertEquals(R.drawable.cartel_es, shadowOf(cartel.getDrawable()).getCreatedFromResId());

        // The satellite icon switches the map to hybrid; only the prefix is checked because the
        // marker lines stay the same.
        a.findViewById(R.id.icono_satelite).performClick();
        assertTrue(PantallaInfo.textoMapa(a).startsWith("Map: hybrid"));

        a.findViewById(R.id.btnPublicitate).performClick();
        // The started Intent wraps the mail Intent in EXTRA_INTENT, so the address and subject are
        // read from the inner one.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] { "contact@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Advertise here_Accommodation", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
