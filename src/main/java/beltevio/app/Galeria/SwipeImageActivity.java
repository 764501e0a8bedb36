/*
 * Shows the photo paths of the static AppConstant.SD list full screen, one per ViewPager page,
 * starting at the index in AppConstant.mSelected. Both must be set before this activity starts.
 * The inner adapter makes pages on demand, decoding each photo against the screen width, and
 * removes a page's view when the pager lets it go. The up button just finishes.
 */
package beltevio.app.Galeria;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;

import beltevio.app.R;

/**
 * Full-screen viewer that swipes through AppConstant.SD and opens at AppConstant.mSelected.
 */
public class SwipeImageActivity extends ActionBarActivity {

	private ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swipe_image);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.main_galeria));
		actionBar.setIcon(getResources().getDrawable(R.drawable.galeria));
		actionBar.setDisplayHomeAsUpEnabled(true);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new FotoPagerAdapter());
		// ViewPager clamps an out-of-range index, so a value past the end opens on the last page.
		viewPager.setCurrentItem(AppConstant.mSelected);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Finishing returns to whatever screen started this one, rather than to a fixed parent.
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private class FotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// SD is read on each call, so the page count follows the list as it is at that moment.
			return AppConstant.SD.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(SwipeImageActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Decoding against the screen width keeps the shorter side at least the screen width,
			// up to the photo's own size, without decoding the full-resolution image.
			imageView.setImageBitmap(GalleryAdapter.decodificarFoto(AppConstant.SD.get(position),
					getResources().getDisplayMetrics().widthPixels));
			// The pager expects instantiateItem to add the view itself. The view is also the
			// returned key that isViewFromObject compares against.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages far from the current one are dropped here, so only a few decoded photos are
			// held at a time.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
