package beltevio.app.Agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import beltevio.app.Agenda.Alarma.Alarma;
import beltevio.app.Agenda.Alarma.AlarmaDataSource;
import beltevio.app.Agenda.Alergia.AlergiaDataSource;
import beltevio.app.Agenda.DatosAnimal.DatosAnimal;
import beltevio.app.Agenda.DatosAnimal.DatosAnimalDataSource;
import beltevio.app.Agenda.DatosAnimal.Identificacion.Identificacion;
import beltevio.app.Agenda.DatosAnimal.Identificacion.IdentificacionDataSource;
import beltevio.app.Agenda.DatosAnimal.Propietarios.Propietario;
import beltevio.app.Agenda.DatosAnimal.Propietarios.PropietarioDataSource;
import beltevio.app.Agenda.Enfermedad.Enfermedad;
import beltevio.app.Agenda.Enfermedad.EnfermedadDataSource;
import beltevio.app.Agenda.Enfermedad.Tratamiento.Tratamiento;
import beltevio.app.Agenda.Enfermedad.Tratamiento.TratamientoDataSource;
import beltevio.app.Agenda.Observacion.NotaDataSource;
import beltevio.app.Agenda.Usuario.Usuario;
import beltevio.app.Agenda.Usuario.UsuarioDataSource;
import beltevio.app.Agenda.Vacuna.Vacuna;
import beltevio.app.Agenda.Vacuna.VacunaDataSource;
import beltevio.app.TestDb;

/** Each agenda table through its data source: create, find, update, delete, and "nothing stored". */
@RunWith(RobolectricTestRunner.class)
public class AgendaDataSourcesTest {
    private Context ctx;
    private long animal;

    @Before
    public void setUp() throws Exception {
        TestDb.reset();
        ctx = RuntimeEnvironment.getApplication();
        DatosAnimalDataSource da = new DatosAnimalDataSource(ctx);
        da.open();
        da.crearDatosAnimal(null, "Toby", "01/02/2020", "perro", "Beagle", "m", "brown");
        animal = da.getAllDatosAnimal().get(0).getID();
    }

    @Test
    public void usuarioIsMinusOneUntilStoredThenUpdated() {
        UsuarioDataSource ds = new UsuarioDataSource(ctx);
        ds.open();
        assertEquals(-1, ds.getUsuario().getID());
        ds.crearUsuario("Ana", "Gil", "ana@example.com");
        Usuario u = ds.getUsuario();
        ds.actualizarUsuario(String.valueOf(u.getID()), "Eva", "Ruiz", "eva@example.com");
        u = ds.getUsuario();
        assertEquals("Eva", u.getNombre());
        assertEquals("Ruiz", u.getApellidos());
        assertEquals("eva@example.com", u.getEmail());
    }

    @Test
    public void datosAnimalUpdateAndDelete() {
        DatosAnimalDataSource ds = new DatosAnimalDataSource(ctx);
        ds.open();
        ds.actualizarDatosAnimal(String.valueOf(animal), null, "Rex", "03/04/2021", "gato", "Siames", "f", "white");
        DatosAnimal d = ds.encontrarDatosAnimal(animal);
        assertEquals("Rex", d.getNombre());
        assertEquals("gato", d.getEspecie());
        assertEquals("03/04/2021", d.getFNacimiento());
        ds.borrarDatosAnimal(animal);
        assertTrue(ds.getAllDatosAnimal().isEmpty());
    }

    @Test
    public void identificacionNotCreatedUntilStored() {
        IdentificacionDataSource ds = new IdentificacionDataSource(ctx);
        ds.open();
        assertFalse(ds.encontrarIdentificacionWHERE(animal).getCreated());
        ds.crearIdentificacion("123", "01/01/2021", "neck", "Madrid", "T9", "02/02/2021", animal);
        ds.actualizarIdentificacion(String.valueOf(animal), "456", "01/01/2021", "neck", "Madrid", "T9", "02/02/2021");
        Identificacion i = ds.encontrarIdentificacionWHERE(animal);
        assertTrue(i.getCreated());
        assertEquals("456", i.getNChip());
        ds.borrarIdentificacion(i.getID());
        assertFalse(ds.encontrarIdentificacionWHERE(animal).getCreated());
    }

    @Test
    public void propietarioCreateUpdateDelete() {
        PropietarioDataSource ds = new PropietarioDataSource(ctx);
        ds.open();
        ds.crearPropietario("Ana", "Gil", "01/01/1990", "600", "Mujer", "a@b.c", "Spain", animal);
        Propietario p = ds.getAllPropietarios(animal).get(0);
        ds.actualizarPropietario(String.valueOf(p.getID()), "Eva", "Ruiz", "02/02/1991", "700", "Mujer", "e@b.c", "Italy");
        p = ds.encontrarPropietario(p.getID(), animal);
        assertEquals("Eva", p.getNombre());
        assertEquals("700", p.getTLF());
        assertEquals("Italy", p.getPais());
        assertEquals("02/02/1991", p.getFNacimiento());
        ds.borrarPropietario(p);
        assertTrue(ds.getAllPropietarios(animal).isEmpty());
    }

    @Test
    public void vacunaWithAlarmCreateUpdateDelete() {
        VacunaDataSource ds = new VacunaDataSource(ctx);
        ds.open();
        ds.crearVacuna("Rabia", "10:30", "01/01/2024", "01/01/2025", "Clinic", animal);
        long id = ds.getIdUltimaVacuna();
        AlarmaDataSource alarmas = new AlarmaDataSource(ctx);
        alarmas.open();
        assertEquals(-1, alarmas.getAllAlarmasVacunas(animal, id).getID());
        alarmas.crearAlarmaVacuna("09:00", "31/12/2024", animal, id);
        alarmas.actualizarAlarmaVacuna("08:00", "30/12/2024", animal, id);
        Alarma a = alarmas.getAllAlarmasVacunas(animal, id);
        assertEquals("08:00", a.getHora());
        assertEquals("30/12/2024", a.getFecha());
        ds.actualizarVacuna(String.valueOf(id), "Moquillo", "11:00", "02/01/2024", "02/01/2025", "Home");
        Vacuna v = ds.encontrarVacuna(id, animal);
        assertEquals("Moquillo", v.getNombre());
        assertEquals("11:00", v.getHora());
        alarmas.borrarAlarmaVacuna(animal, id);
        assertEquals(-1, alarmas.getAllAlarmasVacunas(animal, id).getID());
        ds.borrarVacuna(id);
        assertTrue(ds.getAllVacunas(animal).isEmpty());
    }

    @Test
    public void enfermedadAndTratamientoLookupTakesDiseaseThenAnimal() {
        EnfermedadDataSource eds = new EnfermedadDataSource(ctx);
        eds.open();
        eds.crearEnfermedad("Tos", "01/01/2023", "05/01/2023", "Clinic", animal);
        eds.crearEnfermedad("Otitis", "01/01/2024", "05/01/2024", "Clinic", animal);
        long enf = eds.getAllEnfermedades(animal).get(1).getID();
        eds.actualizarEnfermedad(String.valueOf(enf), "Sarna", "02/01/2024", "06/01/2024", "Home");
        Enfermedad e = eds.encontrarEnfermedad(enf, animal);
        assertEquals("Sarna", e.getNombre());
        assertEquals("06/01/2024", e.getFAlta());

        TratamientoDataSource tds = new TratamientoDataSource(ctx);
        tds.open();
        tds.crearTratamiento("Gotas", "01/01/2024", "10/01/2024", "Home", "8h", "09:00", enf, animal);
        List<Tratamiento> list = tds.getAllTratamientos(enf, animal);
        assertEquals(1, list.size());
        long t = list.get(0).getID();
        tds.actualizarTratamiento(String.valueOf(t), "Crema", "02/01/2024", "11/01/2024", "Clinic", "12h", "10:00");
        assertEquals("Crema", tds.encontrarTratamiento(t).getNombre());
        tds.borrarTratamiento(t);
        assertTrue(tds.getAllTratamientos(enf, animal).isEmpty());
        eds.borrarEnfermedad(e);
        assertEquals(1, eds.getAllEnfermedades(animal).size());
    }

    @Test
    public void alergiaAndNotaCreateAndDelete() {
        AlergiaDataSource ads = new AlergiaDataSource(ctx);
        ads.open();
        ads.crearAlergia("Polen", animal);
        assertEquals("Polen", ads.getAllAlergias(animal).get(0).getNombre());
        ads.borrarAlergia(ads.getAllAlergias(animal).get(0).getID());
        assertTrue(ads.getAllAlergias(animal).isEmpty());

        NotaDataSource nds = new NotaDataSource(ctx);
        nds.open();
        nds.crearNota("Walk twice", animal);
        long n = nds.getIdUltimaNota();
        AlarmaDataSource alarmas = new AlarmaDataSource(ctx);
        alarmas.open();
        alarmas.crearAlarmaNota("Walk twice", animal, n);
        assertEquals("Walk twice", nds.getAllNotas(animal).get(0).getTexto());
        alarmas.borrarAlarmaNota(animal, n);
        assertEquals(-1, alarmas.getAllAlarmasNotas(animal, n).getID());
        nds.borrarNota(n);
        assertTrue(nds.getAllNotas(animal).isEmpty());
    }
}
