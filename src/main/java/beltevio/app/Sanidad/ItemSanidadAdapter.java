/*
 * Binds each menu row to a title and an icon taken from the same index of two parallel arrays. It
 * inflates item_layout_menu only when the list offers no view to reuse.
 */
package beltevio.app.Sanidad;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import beltevio.app.R;

public class ItemSanidadAdapter extends BaseAdapter {

	private TypedArray mIconos;

	private String[] mTitulos;

	protected Activity activity;

	public ItemSanidadAdapter(final Activity activity,
			final TypedArray mIconos, final String[] mTitulos) {
		super();
		this.activity = activity;
		this.mTitulos = mTitulos;
		this.mIconos = mIconos;
	}

	@Override
	public int getCount() {
		// The titles set the row count, so the icon array needs at least as many entries, or
		// getDrawable fails for the last rows.
		return mTitulos.length;
	}

	@Override
	public Object getItem(final int position) {
		// The item is the title string itself, so callers that cast an item to String get the
		// row's label.
		return mTitulos[position];
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View vi = convertView;

		// A recycled row is reused as is; only its icon and title change below.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.item_layout_menu, null);
		}

		// Creamos un objeto de tipo ImageView donde estaran lo iconos
		final ImageView itemIcono = (ImageView) vi.findViewById(R.id.icono_);
		// Creamos un objeto de tipo TextView donde estan los titulos de las
		// opciones
		final TextView itemTitulo = (TextView) vi.findViewById(R.id.titulo_);

		// Le metemos el icono y el titulo
		itemIcono.setImageDrawable(mIconos.getDrawable(position));
		// Both views are looked up again on each bind, so a recycled row never keeps a stale icon
		// or title.
		itemTitulo.setText(mTitulos[position]);

		return vi;
	}

}
