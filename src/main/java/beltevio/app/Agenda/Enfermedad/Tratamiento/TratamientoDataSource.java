package beltevio.app.Agenda.Enfermedad.Tratamiento;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import beltevio.app.Agenda.GestorDB_AGENDA;

/**
 * Reads and writes the treatments table of the agenda database. Call open() before
 * getIdUltimoTratamiento or getAllTratamientos, because those do not reopen the database
 * themselves.
 */
public class TratamientoDataSource{

	// Campos basicos de la BD
	private SQLiteDatabase db;
	private GestorDB_AGENDA dbHelper;

	public TratamientoDataSource(Context context) {
		dbHelper = GestorDB_AGENDA.getInstance(context);
	}

	public void open() {
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		// This closes through the helper, not through db. crearTratamiento, actualizarTratamiento
		// and encontrarTratamiento reopen by themselves if they are called afterwards.
		dbHelper.close();
	}

	/*
	 * Metodo para insertar un tratamiento en la base de datos
	 * id_e es el id de la enfermedad e id_pa el del perfil-animal al que va a parar el tratamiento;
	 */
	public void crearTratamiento(String tratamiento,String fechaInicio,String fechaFin,String lugar,String periodo,String hora,long id_e,long id_pa) {
		// The check lets an insert still succeed before open() or after close() has been called,
		// for example between onPause and a later call.
		if(db == null || !db.isOpen()){
			open();
		}
		
		ContentValues values = new ContentValues();
		//Introducir nombre en la BD
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_NOMBRE, tratamiento);
		//Intoducir Fecha Inicio del tratamiento
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_FECHA_INICIO, fechaInicio);
		//Introducir Fecha Final del tratamiento
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_FECHA_FIN, fechaFin);
		//Introducir lugar en el que se debe administrar el tratamiento
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_LUGAR, lugar);
		//Introducir periodo con el que hay que aplicar el tratamiento
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_PERIODO, periodo);
		//Introducir hora en la que hay que aplicar el tratamiento
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_HORA, hora);
		//Introducir id de la enfermedad padre
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_ID_ENFERMEDAD, id_e);
		//Introducir id del perfil-animal al que va vinculado el tratamiento
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_ID_PERFIL_ANIMAL, id_pa);
		//Realizar operacion en la tabla de la BD
		db.insert(GestorDB_AGENDA.TABLA_TRATAMIENTOS, null, values); 
	}
	
	/*
	 * Busqueda del ID del ultimo tratamiento introducido
	 */
	public long getIdUltimoTratamiento(){
		// This gives the largest id in the whole table, not one tied to this instance. Read it
		// straight after crearTratamiento to get the id of the new row.
		String sql = "SELECT "+ GestorDB_AGENDA.TablaTratamientos.COLUMNA_ID+ " FROM "
			+ GestorDB_AGENDA.TABLA_TRATAMIENTOS +  " ORDER BY "+ GestorDB_AGENDA.TablaTratamientos.COLUMNA_ID +" DESC limit 1";

		// Extraemos el Id del tratamiento
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		long id = cursor.getLong(0);
		cursor.close();
		return id;
	}

	/*
	 * Metodo para actualizar un tratamiento
	 * String ID es el id del tratamiento
	 */
	public void actualizarTratamiento(String id, String tratamiento,String fechaInicio,String fechaFin,String lugar,String periodo,String hora) {
		if(db == null || !db.isOpen()){
			open();
		}

		ContentValues values = new ContentValues();
		
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_NOMBRE, tratamiento);
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_FECHA_INICIO, fechaInicio);
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_FECHA_FIN, fechaFin);
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_LUGAR, lugar);
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_PERIODO, periodo);
		values.put(GestorDB_AGENDA.TablaTratamientos.COLUMNA_HORA, hora);

		// Only the descriptive columns change here. The enfermedad and perfil-animal links set at
		// insert stay as they are. An id with no row updates nothing and raises no error.
		db.update(GestorDB_AGENDA.TABLA_TRATAMIENTOS, values, GestorDB_AGENDA.TablaTratamientos.COLUMNA_ID+" = ?", new String[]{id});
	}

	/*
	 *Metodo para tener toadas las tratamiento de un animal 
	 */
	public List<Tratamiento> getAllTratamientos(long id_e,long id_pa) {
		List<Tratamiento> listaTratamientos = new ArrayList<Tratamiento>();

		// Both ids must match, so a treatment is listed only under the illness and animal profile
		// it was created with. With no match the list comes back empty.
		Cursor cursor = db.rawQuery("SELECT * FROM " + GestorDB_AGENDA.TABLA_TRATAMIENTOS+" WHERE "+GestorDB_AGENDA.TablaTratamientos.COLUMNA_ID_ENFERMEDAD+" = "+id_e+" AND "+GestorDB_AGENDA.TablaTratamientos.COLUMNA_ID_PERFIL_ANIMAL+" = "+id_pa, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Tratamiento nuevoTratamiento = cursorToTratamiento(cursor);
			listaTratamientos.add(nuevoTratamiento);
			cursor.moveToNext();
		}
		cursor.close();
		return listaTratamientos;
	}

	/*
	 * Devuelve tratamiento completo
	 * ID es el id del tratamiento
	 */
	public Tratamiento encontrarTratamiento(long id){
		if(db == null || !db.isOpen()){
			open();
		}
		Cursor cursor = db.rawQuery("SELECT * FROM " + GestorDB_AGENDA.TABLA_TRATAMIENTOS+" WHERE "+GestorDB_AGENDA.TablaTratamientos.COLUMNA_ID+" = "+id, null);
		Tratamiento t= new Tratamiento();
		// If no row has this id, the Tratamiento returned keeps its default field values, so
		// callers always get an object and never null.
		if (cursor.moveToFirst()) {
            t.setID(cursor.getLong(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_ID)));
			t.setNombre(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_NOMBRE)));
            t.setFTratInicio(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_FECHA_INICIO)));
            t.setFTratFin(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_FECHA_FIN)));
            t.setLugar(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_LUGAR)));
            t.setPeriodo(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_PERIODO)));
            t.setHora(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_HORA)));
		}
		cursor.close();
		return t;
	}
	
	/*
	 * Borrado del tratamiento por el id
	 */
	public void borrarTratamiento(long id) {
		// Deleting an id that has no row changes nothing. Reopens like the write methods, since the
		// alarm delete that BorrarDB runs first closes the shared helper.
		if(db == null || !db.isOpen()){
			open();
		}
		db.delete(GestorDB_AGENDA.TABLA_TRATAMIENTOS, GestorDB_AGENDA.TablaTratamientos.COLUMNA_ID
				+ " = " + id, null);
	}
	
	/*
	 * Borrado tratamiento objeto
	 */
	public void borrarTratamiento(Tratamiento tratamiento) {
		long id = tratamiento.getID();
		borrarTratamiento(id);
	}

	/*
	 * Convierte el cursor  en objeto Tratamiento
	 * cursor con datos de un tratamiento
	 */
	private Tratamiento cursorToTratamiento(Cursor cursor) {
		// Reads the row the cursor is on and does not move it, so the caller must advance. Columns
		// are found by name, so the column order of SELECT * does not matter.
		Tratamiento t = new Tratamiento();
		
		//Recupera id del tratamiento
        t.setID(cursor.getLong(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_ID)));
        //Recupera nombre del tratamiento
		t.setNombre(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_NOMBRE)));
		//Recupera fecha inicio del tratamiento
        t.setFTratInicio(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_FECHA_INICIO)));
        //Recupera fecha fin del tratamiento
        t.setFTratFin(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_FECHA_FIN)));
        //Recupera lugar del tratamiento
        t.setLugar(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_LUGAR)));
        //Recupera periodo con el que se debe aplicar el tratamiento
        t.setPeriodo(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_PERIODO)));
        //Recupera hora en la que se debe aplicar el tratamiento
        t.setHora(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaTratamientos.COLUMNA_HORA)));
		return t;
	}
}
