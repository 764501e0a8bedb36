/*
 * Stores and reads notes for an animal profile in the agenda SQLite database. A caller builds it
 * with a context and calls open, which takes a writable database from the GestorDB_AGENDA
 * instance; open must have run before any other method, since db starts null. After that,
 * crearNota inserts a note stamped with the current time, getAllNotas lists one profile's notes,
 * and borrarNota removes a note by id. crearNota and borrarNota reopen the database if close ran
 * in between, while getAllNotas and getIdUltimaNota use db as it stands.
 */
package beltevio.app.Agenda.Observacion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import beltevio.app.Agenda.GestorDB_AGENDA;

public class NotaDataSource {

    /**
     * The "HH" pattern counts hours 0 to 23, so a note saved at 00:05 is stamped "2024-01-01
     * 00:05:00". Anything that parses FECHA_NOTA must use the same pattern.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    // Database fields
    private SQLiteDatabase db;
    private GestorDB_AGENDA dbHelper;

    public NotaDataSource(Context context) {
        dbHelper = GestorDB_AGENDA.getInstance(context);
    }

    public void open() {
        db = dbHelper.getWritableDatabase();
    }
    public void close() {
        // Closes the helper itself, which also closes db, so isOpen on db reports false
        // afterwards.
        dbHelper.close();
    }

    public void crearNota(String nota, long id_pa) {

        if(!db.isOpen())
            open();

        ContentValues values = new ContentValues();
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
        // Takes the current device time in the default time zone, formatted with DATE_TIME_FORMAT,
        // so cursorToNota later hands back that same text as the note's calendario.
        String reminderDateTime = dateTimeFormat.format(Calendar.getInstance().getTime());

        values.put(GestorDB_AGENDA.TablaNotas.COLUMNA_TEXTO, nota);
        values.put(GestorDB_AGENDA.TablaNotas.FECHA_NOTA, reminderDateTime);
        // The profile id is the column getAllNotas filters on.
        values.put(GestorDB_AGENDA.TablaNotas.COLUMNA_ID_PERFIL_ANIMAL, id_pa);

        db.insert(GestorDB_AGENDA.TABLA_NOTAS, null, values);
    }

    public List<Nota> getAllNotas(long id_pa) {
        List<Nota> listaNotas = new ArrayList<Nota>();

        // Only rows whose profile column equals id_pa are returned. An unknown id gives an empty
        // list, because moveToFirst on an empty cursor leaves isAfterLast true and the loop never
        // runs.
        Cursor cursor = db.rawQuery("SELECT * FROM " + GestorDB_AGENDA.TABLA_NOTAS +
                " WHERE " + GestorDB_AGENDA.TablaNotas.COLUMNA_ID_PERFIL_ANIMAL + " = " + id_pa, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Nota nuevaNota = cursorToNota(cursor);
            listaNotas.add(nuevaNota);
            cursor.moveToNext();
        }
        cursor.close();

        return listaNotas;
    }

    public long getIdUltimaNota() {
        long idNota = 0;

        // Picks the largest id in the whole table, not per profile. NuevaNotaActivity calls it
        // right after crearNota so that the alarm row points at the note just saved. The table
        // must hold at least one row, as the value is read without checking moveToFirst.
        Cursor cursor = db.rawQuery("SELECT " + GestorDB_AGENDA.TablaNotas.COLUMNA_ID + " FROM " + GestorDB_AGENDA.TABLA_NOTAS +
                " ORDER BY " + GestorDB_AGENDA.TablaNotas.COLUMNA_ID + " DESC limit 1", null);

        cursor.moveToFirst();
        idNota = cursor.getLong(0);
        cursor.close();

        return idNota;
    }

    public void borrarNota(long id) {
        // Reopens like crearNota, since the alarm delete that BorrarDB runs first closes the
        // shared helper.
        if(!db.isOpen())
            open();
        db.delete(GestorDB_AGENDA.TABLA_NOTAS, GestorDB_AGENDA.TablaNotas.COLUMNA_ID + " = " + id, null);
    }

    private Nota cursorToNota(Cursor cursor) {
        Nota nota = new Nota();

        // Only id, text and timestamp are copied; the profile id is not set on the Nota.
        nota.setID(cursor.getLong(cursor.getColumnIndex(GestorDB_AGENDA.TablaNotas.COLUMNA_ID)));
        nota.setTexto(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaNotas.COLUMNA_TEXTO)));
        nota.setCalendario(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaNotas.FECHA_NOTA)));

        return nota;
    }
}
