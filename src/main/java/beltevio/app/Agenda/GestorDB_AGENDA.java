/*
 * Defines and creates the SQLite schema of the agenda: a settings table, a user table, animal
 * profiles, and the records tied to a profile (identifications, owners, allergies, illnesses,
 * treatments, notes, vaccines, alarms). One helper instance is shared through getInstance.
 * Android's SQLiteOpenHelper runs onCreate the first time the database file is opened, and
 * onCreate executes the CREATE TABLE strings. Each nested class names the columns of one table,
 * and the matching DB_CREATE string is built from those names when the outer class is initialised,
 * so a renamed constant changes the schema and the queries that use it alike.
 */
package beltevio.app.Agenda;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class GestorDB_AGENDA extends SQLiteOpenHelper{
    /**
     * Shared helper kept for the whole process; it is created on the first getInstance call and is
     * never replaced.
     */
    private static GestorDB_AGENDA mOpenHelper = null;

    /**
     * File name of the database; changing it makes the app open a new, empty database and leaves
     * the old file where it is.
     */
    private static final String DB_NAME = "DB_AGENDA";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; an existing
     * file with a lower number triggers onUpgrade instead of onCreate.
     */
    private static final int DB_VERSION= 2;
    /**
     * Table names are public static but not final, so they are not compile-time constants: the
     * DB_CREATE strings below read their values once, at class initialisation, and must be
     * declared after them. A later assignment would change the names other code uses without
     * changing the tables already created.
     */
    public static String TABLA_CONFIGURACION = "configuracion", TABLA_USUARIO = "usuario",
            TABLA_PERFILES_ANIMALES = "perfilesAnimales", TABLA_IDENTIFICACIONES = "identificaciones",
            TABLA_PROPIETARIOS = "propietarios", TABLA_ALERGIAS = "alergias", TABLA_ENFERMEDADES = "enfermedades",
            TABLA_TRATAMIENTOS = "tratamientos", TABLA_NOTAS = "notas", TABLA_VACUNAS = "vacunas",
            TABLA_ALARMAS = "alarmas";



    //functions
    public static GestorDB_AGENDA getInstance(Context context){
        // The first caller's context builds the helper, and every later call returns that same
        // object whatever context it passes.
        if (mOpenHelper==null) {
            // The application context outlives any single Activity, so keeping it in a static
            // field does not hold a screen in memory.
            mOpenHelper = new GestorDB_AGENDA(context.getApplicationContext());
        }
        return mOpenHelper;
    }

    /**
     * Private, so instances come only through getInstance.
     */
    private GestorDB_AGENDA(Context context){
        // A null CursorFactory gives the default cursor type. The file is only created or opened
        // on the first getReadableDatabase or getWritableDatabase call, not here.
        super(context, DB_NAME, null, DB_VERSION);
    }
    /**
     * Runs only when no database file exists yet. SQLiteOpenHelper wraps this call in a
     * transaction, so a failing statement leaves no half-built schema. Profiles and illnesses are
     * created before the tables whose foreign keys name them.
     */
    @Override
    public void onCreate(SQLiteDatabase db){
        db.execSQL(DB_CREATE_CONFIGURACION);
        db.execSQL(DB_CREATE_USUARIO);
        db.execSQL(DB_CREATE_PERFILES_ANIMALES);
        db.execSQL(DB_CREATE_IDENTIFICACIONES);
        db.execSQL(DB_CREATE_PROPIETARIOS);
        db.execSQL(DB_CREATE_ALERGIAS);
        db.execSQL(DB_CREATE_ENFERMEDADES);
        db.execSQL(DB_CREATE_TRATAMIENTOS);
        db.execSQL(DB_CREATE_NOTAS);
        db.execSQL(DB_CREATE_VACUNAS);
        db.execSQL(DB_CREATE_ALARMAS);
    }
    /**
     * Called when a database file with a lower version than DB_VERSION is opened. The body changes
     * no table, so such a file keeps its old schema and only its stored version number is raised.
     * Tables added to onCreate therefore reach only fresh installs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    //tables
    public static class TablaConfiguracion implements BaseColumns{
        /**
         * Same value as BaseColumns._ID; Android's CursorAdapter requires a column named _id in
         * the cursors it binds.
         */
        public static String COLUMNA_ID = "_id";
        public static String COLUMNA_FOTO_PORTADA = "foto_portada";
        public static String COLUMNA_IDIOMA = "idioma";
        /**
         * Every c_ and ct_ column is INTEGER without NOT NULL, so a settings row may leave any of
         * them empty.
         */
        public static String COLUMNA_C_BELTEVIO = "c_beltevio";
        public static String COLUMNA_C_FAQS = "c_faqs";
        public static String COLUMNA_CT_FAQS = "ct_faqs";
        public static String COLUMNA_C_GALERIA = "c_galeria";
        public static String COLUMNA_CT_GALERIA = "ct_galeria";
        public static String COLUMNA_C_MARKET = "c_market";
        public static String COLUMNA_CT_MARKET = "ct_market";
        public static String COLUMNA_C_MASCOTAS = "c_mascotas";
        public static String COLUMNA_CT_MASCOTAS = "ct_mascotas";



    }
    /**
     * Column order here differs from the field order above: c_mascotas comes before c_galeria, and
     * the ct_ columns follow the same order. Code that reads a cursor by position must follow this
     * string, not the class. With AUTOINCREMENT, SQLite never reuses an _id, even after the row
     * with the highest id is deleted.
     */
    private static final String DB_CREATE_CONFIGURACION = "create table " + TABLA_CONFIGURACION + "(" +
            TablaConfiguracion.COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TablaConfiguracion.COLUMNA_FOTO_PORTADA + " TEXT, " +
            TablaConfiguracion.COLUMNA_IDIOMA + " TEXT, " +
            TablaConfiguracion.COLUMNA_C_BELTEVIO + " INTEGER, " +
            TablaConfiguracion.COLUMNA_C_MASCOTAS + " INTEGER, " +
            TablaConfiguracion.COLUMNA_C_GALERIA + " INTEGER, " +
            TablaConfiguracion.COLUMNA_C_FAQS + " INTEGER, " +
            TablaConfiguracion.COLUMNA_C_MARKET + " INTEGER, " +
            TablaConfiguracion.COLUMNA_CT_MASCOTAS + " INTEGER, " +
            TablaConfiguracion.COLUMNA_CT_GALERIA + " INTEGER, " +
            TablaConfiguracion.COLUMNA_CT_FAQS + " INTEGER, " +
            TablaConfiguracion.COLUMNA_CT_MARKET + " INTEGER" +
            ")";



    public static class TablaUsuario implements BaseColumns{
        public static String COLUMNA_ID = "_id";
        public static String COLUMNA_NOMBRE = "nombre";
        public static String COLUMNA_APELLIDO = "apellido";
        public static String COLUMNA_EMAIL = "email";
        /**
         * Only user column that may be NULL; name, surname and email are NOT NULL, so an insert
         * without any of them fails.
         */
        public static String COLUMNA_PASSWORD = "password";
    }
    private static final String DB_CREATE_USUARIO = "create table " + TABLA_USUARIO +
            "(" + TablaUsuario.COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TablaUsuario.COLUMNA_NOMBRE + " TEXT NOT NULL, " +
            TablaUsuario.COLUMNA_APELLIDO + " TEXT NOT NULL, " +
            TablaUsuario.COLUMNA_EMAIL + " TEXT NOT NULL, " +
            TablaUsuario.COLUMNA_PASSWORD + " TEXT" +
            ");";




    public static class TablaPerfilAnimal implements BaseColumns{
        public static String COLUMNA_ID = "_id";
        public static String COLUMNA_FOTO = "foto";
        public static String COLUMNA_NOMBRE = "perro";
        /**
         * The column is named perro, not nombre. Queries on this table should use the constant,
         * because the literal nombre matches no column here.
         */
        public static String COLUMNA_FECHA_NACIMIENTO = "f_nacimiento";
        public static String COLUMNA_ESPECIE = "especie";
        public static String COLUMNA_RAZA = "raza";
        public static String COLUMNA_SEXO = "sexo";
        public static String COLUMNA_COLOR= "color";
    }
    /**
     * Name, birth date and species are required. Dates are stored as TEXT because SQLite has no
     * date type, so sorting or comparing them follows the string format callers write.
     */
    private static final String DB_CREATE_PERFILES_ANIMALES = "create table " + TABLA_PERFILES_ANIMALES + "(" +
            TablaPerfilAnimal.COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TablaPerfilAnimal.COLUMNA_FOTO + " TEXT, " +
            TablaPerfilAnimal.COLUMNA_NOMBRE + " TEXT NOT NULL, " +
            TablaPerfilAnimal.COLUMNA_FECHA_NACIMIENTO + " TEXT NOT NULL, " +
            TablaPerfilAnimal.COLUMNA_ESPECIE + " TEXT NOT NULL, " +
            TablaPerfilAnimal.COLUMNA_RAZA + " TEXT, " +
            TablaPerfilAnimal.COLUMNA_SEXO + " TEXT, " +
            TablaPerfilAnimal.COLUMNA_COLOR + " TEXT" +
            ");";





    public static class TablaIdentificaciones implements BaseColumns{
        /**
         * Links an identification row to a profile _id; the child tables below use the same id_pa
         * column name.
         */
        public static String COLUMNA_ID_PERFIL_ANIMAL = "id_pa";
        public static String COLUMNA_ID = "_id";
        public static String COLUMNA_NUMERO_CHIP = "nChip";
        public static String COLUMNA_FECHA_IMPLANTACION = "f_implantacion";
        public static String COLUMNA_LOCALIZACION = "localizacion";
        public static String COLUMNA_LUGAR = "lugar";
        public static String COLUMNA_NUMERO_TATUAJE = "nTatuaje";
        public static String COLUMNA_FECHA_TATUAJE = "f_tatuaje";
    }
    /**
     * Chip number and location are required, while tattoo number and date are optional, so a row
     * can hold a chip with or without a tattoo. SQLite checks a REFERENCES clause only on
     * connections where foreign-key enforcement is turned on.
     */
    private static final String DB_CREATE_IDENTIFICACIONES = "create table " + TABLA_IDENTIFICACIONES + " ( " +
            TablaIdentificaciones.COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TablaIdentificaciones.COLUMNA_ID_PERFIL_ANIMAL + " INTEGER NOT NULL, " +
            TablaIdentificaciones.COLUMNA_NUMERO_CHIP + " TEXT NOT NULL, " +
            TablaIdentificaciones.COLUMNA_FECHA_IMPLANTACION + " TEXT, " +
            TablaIdentificaciones.COLUMNA_LOCALIZACION + " TEXT NOT NULL, " +
            TablaIdentificaciones.COLUMNA_LUGAR + " TEXT, " +
            TablaIdentificaciones.COLUMNA_NUMERO_TATUAJE + " TEXT, " +
            TablaIdentificaciones.COLUMNA_FECHA_TATUAJE + " TEXT, " +
            "FOREIGN KEY ( " + TablaIdentificaciones.COLUMNA_ID_PERFIL_ANIMAL +
            " ) REFERENCES " + TABLA_PERFILES_ANIMALES + " ( " + TablaPerfilAnimal.COLUMNA_ID +
            " ));";





    public static class TablaPropietarios implements BaseColumns{
        public static String COLUMNA_ID_PERFIL_ANIMAL = "id_pa";
        public static String COLUMNA_ID = "_id";
        public static String COLUMNA_NOMBRE = "nombre";
        public static String COLUMNA_APELLIDO = "apellido";
        public static String COLUMNA_FECHA_NACIMIENTO = "f_nacimiento";
        public static String COLUMNA_TLF = "telefono";
        public static String COLUMNA_SEXO = "sexo";
        public static String COLUMNA_EMAIL = "email";
        public static String COLUMNA_PAIS = "pais";
    }
    /**
     * Every owner column is NOT NULL, so an insert must supply all eight values besides _id:
     * id_pa, name, surname, birth date, phone, sex, email and country.
     */
    private static final String DB_CREATE_PROPIETARIOS = "create table " + TABLA_PROPIETARIOS + " ( " +
            TablaPropietarios.COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TablaPropietarios.COLUMNA_ID_PERFIL_ANIMAL + " INTEGER NOT NULL, " +
            TablaPropietarios.COLUMNA_NOMBRE + " TEXT NOT NULL, " +
            TablaPropietarios.COLUMNA_APELLIDO + " TEXT NOT NULL, " +
            TablaPropietarios.COLUMNA_FECHA_NACIMIENTO + " TEXT NOT NULL, " +
            TablaPropietarios.COLUMNA_TLF + " TEXT NOT NULL, " +
            TablaPropietarios.COLUMNA_SEXO + " TEXT NOT NULL, " +
            TablaPropietarios.COLUMNA_EMAIL + " TEXT NOT NULL, " +
            TablaPropietarios.COLUMNA_PAIS + " TEXT NOT NULL, " +
            "FOREIGN KEY ( " + TablaPropietarios.COLUMNA_ID_PERFIL_ANIMAL +
            " ) REFERENCES " + TABLA_PERFILES_ANIMALES + " ( " + TablaPerfilAnimal.COLUMNA_ID +
            " ));";



    public static class TablaAlergias implements BaseColumns{
        public static String COLUMNA_ID_PERFIL_ANIMAL = "id_pa";
        public static String COLUMNA_ID = "_id";
        public static String COLUMNA_NOMBRE = "nombre";
        public static String FECHA_ALERGIA = "fecha";
    }
    /**
     * Only the profile link and the allergy name are required; the date may be left NULL.
     */
    private static final String DB_CREATE_ALERGIAS = "create table " + TABLA_ALERGIAS + " ( " +
            TablaAlergias.COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TablaAlergias.COLUMNA_ID_PERFIL_ANIMAL + " INTEGER NOT NULL, " +
            TablaAlergias.COLUMNA_NOMBRE + " TEXT NOT NULL, " +
            TablaAlergias.FECHA_ALERGIA + " TEXT, " +
            "FOREIGN KEY ( " + TablaAlergias.COLUMNA_ID_PERFIL_ANIMAL +
            " ) REFERENCES " + TABLA_PERFILES_ANIMALES + " ( " + TablaPerfilAnimal.COLUMNA_ID +
            " ));";



    public static class TablaEnfermedades implements BaseColumns{
        public static String COLUMNA_ID_PERFIL_ANIMAL = "id_pa";
        public static String COLUMNA_ID = "_id";
        public static String COLUMNA_NOMBRE = "nombre";
        public static String COLUMNA_FECHA_DIAGNOSTICO = "fecha_d";
        public static String COLUMNA_FECHA_ALTA = "fecha_a";
        public static String COLUMNA_LUGAR = "lugar";
    }
    /**
     * fecha_d and fecha_a are both optional TEXT, so an illness without a discharge date is stored
     * with fecha_a NULL.
     */
    private static final String DB_CREATE_ENFERMEDADES = "create table " + TABLA_ENFERMEDADES + " ( " +
            TablaEnfermedades.COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TablaEnfermedades.COLUMNA_ID_PERFIL_ANIMAL + " INTEGER NOT NULL, " +
            TablaEnfermedades.COLUMNA_NOMBRE + " TEXT NOT NULL, " +
            TablaEnfermedades.COLUMNA_FECHA_DIAGNOSTICO + " TEXT, " +
            TablaEnfermedades.COLUMNA_FECHA_ALTA + " TEXT, " +
            TablaEnfermedades.COLUMNA_LUGAR + " TEXT, " +
            "FOREIGN KEY ( " + TablaEnfermedades.COLUMNA_ID_PERFIL_ANIMAL +
            " ) REFERENCES " + TABLA_PERFILES_ANIMALES + " ( " + TablaPerfilAnimal.COLUMNA_ID +
            " ));";

    public static class TablaTratamientos implements BaseColumns{
        public static String COLUMNA_ID = "_id";
        public static String COLUMNA_ID_ENFERMEDAD = "id_e";
        public static String COLUMNA_ID_PERFIL_ANIMAL = "id_pa";
        public static String COLUMNA_NOMBRE = "nombre";
        public static String COLUMNA_FECHA_INICIO = "fecha_i";
        public static String COLUMNA_FECHA_FIN = "fecha_f";
        public static String COLUMNA_LUGAR = "lugar";
        /**
         * periodo and hora are free TEXT; the schema sets no format or range for them.
         */
        public static String COLUMNA_PERIODO = "periodo";
        public static String COLUMNA_HORA = "hora";
    }
    /**
     * A treatment row is tied to an illness through id_e, the only foreign key declared here.
     * id_pa is also NOT NULL but has no REFERENCES clause, so its profile link rests only on the
     * values callers insert.
     */
    private static final String DB_CREATE_TRATAMIENTOS = "create table " + TABLA_TRATAMIENTOS + " ( " +
            TablaTratamientos.COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TablaTratamientos.COLUMNA_ID_ENFERMEDAD + " INTEGER NOT NULL, " +
            TablaTratamientos.COLUMNA_ID_PERFIL_ANIMAL + " INTEGER NOT NULL, " +
            TablaTratamientos.COLUMNA_NOMBRE + " TEXT NOT NULL, " +
            TablaTratamientos.COLUMNA_FECHA_INICIO + " TEXT, " +
            TablaTratamientos.COLUMNA_FECHA_FIN + " TEXT, " +
            TablaTratamientos.COLUMNA_LUGAR+ " TEXT, " +
            TablaTratamientos.COLUMNA_PERIODO + " TEXT, " +
            TablaTratamientos.COLUMNA_HORA+ " TEXT, " +
            "FOREIGN KEY ( " + TablaTratamientos.COLUMNA_ID_ENFERMEDAD +
            " ) REFERENCES " + TABLA_ENFERMEDADES + " ( " + TablaEnfermedades.COLUMNA_ID +
            " ));";




    /**
     * Unlike the other column classes, this one does not implement BaseColumns, but its table
     * still has an _id column.
     */
    public static class TablaNotas{
        public static String COLUMNA_ID = "_id";
        public static String COLUMNA_ID_PERFIL_ANIMAL = "id_pa";
        public static String COLUMNA_TEXTO = "texto";
        public static String FECHA_NOTA = "fecha";
    }
    /**
     * The note text and the profile link are required; the date is optional.
     */
    private static final String DB_CREATE_NOTAS = "create table " + TABLA_NOTAS + " ( " +
            TablaNotas.COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TablaNotas.COLUMNA_ID_PERFIL_ANIMAL + " INTEGER NOT NULL, " +
            TablaNotas.COLUMNA_TEXTO + " TEXT NOT NULL, " +
            TablaNotas.FECHA_NOTA + " TEXT, " +
            "FOREIGN KEY ( " + TablaNotas.COLUMNA_ID_PERFIL_ANIMAL +
            " ) REFERENCES " + TABLA_PERFILES_ANIMALES + " ( " + TablaPerfilAnimal.COLUMNA_ID +
            " ));";







    public static class TablaVacunas implements BaseColumns{
        public static String COLUMNA_ID = "_id";
        public static String COLUMNA_ID_PERFIL_ANIMAL = "id_pa";
        public static String COLUMNA_NOMBRE = "nombre";
        public static String COLUMNA_HORA = "hora";
        public static String COLUMNA_FECHA_VACUNACION = "fecha_v";
        public static String COLUMNA_FECHA_CADUCIDAD = "fecha_c";
        public static String COLUMNA_LUGAR = "lugar";
    }
    /**
     * Only the profile link and the vaccine name are required; hora, fecha_v, fecha_c and lugar
     * may all be NULL.
     */
    private static final String DB_CREATE_VACUNAS = "create table " + TABLA_VACUNAS + " ( " +
            TablaVacunas.COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TablaVacunas.COLUMNA_ID_PERFIL_ANIMAL + " INTEGER NOT NULL, " +
            TablaVacunas.COLUMNA_NOMBRE + " TEXT NOT NULL, " +
            TablaVacunas.COLUMNA_HORA + " TEXT, " +
            TablaVacunas.COLUMNA_FECHA_VACUNACION + " TEXT, " +
            TablaVacunas.COLUMNA_FECHA_CADUCIDAD+ " TEXT, " +
            TablaVacunas.COLUMNA_LUGAR + " TEXT, " +
            "FOREIGN KEY ( " + TablaVacunas.COLUMNA_ID_PERFIL_ANIMAL +
            " ) REFERENCES " + TABLA_PERFILES_ANIMALES + " ( " + TablaPerfilAnimal.COLUMNA_ID +
            " ));";

    /**
     * An alarm row always carries a profile id and may also hold ids in id_v, id_t and id_n, each
     * of which can be NULL.
     */
    public static class TablaAlarmas implements BaseColumns{
        public static String COLUMNA_ID = "_id";
        public static String COLUMNA_ID_PERFIL_ANIMAL = "id_pa";
        public static String COLUMNA_ID_VACUNA = "id_v";
        public static String COLUMNA_ID_TRATRAMIENTO = "id_t";
        public static String COLUMNA_ID_NOTA = "id_n";
        public static String COLUMNA_HORA = "hora";
        public static String COLUMNA_FECHA = "fecha";
        public static String COLUMNA_TEXTO = "texto";
    }
    /**
     * INTEGER NULL only states that NULL is allowed, which SQLite assumes anyway. id_v, id_t and
     * id_n get no REFERENCES clause, so SQLite does not match their values against any table; only
     * id_pa is declared against perfilesAnimales. Here id_pa comes after the three optional ids,
     * unlike in the class.
     */
    private static final String DB_CREATE_ALARMAS= "create table " + TABLA_ALARMAS + " ( " +
            TablaAlarmas.COLUMNA_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TablaAlarmas.COLUMNA_ID_VACUNA + " INTEGER NULL, " +
            TablaAlarmas.COLUMNA_ID_TRATRAMIENTO + " INTEGER NULL, " +
            TablaAlarmas.COLUMNA_ID_NOTA + " INTEGER NULL, " +
            TablaAlarmas.COLUMNA_ID_PERFIL_ANIMAL + " INTEGER NOT NULL, " +
            TablaAlarmas.COLUMNA_HORA + " TEXT, " +
            TablaAlarmas.COLUMNA_FECHA + " TEXT, " +
            TablaAlarmas.COLUMNA_TEXTO+ " TEXT, " +
            "FOREIGN KEY ( " + TablaAlarmas.COLUMNA_ID_PERFIL_ANIMAL +
            " ) REFERENCES " + TABLA_PERFILES_ANIMALES + " ( " + TablaPerfilAnimal.COLUMNA_ID +
            " ));";








}
