/*
 * Lists the treatments of one disease of the current animal as a tab of the disease screen. The
 * disease id comes from the application object, where the disease list stored it before opening
 * this screen. The animal id comes from the shared list base. A tap records the treatment id in
 * the same object before opening its view, and deletion goes through the hosting activity.
 */
package beltevio.app.Agenda.Enfermedad.Tratamiento;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import java.util.List;

import beltevio.app.Agenda.BorrarDB;
import beltevio.app.Agenda.Fragment_lista;
import beltevio.app.R;

/**
 * Treatments tab of EnfermedadActivity: the treatments of the disease held in GlobalVariableClass.
 */
public class Fragment_tratamientos extends Fragment_lista {

	@Override
	protected void cargar(long id_pa, List<Long> ids, List<String> textos) {
		TratamientoDataSource tds = new TratamientoDataSource(getActivity());
		tds.open();
		// The query is filtered by disease and animal together, so a treatment is listed only
		// under the disease it was saved with.
		for (Tratamiento t : tds.getAllTratamientos(gvc.getID_ENFERMEDAD_Long(), id_pa)) {
			ids.add(t.getID());
			textos.add(t.getNombre());
		}
	}

	@Override
	protected void abrir(long id) {
		// The treatment view gets the id only through gvc, because the intent carries no extra.
		gvc.setID_TRATAMIENTO(id);
		startActivity(new Intent(getActivity(), ViewTratamientoActivity.class));
	}

	@Override
	protected Class<?> nuevo() {
		return NuevoTratamientoActivity.class;
	}

	@Override
	protected int tituloNuevo() {
		return R.string.TA_NTratamiento;
	}

	@Override
	protected void borrar(long id_pa, long id) {
		((BorrarDB) getActivity()).borrarUnTratamiento(id_pa, id);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Cleared first, as the disease tab does, so only this tab's action shows.
		menu.clear();
		// The base clears the menu again, inflates the shared add action and titles it with
		// tituloNuevo.
		super.onCreateOptionsMenu(menu, inflater);
	}
}
