/*
 * Binds travel tips, stored as Pregunta question and answer pairs, to item_consejo rows. The
 * question goes into the title view and the answer into the body view. Row ids are the Pregunta
 * ids, and the list is held as given.
 */
package beltevio.app.Sanidad.Viajes;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import beltevio.app.FAQs.Pregunta;
import beltevio.app.R;

/**
 * One row per travel tip: the title is shown and the body sits in lyConsejo, which starts hidden
 * and is shown or hidden by ActivityViajes when the row is tapped.
 */
public class ItemConsejoAdapter extends BaseAdapter {

	protected Activity activity;

	private ArrayList<Pregunta> items;

	public ItemConsejoAdapter(final Activity activity, final ArrayList<Pregunta> items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Item ids come from the tips themselves, not from their positions.
		return items.get(position).getId();
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View vi = convertView;

		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated only when no row is recycled. Both texts are set below on every call.
			vi = inflater.inflate(R.layout.item_consejo, null);
		}

		// Titulo y cuerpo del consejo
		final TextView titulo = (TextView) vi.findViewById(R.id.tituloConsejo);
		final TextView cuerpo = (TextView) vi.findViewById(R.id.cuerpoConsejo);

		// The question text fills the title and the answer text fills the body.
		titulo.setText(items.get(position).getPregunta());
		cuerpo.setText(items.get(position).getRespuesta());

		return vi;
	}

}
