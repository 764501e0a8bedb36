/*
 * Adapts a list of Pregunta to the platform's one-line rows, each showing its question. The list
 * reference is held, not copied, so changes made to it appear after the adapter is told its data
 * changed.
 */
package beltevio.app.FAQs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per Pregunta showing its question. getItem returns the Pregunta itself.
 */
public class ItemPreguntaAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Pregunta> items;

	public ItemPreguntaAdapter(Context c, ArrayList<Pregunta> items) {
		mContext = c;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Row ids are the Pregunta ids, so click listeners receive the question's own id rather
		// than its position.
		return items.get(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			// Inflated only when no view is recycled. The text is set on every call, because a
			// recycled row still shows its old question.
			vi = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) vi.findViewById(android.R.id.text1)).setText(items.get(position).getPregunta());
		return vi;
	}
}
