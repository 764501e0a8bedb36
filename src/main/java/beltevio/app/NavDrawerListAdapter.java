/*
 * Binds NavDrawerItem entries to drawer rows. A row is inflated from item_layout_menu only when
 * none is recycled, then given the entry's icon and title. Ids are plain positions, so click
 * handling indexes back into the same list that was passed in.
 */
package beltevio.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer, each with its icon and title, in the menu row layout.
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the row's layout params without
			// adding the row to the list twice.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_menu, parent, false);
		}
		// Both views are looked up and reset on every bind, so a reused row never keeps the
		// previous entry's icon or title.
		ImageView icono = (ImageView) convertView.findViewById(R.id.icono_);
		TextView titulo = (TextView) convertView.findViewById(R.id.titulo_);
		icono.setImageResource(navDrawerItems.get(position).getIcono());
		titulo.setText(navDrawerItems.get(position).getTitulo());
		return convertView;
	}
}
