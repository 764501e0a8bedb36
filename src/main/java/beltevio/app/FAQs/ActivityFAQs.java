/*
 * Lists the questions and answers for one animal and opens a detail screen for the tapped entry.
 * The animal comes from the launching intent's "animal" extra. The entries come from an XML
 * resource, chosen by gvc.getFAQS from the language that ConfiguracionDataSource reports. When an
 * entry is tapped, its question, its answer, the animal subtitle and the FAQ title are packed into
 * a four-string array and sent to ItemHistoriaActivity. The data source is opened in onCreate,
 * before obtenerItems reads the language, and closed in onDestroy. Analytics tracking follows
 * onStart and onStop.
 */
package beltevio.app.FAQs;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableRow;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import beltevio.app.Configuracion.ConfiguracionDataSource;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class ActivityFAQs extends ActionBarActivity {
	
	private GlobalVariableClass gvc;
	private AdView adView;
	private TableRow publicidad;
	/**
	 * Name received in the "animal" extra; it sets the subtitle through gvc.getAnimal and is the
	 * exact value a faq element's animal attribute must equal to be listed.
	 */
	String animal_;
	String [] info;
	/**
	 * Key under which ItemHistoriaActivity reads the string array built in the click handler.
	 */
	static final String ACT_INFO= "ITEMHISTORIA";
	ConfiguracionDataSource dataSource;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);
        gvc = ((GlobalVariableClass)getApplicationContext());
        animal_=getIntent().getStringExtra("animal");
        ActionBar actionBar = getSupportActionBar();
    	actionBar.setTitle(getResources().getString(R.string.main_faqs));
    	actionBar.setIcon(getResources().getDrawable(R.drawable.faqs));
    	actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle(gvc.getAnimal(animal_));
        // Must be opened before obtenerItems runs, since that method reads the configured language
        // from it.
        dataSource = new ConfiguracionDataSource(this);
        dataSource.open();
       
        ListView lv = (ListView)findViewById(R.id.lvOpciones);
        ArrayList<Pregunta> itemsPreguntas = obtenerItems();
        ItemPreguntaAdapter adapter = new ItemPreguntaAdapter(this, itemsPreguntas);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
            	// The cast assumes the adapter returns the Pregunta objects it was built with.
            	String pregunta=((Pregunta)parent.getAdapter().getItem(position)).getPregunta();
            	String respuesta =((Pregunta)parent.getAdapter().getItem(position)).getRespuesta();
            	
            	// Slot order is read by index in ItemHistoriaActivity: 0 question, 1 answer, 2
            	// subtitle, 3 title; slot 3 also picks the icon there.
            	info = new String[4];
            	info[0]=pregunta;
            	info[1]=respuesta;
            	info[2]=gvc.getAnimal(animal_);
            	info[3]= getResources().getString(R.string.main_faqs);
            	pasarActividadInfo(v,  info);
            }
        });
        publicidad();
    } 
    private void publicidad(){
    	adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    adView.setAdSize(AdSize.BANNER);
	    publicidad= (TableRow)findViewById(R.id.publicidad);
	    publicidad.addView(adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	 // Initiate a generic request to load it with an ad
	    adView.loadAd(adRequest);
    }
    @Override
    protected void onDestroy() {
        // Releases the banner and the data source, both created in onCreate.
        adView.destroy();
        dataSource.close();
        super.onDestroy();
    }
    
    @Override
    public void onStart() {
      super.onStart();
      EasyTracker.getInstance(this).activityStart(this);
     
    }
    
    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
      
    }
    public void goToBack(View v){
    	finish();
    }
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Handle item selection
    	switch (item.getItemId()) {
    	case android.R.id.home:
    		this.finish();
    		return true;
    	default:
    		return super.onOptionsItemSelected(item);
    	}
    }
    private void pasarActividadInfo(View v, String[] info){
   	 	Intent act = new Intent(this, ItemHistoriaActivity.class);
   	 	act.putExtra(ACT_INFO, info);
   	 	startActivity(act);
   }
    /**
     * Walks the parser event by event and keeps each faq element whose animal attribute matches
     * animal_ and that has id, pregunta and respuesta; attribute order does not matter and other
     * attributes are ignored. For example, with animal_ "A", <faq id="3" animal="A" pregunta="Q"
     * respuesta="R"/> becomes Pregunta(3, "Q", "R", "A").
     */
    private ArrayList<Pregunta> obtenerItems(){
    	ArrayList<Pregunta> items = new ArrayList<Pregunta>();
    	XmlResourceParser xpp = getResources().getXml(gvc.getFAQS(dataSource.getConfiguracion().getIdioma()));
		try 
		{
			
			while (xpp.next() != XmlPullParser.END_DOCUMENT) 
			{
				String etiqueta= xpp.getName();   
				// Reset on every event so that values never carry over from one faq element to the
				// next.
				String id=null;
				String animal=null;
				String pregunta=null;
				String respuesta=null;
				if(etiqueta != null)
				{

					if(etiqueta.equals("faq"))
					{
						// An end tag named faq also reaches here, but getAttributeCount returns -1
						// for non-start events, so nothing is read and nothing is added.
						int size = xpp.getAttributeCount(); 
						for (int i=0;i<size;i++) 
						{               
							String attrName = xpp.getAttributeName(i);   
							String attrValue = xpp.getAttributeValue(i);
							if (attrName.equals("id"))
								id=attrValue;
							else if (attrName.equals("animal"))
								animal=attrValue;
							else if (attrName.equals("pregunta"))
								pregunta=attrValue;
							else if (attrName.equals("respuesta"))
								respuesta=attrValue;
						}
						
						// A non-numeric id makes parseInt throw; the catch below then ends the
						// whole parse, keeping the entries collected before it.
						if(animal_.equals(animal) && id!=null && pregunta!= null && respuesta != null)
							items.add(new Pregunta(Integer.parseInt(id.toString()), pregunta, respuesta, animal));
					}
				}
			}
		} catch (Exception e) {
			Log.e("tag",e.getMessage());
		}
		// The list is returned even after a failure, so it may be partial or empty.
		xpp.close();
		return items;
    	
    }
}
