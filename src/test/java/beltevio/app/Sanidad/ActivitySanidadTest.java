/*
 * Checks the health menu: its second row reads "Vets", position 0 starts the travel tips screen
 * and position 1 starts the vets map.
 */
package beltevio.app.Sanidad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import beltevio.app.R;
import beltevio.app.Sanidad.Veterinarias.Mapas_Veterinarias;
import beltevio.app.Sanidad.Viajes.ActivityViajes;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class ActivitySanidadTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
    }

    @Test
    public void menuOpensTravelTipsAndVetsMap() {
        ActivitySanidad a = Robolectric.buildActivity(ActivitySanidad.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lvSanidad);
        // Makes the ListView create its row views; without this, getChildAt(1) returns null.
        shadowOf(lv).populateItems();
        assertEquals("Vets", ((TextView) lv.getChildAt(1).findViewById(R.id.titulo_)).getText().toString());
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // caused by the click just before it.
        shadowOf(lv).performItemClick(0);
        assertEquals(ActivityViajes.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(lv).performItemClick(1);
        assertEquals(Mapas_Veterinarias.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
