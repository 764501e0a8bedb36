package beltevio.app.Agenda;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TableRow;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import beltevio.app.Agenda.Alergia.Fragment_alergias;
import beltevio.app.Agenda.DatosAnimal.DatosAnimal;
import beltevio.app.Agenda.DatosAnimal.DatosAnimalDataSource;
import beltevio.app.Agenda.DatosAnimal.Fragment_View_datosAnimal;
import beltevio.app.Agenda.Enfermedad.Fragment_enfermedades;
import beltevio.app.Agenda.GPS.Fragment_gps;
import beltevio.app.Agenda.Observacion.Fragment_obervaciones;
import beltevio.app.Agenda.Vacuna.Fragment_vacunas;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

/**
 * Shows one animal's profile as six tabs kept in step with a ViewPager. The tab strip is wrapped
 * in a horizontal scroll view so the fixed-width tabs can slide and centre on the selected one.
 */
public class AnimalGallery extends BorrarDB{

	private ViewPager vp;
	private HorizontalScrollView hs;
	private FragmentTabHost mTabHost;
	/**
	 * Pager position doubles as the tab index, so this list must hold the fragments in the same
	 * order as the tabs added in initView.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();;
	private DatosAnimalDataSource dataSource;
	private GlobalVariableClass gvc;
	private ActionBar actionBar;
	private AdView adView;
	private TableRow publicidad;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_main);

		gvc =(GlobalVariableClass)getApplicationContext();

		dataSource = new DatosAnimalDataSource(this);
		dataSource.open();
		
		DatosAnimal datosAnimal = dataSource.encontrarDatosAnimal(gvc.getID_ANIMAL_Long());
		
		actionBar = getSupportActionBar();
	    actionBar.setSubtitle(getResources().getString(R.string.barra_perfil));

		// The title and icon below are read back from gvc, so these setters must run first.
		gvc.setFoto_byte(datosAnimal.getFoto_byte());
		gvc.setNombreAnimal(datosAnimal.getNombre());
		
		actionBar.setTitle(gvc.getNombreAnimal());
		// Falls back to the generic picture icon when the animal has no photo drawable.
		if(gvc.getFoto_BitmapDrawable() != null)actionBar.setIcon(gvc.getFoto_BitmapDrawable());
		else actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));
		
		//Barra con muchas opciones
		initView();
		//control de pestañas
		initPager();
		// scroll() must run after initView, because it needs the tabs and hs. Its listener
		// replaces the TabHostListener set in initView, since the tab host keeps only one change
		// listener.
		scroll();
		publicidad();
	}
	
	private void publicidad(){
		// Create an ad.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		
		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		publicidad = (TableRow) findViewById(R.id.publicidad);
		publicidad.addView(adView);
		
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}
	
	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	private void scroll(){
		// calculate tabWidth
		float scale = getResources().getDisplayMetrics().density;
		int dp = 150;
		// Converts 150dp to pixels, rounded to nearest. At density 2.0 this is 300.5, giving 300
		// px.
		final double tabWidth = (int) ((dp * scale) + 0.5f) ;
		
		// set tab with dynamically to each tab
		for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) 
		{
		    View tabView = mTabHost.getTabWidget().getChildTabViewAt(i);
		    LayoutParams layoutParams = tabView.getLayoutParams();
		    // Every tab gets the same width, which the centring formulas below rely on.
		    layoutParams.width = (int) tabWidth;
		}
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Uses the full screen width, not the scroll view's own width.
		final double screenWidth = displaymetrics.widthPixels;
		
		final HorizontalScrollView mHorizontalScrollView = hs;
		
		// ScrollView
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

		    public void onTabChanged(String tabId) {
		    	
		    	int position = mTabHost.getCurrentTab();
				vp.setCurrentItem(position);
				
		    	// complicated formulas to center the selected tab
				int tabs = (int) (Math.floor(screenWidth / tabWidth) - 1) / 2 * 2; // number of tabs on screen, floored to an even number of tabs - if 9 tabs fit on screen, 8 even tabs fit on screen
		        int sidesWidth = (int) ((screenWidth - tabWidth - tabWidth * tabs) / 2); // width of both invisible tabs (therefore only half of width of both invisible tabs)
		        int scrollOffset = (int) ((mTabHost.getCurrentTab() * tabWidth) - (tabs / 2 * tabWidth) - sidesWidth); // offset for centering effect of horizontal scroll
		        mHorizontalScrollView.scrollTo(scrollOffset, 0);
		    }});
	}
	
	/**
	 * Adds the six tabs, whose order must match the fragment list in initPager. It then moves the
	 * TabWidget into a new HorizontalScrollView.
	 */
	private void initView() {
		
		vp = (ViewPager) findViewById(R.id.pager);
        //Controla el cambio de pestanas
		vp.setOnPageChangeListener(new ViewPagerListener());
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.pager);
        mTabHost.setOnTabChangedListener(new TabHostListener());
        //Primera pestaña
        TabSpec tab1 = mTabHost.newTabSpec(getResources().getString(R.string.barra_perfil))
        						.setIndicator(getResources().getString(R.string.barra_perfil));
        mTabHost.addTab(tab1, Fragment_View_datosAnimal.class, null);
        //Segunda pestaña
        TabSpec tab2 = mTabHost.newTabSpec(getResources().getString(R.string.barra_vacuna))
				.setIndicator(getResources().getString(R.string.barra_vacuna));
		mTabHost.addTab(tab2, Fragment_vacunas.class, null);	
		//Tercera pestaña
		TabSpec tab3 = mTabHost.newTabSpec(getResources().getString(R.string.barra_enfermedades))
				.setIndicator(getResources().getString(R.string.barra_enfermedades));
		mTabHost.addTab(tab3, Fragment_enfermedades.class, null);
		//Cuarta pestaña
		TabSpec tab4 = mTabHost.newTabSpec(getResources().getString(R.string.barra_alergia))
				.setIndicator(getResources().getString(R.string.barra_alergia));
		mTabHost.addTab(tab4, Fragment_alergias.class, null);
		//Quinta pestaña
		TabSpec tab5 = mTabHost.newTabSpec(getResources().getString(R.string.barra_observaciones))
				.setIndicator(getResources().getString(R.string.barra_observaciones));
		mTabHost.addTab(tab5, Fragment_obervaciones.class, null);
		//Sexta pestaña
		TabSpec tab6 = mTabHost.newTabSpec(getResources().getString(R.string.barra_gps))
				.setIndicator(getResources().getString(R.string.barra_gps));
		mTabHost.addTab(tab6, Fragment_gps.class, null);
		
		TabWidget tw = (TabWidget) findViewById(android.R.id.tabs);
		// Assumes the layout places the TabWidget directly inside a LinearLayout.
		LinearLayout ll = (LinearLayout) tw.getParent();

		// create new HorizontalScrollView
		hs = new HorizontalScrollView(this);
		// hs is placed first in the LinearLayout. tw must be removed from it before being added to
		// hs, because a view can have only one parent.
		hs.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		// add new HorizontalScrollView to LinearLayout, in the first position
		ll.addView(hs, 0);
		// remove Tabwidget from old location
		ll.removeView(tw);
		// put Tabwidget to HorizontalScrollView
		hs.addView(tw);
	    hs.setHorizontalScrollBarEnabled(false);
       
	}

	/**
	 * Builds the pager fragments in the same order as the tabs.
	 */
	private void initPager()
	{
		//Definimos los fragmentos que aparecerán al deslizar los paneles laterales
		Fragment_View_datosAnimal fragment_datosAnimal = new Fragment_View_datosAnimal();
		Fragment_vacunas fragment_vacuna = new Fragment_vacunas();
		Fragment_enfermedades fragment_enfermedades = new Fragment_enfermedades();
		Fragment_alergias fragment_alergias = new Fragment_alergias();
		Fragment_obervaciones fragment_notas = new Fragment_obervaciones();
		Fragment_gps fragment_gps = new Fragment_gps();
		
		//Los añadimos a la lista
		list.add(fragment_datosAnimal);
		list.add(fragment_vacuna);
		list.add(fragment_enfermedades);
		list.add(fragment_alergias);
		list.add(fragment_notas);
		list.add(fragment_gps);

		//Le asignamos un adaptador de fragmentos al viewpager
		vp.setAdapter(new MyAdapter(getSupportFragmentManager()));
	}

	@Override
	public void onStart() {
		  super.onStart();
		  // Analytics start and stop are paired with the activity's visible lifetime.
		  EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		  super.onStop();
		  EasyTracker.getInstance(this).activityStop(this);
		}

	class MyAdapter extends FragmentPagerAdapter
	{
		public MyAdapter(FragmentManager fm) 
		{
			super(fm);
		}
		//Devuelve los datos de la lista de la posición indicada
		@Override
		public Fragment getItem(int position)
		{
			// Returns the pre-built instances. FragmentPagerAdapter calls this only when no
			// fragment is attached yet for the position.
			return list.get(position);
		}
		//Devuelve el número de items de la lista
		@Override
		public int getCount() 
		{
			return list.size();
		}
	}
	
	class ViewPagerListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageSelected(int index)
		{
			TabWidget widget = mTabHost.getTabWidget();
			//devuelve la relación de foco entre los elementos hijos de un ViewGroup y los de sus descendientes
			int oldFocusability = widget.getDescendantFocusability();
			
			// Blocks focus moving into the tab strip while the tab is switched programmatically.
			// The previous setting is restored afterwards.
			widget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
			//Seleccionamos la pestaña
			mTabHost.setCurrentTab(index);
			//Cambiamos el titulo de la barra de acción
			actionBar.setSubtitle(mTabHost.getCurrentTabTag());
			widget.setDescendantFocusability(oldFocusability);
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}
	}
	//Para controlar el cambio de pestañas
	private class TabHostListener implements OnTabChangeListener
	{
		@Override
		public void onTabChanged(String tabId)
		{
			// Only in effect until scroll() installs its own listener, which also syncs the pager.
			int position = mTabHost.getCurrentTab();
			vp.setCurrentItem(position);
		}
	}
}
