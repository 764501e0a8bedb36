/*
 * Builds the travel tips screen under a stored language and checks its rows. In Spanish there are
 * three tips whose bodies start hidden and switch between GONE and VISIBLE on each click. A
 * language with no tips of its own falls back to English titles.
 */
package beltevio.app.Sanidad.Viajes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import beltevio.app.PantallaInfo;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class ActivityViajesTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
    }

    /**
     * Stores the language before the build so the screen loads that language's tips, then creates
     * the row views so getChildAt works.
     */
    private ListView abrir(String idioma) {
        PantallaInfo.guardarIdioma(idioma);
        ActivityViajes a = Robolectric.buildActivity(ActivityViajes.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lvViajes);
        shadowOf(lv).populateItems();
        return lv;
    }

    private static String titulo(ListView lv, int i) {
        return ((TextView) lv.getChildAt(i).findViewById(R.id.tituloConsejo)).getText().toString();
    }

    @Test
    public void tipsOfStoredLanguageOpenAndClose() {
        ListView lv = abrir("es");
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("Documentos", titulo(lv, 0));
        // The body view is fetched once and checked again after each click, so the click must
        // change this same view rather than rebuild the row.
        View cuerpo = lv.getChildAt(1).findViewById(R.id.lyConsejo);
        assertEquals(View.GONE, cuerpo.getVisibility());
        shadowOf(lv).performItemClick(1);
        assertEquals(View.VISIBLE, cuerpo.getVisibility());
        assertEquals("Lleva agua fresca y un cuenco para cada parada.",
                ((TextView) cuerpo.findViewById(R.id.cuerpoConsejo)).getText().toString());
        shadowOf(lv).performItemClick(1);
        assertEquals(View.GONE, cuerpo.getVisibility());
    }

    @Test
    public void languageWithoutTipsFileFallsBackToEnglish() {
        // "it" has no tips of its own, so the first title is the English "Documents".
        assertEquals("Documents", titulo(abrir("it"), 0));
    }
}
