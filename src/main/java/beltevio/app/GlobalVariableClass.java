/*
 * Keeps process-wide state as the app's Application subclass: several long ids, a name string,
 * encoded photo bytes and an alarm Calendar, each set through a plain setter and read back through
 * getters by the activities. The UI language is applied at startup and on configuration changes
 * through updateLanguage, which reads and writes the force_local shared preference. A group of
 * lookup methods turns a two-letter language code or a country name into a localized string, a
 * drawable or XML resource id, or a float, and most of them fall back to a default entry for
 * inputs they do not list.
 */
package beltevio.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activities reach this single instance by casting getApplicationContext(), so its fields live as
 * long as the process and are shared by every screen.
 */
public class GlobalVariableClass extends Application {
	
	//DatosAnimal
	private long id_animal;
	private String nombre_animal;
	/**
	 * Encoded image bytes as they were set; each getFoto_* call decodes them again, and null means
	 * no photo.
	 */
	private byte[] foto_byte;
	
	/**
	 * Preference key holding the chosen language code; updateLanguage and onConfigurationChanged
	 * both read it.
	 */
	public static final String FORCE_LOCAL = "force_local";
	
	//Usuario
	private long id_propietario;
	
	//Usuario->Enfermedades
	private long id_enfermedad;
	
	//Usuario->Tratamiento
	private long id_tratamiento;
	
	//Usuario->Vacunas
	private long id_vacuna;
	/**
	 * Reachable directly as well as through setFAlarma and getFAlarma; null until set.
	 */
	public Calendar alarma;
	
	public void onCreate() {
		// The language is applied before super.onCreate so resources carry the locale from the
		// start; a null lang means the stored preference is used or, if there is none, the device
		// locale.
		updateLanguage(this, null);
		super.onCreate();		
	}
	//Set y Get ID_ANIMAL
	public void setID_ANIMAL(long id){
		this.id_animal=id;
	}
	
	public long getID_ANIMAL_Long(){
		return this.id_animal;
	}
	
	public String getID_ANIMAL_String(){
		return String.valueOf(this.id_animal);
	}
	
	//Set y Get Foto
	public void setFoto_byte(byte[] foto){
		this.foto_byte = foto;
	}
	
	/**
	 * Returns null when no bytes were set or when BitmapFactory cannot decode them.
	 */
	public Bitmap getFoto_Bitmap(){
		Bitmap bm = null;
		if(this.foto_byte!=null){
			ByteArrayInputStream imageStream = new ByteArrayInputStream(this.foto_byte);
			bm = BitmapFactory.decodeStream(imageStream);
		}
		return bm;
	}
	
	public BitmapDrawable getFoto_BitmapDrawable(){
		// Goes through getBitmap, so a missing or undecodable photo gives a null drawable rather
		// than a drawable with no bitmap.
		Bitmap bitmap = getBitmap(this.foto_byte);
		BitmapDrawable bd = null;
		if(bitmap != null){
			bd = new BitmapDrawable(this.getResources(), bitmap);
		}
		return bd;
	}
	
	private Bitmap getBitmap(byte[] byteImagen){
		Bitmap bm = null;
		if(byteImagen!=null){
			ByteArrayInputStream imageStream = new ByteArrayInputStream(byteImagen);
			bm = BitmapFactory.decodeStream(imageStream);
		}
		return bm;
	}
	
	public void setNombreAnimal(String nombre){
		this.nombre_animal=nombre;
	}
	
	public String getNombreAnimal(){
		return this.nombre_animal;
	}	

	public void setID_ENFERMEDAD(long id){
		this.id_enfermedad=id;
	}
	
	public long getID_ENFERMEDAD_Long(){
		return this.id_enfermedad;
	}
	
	public String getID_ENFERMEDAD_String(){
		return String.valueOf(this.id_enfermedad);
	}
	
	public void setID_TRATAMIENTO(long id){
		this.id_tratamiento=id;
	}
	
	public long getID_TRATAMIENTO_Long(){
		return this.id_tratamiento;
	}
	
	public String getID_TRATAMIENTO_String(){
		return String.valueOf(this.id_tratamiento);
	}
	
	public void setID_VACUNA(long id){
		this.id_vacuna=id;
	}
	
	public long getID_VACUNA_Long(){
		return this.id_vacuna;
	}
	
	public String getID_VACUNA_String(){
		return String.valueOf(this.id_vacuna);
	}
	
	public void setID_PROPIETARIO(long id){
		this.id_propietario=id;
	}
	
	public long getID_PROPIETARIO_Long(){
		return this.id_propietario;
	}
	
	public String getID_PROPIETARIO_String(){
		return String.valueOf(this.id_propietario);
	}
	
	public void setFAlarma(Calendar cal){
		this.alarma=cal;
	}
	
	public Calendar getFAlarma(){
		return this.alarma;
	}
	
	/**
	 * Chooses the locale in this order: an explicit lang, then the stored preference, then the
	 * device default, and applies it to ctx's resources.
	 */
	public static void updateLanguage(Context ctx, String lang)    {               
		Configuration configuration = new Configuration();  
        SharedPreferences force_pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String language = force_pref.getString(FORCE_LOCAL, "");
        // First run with no stored code and no argument: the device locale is used, and its first
        // two characters are stored, so es_ES is saved as "es".
        if (TextUtils.isEmpty(language) && lang == null) {
            configuration.locale = Locale.getDefault();
            SharedPreferences.Editor edit = force_pref.edit();
            String tmp=Locale.getDefault().toString().substring(0,2);
            edit.putString(FORCE_LOCAL, tmp);
            // commit writes the preference to disk before returning.
            edit.commit();
        }
        else if(lang != null) {
        	configuration.locale = new Locale(lang);
        	SharedPreferences.Editor edit = force_pref.edit();
            edit.putString(FORCE_LOCAL, lang);
            edit.commit();
        }
        else if (!TextUtils.isEmpty(language)) {
        	configuration.locale = new Locale(language);
        }		
		
		// Only the locale field was set on this Configuration before it is applied.
		ctx.getResources().updateConfiguration(configuration, null);                    
	} 
	
	/**
	 * The stored code is read and then passed back as an explicit lang after the superclass has
	 * handled newConfig, so the app's chosen language is applied again on top of the new
	 * configuration.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
        SharedPreferences force_pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext().getApplicationContext());
        String language = force_pref.getString(FORCE_LOCAL, "");
        super.onConfigurationChanged(newConfig);
        updateLanguage(this, language);
	}
	
	/**
	 * Maps four fixed keys to localized string resources; any other value comes back unchanged,
	 * and a null argument throws NullPointerException.
	 */
	public String getAnimal(String animal){
		if(animal.equals("gato")){
			animal = getResources().getString(R.string.gato);
		}
		else if(animal.equals("perro")){
			animal = getResources().getString(R.string.perro);
		}
		else if(animal.equals("cobaya")){
			animal = getResources().getString(R.string.cobaya);
		}
		else if(animal.equals("caballo")){
			animal = getResources().getString(R.string.caballo);
		}
		return animal;
	}
	
	/**
	 * de, es, it, lv and ru each get their own drawable; any other code, including en, falls back
	 * to cartel_en.
	 */
	public int getCartel(String idioma){
		int cartel;
		
		if(idioma.equals("de")){
			cartel = R.drawable.cartel_de;
		}
		else if(idioma.equals("es")){
			cartel = R.drawable.cartel_es;
		}
		else if(idioma.equals("it")){
			cartel = R.drawable.cartel_it;
		}
		else if(idioma.equals("lv")){
			cartel = R.drawable.cartel_lv;
		}
		else if(idioma.equals("ru")){
			cartel = R.drawable.cartel_ru;
		}
		else{
			cartel = R.drawable.cartel_en;
		}
		
		return cartel;
	}
	
	/**
	 * Only es has its own XML resource; every other code gets patologia_en.
	 */
	public int getPatologia(String idioma){
		int parser;
		
		if(idioma.equals("es")){
			parser = R.xml.patologia_es;
		}
		else{
			parser = R.xml.patologia_en;
		}
		
		return parser;
	}
	
	/**
	 * de, es and it have their own XML; lv, ru and any other code get faqs_en.
	 */
	public int getFAQS(String idioma){
		int parser;
		
		if(idioma.equals("de")){
			parser = R.xml.faqs_de;
		}
		else if(idioma.equals("es")){
			parser = R.xml.faqs_es;
		}
		else if(idioma.equals("it")){
			parser = R.xml.faqs_it;
		}
		else{
			parser = R.xml.faqs_en;
		}
		
		return parser;
	}
	
	/**
	 * Only de and es have their own XML; every other code gets consejos_en.
	 */
	public int getViajes(String idioma) {
		int parser;
		
		if (idioma.equals("de")) {
			parser = R.xml.consejos_de;
		} else if (idioma.equals("es")) {
			parser = R.xml.consejos_es;
		} else {
			parser = R.xml.consejos_en;
		}
		
		return parser;
	}

	/**
	 * Covers the same codes as getCartel, so the action-bar flag matches each of the six entries
	 * in the language dialog.
	 */
	public int getBandera(String idioma){
		int flag;
		
		if(idioma.equals("de")){
			flag = R.drawable.flag_germany_48;
		}
		else if(idioma.equals("es")){
			flag = R.drawable.flag_spain_48;
		}
		else if(idioma.equals("it")){
			flag = R.drawable.flag_italy_48;
		}
		else if(idioma.equals("lv")){
			flag = R.drawable.flag_latvia_48;
		}
		else if(idioma.equals("ru")){
			flag = R.drawable.flag_russia_48;
		}
		else{
			flag = R.drawable.flag_united_kingdom_48;
		}
		
		return flag;
	}
	
	/**
	 * Compares against country names taken from the current resources, so pais must be in the
	 * active language: Germany gives 120, Spain 0, Ireland 30, Italy 60, France 270 and anything
	 * else 240.
	 */
	public float getColorPlaya(String pais){
		float color;
		
		if(pais.equals(getResources().getString(R.string.Germany))){
			color = 120.0f;
		}
		else if(pais.equals(getResources().getString(R.string.Spain))){
			color = 0.0f;
		}
		else if(pais.equals(getResources().getString(R.string.Ireland))){
			color = 30.0f;
		}
		else if(pais.equals(getResources().getString(R.string.Italy))){
			color = 60.0f;
		}
		else if(pais.equals(getResources().getString(R.string.France))){
			color = 270.0f;
		}
		else{
			color = 240.0f;
		}
		return color;
	}
	
	/**
	 * Takes the fixed English country name and returns its localized form; compareTo == 0 means
	 * exact, case-sensitive equality, and unmatched names give the UK string.
	 */
	public String getPais(String pais){
		String p;
		
		if(pais.compareTo("Germany") == 0){
			p = getResources().getString(R.string.Germany);
		}
		else if(pais.compareTo("Italy") == 0){
			p = getResources().getString(R.string.Italy);
		}
		else if(pais.compareTo("Latvia") == 0){
			p = getResources().getString(R.string.Latvia);
		}
		else if(pais.compareTo("Russia") == 0){
			p = getResources().getString(R.string.Russia);
		}
		else if(pais.compareTo("Spain") == 0){
			p = getResources().getString(R.string.Spain);
		}
		else if(pais.compareTo("Ireland") == 0){
			p = getResources().getString(R.string.Ireland);
		}
		else if(pais.compareTo("France") == 0){
			p = getResources().getString(R.string.France);
		}
		else{
			p = getResources().getString(R.string.UK);
		}
		return p;
	}
}
