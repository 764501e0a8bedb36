/*
 * Vaccines tab. It lists the current animal's vaccines as name and vaccination date through the
 * shared list base. A tap stores the vaccine id in the application object and opens the vaccine
 * view, the add action opens the new-vaccine form, and deletion goes through the hosting activity.
 */
package beltevio.app.Agenda.Vacuna;

import android.content.Intent;

import java.util.List;

import beltevio.app.Agenda.BorrarDB;
import beltevio.app.Agenda.Fragment_lista;
import beltevio.app.R;

/**
 * Vaccines tab: the current animal's vaccines.
 */
public class Fragment_vacunas extends Fragment_lista {

    @Override
    protected void cargar(long id_pa, List<Long> ids, List<String> textos) {
        VacunaDataSource vds = new VacunaDataSource(getActivity());
        vds.open();
        for (Vacuna v : vds.getAllVacunas(id_pa)) {
            ids.add(v.getID());
            // The text is added right after its id, so both lists stay in step by index.
            textos.add(v.getNombre() + " - " + v.getFVacunacion());
        }
    }

    @Override
    protected void abrir(long id) {
        // The vaccine view gets the id only through gvc, because the intent carries no extra.
        gvc.setID_VACUNA(id);
        startActivity(new Intent(getActivity(), ViewVacunaActivity.class));
    }

    @Override
    protected Class<?> nuevo() {
        return NuevaVacunaActivity.class;
    }

    @Override
    protected int tituloNuevo() {
        return R.string.TA_NVacuna;
    }

    @Override
    protected void borrar(long id_pa, long id) {
        ((BorrarDB) getActivity()).borrarUnaVacuna(id_pa, id);
    }
}
