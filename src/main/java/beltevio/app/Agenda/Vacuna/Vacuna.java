/*
 * Holds one vaccine record: its id, plus name, time, vaccination date, expiry date and place as
 * text, and an alarm flag. VacunaDataSource fills it from database rows, and the dates keep the
 * text form the entry screen built.
 */
package beltevio.app.Agenda.Vacuna;

public class Vacuna {

    private long id;
    private String hora;
    private String nombre;
    private String fVacunacion;
    private String fCaducidad;
    private String lugar;
    /**
     * Neither cursorToVacuna nor encontrarVacuna sets this flag, so records read from the database
     * carry false.
     */
    private boolean alarma;

    public Vacuna(){}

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

    public void setHora(String hora){
        this.hora=hora;
    }
    public String getHora(){
        return this.hora;
    }

    public void setFVacunacion(String fV){
        this.fVacunacion=fV;
    }
    public String getFVacunacion(){
        return this.fVacunacion;
    }

    public void setFCaducidad(String fC){
        this.fCaducidad=fC;
    }
    public String getFCaducidad(){
        return this.fCaducidad;
    }

    public void setLugar(String l){
        this.lugar=l;
    }

    public String getLugar(){
        return this.lugar;
    }

    public void setAlarma(boolean b){
        this.alarma=b;
    }

    public boolean getAlarma(){
        return this.alarma;
    }
}
