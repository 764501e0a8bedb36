package beltevio.app.Configuracion;

/**
 * Holds one row of the configuration table. The colour fields are ints and read 0 until they are
 * set.
 */
public class Configuracion {
    private long id;
    private String foto_portada;
    private String idioma;
    private int c_beltevio; //color de fondo de la seccion BelteVio
    private int c_mascotas; //color de fondo de la seccion Mascotas
    private int c_galeria; //color de fondo de la seccion Galeria
    private int c_faqs; //color de fondo de la seccion FAQs
    private int c_market; //color de fondo de la seccion Market
    private int ct_mascotas; //color de texto de la seccion Mascotas
    private int ct_galeria; //color de texto de la seccion Galeria
    private int ct_faqs; //color de texto de la seccion FAQs
    private int ct_market; //color de texto de la seccion Market
    /**
     * Only setID sets this to true, so false means no row was copied into this object.
     */
    private boolean created=false;

    /**
     * Any id, including 0, marks the object as created.
     */
    public void setID(long id){

        this.id=id;
        this.created=true;
    }

    public long getID(){

        return this.id;
    }

    /**
     * This is false when getConfiguracion or encontrarConfiguracion found no row. The other
     * getters then return null or 0, so test this flag rather than the id.
     */
    public boolean getCreated(){

        return this.created;
    }

    public void setFotoPortada(String fp) {
        this.foto_portada = fp;
    }

    public String getFoto_portada(){
        return this.foto_portada;
    }

    public void setIdioma(String i){
        this.idioma=i;
    }

    public String getIdioma(){

        return this.idioma;
    }

    public void setCBelteVio(int p) {
        this.c_beltevio = p;
    }

    public int getCBelteVio(){
        return this.c_beltevio;
    }

    public void setCMascotas(int ms) {
        this.c_mascotas = ms;
    }

    public int getCMascotas(){
        return this.c_mascotas;
    }

    public void setCGaleria(int g) {
        this.c_galeria = g;
    }

    public int getCGaleria(){
        return this.c_galeria;
    }

    public void setCFaqs(int f) {
        this.c_faqs = f;
    }

    public int getCFaqs(){
        return this.c_faqs;
    }

    public void setCMarket(int m) {
        this.c_market = m;
    }

    public int getCMarket(){
        return this.c_market;
    }

    public void setCTMascotas(int ms) {
        this.ct_mascotas = ms;
    }

    public int getCTMascotas(){
        return this.ct_mascotas;
    }

    public void setCTGaleria(int g) {
        this.ct_galeria = g;
    }

    public int getCTGaleria(){
        return this.ct_galeria;
    }

    public void setCTFaqs(int f) {
        this.ct_faqs = f;
    }

    public int getCTFaqs(){
        return this.ct_faqs;
    }

    public void setCTMarket(int m) {
        this.ct_market = m;
    }

    public int getCTMarket(){
        return this.ct_market;
    }
}
