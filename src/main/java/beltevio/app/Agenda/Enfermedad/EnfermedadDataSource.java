package beltevio.app.Agenda.Enfermedad;

import static beltevio.app.Agenda.GestorDB_AGENDA.TABLA_ENFERMEDADES;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import beltevio.app.Agenda.GestorDB_AGENDA;
import beltevio.app.Agenda.GestorDB_AGENDA.TablaEnfermedades;

/**
 * Reads and writes rows of the disease table through the helper returned by getInstance. Every
 * method uses db, so open() must be called first; until then db is null. encontrarEnfermedad and
 * borrarEnfermedad reopen it if it was closed since.
 */
public class EnfermedadDataSource {
	
	/**
	 * Principal clase para gestionar las entradas de Enfermedad 
	 * a nuestro almacen de datos SQLite. 
	 * 
	 * Se usa la clase tipo singleton dbHelper
	 * 
	 */
	
	
	/**
	 * Singleton variables y constructora
	 */
	private GestorDB_AGENDA dbHelper;
	
	public EnfermedadDataSource(Context context){
		dbHelper = GestorDB_AGENDA.getInstance(context);
	}
	   
	/**
	 * Se trata de una variable para abrir y cerrar la conexion con la db
	 */
	private SQLiteDatabase db;
	
	     
	/**
	 * Funcion para crear una conexion con la db 
	 */
	public void open(){
		// Reassigning db on each call is what lets callers reopen after close(). Nothing else
		// resets it.
		db = dbHelper.getWritableDatabase();
	}
	   
	/**
	 * Funcion para cerrar la conexion con la db 
	 */
	public void close() {
		// This closes through the helper that getInstance returns, not through db. Other data
		// sources holding the same helper are affected too.
		dbHelper.close();
	}
	
	
	
	/**
	 * Funcion crearEnfermedad()
	 * Crea una entrada en la tabla de enfermedades
	 * @param enfermedad
	 * @param fd
	 * @param fa
	 * @param lugar
	 * @param id_pa
	 */
	public void crearEnfermedad(String enfermedad, String fd, String fa, String lugar, long id_pa){
		ContentValues values = new ContentValues();

		values.put(TablaEnfermedades.COLUMNA_NOMBRE, enfermedad);
		values.put(TablaEnfermedades.COLUMNA_FECHA_DIAGNOSTICO, fd);
		values.put(TablaEnfermedades.COLUMNA_FECHA_ALTA, fa);
		values.put(TablaEnfermedades.COLUMNA_LUGAR, lugar);
		values.put(TablaEnfermedades.COLUMNA_ID_PERFIL_ANIMAL, id_pa);

		db.insert(TABLA_ENFERMEDADES, null, values);
	}
	
	public void actualizarEnfermedad(String id, String enfermedad, String fd, String fa, String lugar){
		ContentValues values = new ContentValues();

		values.put(TablaEnfermedades.COLUMNA_NOMBRE, enfermedad);
		values.put(TablaEnfermedades.COLUMNA_FECHA_DIAGNOSTICO, fd);
		values.put(TablaEnfermedades.COLUMNA_FECHA_ALTA, fa);
		values.put(TablaEnfermedades.COLUMNA_LUGAR, lugar);

		// The id is passed as a bound argument. No row changes if it matches nothing, and the
		// animal column is left as it was.
		db.update(TABLA_ENFERMEDADES, values, TablaEnfermedades.COLUMNA_ID + " = ?", new String[]{id});
	}
	
	
	/**
	 * Funcion getAllEnfermedades()
	 * Devuelve una lista de enfermedades que se encuentran SOLO en: {@value TABLA_ENFERMEDADES }
	 * @return listaEnfermedades
	 */
	public List<Enfermedad> getAllEnfermedades(long id_pa) {
		List<Enfermedad> listaEnfermedades = new ArrayList<Enfermedad>();

		// The condition limits rows to one animal. With no matching rows the loop never runs and
		// an empty list is returned.
		Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLA_ENFERMEDADES + " WHERE "
				+ TablaEnfermedades.COLUMNA_ID_PERFIL_ANIMAL + " = " +id_pa, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Enfermedad nuevaEnfermedad = cursorToEnfermedad(cursor);
			listaEnfermedades.add(nuevaEnfermedad);
			cursor.moveToNext();
		}

		cursor.close();
		return listaEnfermedades;
	}
	
	
	/**
	 * Funcion encontrarEnfermedad()
	 * Encuentra la enfermedad con el ID dado que pertenece al animal
	 * @param id
	 * @param id_pa
	 * @return el objeto Enfermedad
	 */	
	public Enfermedad encontrarEnfermedad(long id, long id_pa){
		// db may have been closed through close(), and this method reopens it. It still needs
		// open() to have run once, because db starts out null.
		if (!db.isOpen()){
			this.open();
		}

		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLA_ENFERMEDADES + 
				" WHERE " + TablaEnfermedades.COLUMNA_ID + " = " + id+" AND "
				+ TablaEnfermedades.COLUMNA_ID_PERFIL_ANIMAL + " = "+id_pa, null);

		// The method never returns null. When no row matches both ids, the result is an empty
		// Enfermedad, and callers read its fields without checking.
		Enfermedad e = new Enfermedad();
		if (cursor.moveToFirst()) {
			e.setID(cursor.getLong(cursor.getColumnIndex(TablaEnfermedades.COLUMNA_ID)));
			e.setNombre(cursor.getString(cursor.getColumnIndex(TablaEnfermedades.COLUMNA_NOMBRE)));
			e.setFDiagnostico(cursor.getString(cursor.getColumnIndex(TablaEnfermedades.COLUMNA_FECHA_DIAGNOSTICO)));
			e.setFAlta(cursor.getString(cursor.getColumnIndex(TablaEnfermedades.COLUMNA_FECHA_ALTA)));
			e.setLugar(cursor.getString(cursor.getColumnIndex(TablaEnfermedades.COLUMNA_LUGAR)));
		}
		cursor.close();

		return e;
	}
	
	/**
	 * Funcion borrarEnfermedad()
	 * Borra el elemento partiendo de su 'ID'
	 * @param id
	 */
	public void borrarEnfermedad(long id){
		// Only the disease id is matched here; the animal is not checked. Reopens like
		// encontrarEnfermedad, since BorrarDB deletes the treatments first and that closes the helper.
		if (!db.isOpen()){
			this.open();
		}
		db.delete(TABLA_ENFERMEDADES, TablaEnfermedades.COLUMNA_ID + " = " + id, null);
	}
	
	/**
	 * Funcion borrarEnfermedad()
	 * Borra el elemento enfermedad
	 * @param enfermedad, objeto Enfermedad
	 */
	public void borrarEnfermedad(Enfermedad enfermedad){
		long id = enfermedad.getID();
		borrarEnfermedad(id);
	}
	
	
	/**
	 * Funcion cursorToEnfermedad() (LA INTERNA)
	 * @param cursor
	 * @return una entrada de la lista del objeto Enfermedad
	 */
	private Enfermedad cursorToEnfermedad(Cursor cursor){
		// The cursor must already be on a valid row. The animal id column is not copied into the
		// object.
		Enfermedad e = new Enfermedad();

		e.setID(cursor.getLong(cursor.getColumnIndex(TablaEnfermedades.COLUMNA_ID)));
		e.setNombre(cursor.getString(cursor.getColumnIndex(TablaEnfermedades.COLUMNA_NOMBRE)));
		e.setFDiagnostico(cursor.getString(cursor.getColumnIndex(TablaEnfermedades.COLUMNA_FECHA_DIAGNOSTICO)));
		e.setFAlta(cursor.getString(cursor.getColumnIndex(TablaEnfermedades.COLUMNA_FECHA_ALTA)));
		e.setLugar(cursor.getString(cursor.getColumnIndex(TablaEnfermedades.COLUMNA_LUGAR)));

		return e;

	}
	
}
