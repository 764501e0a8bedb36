/*
 * Walks the FAQ screens: a grid of animals starts the question list for the tapped animal, and a
 * row in that list opens the detail screen. The language saved beforehand picks which questions
 * file is read, and a language without its own file falls back to English. The helpers are public
 * and static so that other tests can reuse these steps.
 */
package beltevio.app.FAQs;

import static beltevio.app.PantallaInfo.guardarIdioma;
import static beltevio.app.Agenda.TestAgenda.texto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class ActivityFAQsTest {

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
	}

	/** Taps the grid cell of the animal at the position and returns the list screen's Intent. */
	public static Intent tocarCelda(Activity grid, int position) {
		// getChildAt needs the cell to be laid out, which setup() does; position counts from the
		// first visible cell.
		GridView gv = (GridView) grid.findViewById(R.id.gridview);
		gv.getChildAt(position).performClick();
		return shadowOf(grid).getNextStartedActivity();
	}

	/** Taps the first row of the list screen and opens the detail screen it starts. */
	public static ItemHistoriaActivity abrirPrimeraFila(Activity lista) {
		// The row is clicked through the list's shadow, which calls the list's item-click listener
		// for position 0.
		shadowOf((ListView) lista.findViewById(R.id.lvOpciones)).performItemClick(0);
		Intent detalle = shadowOf(lista).getNextStartedActivity();
		return Robolectric.buildActivity(ItemHistoriaActivity.class, detalle).setup().get();
	}

	/** Resource id of the icon the detail screen set on its action bar. */
	public static int iconoDe(ItemHistoriaActivity detalle) throws Exception {
		// The action bar keeps its icon only in internal fields, so reflection reads mDecorToolbar
		// and then mIcon from it. Renaming those fields in the support library breaks this helper.
		// The drawable's shadow then returns the resource id it was built from.
		Object ab = detalle.getSupportActionBar();
		Field f = ab.getClass().getDeclaredField("mDecorToolbar");
		f.setAccessible(true);
		Object toolbar = f.get(ab);
		Field i = toolbar.getClass().getDeclaredField("mIcon");
		i.setAccessible(true);
		return shadowOf((Drawable) i.get(toolbar)).getCreatedFromResId();
	}

	@Test
	public void gridOpensGermanFaqsOfTappedAnimalAndRowOpensDetailWithFaqIcon() throws Exception {
		// German must be saved before the grid is built so that the list it starts reads the
		// German questions.
		guardarIdioma("de");
		FAQS grid = Robolectric.buildActivity(FAQS.class,
				new Intent(RuntimeEnvironment.getApplication(), FAQS.class)).setup().get();
		Intent intent = tocarCelda(grid, 0);
		assertEquals(ActivityFAQs.class.getName(), intent.getComponent().getClassName());
		// The first cell is the dog, passed to the list screen in the animal extra.
		assertEquals("perro", intent.getStringExtra("animal"));

		ActivityFAQs lista = Robolectric.buildActivity(ActivityFAQs.class, intent).setup().get();
		assertEquals(1, ((ListView) lista.findViewById(R.id.lvOpciones)).getAdapter().getCount());
		ItemHistoriaActivity detalle = abrirPrimeraFila(lista);
		assertEquals("Wie oft sollte ich mit meinem Hund spazieren gehen?", texto(detalle, R.id.textPregunta));
		assertEquals("Mindestens zweimal am Tag, je nach Alter und Rasse.", texto(detalle, R.id.textRespuesta));
		assertEquals("FAQs", detalle.getSupportActionBar().getTitle());
		// The subtitle is the animal's display name, even though the questions are in German.
		assertEquals("Dog", detalle.getSupportActionBar().getSubtitle());
		assertEquals(R.drawable.faqs, iconoDe(detalle));
	}

	@Test
	public void languageWithoutOwnFileFallsBackToEnglish() {
		// There is no questions file for lv, so the English one is read; horse is passed straight
		// in the extra, without going through the grid.
		guardarIdioma("lv");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFAQs.class)
				.putExtra("animal", "caballo");
		ActivityFAQs lista = Robolectric.buildActivity(ActivityFAQs.class, intent).setup().get();
		ListView lv = (ListView) lista.findViewById(R.id.lvOpciones);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("How often should a horse's hooves be trimmed?",
				((Pregunta) lv.getAdapter().getItem(0)).getPregunta());
	}
}
