/*
 * Builds each leisure text screen and checks three things: its action-bar title, that the body
 * shows the given string resource, and that the ad container's first child is an AdView.
 */
package beltevio.app.Ocio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBarActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class OcioTextosTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
    }

    /**
     * Takes a resource id rather than a literal, so the expected body follows whatever locale the
     * resources resolve to.
     */
    private static void comprobar(Class<? extends ActionBarActivity> c, String titulo, int texto) {
        ActionBarActivity a = Robolectric.buildActivity(c).setup().get();
        assertEquals(titulo, a.getSupportActionBar().getTitle());
        assertEquals(a.getString(texto), ((TextView) a.findViewById(R.id.cuerpo)).getText().toString());
        // getChildAt(0) is null for an empty container, and the instanceof check then fails.
        assertTrue(((ViewGroup) a.findViewById(R.id.publicidad)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void mantrailingAndCitiesShowTheirTextAndAd() {
        comprobar(ActivityMantrailing.class, "Mantrailing", R.string.mantrailing);
        comprobar(ActivityCiudades.class, "Cities", R.string.ciudades);
    }
}
