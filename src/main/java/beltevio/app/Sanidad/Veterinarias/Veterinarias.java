/*
 * Holds one clinic's name, coordinates, city, community and country. The three constructors chain
 * from six arguments down to four. Any city or community not passed in stays "", which
 * Mapas_Veterinarias checks when building the marker snippet.
 */
package beltevio.app.Sanidad.Veterinarias;

public class Veterinarias {

	protected int _id;
	protected String nombre_ = "";
	protected double latitud_ = 0;
	protected double longitud_ = 0;
	protected String ciudad_ = "";
	protected String comunidad_ = "";
	protected String pais_ = "";

	public Veterinarias(String nombre, double latitud, double longitud, String pais) {
		nombre_ = nombre;
		latitud_ = latitud;
		longitud_ = longitud;
		pais_ = pais;
	}

	public Veterinarias(String nombre, double latitud, double longitud, String comunidad, String pais) {
		this(nombre, latitud, longitud, pais);
		comunidad_ = comunidad;
	}

	/**
	 * Example: ("A", 40.0, -3.0, "City", "Region", "Spain") runs the four-argument body first,
	 * then sets comunidad_, and finally sets ciudad_.
	 */
	public Veterinarias(String nombre, double latitud, double longitud, String ciudad, String comunidad, String pais) {
		this(nombre, latitud, longitud, comunidad, pais);
		ciudad_ = ciudad;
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
