/*
 * Holds one note's id, text and date, filled in through setters by whatever reads the row.
 */
package beltevio.app.Agenda.Observacion;

/**
 * Plain holder for one note row; calendario is the date it was written.
 */
public class Nota {

    /**
     * Stays 0 until setID is called.
     */
    private long id = 0;
    private String texto;
    private String calendario;

    //SETTER Y GETTER--------------------------------

    public void setID(long id){
        this.id=id;
    }
    public long getID(){
        return this.id;
    }

    public void setTexto(String texto){
        this.texto=texto;
    }
    public String getTexto(){
        return this.texto;
    }

    /**
     * The date has no getter here, so only the id and the text can be read back.
     */
    public void setCalendario(String calendario){
        this.calendario=calendario;
    }
}
