/*
 * Turns two parallel arrays, one of titles and one of icons, into menu rows. Each row is inflated
 * from item_layout_menu and shows the icon and the title stored at the same position. The number
 * of rows comes from the titles alone, so the icons array is read at every position below that
 * count.
 */
package beltevio.app.Ocio;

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

public class ItemOcioAdapter extends BaseAdapter {
    
    protected Activity activity;
    private String[] mTitulos;
    private TypedArray mIconos;
    
	public ItemOcioAdapter(Activity activity, TypedArray iconos, String[] titulos) {
		this.activity = activity;
		mTitulos = titulos;
		mIconos = iconos;
	}

	@Override
	public int getCount() {
		// Only the titles decide the count, so mIconos is indexed with the same positions and must
		// line up with the titles.
		return mTitulos.length;
	}

	@Override
	public Object getItem(int position) {
		return mTitulos[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids match rows only while the arrays stay the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        
        View vi = convertView;
        // A recycled row is reused as it is, and a new one is inflated only when none is passed
        // in; the icon and the text are always reset below.
        if(convertView==null){

            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root layout params in the XML are not
            // applied.
            vi = inflater.inflate(R.layout.item_layout_menu, null);
        }

        ImageView item_icono = (ImageView)vi.findViewById(R.id.icono_);
        item_icono.setImageDrawable(mIconos.getDrawable(position));

        TextView item_titulo = (TextView)vi.findViewById(R.id.titulo_);
        item_titulo.setText(mTitulos[position]);

		return vi;
	}

}
