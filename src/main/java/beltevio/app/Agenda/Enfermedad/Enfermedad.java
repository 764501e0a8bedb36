package beltevio.app.Agenda.Enfermedad;

/**
 * Plain record of a disease. Both dates are held as "dd/mm/yyyy" text, and the discharge date may
 * hold the no-date string instead.
 */
public class Enfermedad {
	private long id;
	private String nombre;
	private String fDiagnostico; 	//Fecha en la que se diagnostico la enfermedad
	private String fAlta;		//Fecha desde la que el animal deja de tener la enfermedad
	private String lugar;//lugar donde se lo diagnosticaron
	
	
	public void setID(long i) {
		id = i;
	}
	public long getID() {
		return id;
	}	
	
	public void setNombre(String n) {
		nombre = n;
	}
	public String getNombre() {
		return nombre;
	}
	
	public void setFDiagnostico(String fD) {
		fDiagnostico = fD;
	}
	public String getFDiagnostico() {
		return fDiagnostico;
	}
	
	public void setFAlta(String fA) {
		fAlta = fA;
	}
	public String getFAlta() {
		return fAlta;
	}
	public void setLugar(String l) {
		lugar = l;
	}
	public String getLugar() {
		return lugar;
	}

}
