/*
 * Shows the details of one owner, picked by the owner and animal ids held in GlobalVariableClass,
 * and offers an edit action. onCreate opens the data source, sets up the action bar from the
 * global state, binds the read-only text views, loads them through cargar and adds an ad banner.
 * onPause closes the data source, and onResume reopens it before reloading, so the screen shows
 * data changed while it was in the background. The edit menu item starts
 * EditarPropietarioActivity.
 */
package beltevio.app.Agenda.DatosAnimal.Propietarios;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class ViewPropietarioActivity extends ActionBarActivity {

	private PropietarioDataSource dataSource;
	private GlobalVariableClass gvc;
	private TextView txtNombre;
	private TextView txtApellidos;
	private TextView txtFN;
	private TextView txtTlf;
	private TextView txtSexo;
	private TextView txtEmail;
	private TextView txtPais;
	private TableRow publicidad;
	private AdView adView;
	/**
	 * Request code passed when the edit screen is started.
	 */
	private int requestCode=1;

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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_propietario);
		
		dataSource = new PropietarioDataSource(this);
		dataSource.open();
		
		//Obteniendo las variables globales
		this.gvc = (GlobalVariableClass) getApplicationContext(); 
		
		ActionBar actionBar=getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.TA_propietario));
		actionBar.setSubtitle(gvc.getNombreAnimal());
		actionBar.setDisplayHomeAsUpEnabled(true);
		if(gvc.getFoto_BitmapDrawable()!=null){actionBar.setIcon(gvc.getFoto_BitmapDrawable());}
		else{actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));}
		
		txtNombre=(TextView) findViewById(R.id.txt_NombrePropietario);
		txtApellidos=(TextView) findViewById(R.id.txt_ApellidosPropietario);
		txtFN=(TextView) findViewById(R.id.txt_FNPropietario);
		txtTlf=(TextView) findViewById(R.id.txt_telefono);
		txtSexo=(TextView) findViewById(R.id.txt_SexoPropietario);
		txtEmail=(TextView) findViewById(R.id.txt_emailPropietario);
		txtPais=(TextView) findViewById(R.id.txt_PaisPropietario);
		
		// onResume calls cargar again after this, so on first display the fields are loaded twice.
		cargar();
		publicidad();
	}

	private void publicidad() {
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);

		publicidad = (TableRow) findViewById(R.id.publicidad);
		publicidad.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
		.build();

		adView.loadAd(adRequest);
	}

	@Override
	public void onPause() {
		adView.pause();
		dataSource.close();
		super.onPause();
	}

	@Override
	public void onResume() {
		adView.resume();
		// Reopening has to come before cargar, because encontrarPropietario uses db without
		// checking that it is open, and onPause closed it.
		dataSource.open();
		super.onResume();
		
		cargar();
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * Re-reads the global state on each call, so a changed owner or animal selection is picked up.
	 * If no row matches, the views are filled from an unset Propietario.
	 */
	private void cargar(){
		gvc=(GlobalVariableClass) getApplicationContext();
		Propietario propietario=dataSource.encontrarPropietario(gvc.getID_PROPIETARIO_Long(), gvc.getID_ANIMAL_Long());
		
		txtNombre.setText(propietario.getNombre());
		txtApellidos.setText(propietario.getApellidos());
		txtFN.setText(propietario.getFNacimiento());
		txtTlf.setText(propietario.getTLF());
		txtSexo.setText(propietario.getSexo());
		txtEmail.setText(propietario.getEmail());
		txtPais.setText(propietario.getPais());	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the edit menu and then keeps the superclass's return value.
		getMenuInflater().inflate(R.menu.editar,menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean act=true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		// Starts the editor, reports RESULT_OK to this screen's caller and finishes at once, so
		// this screen does not stay beneath the editor.
		case R.id.menu_editar:
            Intent intent=new Intent(this,EditarPropietarioActivity.class);
            startActivityForResult(intent, requestCode);
            setResult(RESULT_OK);
            finish();
            break;
		default:
			act=super.onOptionsItemSelected(item);
			break;
		}
		return act;
		
	}
}
