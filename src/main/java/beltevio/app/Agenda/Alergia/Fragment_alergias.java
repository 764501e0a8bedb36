package beltevio.app.Agenda.Alergia;

import java.util.List;

import beltevio.app.Agenda.Fragment_lista;
import beltevio.app.R;

/**
 * Allergies tab: the current animal's allergies.
 */
public class Fragment_alergias extends Fragment_lista {

    private AlergiaDataSource ads;

    @Override
    protected void cargar(long id_pa, List<Long> ids, List<String> textos) {
        ads = new AlergiaDataSource(getActivity());
        ads.open();
        for (Alergia a : ads.getAllAlergias(id_pa)) {
            ids.add(a.getID());
            textos.add(a.getNombre());
        }
    }

    @Override
    protected Class<?> nuevo() {
        return NuevaAlergiaActivity.class;
    }

    @Override
    protected int tituloNuevo() {
        return R.string.TA_NAlergia;
    }

    @Override
    protected void borrar(long id_pa, long id) {
        ads.borrarAlergia(id);
    }
}
