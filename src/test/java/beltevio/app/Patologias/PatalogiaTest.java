/*
 * Stores Spanish, taps cell 1 of the animal grid and follows the chain by hand. The intent must
 * carry the animal "gato", the cat's list must hold one row, and opening that row shows the
 * Spanish pathology name, English bar titles and the pathology icon. Clicking the second child of
 * the list's parent must finish the list screen.
 */
package beltevio.app.Patologias;

import static beltevio.app.FAQs.ActivityFAQsTest.abrirPrimeraFila;
import static beltevio.app.PantallaInfo.guardarIdioma;
import static beltevio.app.FAQs.ActivityFAQsTest.iconoDe;
import static beltevio.app.Agenda.TestAgenda.texto;
import static beltevio.app.FAQs.ActivityFAQsTest.tocarCelda;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import beltevio.app.FAQs.ItemHistoriaActivity;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class PatalogiaTest {

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
	}

	@Test
	public void gridOpensSpanishPathologiesOfTappedAnimalAndRowOpensDetailWithPathologyIcon() throws Exception {
		guardarIdioma("es");
		Patalogia grid = Robolectric.buildActivity(Patalogia.class,
				new Intent(RuntimeEnvironment.getApplication(), Patalogia.class)).setup().get();
		// Robolectric does not start the next activity itself, so the returned intent is used
		// below to build it.
		Intent intent = tocarCelda(grid, 1);
		assertEquals(ActivityPatologiaAnimal.class.getName(), intent.getComponent().getClassName());
		assertEquals("gato", intent.getStringExtra("animal"));

		ActivityPatologiaAnimal lista = Robolectric.buildActivity(ActivityPatologiaAnimal.class, intent).setup().get();
		assertEquals(1, ((ListView) lista.findViewById(R.id.lvOpciones)).getAdapter().getCount());
		ItemHistoriaActivity detalle = abrirPrimeraFila(lista);
		assertEquals("Leucemia felina", texto(detalle, R.id.textPregunta));
		assertEquals("Pathologies", detalle.getSupportActionBar().getTitle());
		assertEquals("Cat", detalle.getSupportActionBar().getSubtitle());
		assertEquals(R.drawable.patologia, iconoDe(detalle));

		// Index 1 is the view placed after the list in its parent layout.
		ViewGroup pantalla = (ViewGroup) lista.findViewById(R.id.lvOpciones).getParent();
		pantalla.getChildAt(1).performClick();
		assertTrue(lista.isFinishing());
	}
}
