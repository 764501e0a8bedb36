/*
 * Saves and reads an animal profile's allergies in the agenda database, using the helper returned
 * by GestorDB_AGENDA.getInstance. crearAlergia and getAllAlergias call open again when the held
 * database is no longer open, so a data source can still be used after close(). borrarAlergia uses
 * db as it is, so it needs an earlier open. Each row holds a name, a timestamp string and the
 * profile id.
 */
package beltevio.app.Agenda.Alergia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import beltevio.app.Agenda.GestorDB_AGENDA;
import beltevio.app.Agenda.GestorDB_AGENDA.TablaAlergias;

public class AlergiaDataSource
{
	/**
	 * HH is the hour of day from 0 to 23, so a time of 00:15:30 is stored as 00:15:30.
	 */
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	// Base de datos
	private SQLiteDatabase db;
	private GestorDB_AGENDA dbHelper;

	
	public AlergiaDataSource(Context context) 
	{
		dbHelper = GestorDB_AGENDA.getInstance(context);
	}
	
	public void open() 
	{
		db = dbHelper.getWritableDatabase();
	}
	
	public void close() 
	{
		dbHelper.close();
	}
	
	/**
	 * Crea una nueva alergia con la fecha actual.
	 */
	public void crearAlergia(String alergia, long id_pa)
	{
		if (!db.isOpen())
		{
			open();
		}
		
		ContentValues values = new ContentValues();
		
		 // The date comes from the device clock at the moment of saving, in the default time zone,
		 // and is stored as text in DATE_TIME_FORMAT.
		 SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DATE_TIME_FORMAT);
         String reminderDateTime = dateTimeFormat.format(Calendar.getInstance().getTime());
		
		values.put(TablaAlergias.COLUMNA_NOMBRE, alergia);
		values.put(TablaAlergias.FECHA_ALERGIA, reminderDateTime);
		values.put(TablaAlergias.COLUMNA_ID_PERFIL_ANIMAL, id_pa);
		
		db.insert(GestorDB_AGENDA.TABLA_ALERGIAS, null, values);
	}
	/**
	 * Devuelve TODAS las alergias del animal.
	 * @param id_pa ID del animal
	 * @return lista de alergias.
	 */
	public List<Alergia> getAllAlergias(long id_pa) 
	{
		if (!db.isOpen()){open();}
		List<Alergia> listaAlergias = new ArrayList<Alergia>();

		// Only rows whose profile id equals id_pa are returned. The id is a long, so the query
		// text is built from digits only.
		Cursor cursor = db.rawQuery("SELECT * FROM " + GestorDB_AGENDA.TABLA_ALERGIAS + " WHERE " + TablaAlergias.COLUMNA_ID_PERFIL_ANIMAL + " = " + id_pa, null);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop below
		// never runs and an empty list is returned.
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) 
		{
			Alergia nuevaAlergia = cursorToAlergia(cursor);
			listaAlergias.add(nuevaAlergia);
			cursor.moveToNext();
		}
		
		cursor.close();
		return listaAlergias;
	}

	public void borrarAlergia(long id) 
	{
		// The delete matches on the row id alone; an id with no matching row deletes nothing.
		db.delete(GestorDB_AGENDA.TABLA_ALERGIAS, TablaAlergias.COLUMNA_ID + " = " + id, null);
	}

	private Alergia cursorToAlergia(Cursor cursor) 
	{
		Alergia alergia = new Alergia();

		// The query is SELECT *, so every column that is read here is present in the cursor.
		alergia.setID(cursor.getLong(cursor.getColumnIndex(TablaAlergias.COLUMNA_ID)));
		alergia.setNombre(cursor.getString(cursor.getColumnIndex(TablaAlergias.COLUMNA_NOMBRE)));
		alergia.setCalendario(cursor.getString(cursor.getColumnIndex(TablaAlergias.FECHA_ALERGIA)));

		return alergia;
	}
}
