package beltevio.app.Agenda.Enfermedad.Tratamiento;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import beltevio.app.Agenda.BorrarDB;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

/**
 * Treatments tab of EnfermedadActivity: the treatments of the disease held in GlobalVariableClass.
 * A tap opens the treatment, the menu adds one and a long press deletes one, with its alarm, after
 * a confirm. The list is read again on every resume.
 */
public class Fragment_tratamientos extends ListFragment {

	private TratamientoDataSource dataSource;
	private GlobalVariableClass gvc;
	private List<Tratamiento> tratamientos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		dataSource = new TratamientoDataSource(getActivity());
		gvc = (GlobalVariableClass) getActivity().getApplicationContext();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				borrar(tratamientos.get(position));
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		cargar();
	}

	@Override
	public void onPause() {
		dataSource.close();
		super.onPause();
	}

	// Opens the source each time: a delete through BorrarDB leaves the shared helper closed.
	private void cargar() {
		dataSource.open();
		tratamientos = dataSource.getAllTratamientos(gvc.getID_ENFERMEDAD_Long(), gvc.getID_ANIMAL_Long());
		List<String> nombres = new ArrayList<String>();
		for (Tratamiento t : tratamientos)
			nombres.add(t.getNombre());
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, nombres));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		gvc.setID_TRATAMIENTO(tratamientos.get(position).getID());
		startActivity(new Intent(getActivity(), ViewTratamientoActivity.class));
	}

	private void borrar(final Tratamiento tratamiento) {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.borrar_foto)
				.setMessage(R.string.borrar_foto_mensaje)
				.setPositiveButton(R.string.btnAceptar, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((BorrarDB) getActivity()).borrarUnTratamiento(gvc.getID_ANIMAL_Long(), tratamiento.getID());
						cargar();
					}
				})
				.setNegativeButton(R.string.btnCancelar, null)
				.show();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Cleared first, as the disease tab does, so only this tab's action shows.
		menu.clear();
		inflater.inflate(R.menu.tratamientos, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_nuevo_tratamiento) {
			startActivity(new Intent(getActivity(), NuevoTratamientoActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
