/*
 * Notes tab. It lists the current animal's notes by their text through the shared list base, opens
 * the new-note form from the add action, and deletes through the hosting activity. Taps do
 * nothing, because abrir is not overridden.
 */
package beltevio.app.Agenda.Observacion;

import java.util.List;

import beltevio.app.Agenda.BorrarDB;
import beltevio.app.Agenda.Fragment_lista;
import beltevio.app.R;

/**
 * Notes tab: the current animal's notes.
 */
public class Fragment_obervaciones extends Fragment_lista {

    @Override
    protected void cargar(long id_pa, List<Long> ids, List<String> textos) {
        NotaDataSource nds = new NotaDataSource(getActivity());
        nds.open();
        for (Nota n : nds.getAllNotas(id_pa)) {
            ids.add(n.getID());
            // The row shows the full note text, and the note's date is not shown.
            textos.add(n.getTexto());
        }
    }

    @Override
    protected Class<?> nuevo() {
        return NuevaNotaActivity.class;
    }

    @Override
    protected int tituloNuevo() {
        return R.string.TA_NNota;
    }

    @Override
    protected void borrar(long id_pa, long id) {
        ((BorrarDB) getActivity()).borrarUnaNota(id_pa, id);
    }
}
