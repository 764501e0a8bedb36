/*
 * Shows the terms and conditions text taken from the terminos_y_condiciones XML resource. politica
 * walks the parsed document and, for each element named "tyc" whose first attribute is named
 * terminos_y_condiciones, puts that attribute's value into txtTYC.
 */
package beltevio.app.Agenda;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import org.xmlpull.v1.XmlPullParser;

import beltevio.app.R;

public class PoliticaCondiciones extends Activity{
	
	private TextView txtTYC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_politica);

		txtTYC = (TextView) findViewById(R.id.txt_tyc);
		
		politica();
	}
	
	public void goToBack (View v) {
		finish();
	}
	
	private void politica(){
	    XmlResourceParser xpp = this.getResources().getXml(R.xml.terminos_y_condiciones);
	    try {
	        while (xpp.next() != XmlPullParser.END_DOCUMENT) {
	            String etiqueta = xpp.getName();
	            // getName returns null for events without a name, such as text, so those are
	            // skipped.
	            if (etiqueta!=null) {
	                if (etiqueta.equals("tyc")) {
	                    String attrName = xpp.getAttributeName(0);
	                    String attrValue = xpp.getAttributeValue(0);

	                    if (attrName.equals("terminos_y_condiciones")){
	                    	txtTYC.setText(attrValue);
	                    }
	                }
	            }
	        }
	    }
	    catch (Exception e) {
	        Log.e("tag", e.getMessage());
	    }
	    // Runs after the loop or the catch, releasing the resource parser.
	    xpp.close();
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
