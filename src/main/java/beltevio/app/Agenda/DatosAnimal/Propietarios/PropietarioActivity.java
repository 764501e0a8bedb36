package beltevio.app.Agenda.DatosAnimal.Propietarios;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

/**
 * Lists the owners of the animal held in GlobalVariableClass. A tap opens the owner, the menu adds
 * one and a long press deletes one after a confirm. The list is read again on every resume.
 */
public class PropietarioActivity extends ActionBarActivity {

	private GlobalVariableClass gvc;
	private PropietarioDataSource dataSource;
	private ListView lista;
	private List<Propietario> propietarios;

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
		setContentView(R.layout.activity_propietario);

		dataSource = new PropietarioDataSource(this);
		gvc = (GlobalVariableClass) getApplicationContext();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.TA_propietarios));
		actionBar.setSubtitle(gvc.getNombreAnimal());
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (gvc.getFoto_BitmapDrawable() != null)
			actionBar.setIcon(gvc.getFoto_BitmapDrawable());
		else
			actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));

		lista = (ListView) findViewById(R.id.listaPropietarios);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gvc.setID_PROPIETARIO(propietarios.get(position).getID());
				startActivity(new Intent(PropietarioActivity.this, ViewPropietarioActivity.class));
			}
		});
		lista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				borrar(propietarios.get(position));
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		dataSource.open();
		cargar();
	}

	@Override
	public void onPause() {
		dataSource.close();
		super.onPause();
	}

	private void cargar() {
		propietarios = dataSource.getAllPropietarios(gvc.getID_ANIMAL_Long());
		List<String> nombres = new ArrayList<String>();
		for (Propietario p : propietarios)
			nombres.add(p.getNombre() + " " + p.getApellidos());
		lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nombres));
	}

	private void borrar(final Propietario propietario) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.borrar_foto)
				.setMessage(R.string.borrar_foto_mensaje)
				.setPositiveButton(R.string.btnAceptar, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dataSource.borrarPropietario(propietario);
						cargar();
					}
				})
				.setNegativeButton(R.string.btnCancelar, null)
				.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.propietarios, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.menu_nuevo_propietario:
			startActivity(new Intent(this, NuevoPropietarioActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
