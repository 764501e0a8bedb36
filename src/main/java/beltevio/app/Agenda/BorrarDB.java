package beltevio.app.Agenda;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import java.util.List;

import beltevio.app.Agenda.Alarma.AlarmaDataSource;
import beltevio.app.Agenda.Alergia.Alergia;
import beltevio.app.Agenda.Alergia.AlergiaDataSource;
import beltevio.app.Agenda.DatosAnimal.DatosAnimalDataSource;
import beltevio.app.Agenda.DatosAnimal.Identificacion.Identificacion;
import beltevio.app.Agenda.DatosAnimal.Identificacion.IdentificacionDataSource;
import beltevio.app.Agenda.DatosAnimal.Propietarios.Propietario;
import beltevio.app.Agenda.DatosAnimal.Propietarios.PropietarioDataSource;
import beltevio.app.Agenda.Enfermedad.Enfermedad;
import beltevio.app.Agenda.Enfermedad.EnfermedadDataSource;
import beltevio.app.Agenda.Enfermedad.Tratamiento.Tratamiento;
import beltevio.app.Agenda.Enfermedad.Tratamiento.TratamientoDataSource;
import beltevio.app.Agenda.Observacion.Nota;
import beltevio.app.Agenda.Observacion.NotaDataSource;
import beltevio.app.Agenda.Vacuna.Vacuna;
import beltevio.app.Agenda.Vacuna.VacunaDataSource;

/**
 * Deletes an animal and everything that hangs off it. Only dads is opened in onCreate, and every
 * other source is opened and closed around each operation.
 */
public class BorrarDB extends ActionBarActivity {
	
	DatosAnimalDataSource dads;
	IdentificacionDataSource ids;
	PropietarioDataSource pds;
	VacunaDataSource vds;
	AlergiaDataSource ads;
	NotaDataSource nds;
	EnfermedadDataSource eds;
	TratamientoDataSource tds;
	AlarmaDataSource aads;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dads = new DatosAnimalDataSource(this);
		ids = new IdentificacionDataSource(this);
		pds = new PropietarioDataSource(this);
		vds = new VacunaDataSource(this);
		ads = new AlergiaDataSource(this);
		nds = new NotaDataSource(this);
		eds = new EnfermedadDataSource(this);
		tds = new TratamientoDataSource(this);
		aads= new AlarmaDataSource(this);
		
		// eliminarDatosAnimal deletes through dads without calling open(); borrarDatosAnimal reopens
		// the handle when the deletes before it closed the shared helper.
		dads.open();
	}
	
	/**
	 * Dependent records go first and the animal row last. Each helper opens and closes its own
	 * source.
	 */
	public void eliminarDatosAnimal(long id_da){
		
		borrarInformacion(id_da);
		borrarPropietario(id_da);
		borrarAllAlergias(id_da);
		borrarAllVacunas(id_da);
		borrarAllNotas(id_da);
		borrarAllEnfermedades(id_da);
		dads.borrarDatosAnimal(id_da);
	}
	//borra la información sobre el animal al borrar a este
	private void borrarInformacion(long id_da){
		ids.open();
		Identificacion id = ids.encontrarIdentificacionWHERE(id_da);
		// Expects an identification row for the animal; a null result would throw here.
		ids.borrarIdentificacion(id.getID());
		ids.close();
	}
	//Borra la información sobre el propietario al borrar al animal
	private void borrarPropietario(long id_da){
		pds.open();
		List<Propietario> pl = pds.getAllPropietarios(id_da);
		for(int i=0; i<pl.size(); i++){
			pds.borrarPropietario(pl.get(i).getID());
		}
		pds.close();
	}
	//Borra todos los datos sobre las vacunas y las alarmas al borrar al animal
	private void borrarAllVacunas(long id_da){
		vds.open();
		List<Vacuna> vl = vds.getAllVacunas(id_da);
		for(int i=0; i<vl.size(); i++){
			// The alarm is removed before its vaccine row, opening and closing the alarm source
			// once per vaccine.
			borrarAlarmaVacuna(id_da, vl.get(i).getID());
			vds.borrarVacuna(vl.get(i).getID());
			
		}
		vds.close();
	}
	//Borra los datos sobre una vacuna, además de los datos sobre su alarma
	public void borrarUnaVacuna(long id_da, long id){
		vds.open();
		borrarAlarmaVacuna(id_da, id);
		vds.borrarVacuna(id);
		vds.close();
	}
	//Borra todos los datos sobre las alergias al borrar al animal
	private void borrarAllAlergias(long id_da){
		ads.open();
		List<Alergia> al = ads.getAllAlergias(id_da);
		for(int i=0; i<al.size(); i++){
			ads.borrarAlergia(al.get(i).getID());
		}
		ads.close();
	}
	//Borra todos los datos sobre las notas y las alarmas al borrar al animal
	private void borrarAllNotas(long id_da){
		nds.open();
		List<Nota> nl = nds.getAllNotas(id_da);
		for(int i=0; i<nl.size(); i++){
			borrarAlarmaNota(id_da, nl.get(i).getID());
			nds.borrarNota(nl.get(i).getID());
		}
		nds.close();
	}
	//Borra todos los datos sobre una nota, además de los datos de su alarma
	public void borrarUnaNota(long id_da, long id){
		nds.open();
		borrarAlarmaNota(id_da, id);
		nds.borrarNota(id);
		nds.close();
	}
	//Borra todos los datos sobre las enfermedes al borrar al animal
	private void borrarAllEnfermedades(long id_da){
		eds.open();
		List<Enfermedad> el = eds.getAllEnfermedades(id_da);
		for(int i=0; i<el.size(); i++){
			// Treatments and their alarms are removed before the disease itself.
			borrarAllTratamientos(id_da, el.get(i).getID());
			eds.borrarEnfermedad(el.get(i));
		}
		eds.close();
	}
	//Borra todos los datos sobre una enfermedad, y sobre sus tratamientos
	public void borrarUnaEnfermedad(long id_da, long id){
		eds.open();
		borrarAllTratamientos(id_da, id);
		eds.borrarEnfermedad(id);
		eds.close();
	}
	//Borra todos los datos sobre los tratamientos y sobre las alarmas al borrar al animal
	private void borrarAllTratamientos(long id_pa, long id_e){
		tds.open();
		// The argument order is disease ID first, then animal ID, the reverse of this method's
		// parameters.
		List<Tratamiento> tl = tds.getAllTratamientos(id_e, id_pa);
		for(int i=0; i<tl.size(); i++){
			borrarAlarmaTratamiento(id_pa, tl.get(i).getID());
			tds.borrarTratamiento(tl.get(i).getID());
		}
		tds.close();
	}
	//Borra todos los datos sobre un tratamiento, además de los datos de su alarma
	public void borrarUnTratamiento(long id_da, long id_t){
		tds.open();
		borrarAlarmaTratamiento(id_da, id_t);
		tds.borrarTratamiento(id_t);
		tds.close();
	}
	
	/**
	 * Each alarm helper opens and closes aads per call, so deleting N items reopens it N times.
	 */
	private void borrarAlarmaVacuna(long id_da, long id_v){
		aads.open();
		aads.borrarAlarmaVacuna(id_da, id_v);
		aads.close();
	}

	private void borrarAlarmaNota(long id_da, long id_n){
		aads.open();
		aads.borrarAlarmaNota(id_da, id_n);
		aads.close();
	}

	private void borrarAlarmaTratamiento(long id_da, long id_t){
		aads.open();
		aads.borrarAlarmaTratamiento(id_da, id_t);
		aads.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
