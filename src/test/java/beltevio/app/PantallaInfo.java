/*
 * Two static helpers shared by the screen tests: one writes a language into a new configuration
 * row before a screen is built, and the other reads the text that the map fragment shows.
 */
package beltevio.app;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import beltevio.app.Configuracion.ConfiguracionDataSource;

/** Test helper for the information screens: the stored language and the map stand-in's text. */
public final class PantallaInfo {
    private PantallaInfo() {
    }

    /** Stores the configuration row the main screen creates on first run, with the given language. */
    public static void guardarIdioma(String idioma) {
        ConfiguracionDataSource ds = new ConfiguracionDataSource(RuntimeEnvironment.getApplication());
        ds.open();
        // Creating the row first makes getIdUltimaConfiguracion return its id, so ActualizarIdioma
        // changes that newest row.
        ds.crearConfiguracion();
        ds.ActualizarIdioma(ds.getIdUltimaConfiguracion(), idioma);
    }

    /** What the map stand-in shows: map type, my-location and one line per marker. */
    public static String textoMapa(FragmentActivity a) {
        // A missing fragment gives a NullPointerException, and a view that is not a ViewGroup with
        // a TextView first makes a cast throw.
        ViewGroup v = (ViewGroup) a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        return ((TextView) v.getChildAt(0)).getText().toString();
    }
}
