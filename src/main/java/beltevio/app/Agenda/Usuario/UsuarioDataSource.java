package beltevio.app.Agenda.Usuario;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import beltevio.app.Agenda.GestorDB_AGENDA;

/**
 * Clase que permite realizar la gestion necesaria para trabajar con la tabla de usuario
 * como SELECT, UPDATE, INSERT
 */
public class UsuarioDataSource {

    /**
     * Stays null until open() runs, and every insert, update and query below uses it, so open()
     * must be called first.
     */
    private SQLiteDatabase db;
    private GestorDB_AGENDA dbHelper;

    public UsuarioDataSource(Context context) {
        dbHelper = GestorDB_AGENDA.getInstance(context);
    }

    public void open() {
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Función que crea un usuario bajo los datos nombre, apellidos e email
     * @param nombre
     * @param apellido
     * @param email
     */
    public void crearUsuario(String nombre, String apellido, String email){
        ContentValues values = new ContentValues();
        values.put(GestorDB_AGENDA.TablaUsuario.COLUMNA_NOMBRE, nombre);
        values.put(GestorDB_AGENDA.TablaUsuario.COLUMNA_APELLIDO, apellido);
        values.put(GestorDB_AGENDA.TablaUsuario.COLUMNA_EMAIL, email);
        // The row id returned by insert is not read, so a failed insert (-1) passes without notice
        // here.
        if (!db.isOpen()){open();}
        db.insert(GestorDB_AGENDA.TABLA_USUARIO, null, values);
    }

    /**
     * Función que actualiza los datos de un usuario bajo los datos identificador, nombre, apellidos e email
     * @param id
     * @param nombre
     * @param apellido
     * @param email
     */
    public void actualizarUsuario(String id, String nombre, String apellido, String email){
        ContentValues values = new ContentValues();
        values.put(GestorDB_AGENDA.TablaUsuario.COLUMNA_NOMBRE, nombre);
        values.put(GestorDB_AGENDA.TablaUsuario.COLUMNA_APELLIDO, apellido);
        values.put(GestorDB_AGENDA.TablaUsuario.COLUMNA_EMAIL, email);
        // The id is bound to the "?" placeholder; if no row has that id, nothing changes and no
        // error is raised.
        if (!db.isOpen()){open();}
        db.update(GestorDB_AGENDA.TABLA_USUARIO, values, GestorDB_AGENDA.TablaUsuario.COLUMNA_ID + " = ?", new String[]{id});
    }

    /**
     * Función que devuelve los datos de un usuario
     * @return
     */
    public Usuario getUsuario(){
        // Selects every row but only the first is mapped, so the table is treated as holding one
        // user.
        Cursor cursor = db.rawQuery("SELECT * FROM " + GestorDB_AGENDA.TABLA_USUARIO, null);
        // On an empty table this returns false; cursorToUsuario checks getCount and handles that
        // case.
        cursor.moveToFirst();
        Usuario usuario = cursorToUsuario(cursor);
        // Asegurarnos de cerrar el cursor
        cursor.close();
        return usuario;
    }


    /**
     * Función que devuelve los datos de un usuario a partir de un cursor
     * @param cursor
     * @return
     */
    private Usuario cursorToUsuario(Cursor cursor) {
        Usuario usuario = new Usuario();
        // With a null or empty cursor a Usuario with default fields is returned instead of null,
        // so callers always get an object.
        if (cursor != null && cursor.getCount() > 0) {
            usuario.setID(cursor.getLong(cursor.getColumnIndex(GestorDB_AGENDA.TablaUsuario.COLUMNA_ID)));
            usuario.setNombre(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaUsuario.COLUMNA_NOMBRE)));
            usuario.setApellidos(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaUsuario.COLUMNA_APELLIDO)));
            usuario.setEmail(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaUsuario.COLUMNA_EMAIL)));
        }
        return usuario;
    }
}
