/*
 * Reads and writes the identification table through the GestorDB_AGENDA helper. open must run
 * before the first write, because db is assigned only there. The create and update methods reopen
 * the database when it has been closed, and the lookup always calls open itself. Rows are tied to
 * an animal through the profile-id column: lookup and update match on it, while delete matches on
 * the row's own id.
 */
package beltevio.app.Agenda.DatosAnimal.Identificacion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import beltevio.app.Agenda.GestorDB_AGENDA;
import beltevio.app.Agenda.GestorDB_AGENDA.TablaIdentificaciones;

import static beltevio.app.Agenda.GestorDB_AGENDA.TABLA_IDENTIFICACIONES;
import static beltevio.app.Agenda.GestorDB_AGENDA.TablaIdentificaciones.COLUMNA_ID;

public class IdentificacionDataSource {
    private GestorDB_AGENDA dbHelper;

    private SQLiteDatabase db;

    public IdentificacionDataSource(Context context){
        dbHelper = GestorDB_AGENDA.getInstance(context);
    }
    public void open(){
        // Assigns db, the field that every method below uses.
        db = dbHelper.getWritableDatabase();
    }
    public void close(){
        // Closes through the helper, which also closes db, so later calls see isOpen return false.
        dbHelper.close();
    }

    public void crearIdentificacion (String nc, String fi, String lo, String lu, String nt, String ft, long id_pa) {
        // Reopens after a close from onPause so the insert has a live connection.
        if(!db.isOpen()) open();
        ContentValues values = new ContentValues();
        values.put(TablaIdentificaciones.COLUMNA_NUMERO_CHIP, nc);
        values.put(TablaIdentificaciones.COLUMNA_FECHA_IMPLANTACION, fi);
        values.put(TablaIdentificaciones.COLUMNA_LOCALIZACION,lo);
        values.put(TablaIdentificaciones.COLUMNA_LUGAR,lu);
        values.put(TablaIdentificaciones.COLUMNA_NUMERO_TATUAJE,nt);
        values.put(TablaIdentificaciones.COLUMNA_FECHA_TATUAJE,ft);
        // Links the new row to its animal; lookup and update find the row by this column.
        values.put(TablaIdentificaciones.COLUMNA_ID_PERFIL_ANIMAL,id_pa);
        db.insert(TABLA_IDENTIFICACIONES, null, values);
    }

    public void actualizarIdentificacion (String id, String nc, String fi, String lo, String lu, String nt, String ft){
        if(!db.isOpen()) open();
        ContentValues values = new ContentValues();
        values.put(TablaIdentificaciones.COLUMNA_NUMERO_CHIP, nc);
        values.put(TablaIdentificaciones.COLUMNA_FECHA_IMPLANTACION, fi);
        values.put(TablaIdentificaciones.COLUMNA_LOCALIZACION,lo);
        values.put(TablaIdentificaciones.COLUMNA_LUGAR,lu);
        values.put(TablaIdentificaciones.COLUMNA_NUMERO_TATUAJE,nt);
        values.put(TablaIdentificaciones.COLUMNA_FECHA_TATUAJE,ft);
        // Matches on the animal's profile id rather than the row id, so every row for that animal
        // gets these values; id is the animal id passed as a string.
        db.update(TABLA_IDENTIFICACIONES, values, TablaIdentificaciones.COLUMNA_ID_PERFIL_ANIMAL + " = " + id, null);
    }

    public Identificacion encontrarIdentificacionWHERE(long id_da){
        this.open();
        Cursor cursor = db.rawQuery("select * from " + TABLA_IDENTIFICACIONES + " where " +
                TablaIdentificaciones.COLUMNA_ID_PERFIL_ANIMAL + " = " + id_da, null);

        // Returned even when no row matches, with created left false and every field null.
        Identificacion iden = new Identificacion();

        // Only the first matching row is read; setID runs first and marks the result as created.
        if(cursor.moveToFirst()) {
            iden.setID(cursor.getLong(cursor.getColumnIndex(COLUMNA_ID)));
            iden.setNChip(cursor.getString(cursor.getColumnIndex(TablaIdentificaciones.COLUMNA_NUMERO_CHIP)));
            iden.setFImplantacion(cursor.getString(cursor.getColumnIndex(TablaIdentificaciones.COLUMNA_FECHA_IMPLANTACION)));
            iden.setLocalizacion(cursor.getString(cursor.getColumnIndex(TablaIdentificaciones.COLUMNA_LOCALIZACION)));
            iden.setLugar(cursor.getString(cursor.getColumnIndex(TablaIdentificaciones.COLUMNA_LUGAR)));
            iden.setNTatuaje(cursor.getString(cursor.getColumnIndex(TablaIdentificaciones.COLUMNA_NUMERO_TATUAJE)));
            iden.setFTatuaje(cursor.getString(cursor.getColumnIndex(TablaIdentificaciones.COLUMNA_FECHA_TATUAJE)));
        }
        // Closed before returning, since only the copied values leave this method.
        cursor.close();
        return iden;
    }
    public void borrarIdentificacion (long id) {
        // Deletes by the row's own id, unlike lookup and update, which match on the animal's
        // profile id.
        db.delete(TABLA_IDENTIFICACIONES, COLUMNA_ID + " = " + id, null);
    }
}
