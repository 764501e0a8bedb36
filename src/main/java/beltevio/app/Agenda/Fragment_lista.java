/*
 * Base of the animal-profile record tabs. Subclasses say how rows are loaded, opened, created and
 * deleted, and this class owns the list, the add action and the delete confirm. On every resume,
 * actualizar asks cargar to refill two parallel lists, ids and row texts, for the animal id held
 * in the application object, then rebuilds the adapter. Taps and long-presses map a list position
 * back to a record through ids. gvc is set in onCreate, before any of this runs.
 */
package beltevio.app.Agenda;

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

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

/**
 * Common shape of the record tabs of an animal profile: the current animal's records as a list,
 * read again on every resume; a tap opens a record, the add action opens the new-record form, and
 * a long-press deletes a record after a confirm.
 */
public abstract class Fragment_lista extends ListFragment {

    /**
     * Application object shared across screens. It holds the current animal id and the record ids
     * that subclasses store before opening a record.
     */
    protected GlobalVariableClass gvc;
    /**
     * Record ids in row order, so ids.get(position) is the record shown at that row. cargar must
     * add exactly one id per text, in the same order.
     */
    private List<Long> ids = new ArrayList<Long>();

    /** Fills the ids and the row texts of the records of the animal id_pa. */
    protected abstract void cargar(long id_pa, List<Long> ids, List<String> textos);

    /** Opens the record with this id; records that have no screen of their own do nothing. */
    protected void abrir(long id) {
    }

    /** The new-record form. */
    protected abstract Class<?> nuevo();

    /** Title of the add action. */
    protected abstract int tituloNuevo();

    /** Deletes the record with this id of the animal id_pa. */
    protected abstract void borrar(long id_pa, long id);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Set here because onActivityCreated's listener and onResume both read it.
        gvc = (GlobalVariableClass) getActivity().getApplicationContext();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ListFragment shows this text when the adapter has no rows, for example for an animal
        // with no records of this kind.
        setEmptyText(getResources().getString(R.string.sinDato));
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getResources().getString(R.string.borrar_foto))
                        .setMessage(getResources().getString(R.string.borrar_foto_mensaje))
                        .setPositiveButton(getResources().getString(R.string.btnAceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // position was captured when the long-press happened. The id is
                                // read before actualizar refills ids, so it still matches the row
                                // that was pressed.
                                borrar(gvc.getID_ANIMAL_Long(), ids.get(position));
                                // Reloads at once so the deleted row disappears without waiting
                                // for a resume.
                                actualizar();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.btnCancelar), null)
                        .show();
                // Returning true consumes the long-press, so onListItemClick does not also fire
                // for it.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up records added or changed on the screens this tab
        // started.
        actualizar();
    }

    private void actualizar() {
        List<String> textos = new ArrayList<String>();
        // Cleared so that ids from the previous load cannot shift the position-to-id mapping.
        ids.clear();
        cargar(gvc.getID_ANIMAL_Long(), ids, textos);
        // A new adapter on each load. Row i shows textos.get(i) and pairs with ids.get(i).
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, textos));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Subclasses that do not override abrir ignore taps.
        abrir(ids.get(position));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The tab host and the pager each hold a copy of this tab: one add action is kept.
        menu.clear();
        inflater.inflate(R.menu.agenda_lista, menu);
        // All tabs share the same menu resource, and only the title differs by subclass.
        menu.findItem(R.id.menu_nuevo).setTitle(tituloNuevo());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_nuevo) {
            // Starts the subclass's form with no extras. The list reloads when this tab resumes
            // after it.
            startActivity(new Intent(getActivity(), nuevo()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics session tracking follows the fragment's start and stop, reported against the
        // hosting activity.
        EasyTracker.getInstance(getActivity()).activityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
    }
}
