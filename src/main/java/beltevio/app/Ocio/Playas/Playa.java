/*
 * Holds one beach: its name, coordinates, city, community and country. The constructors chain from
 * six arguments to five to four, so any field not passed keeps its empty-string or zero default.
 * None of the constructors sets _id.
 */
package beltevio.app.Ocio.Playas;

public class Playa {

    // Variables de instancia
    protected int _id;
    /**
     * The empty-string defaults let getCiudad and getComunidad return "" instead of null;
     * Mapas_Playas checks the city against "".
     */
    protected String nombre_ = "";
    protected double latitud_ = 0;
    protected double longitud_ = 0;
    protected String ciudad_ = "";
    protected String comunidad_ = "";
    protected String pais_ = "";
    
    public Playa(String n, double la, double lg, String p){
    	
    	nombre_ = n;
    	latitud_ = la;
    	longitud_ = lg;
    	pais_ = p;
    	
    }

    public Playa(String n, double la, double lg, String cd, String p){
    	
    	// Sets the name, coordinates and country first, then adds the community on top.
    	this(n,la,lg,p);
    	
    	comunidad_ = cd;
    	
    }
    
    public Playa(String n, double la, double lg, String c, String cd, String p){
    	
    	// Delegates everything except the city to the five-argument form, which in turn delegates
    	// to the four-argument form.
    	this(n,la,lg,cd,p);
    	
    	ciudad_ = c;
    	
    }
    
	public int getId() {
		return _id;
	}

	public String getNombre() {
		return nombre_;
	}

	public double getLatitud() {
		return latitud_;
	}

	public double getLongitud() {
		return longitud_;
	}

	public String getCiudad() {
		return ciudad_;
	}

	public String getComunidad() {
		return comunidad_;
	}
	
	public String getPais() {
		return pais_;
	}
    
}
