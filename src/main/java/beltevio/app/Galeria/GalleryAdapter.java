/*
 * Backs the photo grid. Each cell is an ImageView as wide as its column and AppConstant.sizeScreen
 * pixels tall, showing the photo at that path decoded down to about that size. decodificarFoto is
 * also used by the full-screen viewer, which passes the screen width.
 */
package beltevio.app.Galeria;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid cells of AppConstant.sizeScreen pixels, one per photo file path.
 */
public class GalleryAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> fotos;

	public GalleryAdapter(Context c, List<String> fotos) {
		mContext = c;
		this.fotos = fotos;
	}

	public int getCount() {
		return fotos.size();
	}

	public Object getItem(int position) {
		return fotos.get(position);
	}

	public long getItemId(int position) {
		// Paths have no numeric id, so the position serves as one.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppConstant.sizeScreen));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		// The photo is decoded on every bind, whether or not the view was recycled, so a reused
		// cell never keeps the previous photo.
		imageView.setImageBitmap(decodificarFoto(fotos.get(position), AppConstant.sizeScreen));
		return imageView;
	}

	/**
	 * Decodes the photo scaled down by a power of two so its smaller side stays at least lado
	 * pixels. Returns null when the file is not a decodable image.
	 */
	static Bitmap decodificarFoto(String ruta, int lado) {
		BitmapFactory.Options opciones = new BitmapFactory.Options();
		// The first pass reads only the dimensions into opciones and allocates no pixels.
		opciones.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(ruta, opciones);
		int escala = 1;
		// Doubles while halving once more still leaves the smaller side at least lado. For a
		// 4000x3000 photo with lado 500: 3000/2=1500 and 3000/4=750 pass, 3000/8=375 fails, so
		// escala is 4 and the bitmap is 1000x750. When lado is 0 or less, escala stays 1 and the
		// photo is decoded full size.
		while (lado > 0 && Math.min(opciones.outWidth, opciones.outHeight) / (escala * 2) >= lado) {
			escala *= 2;
		}
		opciones.inJustDecodeBounds = false;
		// The decoder subsamples by powers of two, which is why escala only ever doubles.
		opciones.inSampleSize = escala;
		return BitmapFactory.decodeFile(ruta, opciones);
	}
}
