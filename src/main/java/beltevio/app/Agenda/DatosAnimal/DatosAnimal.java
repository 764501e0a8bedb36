package beltevio.app.Agenda.DatosAnimal;

/**
 * Plain holder for one animal profile row; the photo is kept as the stored image bytes.
 */
public class DatosAnimal {

    private long id = 0;
    private byte[] foto;
    private String nombre;
    private String fNacimiento;
    private String especie;
    private String raza;
    private String sexo;
    private String color;

    //SETTER Y GETTER--------------------------------

    public void setID(long id){
        this.id=id;
    }
    public long getID(){
        return this.id;
    }

    public void setFoto_byte(byte[] foto){
        this.foto=foto;
    }
    public byte[] getFoto_byte(){
        return this.foto;
    }

    public void setNombre(String nombre){
        this.nombre=nombre;
    }
    public String getNombre(){
        return this.nombre;
    }

    public void setFNacimiento(String fNacimiento){
        this.fNacimiento=fNacimiento;
    }
    public String getFNacimiento(){
        return this.fNacimiento;
    }

    public void setEspecie(String especie){
        this.especie=especie;
    }
    public String getEspecie(){
        return this.especie;
    }

    public void setRaza(String raza){
        this.raza=raza;
    }
    public String getRaza(){
        return this.raza;
    }

    public void setSexo(String sexo){
        this.sexo=sexo;
    }
    public String getSexo(){
        return this.sexo;
    }

    public void setColor(String color){
        this.color=color;
    }
    public String getColor(){
        return this.color;
    }

}
