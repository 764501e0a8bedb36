/*
 * Shows one disease of the current animal in a read-only fragment, with an edit action in the
 * options menu. onCreateView opens the data source and takes the application object as
 * GlobalVariableClass. It then fills the four text views through cargar, which looks up the
 * disease by the disease ID and animal ID held there. onResume opens the source again and reloads,
 * so changes saved in EditarEnfermedadActivity appear on return.
 */
package beltevio.app.Agenda.Enfermedad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class Fragment_View_enfermedad extends Fragment {
	
	private EnfermedadDataSource dataSource;
	TextView txtNombre, txtLugar, txtFechaD, txtFechaA; private GlobalVariableClass gvc;

	@Override
	public void onStart(){
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}

	@Override
	public void onStop(){
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}
	
	/**
	 * Indicamos que el fragment tiene menu de opciones
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_view_enfermedad, container, false);
		
		//Creamos las conexiones con los almacenes necesarios
		dataSource = new EnfermedadDataSource(getActivity());
		dataSource.open();
		gvc = (GlobalVariableClass)getActivity().getApplicationContext();
		
		txtNombre = (TextView) view.findViewById(R.id.txtNombreEnfermedad);
		txtLugar = (TextView) view.findViewById(R.id.txtLugar);
		txtFechaD = (TextView) view.findViewById(R.id.txtFechaD);
		txtFechaA = (TextView) view.findViewById(R.id.txtFechaA);

		cargar();

		return view;
	}

	private View view;

	private void cargar(){
		// If no row has both IDs, the object comes back with none of its setters called, so the
		// views show whatever Enfermedad starts with.
		Enfermedad enfermedad = dataSource.encontrarEnfermedad(gvc.getID_ENFERMEDAD_Long(), gvc.getID_ANIMAL_Long());

		txtNombre.setText(enfermedad.getNombre());
		txtLugar.setText(enfermedad.getLugar());
		txtFechaD.setText(enfermedad.getFDiagnostico());
		txtFechaA.setText(enfermedad.getFAlta());
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops any items already placed in the menu, so only the editar menu is
		// shown.
		menu.clear();
		inflater.inflate(R.menu.editar, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean exito;
		switch(item.getItemId()){
		case R.id.menu_editar:
			Intent intent = new Intent(getActivity(), EditarEnfermedadActivity.class);
			startActivity(intent);
			exito=true;
			break;

		default:
			exito = super.onOptionsItemSelected(item);
			break;
		}
		return exito;
	}

	@Override
	public void onResume() {
		// Reopened before cargar so db is open for this lookup and later ones, even if another
		// screen closed the shared helper in between.
		dataSource.open();
		super.onResume();
		cargar();
	}

}
