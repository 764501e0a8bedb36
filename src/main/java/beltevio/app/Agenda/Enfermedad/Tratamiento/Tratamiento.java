/*
 * Plain data holder for one treatment: an id plus name, start and end dates, place, period and
 * time, all as strings accessed only through getters and setters.
 */
package beltevio.app.Agenda.Enfermedad.Tratamiento;

public class Tratamiento {
		
	private long id;
	/**
	 * Dates and time are kept as the text strings the form builds; fTratFin may hold the
	 * no-end-date text instead of a date.
	 */
	private String nombre,fTratInicio,fTratFin,lugar,periodo,hora;
	
	public void setID(long id){
		this.id = id;
	}
	
	public long getID(){
		return id;
	}	
	
	public void setNombre(String tratamiento){
		nombre = tratamiento;
	}
	
	public String getNombre(){
		return nombre;
	}	
	
	public void setFTratInicio(String fti){
		fTratInicio = fti;
	}
	
	public String getFTRatInicio(){
		return fTratInicio;
	}
	
	public void setFTratFin(String ftf){
		fTratFin = ftf;
	}
	
	public String getFTRatFin(){
		return fTratFin;
	}
	
	public void setLugar(String lugar){
		this.lugar = lugar;
	}
	
	public String getLugar(){
		return lugar;
	}
	
	public void setPeriodo(String periodo){
		this.periodo = periodo;
	}
	
	public String getPeriodo(){
		return periodo;
	}
	
	public void setHora(String hora){
		this.hora = hora;
	}
	
	public String getHora(){
		return hora;
	}
	

}
