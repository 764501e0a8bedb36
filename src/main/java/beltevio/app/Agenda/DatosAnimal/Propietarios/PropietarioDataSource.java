/*
 * Wraps SQLite access to the owners table of the agenda database, obtained through
 * GestorDB_AGENDA.getInstance. open must run before any query, since db is assigned only there;
 * crearPropietario and actualizarPropietario reopen a closed handle, while lookup, listing and
 * deletion use db as it is. Rows are mapped to Propietario objects column by column, by column
 * name. Both read queries filter on the animal profile id, while update and delete match on the
 * owner id alone.
 */
package beltevio.app.Agenda.DatosAnimal.Propietarios;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import beltevio.app.Agenda.GestorDB_AGENDA;
import beltevio.app.Agenda.GestorDB_AGENDA.TablaPropietarios;

public class PropietarioDataSource {

	private SQLiteDatabase db;
	private GestorDB_AGENDA dbHelper;

	/**
	 * Only fetches the helper, and no database is opened until open() is called.
	 */
	public PropietarioDataSource(Context context) {
		dbHelper = GestorDB_AGENDA.getInstance(context);
	}

	public void open() {
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Closes through the helper, which closes the database it opened. db keeps the closed
	 * reference, which is why the insert and update methods check isOpen first.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * The parameters are, in order, name, surname, birth date, phone, sex, email, country and
	 * animal profile id. The row id returned by insert is not used.
	 */
	public void crearPropietario(String n, String ap, String fn, String tlf,
			String s, String e, String p, long id_pa) {
		if (!db.isOpen()) {
			open();
		}
		ContentValues values = new ContentValues();

		values.put(TablaPropietarios.COLUMNA_NOMBRE, n);
		values.put(TablaPropietarios.COLUMNA_APELLIDO, ap);
		values.put(TablaPropietarios.COLUMNA_SEXO, s);
		values.put(TablaPropietarios.COLUMNA_FECHA_NACIMIENTO, fn);
		values.put(TablaPropietarios.COLUMNA_TLF, tlf);
		values.put(TablaPropietarios.COLUMNA_EMAIL, e);
		values.put(TablaPropietarios.COLUMNA_PAIS, p);
		values.put(TablaPropietarios.COLUMNA_ID_PERFIL_ANIMAL, id_pa);

		db.insert(GestorDB_AGENDA.TABLA_PROPIETARIOS, null, values);
	}
	
	/**
	 * Overwrites every stored field except the animal link, matching the row whose id equals the
	 * string bound to the ? placeholder. If no row matches, the table is left unchanged.
	 */
	public void actualizarPropietario(String id, String n, String ap,
			String fn, String tlf, String s, String e, String p) {
		if (!db.isOpen()) {
			open();
		}
		ContentValues values=new ContentValues();

		values.put(TablaPropietarios.COLUMNA_NOMBRE, n);
		values.put(TablaPropietarios.COLUMNA_APELLIDO, ap);
		values.put(TablaPropietarios.COLUMNA_FECHA_NACIMIENTO, fn);
		values.put(TablaPropietarios.COLUMNA_TLF, tlf);
		values.put(TablaPropietarios.COLUMNA_SEXO, s);
		values.put(TablaPropietarios.COLUMNA_EMAIL, e);
		values.put(TablaPropietarios.COLUMNA_PAIS, p);
		
		db.update(GestorDB_AGENDA.TABLA_PROPIETARIOS,values,GestorDB_AGENDA.TablaPropietarios.COLUMNA_ID+" = ?",new String[]{id});
	}

	/**
	 * Both ids are concatenated into the SQL as numbers. When no row matches both ids, the result
	 * is a newly constructed Propietario on which no setter has been called, so callers receive an
	 * object rather than null.
	 */
	public Propietario encontrarPropietario(long id, long id_pa) {
		Cursor cursor = db.rawQuery("SELECT * FROM "
				+ GestorDB_AGENDA.TABLA_PROPIETARIOS + " WHERE "
				+ TablaPropietarios.COLUMNA_ID + " = " + id + " AND "
				+ TablaPropietarios.COLUMNA_ID_PERFIL_ANIMAL + " = " + id_pa, null);
		Propietario propietario = new Propietario();

		if (cursor.moveToFirst()) {
			propietario.setID(cursor.getLong(cursor.getColumnIndex(TablaPropietarios.COLUMNA_ID)));
			propietario.setNombre(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_NOMBRE)));
			propietario.setApellidos(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_APELLIDO)));
			propietario.setFNacmiento(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_FECHA_NACIMIENTO)));
			propietario.setTLF(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_TLF)));
			propietario.setSexo(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_SEXO)));
			propietario.setEmail(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_EMAIL)));
			propietario.setPais(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_PAIS)));
		}
		cursor.close();
		return propietario;
	}

	/**
	 * Deletes by owner id only, without checking the animal or whether db is open. The overload
	 * below forwards a Propietario's id here.
	 */
	public void borrarPropietario(long id) {
		db.delete(GestorDB_AGENDA.TABLA_PROPIETARIOS, TablaPropietarios.COLUMNA_ID + " = "
				+ id, null);
	}
	
	public void borrarPropietario(Propietario propietario) {
		long id = propietario.getID();
		borrarPropietario(id);
	}
	
	public List<Propietario> getAllPropietarios(long id_pa) {
		List<Propietario> listaPropietarios = new ArrayList<Propietario>();

		Cursor cursor = db.rawQuery("SELECT * FROM " + GestorDB_AGENDA.TABLA_PROPIETARIOS + " WHERE "
						+ TablaPropietarios.COLUMNA_ID_PERFIL_ANIMAL + " = " + id_pa, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Propietario nuevoPropietario = cursorToPropietario(cursor);
			listaPropietarios.add(nuevoPropietario);
			cursor.moveToNext();
		}
		cursor.close();
		return listaPropietarios;
	}

	/**
	 * Reads the cursor's current row without moving it, and looks columns up by name, so the
	 * column order of SELECT * does not matter.
	 */
	private Propietario cursorToPropietario(Cursor cursor) {
		Propietario propietario = new Propietario();
		propietario.setID(cursor.getLong(cursor.getColumnIndex(TablaPropietarios.COLUMNA_ID)));
		propietario.setNombre(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_NOMBRE)));
		propietario.setApellidos(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_APELLIDO)));
		propietario.setFNacmiento(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_FECHA_NACIMIENTO)));
		propietario.setTLF(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_TLF)));
		propietario.setSexo(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_SEXO)));
		propietario.setEmail(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_EMAIL)));
		propietario.setPais(cursor.getString(cursor.getColumnIndex(TablaPropietarios.COLUMNA_PAIS)));	
		
		return propietario;
	}
}
