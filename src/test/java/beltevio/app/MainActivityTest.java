/*
 * Robolectric tests of the start screen that check both what it shows and what it leaves in the
 * configuration database. Each test first drops the shared database helper, then builds
 * MainActivity through start(), which also checks that the launcher intent resolves to it.
 * stored() reads the configuration back through a new ConfiguracionDataSource, so checks see the
 * database rather than the activity's own state. A second start() within a test acts as a restart
 * that must pick up what the first run stored. The nested Galeria provider answers the
 * cover-picture query with a path the test sets beforehand.
 */
package beltevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import beltevio.app.Agenda.Usuario.ActivityUsuario;
import beltevio.app.Alojamiento.Mapa_Alojamiento;
import beltevio.app.Configuracion.Configuracion;
import beltevio.app.Configuracion.ConfiguracionDataSource;
import beltevio.app.FAQs.FAQS;
import beltevio.app.Galeria.ActivityGaleria;
import beltevio.app.Market.ActivityMarket;
import beltevio.app.Ocio.ActivityCiudades;
import beltevio.app.Ocio.ActivityMantrailing;
import beltevio.app.Ocio.Playas.Mapas_Playas;
import beltevio.app.Patologias.Patalogia;
import beltevio.app.Sanidad.Veterinarias.Mapas_Veterinarias;
import beltevio.app.Sanidad.Viajes.ActivityViajes;

/** The start screen, started from the manifest's launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Must run before start(): GestorDB_AGENDA keeps its helper in a static field, and without
        // dropping it the test would open the database of the previous test's application.
        TestDb.reset();
    }

    /**
     * The assertion makes a wrong launcher entry fail here instead of starting another screen.
     * setup() runs create, start and resume, and visible() attaches the window so views get a
     * size, which the drawing steps below need.
     */
    private static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("beltevio.app");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
    }

    /**
     * A new data source per call reads what the database holds now, not an object cached earlier.
     */
    private static Configuracion stored() {
        ConfiguracionDataSource ds = new ConfiguracionDataSource(RuntimeEnvironment.getApplication());
        ds.open();
        return ds.getConfiguracion();
    }

    /**
     * Reads the title from the adapter's NavDrawerItem without building row views; in English,
     * position 3 is "Travel tips".
     */
    private static String drawerTitle(MainActivity a, int position) {
        return ((NavDrawerItem) ((ListView) a.findViewById(R.id.left_drawer)).getAdapter().getItem(position)).getTitulo();
    }

    /**
     * Clicks an entry of the most recently shown AlertDialog, counting from 0, so it must follow
     * the action that opened the dialog.
     */
    private static void pickDialogItem(int item) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    @Test
    public void firstStartCreatesConfigurationAndShowsMainScreen() {
        assertTrue(!stored().getCreated());
        MainActivity a = start();
        assertTrue(stored().getCreated());
        assertEquals("en", stored().getIdioma());
        assertEquals("BelteVio", a.getSupportActionBar().getTitle());
        assertEquals("All in one!", a.getSupportActionBar().getSubtitle());
        // 14 rows: positions 0 to 2 are the link, the dialog and the cover picker, and 3 to 13 are
        // the eleven screens checked in drawerItemsAndMainButtonsOpenTheirScreens.
        assertEquals(14, ((ListView) a.findViewById(R.id.left_drawer)).getAdapter().getCount());
        assertEquals("Travel tips", drawerTitle(a, 3));
        assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.publicidad)).getChildCount());
    }

    @Test
    public void spanishFromTheFlagIsStoredShownAndKeptOnTheNextStart() {
        MainActivity a = start();
        shadowOf(a).clickMenuItem(R.id.idioma);
        // Entry 2 of the language dialog is Spanish, as the stored "es" below shows.
        pickDialogItem(2);
        assertEquals("es", stored().getIdioma());
        assertEquals("Consejos de viaje", drawerTitle(a, 3));
        assertEquals(R.drawable.flag_spain_48, shadowOf(shadowOf(a).getOptionsMenu()
                .findItem(R.id.idioma).getIcon()).getCreatedFromResId());

        // A new process applies the stored language before any screen loads.
        Configuration english = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // Resetting the resources to English first gives the last check its meaning: if Spanish
        // were left in them, the drawer would read Spanish even if the stored language were
        // ignored at start.
        english.setLocale(Locale.ENGLISH);
        RuntimeEnvironment.getApplication().getResources().updateConfiguration(english, null);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("Consejos de viaje", drawerTitle(start(), 3));
    }

    /**
     * The device's picture gallery: each image's DATA column is the file picked. Other documents
     * have no DATA column, and "empty" finds no row.
     */
    public static class Galeria extends ContentProvider {
        /**
         * Static, so the test can set it before the provider is registered; every query returns
         * it, and null gives a row holding null.
         */
        static String ruta;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row has one value, and MatrixCursor.addRow throws when a row's length differs
            // from the column count, so an images query must ask for exactly one column; any other
            // path gets only _id, so documents/9 returns the path under _id.
            MatrixCursor cursor = new MatrixCursor(uri.getPath().startsWith("/images") ? projection : new String[] {"_id"});
            if (!uri.getPath().endsWith("/empty")) {
                cursor.addRow(new Object[] {ruta});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryPickBecomesTheCoverAndACancelChangesNothing() throws Exception {
        MainActivity a = start();
        ((ListView) a.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        pickDialogItem(1);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        shadowOf(a).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals("sinFoto", stored().getFoto_portada());

        File foto = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portada.png");
        // A real 4x4 PNG, so decoding the picked path gives a bitmap for the ImageView checks.
        try (FileOutputStream out = new FileOutputStream(foto)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Galeria.ruta = foto.getAbsolutePath();
        // Registers Galeria under the authority galeria.test so the content uri below resolves to
        // it; this must come before receiveResult.
        Robolectric.setupContentProvider(Galeria.class, "galeria.test");
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://galeria.test/images/7")));

        assertEquals(foto.getAbsolutePath(), stored().getFoto_portada());
        assertNotNull(((ImageView) a.findViewById(R.id.imagenPortada)).getDrawable());
        // A new start loads the stored path, so the cover shows without a new pick.
        assertNotNull(((ImageView) start().findViewById(R.id.imagenPortada)).getDrawable());
    }

    @Test
    public void galleryPickWithoutAFilePathChangesNothing() {
        MainActivity a = start();
        ((ListView) a.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        pickDialogItem(1);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Galeria.ruta = null;
        Robolectric.setupContentProvider(Galeria.class, "galeria.test");
        // images/8 gives a row holding null, images/empty gives no row, and documents/9 gives no
        // DATA column; each must leave "sinFoto".
        for (String picked : new String[] {"images/8", "images/empty", "documents/9"}) {
            shadowOf(a).receiveResult(chooser, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://galeria.test/" + picked)));
            assertEquals("sinFoto", stored().getFoto_portada());
        }
        assertNotNull(start());
    }

    @Test
    public void drawerOpensAfterComingBackFromTheAgenda() {
        MainActivity a = start();
        a.goToAgenda(null);
        // Runs the agenda screen through to destroy, as backing out of it would, so whatever it
        // does on the way out happens before the menu key.
        Robolectric.buildActivity(ActivityUsuario.class, shadowOf(a).getNextStartedActivity()).setup().pause().stop().destroy();
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Advances the main looper clock by one second and runs the tasks that fall due, giving
        // the drawer time to finish opening.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View decor = a.getWindow().getDecorView();
        // Draws the window once so that drawing callbacks run; createBitmap throws on zero width
        // or height, so this relies on start() having made the window visible.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The title "Menu" is what the test takes as the sign that the drawer opened.
        assertEquals("Menu", a.getSupportActionBar().getTitle());
    }

    @Test
    public void drawerItemsAndMainButtonsOpenTheirScreens() {
        MainActivity a = start();
        ListView drawer = (ListView) a.findViewById(R.id.left_drawer);
        Class<?>[] screens = {ActivityViajes.class, Mapas_Veterinarias.class, Mapas_Playas.class,
                ActivityMantrailing.class, ActivityCiudades.class, Mapa_Alojamiento.class, Patalogia.class,
                ActivityUsuario.class, ActivityGaleria.class, FAQS.class, ActivityMarket.class};
        drawer.performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        for (int i = 0; i < screens.length; i++) {
            // Positions are offset by 3: i = 0 clicks position 3, ActivityViajes, and i = 10
            // clicks position 13, ActivityMarket.
            drawer.performItemClick(null, i + 3, i + 3);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        drawer.performItemClick(null, 1, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        String[] words = {"Agenda", "Gallery", "FAQs", "Market"};
        Class<?>[] opened = {ActivityUsuario.class, ActivityGaleria.class, FAQS.class, ActivityMarket.class};
        for (int i = 0; i < words.length; i++) {
            ArrayList<View> found = new ArrayList<View>();
            // The search matches any view whose text contains the word, ignoring case, so only
            // Buttons are clicked and drawer rows with the same word are left alone.
            a.getWindow().getDecorView().findViewsWithText(found, words[i], View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (v instanceof Button) {
                    v.performClick();
                }
            }
            assertEquals(opened[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        DrawerLayout cajon = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View decor = a.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(cajon.isDrawerVisible(Gravity.LEFT));
    }
}
