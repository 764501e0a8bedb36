/*
 * Fills the shared record list with the current animal's diseases, each row showing the name and
 * the diagnosis date. A tap stores the disease id in the application object and opens the disease
 * screen, whose treatments tab reads that id back. The add action opens the new-disease form, and
 * deletion goes through the hosting activity.
 */
package beltevio.app.Agenda.Enfermedad;

import android.content.Intent;

import java.util.List;

import beltevio.app.Agenda.BorrarDB;
import beltevio.app.Agenda.Fragment_lista;
import beltevio.app.R;

/**
 * Diseases tab: the current animal's diseases.
 */
public class Fragment_enfermedades extends Fragment_lista {

    @Override
    protected void cargar(long id_pa, List<Long> ids, List<String> textos) {
        EnfermedadDataSource eds = new EnfermedadDataSource(getActivity());
        eds.open();
        for (Enfermedad e : eds.getAllEnfermedades(id_pa)) {
            ids.add(e.getID());
            // Each text is added right after its id, so a row's index in textos is also its index
            // in ids.
            textos.add(e.getNombre() + " - " + e.getFDiagnostico());
        }
    }

    @Override
    protected void abrir(long id) {
        // The disease screen gets the id only through gvc, because no extra is put in the intent.
        gvc.setID_ENFERMEDAD(id);
        startActivity(new Intent(getActivity(), EnfermedadActivity.class));
    }

    @Override
    protected Class<?> nuevo() {
        return NuevaEnfermedadActivity.class;
    }

    @Override
    protected int tituloNuevo() {
        return R.string.TA_NEnfermedad;
    }

    @Override
    protected void borrar(long id_pa, long id) {
        ((BorrarDB) getActivity()).borrarUnaEnfermedad(id_pa, id);
    }
}
