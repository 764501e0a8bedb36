/*
 * Holds the user's id, first name, surnames and email, with plain getters and setters.
 */
package beltevio.app.Agenda.Usuario;

/**
 * Plain holder for the user row. The id stays -1 until a row is read, which tells callers that no user is stored.
 */
public class Usuario {

    /**
     * A real row id replaces -1 through setID, so callers test for -1 rather than 0 to know
     * whether a user was read.
     */
    private long id = -1;
    private String nombre;
    private String apellidos;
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

    public void setEmail(String email){
        this.email=email;
    }
    public String getEmail(){
        return this.email;
    }

}
