/*
 * Stores the app's settings, which are a cover photo reference, a language code and nine section
 * color integers, in one SQLite table and maps its rows to Configuracion objects. A caller builds
 * the source with a Context and calls open() to assign db. It then inserts a default row with
 * crearConfiguracion and reads that row's id with getIdUltimaConfiguracion. Afterwards it updates
 * single settings by that id, or reads them back through getConfiguracion or
 * encontrarConfiguracion. All queries and writes go through the db field.
 */
package beltevio.app.Configuracion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import beltevio.app.Agenda.GestorDB_AGENDA;

/**
 * Reads and writes the configuration table through the agenda helper. The update methods and
 * getConfiguracion reopen the connection if needed, for example after another data source closed
 * the shared helper, but the other read methods expect an open connection.
 */
public class ConfiguracionDataSource {

    /**
     * Null until open() runs. Methods that test db.isOpen() still need one earlier open() call, or
     * they fail on the null reference.
     */
    private SQLiteDatabase db;
    // Base de datos
    private GestorDB_AGENDA dbHelper;

    public ConfiguracionDataSource(Context context) {
        // The helper is fetched once per data source. open() asks it for a writable database on
        // each call, so a reopen after close() gets a newly opened connection.
        dbHelper = GestorDB_AGENDA.getInstance(context);

    }

    /**
     * Metodo para abrir la conexion
     */
    public void open() {
        db = dbHelper.getWritableDatabase();

    }

    /**
     * Metodo para cerrar la conexion
     */
    public void close() {

        // Closes the helper, not just db. The db field keeps pointing at the closed database, and
        // the isOpen checks in other methods detect exactly that state.
        dbHelper.close();
    }

    public void crearConfiguracion() {
        // db must already have been assigned by an earlier open(), because isOpen is called on it
        // directly.
        if (!db.isOpen()) {
            open();
        }
        ContentValues values = new ContentValues();

        // The default row uses "sinFoto" as the cover marker and "en" as the language. Nothing
        // here checks for an existing row, so calling this twice leaves two rows.
        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_FOTO_PORTADA, "sinFoto");
        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_IDIOMA, "en");
        int valor=0;
        try {
            // Integer.getInteger reads a JVM system property with that name and returns null when
            // it is absent. Unboxing the null into int throws NullPointerException, which is
            // swallowed, so valor keeps its starting 0.
            valor = Integer.getInteger("sinDato");
        }
        catch (NullPointerException e)
        {}
        finally {
            // The finally block runs whether or not the lookup threw, so all nine color columns
            // receive the same value, 0 unless that property is set.
            values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_BELTEVIO, valor);
            values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_MASCOTAS, valor);
            values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_GALERIA, valor);
            values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_FAQS, valor);
            values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_MARKET, valor);
            values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_MASCOTAS, valor);
            values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_GALERIA, valor);
            values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_FAQS, valor);
            values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_MARKET, valor);
        }


        // insert returns the new row id, or -1 on failure, but the result is discarded. Callers
        // obtain the id through getIdUltimaConfiguracion instead.
        db.insert(GestorDB_AGENDA.TABLA_CONFIGURACION, null, values);
    }

    /**
     * Metodo para recoger el id de la ultima configuracion
     */
    public long getIdUltimaConfiguracion() {
        // Sorts by id descending and keeps one row, so with ids 1, 2 and 5 the query yields 5.
        String query = "SELECT " + GestorDB_AGENDA.TablaConfiguracion.COLUMNA_ID + " FROM " + GestorDB_AGENDA.TABLA_CONFIGURACION + " ORDER BY " + GestorDB_AGENDA.TablaConfiguracion.COLUMNA_ID + " DESC limit 1";
        // Unlike the update methods, this has no isOpen check, so the connection must already be
        // open.
        Cursor cursor = db.rawQuery(query, null);

        // The return value of moveToFirst is ignored. On an empty table, getLong then throws
        // instead of returning 0.
        cursor.moveToFirst();

        long id_ultima = cursor.getLong(0);
        cursor.close();

        return id_ultima;
    }

    /**
     * Metodo para actualizar la configuracion, cuando es modificada
     */
    public void ActualizarFoto(long id, String fp) {
        // The id is concatenated into the WHERE clause, so id 4 becomes the id column's name
        // followed by " = 4". If no row has that id, update changes nothing and raises no error.
        if (!db.isOpen()) {
            open();
        }
        ContentValues values = new ContentValues();
        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_FOTO_PORTADA, fp);

        // Se actualiza una configuración que contenga el mismo id

        db.update(GestorDB_AGENDA.TABLA_CONFIGURACION, values, GestorDB_AGENDA.TablaConfiguracion.COLUMNA_ID
                + " = " + id, null);
    }

    /**
     * Only the language column is written; every other setting in the row keeps its value.
     */
    public void ActualizarIdioma(long id, String i) {
        if (!db.isOpen()) {
            open();
        }
        ContentValues values = new ContentValues();

        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_IDIOMA, i);
        // Se actualiza una configuración que contenga el mismo id

        db.update(GestorDB_AGENDA.TABLA_CONFIGURACION, values, GestorDB_AGENDA.TablaConfiguracion.COLUMNA_ID
                + " = " + id, null);
    }

    public void ActualizarCBelteVio(long id, int cp) {
        if (!db.isOpen()) {
            open();
        }
        ContentValues values = new ContentValues();

        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_BELTEVIO, cp);

        // Se actualiza una configuración que contenga el mismo id

        db.update(GestorDB_AGENDA.TABLA_CONFIGURACION, values, GestorDB_AGENDA.TablaConfiguracion.COLUMNA_ID
                + " = " + id, null);
    }

    /**
     * The section's background and text colors are written together in one update, so both must be
     * supplied even when only one changes.
     */
    public void ActualizarCMascotas(long id, int cms, int ct_ms) {
        if (!db.isOpen()) {
            open();
        }
        ContentValues values = new ContentValues();

        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_MASCOTAS, cms);
        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_MASCOTAS, ct_ms);
        // Se actualiza una configuración que contenga el mismo id

        db.update(GestorDB_AGENDA.TABLA_CONFIGURACION, values, GestorDB_AGENDA.TablaConfiguracion.COLUMNA_ID
                + " = " + id, null);
    }

    public void ActualizarCGaleria(long id, int cg, int ct_g) {
        if (!db.isOpen()) {
            open();
        }
        ContentValues values = new ContentValues();

        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_GALERIA, cg);
        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_GALERIA, ct_g);
        // Se actualiza una configuración que contenga el mismo id

        db.update(GestorDB_AGENDA.TABLA_CONFIGURACION, values, GestorDB_AGENDA.TablaConfiguracion.COLUMNA_ID
                + " = " + id, null);
    }

    public void ActualizarCFAQs(long id, int cf, int ct_f) {
        if (!db.isOpen()) {
            open();
        }
        ContentValues values = new ContentValues();

        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_FAQS, cf);
        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_FAQS, ct_f);
        // Se actualiza una configuración que contenga el mismo id

        db.update(GestorDB_AGENDA.TABLA_CONFIGURACION, values, GestorDB_AGENDA.TablaConfiguracion.COLUMNA_ID
                + " = " + id, null);
    }

    public void ActualizarCMarket(long id, int cm, int ct_m) {
        if (!db.isOpen()) {
            open();
        }
        ContentValues values = new ContentValues();

        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_MARKET, cm);
        values.put(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_MARKET, ct_m);
        // Se actualiza una configuración que contenga el mismo id

        db.update(GestorDB_AGENDA.TABLA_CONFIGURACION, values, GestorDB_AGENDA.TablaConfiguracion.COLUMNA_ID
                + " = " + id, null);
    }

    /**
     * SELECT * has no WHERE or ORDER BY, so the row returned is whichever one SQLite yields first.
     * This matches the stored settings only while the table holds a single row.
     */
    public Configuracion getConfiguracion() {
        if (!db.isOpen()) {
            open();
        }

        String query = "SELECT * FROM " + GestorDB_AGENDA.TABLA_CONFIGURACION;

        Cursor cursor = db.rawQuery(query, null);

        // On an empty table moveToFirst returns false, and cursorToConfiguracion then falls back
        // to a blank object through its getCount check.
        cursor.moveToFirst();
        Configuracion configuracion = cursorToConfiguracion(cursor);

        cursor.close();
        // Retornamos la configuración
        return configuracion;
    }

    /**
     * Returns a blank Configuracion when no row exists: id 0, null strings, zero colors and
     * getCreated false. Only setID marks the object as created, so callers can use getCreated to
     * tell a real row from the fallback.
     */
    private Configuracion cursorToConfiguracion(Cursor cursor) {

        Configuracion configuracion = new Configuracion();

        // Leemos la fila actual del cursor, si hay datos.
        if (cursor != null && cursor.getCount() > 0) {


            // getColumnIndex looks up each column by name, so the mapping does not depend on the
            // column order that SELECT * produces.
            configuracion.setID(cursor.getLong(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_ID)));
            configuracion.setFotoPortada(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_FOTO_PORTADA)));
            configuracion.setIdioma(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_IDIOMA)));
            configuracion.setCBelteVio(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_BELTEVIO)));
            configuracion.setCMascotas(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_MASCOTAS)));
            configuracion.setCGaleria(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_GALERIA)));
            configuracion.setCFaqs(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_FAQS)));
            configuracion.setCMarket(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_MARKET)));
            configuracion.setCTMascotas(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_MASCOTAS)));
            configuracion.setCTGaleria(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_GALERIA)));
            configuracion.setCTFaqs(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_FAQS)));
            configuracion.setCTMarket(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_MARKET)));

        }

        return configuracion;
    }

    /**
     * Metodo para encontrar una configuracion por su ID
     */
    public Configuracion encontrarConfiguracion(long id) {

        // Performs the same read as cursorToConfiguracion but keyed by id. It does not reopen the
        // connection, so open() must have been called beforehand.
        String query = "SELECT * FROM " + GestorDB_AGENDA.TABLA_CONFIGURACION + " WHERE " + GestorDB_AGENDA.TablaConfiguracion.COLUMNA_ID + " = " + id;

        Cursor cursor = db.rawQuery(query, null);

        Configuracion configuracion = new Configuracion();
        // Leemos la primera fila del resultado, si existe.
        if (cursor.moveToFirst()) {

            configuracion.setID(cursor.getLong(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_ID)));
            configuracion.setFotoPortada(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_FOTO_PORTADA)));
            configuracion.setIdioma(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_IDIOMA)));
            configuracion.setCBelteVio(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_BELTEVIO)));
            configuracion.setCMascotas(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_MASCOTAS)));
            configuracion.setCGaleria(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_GALERIA)));
            configuracion.setCFaqs(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_FAQS)));
            configuracion.setCMarket(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_C_MARKET)));
            configuracion.setCTMascotas(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_MASCOTAS)));
            configuracion.setCTGaleria(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_GALERIA)));
            configuracion.setCTFaqs(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_FAQS)));
            configuracion.setCTMarket(cursor.getInt(cursor.getColumnIndex(GestorDB_AGENDA.TablaConfiguracion.COLUMNA_CT_MARKET)));
        }

        // The cursor can be closed before returning because the Configuracion holds only the
        // extracted values, not the cursor.
        cursor.close();
        // Retornamos la configuración

        return configuracion;
    }

}
