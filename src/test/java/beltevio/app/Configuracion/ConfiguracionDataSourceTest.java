/*
 * Checks that updating the two section colour values of the configuration row stores them and
 * reads them back.
 */
package beltevio.app.Configuracion;

import static org.junit.Assert.assertEquals;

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
        // The data source is opened once per test, after the reset, so every test starts with no
        // configuration row.
        ds.open();
    }

    /** The section colours, which no screen sets yet, are stored with the configuration row. */
    @Test
    public void sectionColourUpdateIsStored() {
        ds.crearConfiguracion();
        // Updates the row just created by its id with 3 and 4, which then come back through
        // getCFaqs and getCTFaqs.
        ds.ActualizarCFAQs(ds.getIdUltimaConfiguracion(), 3, 4);
        Configuracion c = ds.getConfiguracion();
        assertEquals(3, c.getCFaqs());
        assertEquals(4, c.getCTFaqs());
    }
}
