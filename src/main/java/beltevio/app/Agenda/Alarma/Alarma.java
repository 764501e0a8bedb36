package beltevio.app.Agenda.Alarma;

/**
 * Plain holder for one alarm row. The id stays -1 when no alarm is found, which tells callers there is none.
 */
public class Alarma {

    private long id = -1;
    private String fecha;
    private String hora;
    private String texto;

    //SETTER Y GETTER--------------------------------

    public void setID(long id){
        this.id=id;
    }
    public long getID(){
        return this.id;
    }

    public void setFecha(String fecha){
        this.fecha=fecha;
    }
    public String getFecha(){
        return this.fecha;
    }

    public void setHora(String hora){
        this.hora=hora;
    }
    public String getHora(){
        return this.hora;
    }

    public void setTexto(String texto){
        this.texto=texto;
    }
}
