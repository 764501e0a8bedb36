package beltevio.app.Agenda.Alergia;

/**
 * Plain holder for one allergy row; calendario is the date it was noted.
 */
public class Alergia {

    private long id = 0;
    private String nombre;
    private String calendario;

    //SETTER Y GETTER--------------------------------

    public void setID(long id){
        this.id=id;
    }
    public long getID(){
        return this.id;
    }

    public void setNombre(String nombre){
        this.nombre=nombre;
    }
    public String getNombre(){
        return this.nombre;
    }

    public void setCalendario(String calendario){
        this.calendario=calendario;
    }
}
