package beltevio.app.Agenda.DatosAnimal.Propietarios;

/**
 * Plain holder for one owner row of an animal.
 */
public class Propietario {

    private long id = 0;
    private String nombre;
    private String apellidos;
    private String fNacimiento;
    private String sexo;
    private String pais;
    private String tlf;
    private String email;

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

    public void setApellidos(String apellidos){
        this.apellidos=apellidos;
    }
    public String getApellidos(){
        return this.apellidos;
    }

    public void setFNacmiento(String fNacimiento){
        this.fNacimiento=fNacimiento;
    }
    public String getFNacimiento(){
        return this.fNacimiento;
    }

    public void setSexo(String sexo){
        this.sexo=sexo;
    }
    public String getSexo(){
        return this.sexo;
    }

    public void setPais(String pais){
        this.pais=pais;
    }
    public String getPais(){
        return this.pais;
    }

    public void setTLF(String tlf){
        this.tlf=tlf;
    }
    public String getTLF(){
        return this.tlf;
    }

    public void setEmail(String email){
        this.email=email;
    }
    public String getEmail(){
        return this.email;
    }

}
