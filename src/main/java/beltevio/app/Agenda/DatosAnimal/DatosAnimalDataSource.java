/*
 * Reads and writes animal profile rows in the perfiles-animales table through the shared
 * GestorDB_AGENDA helper. Callers construct it, call open() to obtain the writable database, then
 * use the create, read, update and delete methods. The read methods run on the stored db field
 * without reopening it, so open() must have run first, because the field starts null. Create and
 * update build the same seven-column ContentValues, and every read turns rows into DatosAnimal
 * objects through cursorToDatosAnimal.
 */
package beltevio.app.Agenda.DatosAnimal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import beltevio.app.Agenda.GestorDB_AGENDA;
import beltevio.app.Agenda.GestorDB_AGENDA.TablaPerfilAnimal;

import static beltevio.app.Agenda.GestorDB_AGENDA.TABLA_PERFILES_ANIMALES;

public class DatosAnimalDataSource {

    // Database fields
    private SQLiteDatabase db;
    /**
     * Obtained as a singleton, so close() here closes the helper that every other user of that
     * instance shares.
     */
    private GestorDB_AGENDA dbHelper;

    public DatosAnimalDataSource(Context context) {
        dbHelper = GestorDB_AGENDA.getInstance(context);
    }

    public void open() {
        // getWritableDatabase hands back the helper's cached connection while it stays open, so
        // repeated open() calls are cheap.
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    // Crear Perfil Animal
    public void crearDatosAnimal(byte[] foto, String animal, String fn, String e , String r, String s, String c) {
        // Reopens when a shared close() has shut the connection; db must already be non-null from
        // an earlier open().
        if (!db.isOpen())
            open();

        ContentValues values = new ContentValues();
        values.put(TablaPerfilAnimal.COLUMNA_FOTO, foto);
        values.put(TablaPerfilAnimal.COLUMNA_NOMBRE, animal);
        values.put(TablaPerfilAnimal.COLUMNA_FECHA_NACIMIENTO, fn);
        values.put(TablaPerfilAnimal.COLUMNA_ESPECIE, e);
        values.put(TablaPerfilAnimal.COLUMNA_RAZA, r);
        values.put(TablaPerfilAnimal.COLUMNA_SEXO, s);
        values.put(TablaPerfilAnimal.COLUMNA_COLOR, c);
        // SQLite assigns the row id; the returned id, or -1 on failure, is ignored.
        db.insert(TABLA_PERFILES_ANIMALES, null, values);
    }

    // Actualizar perfil animal
    public void actualizarDatosAnimal(String ID, byte[] foto, String animal, String fn, String e , String r, String s, String c) {


        if (!db.isOpen())
            open();

        ContentValues values = new ContentValues();
        values.put(TablaPerfilAnimal.COLUMNA_FOTO, foto);
        values.put(TablaPerfilAnimal.COLUMNA_NOMBRE, animal);
        values.put(TablaPerfilAnimal.COLUMNA_FECHA_NACIMIENTO, fn);
        values.put(TablaPerfilAnimal.COLUMNA_ESPECIE, e);
        values.put(TablaPerfilAnimal.COLUMNA_RAZA, r);
        values.put(TablaPerfilAnimal.COLUMNA_SEXO, s);
        values.put(TablaPerfilAnimal.COLUMNA_COLOR, c);
        // ID is bound as a parameter; if no row has that id, nothing changes and no error is
        // raised.
        db.update(TABLA_PERFILES_ANIMALES, values, TablaPerfilAnimal.COLUMNA_ID + " = ?", new String[]{ID});
    }

    // getAll perfiles animales
    public List<DatosAnimal> getAllDatosAnimal() {
        List<DatosAnimal> listaDatosAnimales = new ArrayList<>();

        String selectAll = "SELECT * FROM " + TABLA_PERFILES_ANIMALES;
        // An empty table leaves moveToFirst false, so the method returns an empty list.
        Cursor cursor = db.rawQuery(selectAll, null);

        // Recorrer todas las filas
        if (cursor.moveToFirst()) {
            do { // Mientras haya una fila mas
                // Create a new DatosAnimal object and get the data from the cursor
                DatosAnimal nuevosDatosAnimales = cursorToDatosAnimal(cursor);
                listaDatosAnimales.add(nuevosDatosAnimales); // Adicion de los datos leidos a la lista
            } while (cursor.moveToNext());
        }

        // Asegurarse de cerrar el cursor
        cursor.close();
        return listaDatosAnimales;
    }

    public DatosAnimal encontrarDatosAnimal(long id) {
        String query = "SELECT * FROM " + TABLA_PERFILES_ANIMALES + " WHERE " + TablaPerfilAnimal.COLUMNA_ID + " = " + id;
        Cursor cursor = db.rawQuery(query, null);

        // Returned unchanged when no row matches, so callers get a default DatosAnimal rather than
        // null; for example, id 42 with no such row yields this empty object.
        DatosAnimal da = new DatosAnimal();

        if (cursor.moveToFirst()) {
            da = cursorToDatosAnimal(cursor);
        }

        cursor.close();
        return da;
    }

    public void borrarDatosAnimal(long id) {
        // Reopens like the write methods, since the record deletes BorrarDB runs first close the
        // shared helper.
        if (!db.isOpen())
            open();
        // The id is concatenated as a long, so the where clause reads, for example, COLUMNA_ID =
        // 5, with no bound arguments.
        db.delete(TABLA_PERFILES_ANIMALES, TablaPerfilAnimal.COLUMNA_ID + " = " + id, null);
    }

    // Este metodo extrae la informacion guardada en un cursor como objeto DatosAnimal.
    private DatosAnimal cursorToDatosAnimal(Cursor cursor) {
        DatosAnimal da = new DatosAnimal();
        // Columns are looked up by name, so the result does not depend on the table's column
        // order; getBlob yields null for a row stored with a null photo.
        da.setID(cursor.getLong(cursor.getColumnIndex(TablaPerfilAnimal.COLUMNA_ID)));
        da.setFoto_byte(cursor.getBlob(cursor.getColumnIndex(TablaPerfilAnimal.COLUMNA_FOTO)));
        da.setNombre(cursor.getString(cursor.getColumnIndex(TablaPerfilAnimal.COLUMNA_NOMBRE)));
        da.setFNacimiento(cursor.getString(cursor.getColumnIndex(TablaPerfilAnimal.COLUMNA_FECHA_NACIMIENTO)));
        da.setEspecie(cursor.getString(cursor.getColumnIndex(TablaPerfilAnimal.COLUMNA_ESPECIE)));
        da.setRaza(cursor.getString(cursor.getColumnIndex(TablaPerfilAnimal.COLUMNA_RAZA)));
        da.setSexo(cursor.getString(cursor.getColumnIndex(TablaPerfilAnimal.COLUMNA_SEXO)));
        da.setColor(cursor.getString(cursor.getColumnIndex(TablaPerfilAnimal.COLUMNA_COLOR)));
        return da;
    }
}
