package beltevio.app.Agenda.Alarma;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import beltevio.app.Agenda.GestorDB_AGENDA;
import beltevio.app.Agenda.GestorDB_AGENDA.TablaAlarmas;

/**
 * Each row is one alarm tied to an animal profile and to one vaccine, treatment or note. Lookups,
 * updates and deletes match on that id together with the profile id.
 */
public class AlarmaDataSource 
{
	
	// Base de datos
	private SQLiteDatabase db;
	private GestorDB_AGENDA dbHelper;



	
	public AlarmaDataSource(Context context) 
	{
		dbHelper = GestorDB_AGENDA.getInstance(context);
	}
	
	public void open() 
	{
		db = dbHelper.getWritableDatabase();
	}
	
	public void close() 
	{
		// This closes through the shared helper from getInstance. The isOpen checks in the other
		// methods reopen the database on the next use.
		dbHelper.close();
	}
	
	
	/**
	 * Genera una alarma.
	 */
	public void crearAlarmaVacuna(String hora, String fecha, long id_pa, long id_v) 
	{
		// open() must have run once before this call, because isOpen is called on db. After that,
		// this check only reopens a closed database.
		if (!db.isOpen()){open();}
		
		ContentValues values = new ContentValues();
		values.put(TablaAlarmas.COLUMNA_HORA, hora);
		values.put(TablaAlarmas.COLUMNA_FECHA, fecha);
		values.put(TablaAlarmas.COLUMNA_ID_PERFIL_ANIMAL, id_pa);
		values.put(TablaAlarmas.COLUMNA_ID_VACUNA, id_v);
		db.insert(GestorDB_AGENDA.TABLA_ALARMAS, null, values);
	}
	
	public void actualizarAlarmaVacuna(String hora, String fecha, long id_pa, long id_v)
	{
		if (!db.isOpen()){open();}
		
		ContentValues values = new ContentValues();
		values.put(TablaAlarmas.COLUMNA_HORA, hora);
		values.put(TablaAlarmas.COLUMNA_FECHA, fecha);
		values.put(TablaAlarmas.COLUMNA_ID_PERFIL_ANIMAL, id_pa);
		values.put(TablaAlarmas.COLUMNA_ID_VACUNA, id_v);
		
		// Every row with this vaccine and profile is updated. The ids are written back unchanged,
		// so only hora and fecha really change. If no row matches, the alarm is inserted.
		if (db.update(GestorDB_AGENDA.TABLA_ALARMAS, values, TablaAlarmas.COLUMNA_ID_VACUNA + " = " + id_v + " AND " + TablaAlarmas.COLUMNA_ID_PERFIL_ANIMAL + " = " + id_pa, null) == 0) {
			db.insert(GestorDB_AGENDA.TABLA_ALARMAS, null, values);
		}
		
	}
	/**
	 * Guarda una alarma para un tratamiento del animal.
	 */
	public void crearAlarmaTratamiento(String hora, String fecha, long id_pa, long id_t) 
	{
		if (!db.isOpen()){open();}

		ContentValues values = new ContentValues();
		values.put(TablaAlarmas.COLUMNA_HORA, hora);
		values.put(TablaAlarmas.COLUMNA_FECHA, fecha);
		values.put(TablaAlarmas.COLUMNA_ID_PERFIL_ANIMAL, id_pa);
		values.put(TablaAlarmas.COLUMNA_ID_TRATRAMIENTO, id_t);
		db.insert(GestorDB_AGENDA.TABLA_ALARMAS, null, values);

	}
	
	public void actualizarAlarmaTratamiento(String hora, String fecha, long id_pa, long id_t)
	{
		
		if (!db.isOpen()){open();}
		
		ContentValues values = new ContentValues();
		values.put(TablaAlarmas.COLUMNA_HORA, hora);
		values.put(TablaAlarmas.COLUMNA_FECHA, fecha);
		values.put(TablaAlarmas.COLUMNA_ID_PERFIL_ANIMAL, id_pa);
		values.put(TablaAlarmas.COLUMNA_ID_TRATRAMIENTO, id_t);
		
		
		// If no row matches, the alarm is inserted.
		if (db.update(GestorDB_AGENDA.TABLA_ALARMAS, 
				  values, 
				  TablaAlarmas.COLUMNA_ID_TRATRAMIENTO + " = " + id_t + " AND "
				+ TablaAlarmas.COLUMNA_ID_PERFIL_ANIMAL + " = " + id_pa, 
				null) == 0) {
			db.insert(GestorDB_AGENDA.TABLA_ALARMAS, null, values);
		}
	}
	
	
	/**
	 * Guarda una alarma con texto para una nota del animal.
	 */
	public void crearAlarmaNota(String texto, long id_pa, long id_n) 
	{
		if (!db.isOpen()){open();}
		
		ContentValues values = new ContentValues();
		
		
		// A note alarm stores only text. Hora and fecha are not put, so they keep whatever the
		// table gives them by default.
		values.put(TablaAlarmas.COLUMNA_TEXTO, texto);
		values.put(TablaAlarmas.COLUMNA_ID_PERFIL_ANIMAL, id_pa);
		values.put(TablaAlarmas.COLUMNA_ID_NOTA, id_n);
		db.insert(GestorDB_AGENDA.TABLA_ALARMAS, null, values);

	}
	
	
	/**
	 * Devuelve la alarma de una vacuna.
	 * @param id_pa ID del animal
	 * @param id_v ID de la vacuna
	 * @return la alarma encontrada (vacia si no existe).
	 */
	public Alarma getAllAlarmasVacunas(long id_pa, long id_v) 
	{
		if (!db.isOpen()){open();}
		Alarma alarma;

		Cursor cursor = db.rawQuery("SELECT * FROM " + GestorDB_AGENDA.TABLA_ALARMAS 
				+ " WHERE "
				+ TablaAlarmas.COLUMNA_ID_VACUNA
				+ " = "
				+ id_v
				+ " AND "
				+ TablaAlarmas.COLUMNA_ID_PERFIL_ANIMAL
				+ " = "
				+ id_pa
				, null);

		// On an empty result moveToFirst returns false and the cursor has no row. cursorToAlarma
		// checks the count and returns an empty Alarma. If several rows match, only the first is
		// used.
		cursor.moveToFirst();
		alarma = cursorToAlarma(cursor);
		cursor.close();
		
		return alarma;
	}
	
	
	/**
	 * Devuelve la alarma de un tratamiento.
	 * @param id_pa ID del animal
	 * @param id_t ID del tratamiento
	 * @return la alarma encontrada (vacia si no existe).
	 */
	public Alarma getAllAlarmasTratamientos(long id_pa, long id_t) 
	{
		if (!db.isOpen()){open();}
		Alarma alarma;

		Cursor cursor = db.rawQuery("SELECT * FROM " + GestorDB_AGENDA.TABLA_ALARMAS 
				+ " WHERE "
				+ TablaAlarmas.COLUMNA_ID_TRATRAMIENTO
				+ " = "
				+ id_t
				+ " AND "
				+ TablaAlarmas.COLUMNA_ID_PERFIL_ANIMAL
				+ " = "
				+ id_pa
				
				, null);
		cursor.moveToFirst();

		alarma = cursorToAlarma(cursor);
		cursor.close();
		return alarma;
	}
	
	/**
	 * Devuelve la alarma de una nota.
	 * @param id_pa ID del animal
	 * @param id_n ID de la nota
	 * @return la alarma encontrada (vacia si no existe).
	 */
	public Alarma getAllAlarmasNotas(long id_pa, long id_n) 
	{
		if (!db.isOpen()){open();}
		Alarma alarma;

		Cursor cursor = db.rawQuery("SELECT * FROM " + GestorDB_AGENDA.TABLA_ALARMAS 
				+ " WHERE "
				+ TablaAlarmas.COLUMNA_ID_NOTA
				+ " = "
				+ id_n
				+ " AND "
				+ TablaAlarmas.COLUMNA_ID_PERFIL_ANIMAL
				+ " = "
				+ id_pa
				
				, null);
		cursor.moveToFirst();

		alarma = cursorToAlarma(cursor);
		cursor.close();
		return alarma;
	}
	
	
	public void borrarAlarma(Alarma alarma) 
	{
		long id = alarma.getID();
		db.delete(GestorDB_AGENDA.TABLA_ALARMAS, TablaAlarmas.COLUMNA_ID + " = " + id, null);
	}
	

	
	/**
	 * The lookup reopens the database if needed before borrarAlarma runs, and only the first
	 * matching alarm is deleted.
	 */
	public void borrarAlarmaVacuna(long id_pa, long id_v) 
	{
		Alarma alarma = getAllAlarmasVacunas(id_pa, id_v);
		borrarAlarma(alarma);
	}
	public void borrarAlarmaTratamiento(long id_pa, long id_t) 
	{
		Alarma alarma = getAllAlarmasTratamientos(id_pa, id_t);
		borrarAlarma(alarma);
	}
	public void borrarAlarmaNota(long id_pa, long id_n) 
	{
		Alarma alarma = getAllAlarmasNotas(id_pa, id_n);
		borrarAlarma(alarma);
	}
	

	

	/**
	 * The cursor must already be on its first row. A null or empty cursor gives a new Alarma with
	 * no fields set. The vaccine, treatment, note and profile ids are not read back.
	 */
	private Alarma cursorToAlarma(Cursor cursor) 
	{
		Alarma alarma = new Alarma();
		if (cursor != null && cursor.getCount() > 0) {
			alarma.setID(cursor.getLong(cursor.getColumnIndex(TablaAlarmas.COLUMNA_ID)));
			alarma.setHora(cursor.getString(cursor.getColumnIndex(TablaAlarmas.COLUMNA_HORA)));
			alarma.setFecha(cursor.getString(cursor.getColumnIndex(TablaAlarmas.COLUMNA_FECHA)));
			alarma.setTexto(cursor.getString(cursor.getColumnIndex(TablaAlarmas.COLUMNA_TEXTO)));
		}
		return alarma;
	}
}
