/*
 * Builds a plain-text backup of every stored animal and hands it to a mail app. onCreate creates
 * one data source per record type, opens the animal source, then runs a fixed sequence.
 * añadirCabecera greets the recipient and keeps the launching extras, and cuerpo loads each
 * animal's related records into fields and appends them. añadirPie closes the text, and enviar
 * starts an ACTION_SEND chooser with the text and the recipient from the extras. All steps share
 * the email string and the per-animal fields, so each append must follow the load it reads from.
 */
package beltevio.app.Agenda;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Iterator;
import java.util.List;

import beltevio.app.Agenda.Alergia.Alergia;
import beltevio.app.Agenda.Alergia.AlergiaDataSource;
import beltevio.app.Agenda.DatosAnimal.DatosAnimal;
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
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class LeerDB extends Activity{
	DatosAnimalDataSource dads;
	IdentificacionDataSource ids;
	PropietarioDataSource pds;
	VacunaDataSource vds;
	AlergiaDataSource ads;
	NotaDataSource nds;
	EnfermedadDataSource eds;
	TratamientoDataSource tds;
	GlobalVariableClass gvc;
	/**
	 * Accumulates the whole message; each añadir method appends to it and enviar sends it as
	 * EXTRA_TEXT.
	 */
	String email = "";

	/**
	 * Per-animal state, overwritten on every pass of cuerpo, so each holds only the records of the
	 * animal currently being written.
	 */
	DatosAnimal datosAnimal;
	Identificacion identificacion;
	List<Propietario> propietarioList;
	List<Vacuna> vacunaList;
	List<Alergia> alergiaList;
	List<Nota> notaList;
	List<Enfermedad> enfermedadList;
	List<Tratamiento> tratamientoList;
	
	/**
	 * Set in añadirCabecera and read again in enviar, so the header must be built before sending.
	 */
	private Bundle extras;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        gvc = (GlobalVariableClass) getApplicationContext();

        //Conexion con las ddbb
        dads = new DatosAnimalDataSource(this);
        ids = new IdentificacionDataSource(this);
        pds = new PropietarioDataSource(this);
        vds = new VacunaDataSource(this);
        ads = new AlergiaDataSource(this);
        nds = new NotaDataSource(this);
        eds = new EnfermedadDataSource(this);
        tds = new TratamientoDataSource(this);

        //Abrir bloque datos animal
        dads.open();
        
		// The order matters: añadirCabecera sets extras, which enviar needs, and the email text is
		// built from top to bottom.
		añadirCabecera();
		
		cuerpo();
		
		añadirPie();
				
		enviar();
	}
	
	private void cuerpo() {
		// With no animals the loop never runs, and the message holds only the header and footer
		// lines.
		List<DatosAnimal> listAnimales = dads.getAllDatosAnimal();

		Iterator<DatosAnimal> iterador = listAnimales.listIterator();
        while ( iterador.hasNext() )
        {
        	//Carga el siguiente animal
        	datosAnimal = iterador.next();
        	
        	// These loads must come before añadirCuerpo, which reads identificacion, vacunaList,
        	// alergiaList and notaList.
        	getInfoIndentificacion(datosAnimal.getID());
        	
        	getInfoPropietario(datosAnimal.getID());
            
            getInfoVacuna(datosAnimal.getID());
            
            getInfoAlergia(datosAnimal.getID());
            
            getInfoNota(datosAnimal.getID());
            
            añadirCuerpo();
            
            // Diseases are written after the profile section. For an animal with two diseases,
            // treatments are loaded and appended twice, once per index, each time replacing
            // tratamientoList just before añadirTramaiento(ie) reads it.
            getInfoEnfermedad(datosAnimal.getID());
            
            //Por cada enfermedad
            for (int ie = 0; ie < enfermedadList.size(); ie++) {
	            
            	getInfoTratamiento(datosAnimal.getID(), enfermedadList.get(ie).getID());
	            
            	añadirTramaiento(ie);
            }
        }
	}
	
	private void enviar() {
        //ENVIAR
        Intent intentEmail = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle mail.
        intentEmail.setType("message/rfc822");
        
        // The "destinatario" extra must be present; it becomes the single address in EXTRA_EMAIL.
        String[] destiantario = {extras.get("destinatario").toString()};
        
        String asunto = this.getResources().getString(R.string.copia_seguridad);
        
        intentEmail.putExtra(Intent.EXTRA_EMAIL, destiantario);
        intentEmail.putExtra(Intent.EXTRA_SUBJECT, asunto);
        // Every backup also goes as a blind copy to the address stored in the email_copiaseguridad
        // resource.
        intentEmail.putExtra(Intent.EXTRA_BCC, new String[] {this.getResources().getString(R.string.email_copiaseguridad)});
        intentEmail.putExtra(Intent.EXTRA_TEXT, email);
        try {
            startActivity(Intent.createChooser(intentEmail, "Send mail..."));
            // finish is reached only when the chooser starts; on ActivityNotFoundException the
            // toast shows and the activity stays open.
            finish();
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
	}
	
	private void getInfoIndentificacion(long id_da) {
		//Cargar Datos Identificacion
    	ids.open();
    	identificacion = ids.encontrarIdentificacionWHERE(id_da);
    	ids.close();
	}
	
	private void getInfoPropietario(long id_pa) {
		//Cargar Propietarios
    	pds.open();
    	propietarioList = pds.getAllPropietarios(id_pa);
    	pds.close();
	}
	
	private void getInfoVacuna(long id_pa) {
		//Cargar Vacunas
    	vds.open();
    	vacunaList = vds.getAllVacunas(id_pa);
    	vds.close();
	}
	
	private void getInfoAlergia(long id_pa) {
		//Cargar Alergias
    	ads.open();
    	alergiaList = ads.getAllAlergias(id_pa);
    	ads.close();
	}
	
	private void getInfoNota(long id_pa) {
		//Cargar Notas
    	nds.open();
    	notaList = nds.getAllNotas(id_pa);
    	nds.close();
	}
	
	private void getInfoEnfermedad(long id_pa) {
		//Cargar Enfermedades
    	eds.open();
    	enfermedadList = eds.getAllEnfermedades(id_pa);
    	eds.close();
	}
	
	private void getInfoTratamiento(long id_pa, long id_e) {
		//Cargar Tratamientos
    	tds.open();
    	// The data source takes the disease id first and the animal id second, the reverse of this
    	// method's parameters.
    	tratamientoList = tds.getAllTratamientos(id_e, id_pa);
    	tds.close();
	}
	
	private void añadirCabecera() {
		extras = getIntent().getExtras();
		
		email = "**************************************************************\n";

		// extras.get returns Object, so concatenation prints the toString of "nombre" and
		// "apellidos", and a missing key prints as "null".
		email += this.getResources().getString(R.string.hola) +" "+ extras.get("nombre") +" "+ extras.get("apellidos") +"\n";
		email += "**************************************************************\n";
	}
	
	private void añadirPie() {
        email += "**************************************************************\n";
	}
	
	/**
	 * Writes the disease at index ie of enfermedadList followed by every entry of tratamientoList,
	 * so it must run right after getInfoTratamiento has loaded the treatments for that same
	 * disease.
	 */
	private void añadirTramaiento(int ie) {
        email += this.getResources().getString(R.string.barra_enfermedades) + "\n";
        email += "*****************************\n";
        
        email += this.getResources().getString(R.string.nombre) +": "+ enfermedadList.get(ie).getNombre() +"\n";
        email += this.getResources().getString(R.string.fecha_diagnostico) +": "+ enfermedadList.get(ie).getFDiagnostico() +"\n";
        email += this.getResources().getString(R.string.fecha_alta) +": "+ enfermedadList.get(ie).getFAlta() +"\n";
        email += this.getResources().getString(R.string.lugar) +": "+ enfermedadList.get(ie).getLugar() +"\n\n";
        
        email += this.getResources().getString(R.string.barra2_tratamientos) + "\n";
        email += "*****************************\n";
        
        for (int it = 0; it < tratamientoList.size(); it++) {
        	
            email += this.getResources().getString(R.string.nombre) +": "+ tratamientoList.get(it).getNombre() +"\n";
            email += this.getResources().getString(R.string.fecha_trat_inicio) +": "+ tratamientoList.get(it).getFTRatInicio() +"\n";
            email += this.getResources().getString(R.string.fecha_trat_fin) +": "+ tratamientoList.get(it).getFTRatFin() +"\n";
        	
        }
        
        // A spaced row of asterisks ends each disease block, keeping consecutive diseases apart.
        email += "** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** ** **\n";
	}
	
	/**
	 * Appends the profile, identification, vaccine, allergy and note sections for the animal in
	 * datosAnimal; an empty list produces just its heading.
	 */
	private void añadirCuerpo() {
		//Perfil
        email += "\n" + this.getResources().getString(R.string.barra_perfil) + "\n";
        email += "*****************************\n";
        
        email += this.getResources().getString(R.string.nombre) +": "+ datosAnimal.getNombre() +"\n";
        email += this.getResources().getString(R.string.fecha_nacimiento) +": "+ datosAnimal.getFNacimiento() +"\n";
        email += this.getResources().getString(R.string.especie) +": "+ datosAnimal.getEspecie() +"\n";
        email += this.getResources().getString(R.string.raza) +": "+ datosAnimal.getRaza() +"\n";
        email += this.getResources().getString(R.string.sexo) +": "+ datosAnimal.getSexo() +"\n";
        email += this.getResources().getString(R.string.color) +": "+ datosAnimal.getColor() +"\n";
        
        //Identificacion
        email += "\n" + this.getResources().getString(R.string.TA_identificacion) + "\n";
        email += "*****************************\n";
        
        email += this.getResources().getString(R.string.nMicroChip) +": "+ identificacion.getNChip() +"\n";
        email += this.getResources().getString(R.string.fecha_implantacion) +": "+ identificacion.getFImplantacion() +"\n";
        email += this.getResources().getString(R.string.localMicroChip) +": "+ identificacion.getLocalizacion() +"\n";
        email += this.getResources().getString(R.string.lugar) +": "+ identificacion.getLugar() +"\n";
        email += this.getResources().getString(R.string.nTatuaje) +": "+ identificacion.getNTatuaje() +"\n";
        email += this.getResources().getString(R.string.fecha_tatuaje) +": "+ identificacion.getFTatuaje() +"\n";
        
        //Vacuna
        email += "\n" + this.getResources().getString(R.string.TA_vacuna) + "\n";
        email += "*****************************\n";
        
        for (int iv = 0; iv < vacunaList.size(); iv++) {
	        email += this.getResources().getString(R.string.nombre) +": "+ vacunaList.get(iv).getNombre() +"\n";
	        email += this.getResources().getString(R.string.hora_vacunacion) +": "+ vacunaList.get(iv).getHora() +"\n";
	        email += this.getResources().getString(R.string.lugar_vacunacion) +": "+ vacunaList.get(iv).getFVacunacion() +"\n";
	        email += this.getResources().getString(R.string.fecha_caducidad_vacuna) +": "+ vacunaList.get(iv).getFCaducidad() +"\n\n";
        }
        
        //Alergia
        email += this.getResources().getString(R.string.barra_alergia) + "\n";
        email += "*****************************\n";
        
        for (int ia = 0; ia < alergiaList.size(); ia++) {
        	email += this.getResources().getString(R.string.nombre) +": "+ alergiaList.get(ia).getNombre() +"\n";
        }
        
        //Observación
        email += "\n" + this.getResources().getString(R.string.barra_observaciones) + "\n";
        email += "*****************************\n";

        for (int io = 0; io < notaList.size(); io++) {
        	email += this.getResources().getString(R.string.nota) +": "+ notaList.get(io).getTexto() +"\n";
        }
	}
	
    /*
     * Google analytics
     */
    @Override
    public void onStart() 
    {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() 
    {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

}
