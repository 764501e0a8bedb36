package beltevio.app.Configuracion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracionDataSourceTest {
    private ConfiguracionDataSource ds;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        ds = new ConfiguracionDataSource(RuntimeEnvironment.getApplication());
        ds.open();
    }

    @Test
    public void nothingStoredIsNotCreated() {
        assertFalse(ds.getConfiguracion().getCreated());
    }

    @Test
    public void createThenUpdateLanguagePhotoAndColour() {
        ds.crearConfiguracion();
        Configuracion c = ds.getConfiguracion();
        assertTrue(c.getCreated());
        assertEquals("en", c.getIdioma());
        assertEquals("sinFoto", c.getFoto_portada());
        long id = ds.getIdUltimaConfiguracion();
        ds.ActualizarIdioma(id, "es");
        ds.ActualizarFoto(id, "/sdcard/p.jpg");
        ds.ActualizarCFAQs(id, 3, 4);
        c = ds.getConfiguracion();
        assertEquals("es", c.getIdioma());
        assertEquals("/sdcard/p.jpg", c.getFoto_portada());
        assertEquals(3, c.getCFaqs());
        assertEquals(4, c.getCTFaqs());
    }
}
