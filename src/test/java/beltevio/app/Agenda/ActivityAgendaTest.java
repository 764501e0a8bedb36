/*
 * Robolectric tests of the agenda screen, run against a reset test database with one stored user.
 * One test adds an animal through the profile form and checks that it is listed, that it opens its
 * profile, and that deleting it empties every related table. Another checks that the backup builds
 * a mail chooser holding the user and every record kind. A third edits the user's email from the
 * agenda. TestAgenda helpers open the activity an intent started and drive lists and fields.
 */
package beltevio.app.Agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import beltevio.app.Agenda.Alarma.AlarmaDataSource;
import beltevio.app.Agenda.Alergia.AlergiaDataSource;
import beltevio.app.Agenda.DatosAnimal.EditarDatosAnimalActivity;
import beltevio.app.Agenda.DatosAnimal.EditarDatosAnimalActivityTest;
import beltevio.app.Agenda.Enfermedad.EnfermedadDataSource;
import beltevio.app.Agenda.Enfermedad.Tratamiento.TratamientoDataSource;
import beltevio.app.Agenda.Usuario.EditarUsuarioActivity;
import beltevio.app.Agenda.Observacion.NotaDataSource;
import beltevio.app.Agenda.Usuario.UsuarioDataSource;
import beltevio.app.Agenda.Vacuna.VacunaDataSource;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class ActivityAgendaTest {
    private GlobalVariableClass gvc;
    private UsuarioDataSource uds;
    private ActivityController<ActivityAgenda> agenda;

    @Before
    public void setUp() throws Exception {
        // Each test starts from an empty database, so the counts below are exact.
        TestDb.reset();
        gvc = (GlobalVariableClass) RuntimeEnvironment.getApplication();
        uds = new UsuarioDataSource(gvc);
        uds.open();
        // The user exists before the activity starts, and the backup and edit tests read it back.
        uds.crearUsuario("Ana", "Lopez", "ana@example.com");
        // setup runs create, start and resume, so the animal list is already loaded.
        agenda = Robolectric.buildActivity(ActivityAgenda.class).setup();
    }

    private ListView lista() {
        return (ListView) agenda.get().findViewById(R.id.lista_animales);
    }

    /** One record of each kind for the animal id: vaccine, disease with a treatment, allergy, note with its alarm. */
    private void registros(long id) {
        VacunaDataSource vds = new VacunaDataSource(gvc);
        vds.open();
        vds.crearVacuna("Rabia", "09:05", "01/03/2030", "-", "Clinica", id);
        EnfermedadDataSource eds = new EnfermedadDataSource(gvc);
        eds.open();
        eds.crearEnfermedad("Otitis", "02/02/2021", "-", "Clinica", id);
        TratamientoDataSource tds = new TratamientoDataSource(gvc);
        tds.open();
        // The treatment is tied to the disease just made, found as the animal's first disease, and
        // to the animal itself.
        tds.crearTratamiento("Gotas", "03/02/2021", "10/02/2021", "Casa", "8", "08:00", eds.getAllEnfermedades(id).get(0).getID(), id);
        AlergiaDataSource als = new AlergiaDataSource(gvc);
        als.open();
        als.crearAlergia("Polen", id);
        NotaDataSource nds = new NotaDataSource(gvc);
        nds.open();
        nds.crearNota("Pienso", id);
        AlarmaDataSource ads = new AlarmaDataSource(gvc);
        ads.open();
        // The alarm is linked to the note just created through the last note id, so the alarmas
        // table also gains a row for this animal.
        ads.crearAlarmaNota("Pienso", id, nds.getIdUltimaNota());
    }

    /** An animal added through the profile form is listed, opens its profile, and is deleted with its records. */
    @Test
    public void addsOpensAndDeletesAnimal() {
        shadowOf(agenda.get()).clickMenuItem(R.id.menu_nuevo_animal);
        // The form is the activity the menu started, filled in through its own test helper.
        EditarDatosAnimalActivityTest.rellenar(TestAgenda.abrir(agenda, EditarDatosAnimalActivity.class).get(), "Misu");
        // Resuming reloads the list, as returning from the form would.
        agenda.resume();
        assertEquals(1, lista().getAdapter().getCount());
        assertEquals("Misu", ((TextView) lista().getAdapter().getView(0, null, lista()).findViewById(android.R.id.text1)).getText().toString());

        shadowOf(lista()).performItemClick(0);
        // The row click also stored the animal's id in gvc, which is read back below.
        Intent perfil = shadowOf(agenda.get()).getNextStartedActivity();
        assertEquals(AnimalGallery.class.getName(), perfil.getComponent().getClassName());
        long id = gvc.getID_ANIMAL_Long();
        // Records are added after the profile opens, so the deletion has rows to remove in every
        // table.
        registros(id);

        TestAgenda.borrarPrimero(lista());
        assertEquals(0, lista().getAdapter().getCount());
        SQLiteDatabase db = GestorDB_AGENDA.getInstance(gvc).getReadableDatabase();
        // Every table must be empty, which shows that deleting an animal removes all of its record
        // kinds. The table name serves as the failure message.
        for (String tabla : new String[]{"perfilesAnimales", "vacunas", "enfermedades", "tratamientos", "alergias", "notas", "alarmas"}) {
            assertEquals(tabla, 0, DatabaseUtils.queryNumEntries(db, tabla));
        }
    }

    /** The backup mails the user's name and the animal's records to the user's address. */
    @Test
    public void backupOpensMailChooserWithRecords() {
        registros(FormasAgenda.animalActual());

        shadowOf(agenda.get()).clickMenuItem(R.id.menu_copia_seguridad);
        // The backup runs through the LeerDB activity, which starts the chooser and finishes
        // itself.
        ActivityController<LeerDB> leer = TestAgenda.abrir(agenda, LeerDB.class);
        Intent chooser = shadowOf(leer.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail itself is the intent wrapped inside the chooser.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ana@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String texto = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Each record kind must appear with its labelled line. The whole text is the failure
        // message, so a mismatch shows what was built.
        assertTrue(texto, texto.contains("Hello Ana Lopez\n") && texto.contains("Name: Rex\n")
                && texto.contains("Name: Rabia\nVaccination time: 09:05\n") && texto.contains("Name: Otitis\n")
                && texto.contains("Name: Gotas\n") && texto.contains("Name: Polen\n") && texto.contains("Note: Pienso\n"));
        assertTrue(leer.get().isFinishing());
    }

    /** Edit the user from the agenda; a field left blank keeps its value. */
    @Test
    public void editsUser() {
        shadowOf(agenda.get()).clickMenuItem(R.id.menu_editar_usuario);
        ActivityController<EditarUsuarioActivity> ec = TestAgenda.abrir(agenda, EditarUsuarioActivity.class);
        EditarUsuarioActivity e = ec.get();
        // The form shows the stored email as a hint, not as entered text.
        assertEquals("ana@example.com", ((TextView) e.findViewById(R.id.ed_emailUsuario)).getHint().toString());
        // The form is cycled through pause and resume before typing, so the steps that follow run
        // on a resumed form.
        ec.pause().resume();
        TestAgenda.escribir(e, R.id.ed_emailUsuario, "ana@mail.example");
        e.findViewById(R.id.btnAceptar).performClick();
        assertTrue(e.isFinishing());
        uds.open();
        // The name keeps its stored value because its field was left blank, and only the email
        // changes.
        assertEquals("Ana ana@mail.example", uds.getUsuario().getNombre() + " " + uds.getUsuario().getEmail());
    }
}
