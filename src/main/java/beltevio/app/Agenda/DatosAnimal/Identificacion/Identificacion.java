/*
 * Plain holder for one animal's identification row, with the row id and six string fields: chip
 * number, implant date, chip location, place, tattoo number and tattoo date. The created flag
 * starts false and is set only by setID. So an object filled from a found row reports true, while
 * a freshly built one still reports false.
 */
package beltevio.app.Agenda.DatosAnimal.Identificacion;

public class Identificacion {
    private long id;

    private String nChip;
    private String fechaImplantacion;
    private String localizacion;
    private String lugar;
    private String nTatuaje;
    private String fechaTatuaje;

    private boolean created = false;

    //Getters & Setters
    public void setID(long id){
        this.id = id;
        created = true;
    }
    public long getID(){
        return id;
    }

    public  boolean getCreated(){
        return created;
    }

    public void setNChip(String nc){
        nChip = nc;
    }
    public String getNChip(){
        return nChip;
    }

    public void setFImplantacion(String fi) { fechaImplantacion = fi; }
    public String getFImplantacion(){
        return fechaImplantacion;
    }

    public void setLocalizacion(String lo){
        localizacion = lo;
    }
    public String getLocalizacion(){
        return  localizacion;
    }

    public void setLugar(String l){
        lugar = l;
    }
    public  String getLugar(){
        return lugar;
    }

    public void setNTatuaje(String nt){
        nTatuaje = nt;
    }
    public String getNTatuaje(){
        return nTatuaje;
    }

    public void setFTatuaje(String ft){
        fechaTatuaje = ft;
    }
    public String getFTatuaje(){
        return fechaTatuaje;
    }
}
