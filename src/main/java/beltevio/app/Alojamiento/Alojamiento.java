package beltevio.app.Alojamiento;

/**
 * Clase que define un alojamiento.
 */
public class Alojamiento {


	/** ID del alojamiento. */
	protected int _id;
	/** Nombre del alojamiento  */
	protected String nombre_ = "";
	/** Latitud en la que se encuentra el alojamiento  */
	protected double latitud_ = 0.0;
	/** Longitud en la que se encuentra el alojamiento  */
	protected double longitud_ = 0.0;
	/** Ciudad en la que se encuentra el alojamiento  */
	protected String ciudad_ = "";
	/** Comunidad en la que se encuentra el alojamiento  */
	protected String comunidad_ = "";
	/** Pais en el que se encuentra el alojamiento  */
	protected String pais_ = "";


	/** Constructor con el nombre, la latitud, la longitud y pais */
	public Alojamiento(String n, double la, double lg, String p){

		// This constructor leaves ciudad_ and comunidad_ as empty strings, and no constructor here
		// sets _id. An empty city is what Mapa_Alojamiento checks for when it builds the marker
		// snippet.
		nombre_ = n;
		latitud_ = la;
		longitud_ = lg;
		pais_ = p;
	}

	/** Constructor con el nombre, la latitud, la longitud, comunidad y pais */
	public Alojamiento(String n, double la, double lg, String cd, String p){

		this(n, la, lg, p);
		comunidad_ = cd;

	}

	/** Constructor con el nombre, la latitud, la longitud, ciudad, comunidad y pais */
	public Alojamiento(String n, double la, double lg, String c, String cd, String p){

		// Chains through the comunidad constructor, so all six fields end up set.
		this(n, la, lg, cd, p);
		ciudad_ = c;

	}

	//Getters
	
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
