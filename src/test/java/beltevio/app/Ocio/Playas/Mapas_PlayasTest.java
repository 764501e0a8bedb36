/*
 * With English stored, builds the beach map and compares the map's text, one line per marker. Each
 * hue follows the beach's country: Spain 0, Germany 120, Italy 60, France 270, Ireland 30.
 */
package beltevio.app.Ocio.Playas;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import beltevio.app.PantallaInfo;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class Mapas_PlayasTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
    }

    @Test
    public void oneMarkerPerBeachWithHueByCountry() {
        PantallaInfo.guardarIdioma("en");
        Mapas_Playas a = Robolectric.buildActivity(Mapas_Playas.class).setup().get();
        // A beach with no town keeps the separator: the Ireland line has the dash followed by two
        // spaces.
        assertEquals("Map: normal, my location on\n"
                + "Playa de los Perros - A Coruña, Galicia ( Spain ) [hue 0.0]\n"
                + "Hundestrand Ostsee - Mecklenburg-Vorpommern ( Germany ) [hue 120.0]\n"
                + "Bau Beach - Fiumicino, Lazio ( Italy ) [hue 60.0]\n"
                + "Plage des Chiens - Provence ( France ) [hue 270.0]\n"
                + "Dog Beach -  ( Ireland ) [hue 30.0]", PantallaInfo.textoMapa(a));
    }
}
