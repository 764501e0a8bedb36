/*
 * Shows the pathology questions for one animal as a list and opens the detail screen for the one
 * the user taps. The animal name arrives in the "animal" extra and serves two purposes: as the raw
 * key that filters the XML entries, and, passed through gvc.getAnimal, as the subtitle and the
 * display name sent onward. The XML resource is chosen by the language stored in the configuration
 * database, so dataSource is opened before the list is built and closed in onDestroy. A tapped
 * entry becomes a four-string array sent to ItemHistoriaActivity under ACT_INFO.
 */
package beltevio.app.Patologias;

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
import beltevio.app.FAQs.ItemHistoriaActivity;
import beltevio.app.FAQs.ItemPreguntaAdapter;
import beltevio.app.FAQs.Pregunta;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class ActivityPatologiaAnimal extends ActionBarActivity {
	ConfiguracionDataSource dataSource;
	private AdView adView;
	private GlobalVariableClass gvc;
	/**
	 * Extra key under which pasarActividadInfo hands the four-string array to
	 * ItemHistoriaActivity.
	 */
	static final String ACT_INFO = "ITEMHISTORIA";
	String[] info;
	/**
	 * Compared exactly and case-sensitively against each element's animal attribute in
	 * obtenerItems.
	 */
	String animal_;
	private TableRow publicidad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faqs);

		gvc = ((GlobalVariableClass) getApplicationContext());

		animal_ = getIntent().getStringExtra("animal");

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.menu_patologia));
		actionBar.setIcon(getResources().getDrawable(R.drawable.patologia));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setSubtitle(gvc.getAnimal(animal_));

		// Has to be open before obtenerItems runs, because obtenerItems reads the configured
		// language from it to pick the XML resource.
		dataSource = new ConfiguracionDataSource(this);
		dataSource.open();

		final ListView lv = (ListView) findViewById(R.id.lvOpciones);
		final ArrayList<Pregunta> itemsPreguntas = obtenerItems();
		final ItemPreguntaAdapter adapter = new ItemPreguntaAdapter(this,
				itemsPreguntas);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View v, final int position, final long id) {
				// The entry is read back from the adapter at the tapped position, so the list
				// order is the order in which obtenerItems added the entries.
				final String pregunta = ((Pregunta) parent.getAdapter()
						.getItem(position)).getPregunta();
				final String respuesta = ((Pregunta) parent.getAdapter()
						.getItem(position)).getRespuesta();
				// The receiver reads this array by index: 0 question, 1 answer, 2 animal display
				// name, 3 section title.
				info = new String[4];
				info[0] = pregunta;
				info[1] = respuesta;
				info[2] = gvc.getAnimal(animal_);
				info[3] = getResources().getString(R.string.menu_patologia);
				pasarActividadInfo(v, info);
			}

		});
		publicidad();
	}

	private void publicidad() {
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		publicidad = (TableRow) findViewById(R.id.publicidad);
		publicidad.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Closes the screen the same way the home button does in onOptionsItemSelected.
	 */
	public void goToBack(View v){
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the banner created in publicidad and closes the database connection opened in
		// onCreate.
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

	private void pasarActividadInfo(final View v,
			final String[] info) {
		final Intent act = new Intent(this, ItemHistoriaActivity.class);
		act.putExtra(ACT_INFO, info);
		startActivity(act);
	}

	private ArrayList<Pregunta> obtenerItems() {

		final ArrayList<Pregunta> items = new ArrayList<Pregunta>();
		// The resource id comes from gvc and is keyed by the stored language, so each language
		// points to its own XML file.
		final XmlResourceParser parser;

		// Obtenemos el xml a traves del identificador que tenemos en la clase
		// Global
		parser = getResources().getXml(
				gvc.getPatologia(dataSource.getConfiguracion().getIdioma()));

		try {

			// Each pull event is visited in turn. Text events have a null name, so the null check
			// skips them. End tags do have a name, but getAttributeCount returns -1 for them, so
			// the loop does not run, animal stays null, and the element is not added a second
			// time.
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				final String etiqueta = parser.getName();
				// These are reset for every event, so attributes from one element cannot carry
				// over into the next.
				String id = null;
				String pregunta = null;
				String respuesta = null;
				String animal = null;
				if (etiqueta != null) {
					if (etiqueta.equals("patologia")) {
						int n = parser.getAttributeCount();
						for (int i = 0; i < n; i++) {
							final String attrName = parser.getAttributeName(i);
							final String attrValue = parser
									.getAttributeValue(i);
							if (attrName.equals("id")) {
								id = attrValue;
							} else if (attrName.equals("animal")) {
								animal = attrValue;
							} else if (attrName.equals("pregunta")) {
								pregunta = attrValue;
							} else if (attrName.equals("respuesta")) {
								respuesta = attrValue;
							}

						}
						// Entries that belong to other animals are skipped. If the "animal" extra
						// is missing, this call throws, and the catch below ends parsing with an
						// empty list.
						if (animal_.equals(animal)) {

							// Elements missing any of id, pregunta or respuesta are dropped. An id
							// that is not an integer throws, which stops parsing, and only the
							// entries added before it are returned.
							if (id != null && pregunta != null
									&& respuesta != null) {
								items.add(new Pregunta(Integer.parseInt(id
										.toString()), pregunta, respuesta, animal));
							}
						}
					}
				}
			}
		} catch (final Exception e) {
			// Any failure ends the loop early. The entries collected so far are still returned,
			// and the screen shows a partial list instead of crashing.
			Log.e("tag", e.getMessage());
		}
		parser.close();
		return items;
	}
}
