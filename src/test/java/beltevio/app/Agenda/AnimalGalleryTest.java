/*
 * Drives the AnimalGallery screen for the current animal: a TabHost and a ViewPager kept in step,
 * the profile page, the per-tab add actions and the GPS map page. Each test starts from a reset
 * database and the animal set up by FormasAgenda.animalActual, then builds the gallery once. The
 * helper anadir switches to a tab and checks that the options menu holds a single add action. It
 * then opens the form that action starts, fills and accepts it, resumes the gallery and reads the
 * tab's list. The records test then opens and deletes each row and checks that the alarm rows in
 * the alarmas table go with them.
 */
package beltevio.app.Agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import beltevio.app.Agenda.Alergia.NuevaAlergiaActivity;
import beltevio.app.Agenda.DatosAnimal.EditarDatosAnimalActivity;
import beltevio.app.Agenda.DatosAnimal.Identificacion.EditarIdentificacionActivity;
import beltevio.app.Agenda.DatosAnimal.Propietarios.PropietarioActivity;
import beltevio.app.Agenda.Enfermedad.EnfermedadActivity;
import beltevio.app.Agenda.Enfermedad.NuevaEnfermedadActivity;
import beltevio.app.Agenda.Observacion.NuevaNotaActivity;
import beltevio.app.Agenda.Vacuna.NuevaVacunaActivity;
import beltevio.app.Agenda.Vacuna.ViewVacunaActivity;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class AnimalGalleryTest {
    /**
     * The controller is kept, not just the activity, so the tests can resume the gallery after a
     * form finishes.
     */
    private ActivityController<AnimalGallery> galeria;
    private TabHost tabs;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        // Sets up the current animal before the gallery is built; the title check expects "Rex"
        // from it.
        FormasAgenda.animalActual();
        galeria = Robolectric.buildActivity(AnimalGallery.class).setup();
        tabs = (TabHost) galeria.get().findViewById(android.R.id.tabhost);
    }

    /** The page the pager shows at this position. */
    private Fragment pagina(int posicion) {
        // This is the tag a FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<position>"; it finds only pages the pager has already created and returns null
        // otherwise.
        return galeria.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + posicion);
    }

    private void pestana(int posicion) {
        tabs.setCurrentTab(posicion);
        // Tab changes are carried out through the main looper, so it is idled before the pager or
        // the pages are checked.
        ShadowLooper.idleMainLooper();
    }

    /** The profile tab shows the animal and opens its editor, owners and identification; tabs and pager move together; the GPS tab shows the map with my location. */
    @Test
    public void profileTabsAndGps() {
        AnimalGallery g = galeria.get();
        assertEquals("Rex", g.getSupportActionBar().getTitle());
        assertEquals("Mestizo", ((TextView) pagina(0).getView().findViewById(R.id.txtRazaPerro)).getText().toString());

        shadowOf(g).clickMenuItem(R.id.menu_editar);
        assertEquals(EditarDatosAnimalActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        shadowOf(g).clickMenuItem(R.id.menu_propietarios);
        assertEquals(PropietarioActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        shadowOf(g).clickMenuItem(R.id.menu_identificacion);
        assertEquals(EditarIdentificacionActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());

        ViewPager pager = (ViewPager) g.findViewById(R.id.pager);
        // Position 3 is the allergy page, as the subtitle check below confirms, and moving the
        // pager must move the tab as well.
        pager.setCurrentItem(3);
        assertEquals(3, tabs.getCurrentTab());
        assertEquals(g.getString(R.string.barra_alergia), g.getSupportActionBar().getSubtitle());
        pestana(5);
        assertEquals(5, pager.getCurrentItem());
        assertMapa();
        // Leaving the GPS page drops its view; coming back through the notes tab makes it again.
        pestana(0);
        pestana(4);
        pestana(5);
        assertMapa();
    }

    private void assertMapa() {
        Fragment mapa = pagina(5).getChildFragmentManager().findFragmentById(R.id.map);
        // The text is also passed as the assertion message, so a failure prints what the map
        // actually showed.
        String texto = ((TextView) ((ScrollView) mapa.getView()).getChildAt(0)).getText().toString();
        assertTrue(texto, texto.contains("my location on"));
    }

    /** Adds a record through the tab's add action and form, then checks the tab lists it. */
    private ListFragment anadir(int posicion, Class<? extends Activity> forma, java.util.function.Consumer<ActivityController<? extends Activity>> rellenar, String fila) {
        pestana(posicion);
        // The tab's add action, once, with the tab's own title.
        Menu menu = new MenuBuilder(galeria.get());
        galeria.get().onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals(1, menu.size());
        assertNotEquals(galeria.get().getString(R.string.nuevo), menu.getItem(0).getTitle().toString());
        shadowOf(galeria.get()).clickMenuItem(R.id.menu_nuevo);
        ActivityController<? extends Activity> f = TestAgenda.abrir(galeria, forma);
        rellenar.accept(f);
        TestAgenda.aceptar(f.get());
        assertTrue(f.get().isFinishing());
        // The list is read only after the gallery is resumed, because that is when the tab is
        // expected to show the new row.
        galeria.resume();
        ListFragment lista = (ListFragment) pagina(posicion);
        // Vaccine and disease rows read "name - dd/MM/yyyy"; allergy and note rows hold only the
        // name.
        assertEquals(fila, lista.getListAdapter().getItem(0));
        return lista;
    }

    /** Each tab lists what its form added, opens it, and deletes it with its alarm. */
    @Test
    public void tabsListOpenAndDeleteRecords() {
        ListFragment vacunas = anadir(1, NuevaVacunaActivity.class, f -> {
            TestAgenda.escribir(f.get(), R.id.et_NombreVacuna, "Rabia");
            FormasAgenda.elegirHora(f.get(), R.id.ibtnH, 9, 5);
            // Months are 0-based: (2030, 2, 1) becomes 01/03/2030 in the row text below.
            FormasAgenda.elegirFecha(f.get(), R.id.ibtnFV, 2030, 2, 1);
            FormasAgenda.anadirAlarma(f, FormasAgenda.manana());
        }, "Rabia - 01/03/2030");
        shadowOf(vacunas.getListView()).performItemClick(0);
        assertEquals(ViewVacunaActivity.class.getName(), shadowOf(galeria.get()).getNextStartedActivity().getComponent().getClassName());
        TestAgenda.borrarPrimero(vacunas.getListView());
        assertEquals(0, vacunas.getListAdapter().getCount());

        ListFragment enfermedades = anadir(2, NuevaEnfermedadActivity.class, f -> {
            TestAgenda.escribir(f.get(), R.id.ed_NombreEnfermedad, "Otitis");
            FormasAgenda.elegirFecha(f.get(), R.id.ibtnFD, 2014, 2, 5);
            // Ticking no-date clears only the cure date; the row still shows the diagnosis date
            // from (2014, 2, 5), which is 05/03/2014.
            f.get().findViewById(R.id.ckbxSinFecha).performClick();
        }, "Otitis - 05/03/2014");
        shadowOf(enfermedades.getListView()).performItemClick(0);
        assertEquals(EnfermedadActivity.class.getName(), shadowOf(galeria.get()).getNextStartedActivity().getComponent().getClassName());
        TestAgenda.borrarPrimero(enfermedades.getListView());
        assertEquals(0, enfermedades.getListAdapter().getCount());

        // Added in the hour after midnight (a zone where it is that hour now): stamped 00, not 24.
        TimeZone zona = TimeZone.getDefault();
        // This builds an offset equal to the hours left until midnight UTC. For example, at 14:xx
        // UTC the offset is (24 - 14) % 24 = 10, so GMT+10:00, where it is 00:xx. At 00:xx UTC the
        // % 24 turns 24 into 0, giving GMT+00:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (24 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24)));
        ListFragment alergias = anadir(3, NuevaAlergiaActivity.class, f -> TestAgenda.escribir(f.get(), R.id.txtAlergia, "Polen"), "Polen");
        // The original zone is restored right after the insert, so the later steps run in the
        // usual zone.
        TimeZone.setDefault(zona);
        // The stored date must carry the hour as " 00:", which means a 24-hour format.
        assertTrue(DatabaseUtils.stringForQuery(GestorDB_AGENDA.getInstance(galeria.get()).getReadableDatabase(), "SELECT fecha FROM alergias", null).contains(" 00:"));
        TestAgenda.borrarPrimero(alergias.getListView());
        assertEquals(0, alergias.getListAdapter().getCount());

        ListFragment notas = anadir(4, NuevaNotaActivity.class, f -> {
            TestAgenda.escribir(f.get(), R.id.txtNota, "Pienso");
            FormasAgenda.anadirAlarma(f, FormasAgenda.manana());
            // The note form is recreated after the alarm is chosen; the alarm-row count of 1 below
            // shows the choice survived and was saved.
            f.recreate();
        }, "Pienso");
        // Only the note's alarm is left; the vaccine's alarm went away when the vaccine was
        // deleted above.
        assertEquals(1, DatabaseUtils.queryNumEntries(GestorDB_AGENDA.getInstance(galeria.get()).getReadableDatabase(), "alarmas"));
        TestAgenda.borrarPrimero(notas.getListView());
        assertEquals(0, notas.getListAdapter().getCount());

        // Deleting the note must also delete its alarm row, leaving the table empty.
        assertEquals(0, DatabaseUtils.queryNumEntries(GestorDB_AGENDA.getInstance(galeria.get()).getReadableDatabase(), "alarmas"));
    }
}
