package beltevio.app.Agenda.Vacuna;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import beltevio.app.Agenda.GestorDB_AGENDA;
import beltevio.app.Agenda.GestorDB_AGENDA.TablaVacunas;

/**
 * Reads and writes the vaccines table through the shared GestorDB_AGENDA instance.
 */
public class VacunaDataSource {

    private SQLiteDatabase db;
    private GestorDB_AGENDA dbHelper;

    public VacunaDataSource(Context context){
        dbHelper=GestorDB_AGENDA.getInstance(context);
    }

    public void open(){
        db=dbHelper.getWritableDatabase();
    }
    /**
     * Closes the helper itself, so later queries need open() again.
     */
    public void close(){
        dbHelper.close();
    }


    //Introduccir nuevos datos
    public void crearVacuna(String nombre,String h,String fv,String fc,String lugar,long id_pa){
        // para comprobar si la base de datos no esta abierta
        if (!db.isOpen()) {
            // Reopens after close(), e.g. when the activity was paused and then resumed.
            open();
        }
        //Obtener valores
        ContentValues values=new ContentValues();
        values.put(TablaVacunas.COLUMNA_NOMBRE,nombre);
        values.put(TablaVacunas.COLUMNA_HORA,h);
        values.put(TablaVacunas.COLUMNA_FECHA_VACUNACION,fv);
        values.put(TablaVacunas.COLUMNA_FECHA_CADUCIDAD,fc);
        values.put(TablaVacunas.COLUMNA_LUGAR,lugar);
        // Links the row to its animal profile.
        values.put(TablaVacunas.COLUMNA_ID_PERFIL_ANIMAL,id_pa);

        //insertamos en la base de datos
        db.insert(GestorDB_AGENDA.TABLA_VACUNAS,null,values);
    }

    /**
     * Returns the highest id in the whole table, not filtered by animal. At least one row is
     * required: on an empty table moveToFirst finds nothing and getLong has no row to read.
     */
    public long getIdUltimaVacuna(){

        Cursor cursor=db.rawQuery("SELECT " + TablaVacunas.COLUMNA_ID + " FROM "+ GestorDB_AGENDA.TABLA_VACUNAS + " ORDER BY "+TablaVacunas.COLUMNA_ID + " DESC limit 1",null);
        //nos movemos
        cursor.moveToFirst();

        long id = cursor.getLong(0); // accedemos a la columna 0 que es lo que pedimos en la select
        cursor.close();
        return id;
    }

    /**
     * The id is bound as a selection argument, and the animal profile link is left unchanged.
     */
    public void actualizarVacuna(String id,String nombre,String h,String fv,String fc,String lugar){
        // para comprobar si la base de datos no esta abierta
        if (!db.isOpen()) {
            open();
        }
        //Obtener valores
        ContentValues values=new ContentValues();
        values.put(TablaVacunas.COLUMNA_NOMBRE, nombre);
        values.put(TablaVacunas.COLUMNA_HORA, h);
        values.put(TablaVacunas.COLUMNA_FECHA_VACUNACION,fv);
        values.put(TablaVacunas.COLUMNA_FECHA_CADUCIDAD, fc);
        values.put(TablaVacunas.COLUMNA_LUGAR, lugar);

        //actualizar en la base de datos
        db.update(GestorDB_AGENDA.TABLA_VACUNAS,values,TablaVacunas.COLUMNA_ID + " = ?" ,new String[]{id});


    }

    public List<Vacuna>getAllVacunas(long id_pa){
        List<Vacuna> listaVacunas=new ArrayList<Vacuna>();

        // Returns only rows of the given animal. An empty result gives an empty list.
        Cursor cursor=db.rawQuery("SELECT * FROM " + GestorDB_AGENDA.TABLA_VACUNAS + " WHERE "+ TablaVacunas.COLUMNA_ID_PERFIL_ANIMAL+" = "+id_pa,null);
        //nos movemos
        cursor.moveToFirst();
        //recorremos la respuesta hasta el final
        while (!cursor.isAfterLast()){
            Vacuna nuevaVacuna=cursorToVacuna(cursor);//por cada elemento una vacuna
            //añadiremos la nueva vacuna a nuestra lista
            listaVacunas.add(nuevaVacuna);
            cursor.moveToNext();

        }

        cursor.close();
        return listaVacunas;
    }

    public Vacuna encontrarVacuna(long id,long id_pa){
        // Matches id and animal together. When nothing matches, an empty Vacuna is returned with
        // id 0 and null fields.
        Cursor cursor=db.rawQuery("SELECT * FROM " + GestorDB_AGENDA.TABLA_VACUNAS + " WHERE "+ TablaVacunas.COLUMNA_ID + " = "+id+" AND "+TablaVacunas.COLUMNA_ID_PERFIL_ANIMAL+" = "+id_pa,null);
        Vacuna v=new Vacuna();


        if(cursor.moveToFirst()){ //si existe alguna fila obtenemos los datos
            //obtenemos los datos del cursor por el nombre de columna
            v.setID(cursor.getLong(cursor.getColumnIndex(GestorDB_AGENDA.TablaVacunas.COLUMNA_ID)));
            v.setHora(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaVacunas.COLUMNA_HORA)));
            v.setNombre(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaVacunas.COLUMNA_NOMBRE)));
            v.setFVacunacion(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaVacunas.COLUMNA_FECHA_VACUNACION)));
            v.setFCaducidad(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaVacunas.COLUMNA_FECHA_CADUCIDAD)));
            v.setLugar(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaVacunas.COLUMNA_LUGAR)));

        }
        cursor.close();
        return v;
    }

    public void borrarVacuna(long id){
        // Reopens like the write methods, since the alarm delete that BorrarDB runs first closes
        // the shared helper.
        if (!db.isOpen()) {
            open();
        }
        // Deletes by id alone, whichever animal the row belongs to.
        db.delete(GestorDB_AGENDA.TABLA_VACUNAS,TablaVacunas.COLUMNA_ID + " = " + id,null);

    }



    // con esto convertimos el cursor en un objeto vacuna que es mas manejable
    private Vacuna cursorToVacuna(Cursor cursor){

        Vacuna vacuna=new Vacuna();
        vacuna.setID(cursor.getLong(cursor.getColumnIndex(GestorDB_AGENDA.TablaVacunas.COLUMNA_ID)));
        vacuna.setNombre(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaVacunas.COLUMNA_NOMBRE)));
        vacuna.setHora(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaVacunas.COLUMNA_HORA)));
        vacuna.setFVacunacion(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaVacunas.COLUMNA_FECHA_VACUNACION)));
        vacuna.setFCaducidad(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaVacunas.COLUMNA_FECHA_CADUCIDAD)));
        vacuna.setLugar(cursor.getString(cursor.getColumnIndex(GestorDB_AGENDA.TablaVacunas.COLUMNA_LUGAR)));


        return vacuna;

    }
}
