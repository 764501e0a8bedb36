/*
 * Opens the terms screen, checks that it shows the terms text, and checks that its Back button
 * closes it.
 */
package beltevio.app.Agenda;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class PoliticaCondicionesTest {

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
    }

    /** The terms screen shows the text of res/xml/terminos_y_condiciones.xml; Back closes it. */
    @Test
    public void showsTermsAndGoesBack() {
        PoliticaCondiciones activity = Robolectric.buildActivity(PoliticaCondiciones.class).setup().get();
        String texto = ((TextView) activity.findViewById(R.id.txt_tyc)).getText().toString();
        // The text is passed as the message, so a failure shows what the screen actually
        // displayed.
        assertTrue(texto, texto.startsWith("Terms and conditions") && texto.contains("\n\n2. The backup"));
        // The Back button follows the scrolling text.
        ((ViewGroup) activity.findViewById(R.id.txt_tyc).getParent().getParent()).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }
}
