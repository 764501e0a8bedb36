/*
 * Reads the array once in onCreate and puts entries 0 and 1 into the question and answer views and
 * entries 2 and 3 into the action bar subtitle and title. The icon is chosen by comparing the
 * title with the main_faqs string. A banner ad is added in the publicidad row, and analytics
 * tracking follows onStart and onStop.
 */
package beltevio.app.FAQs;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import beltevio.app.R;

/**
 * Shows one question and its answer. They arrive as a string array under
 * ActivityFAQs.ACT_INFO.
 */
public class ItemHistoriaActivity extends ActionBarActivity {
	
	private TextView textP;
	private TextView textR;
	private String[] info;
	private AdView adView;
	private TableRow publicidad;
	@Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.item_historia);
       ActionBar actionBar = getSupportActionBar();
       textP = (TextView)findViewById(R.id.textPregunta);
       textR = (TextView)findViewById(R.id.textRespuesta);
       
       // The screen needs this extra with at least four entries, because indices 0 to 3 are read
       // without checks.
       info = getIntent().getStringArrayExtra(ActivityFAQs.ACT_INFO);
       textP.setText(info[0]);
       textR.setText(info[1]);
       actionBar.setSubtitle(info[2]);
       actionBar.setTitle(info[3]);
       // ActivityFAQs always puts the main_faqs string in slot 3, so it gets the faqs icon; any
       // other title gets the patologia icon.
       if(info[3].equals( getResources().getString(R.string.main_faqs)))
    	   actionBar.setIcon(getResources().getDrawable(R.drawable.faqs));
       else
    	   actionBar.setIcon(getResources().getDrawable(R.drawable.patologia));
       actionBar.setDisplayHomeAsUpEnabled(true);
      
       publicidad();
   } 
   /**
    * Builds the banner in code and adds it to the publicidad row before loading a request.
    */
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
   @Override
   protected void onDestroy() {
       super.onDestroy();
   }
}
