/*
 * Holds one FAQ entry: numeric id, question, answer and animal. The shorter constructors leave the
 * unset text fields as empty strings rather than null.
 */
package beltevio.app.FAQs;

public class Pregunta 
{

	protected String pregunta_ = "";
	protected String respuesta_ = "";
	protected String animal_ = "";
	protected int _id;

	public Pregunta (int id, String p)
	{
			_id= id;
			pregunta_ = p;
	}
	public Pregunta (int id, String p,  String r)
	{
		this(id, p);
		respuesta_ = r;
	}
	public Pregunta(int id, String p, String r, String a)
	{
		this(id,p,r);
		animal_ = a;
	}
	
	public int getId(){
		return _id;
	}
	public String getPregunta(){
		return pregunta_;
	}
	public String getRespuesta(){
		return respuesta_;
	}
	public String getAnimal(){
		return animal_;
	}
}
