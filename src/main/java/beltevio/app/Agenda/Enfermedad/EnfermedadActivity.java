package beltevio.app.Agenda.Enfermedad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableRow;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import beltevio.app.Agenda.BorrarDB;
import beltevio.app.Agenda.DatosAnimal.DatosAnimal;
import beltevio.app.Agenda.DatosAnimal.DatosAnimalDataSource;
import beltevio.app.Agenda.Enfermedad.Tratamiento.Fragment_tratamientos;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

/**
 * Shows one animal's disease screen as two tabs, disease and treatments, each bound to a swipeable
 * pager page.
 */
public class EnfermedadActivity extends BorrarDB  {
	
	private HorizontalScrollView hs;
	private FragmentTabHost mTabHost; // Vistas
	private ViewPager vp; // Para las vistas y que se deslize
	private List<Fragment> list = new ArrayList<Fragment>(); // Lista de vistas
																// del viewpager
	private ActionBar actionBar; // Barra de acciones
	
	private GlobalVariableClass gvc;
	
	//Publicidad
	private AdView adView;
	private TableRow publicidad;
	
	private DatosAnimalDataSource dataSource;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main); // INICIAR VISTA
		
		gvc = ((GlobalVariableClass) getApplicationContext());
		//Obtenemos el animal al que se lo seleciono
		dataSource = new DatosAnimalDataSource(this);
		dataSource.open();

		//Obtenemos los datos del animal
    	DatosAnimal a = dataSource.encontrarDatosAnimal(gvc.getID_ANIMAL_Long());
    	
		// Inicializar la barra de acciones con el nombre del proyecto
		actionBar = getSupportActionBar();
		actionBar.setSubtitle(getResources().getString(R.string.barra2_enfermedad));
		actionBar.setDisplayHomeAsUpEnabled(true);
				
    	// The photo and name go into the shared application object before the title and icon read
    	// them back. Screens opened from here, such as the edit screen, read them from there too.
    	gvc.setFoto_byte(a.getFoto_byte());
		gvc.setNombreAnimal(a.getNombre());
		actionBar.setTitle(gvc.getNombreAnimal());
		
		if(gvc.getFoto_BitmapDrawable()!=null)
            actionBar.setIcon(gvc.getFoto_BitmapDrawable());
        else
        	actionBar.setIcon((getResources().getDrawable(R.drawable.ic_action_picture)));
          
		// initView must run first: initPager needs the pager, and scroll needs the tabs already
		// added.
		initView(); // INICIALIZAR VISTAS
		initPager(); // INICIALIZAR VIEWPAGER,AGREGAR VISTAS AL LISTADO

		scroll();
		publicidad();

	}
	
	private void publicidad(){
		// SE CREA EL ANUNCIO
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.BANNER);

		publicidad = (TableRow) findViewById(R.id.publicidad);
		publicidad.addView(adView);

		// INICIA BUSQUEDA DE PUBLICIDAD
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
    @Override
	protected void onPause() 
	{
	    adView.pause();
        dataSource.close();  
		super.onPause();
	}
	/** Called when returning to the activity */
	@Override
	protected void onResume() 
	{
	    adView.resume();

		super.onResume();
	}

	/** Called before the activity is destroyed */
	@Override
	protected void onDestroy() 
	{
	    adView.destroy();
		super.onDestroy();
	}
	
	// Scroll horizontal en el TabHos
	private void scroll()
	{
		// Tama単o que debe de tener cada Tab para que se vea en la pantalla el
		// ultimo, sin tanto tama単o como sea antes de crear el Scroll.
		float scale = getResources().getDisplayMetrics().density;
		// Each tab is 150 dp wide, converted to pixels and rounded. At density 2.0 that is 300 px.
		final double tabWidth = (int) (150 * scale + 0.5f);

		// Modificar tama単os anteriores ahora por los nuevos deestinados
		for (int i = 0; i < mTabHost.getTabWidget().getTabCount(); i++)
		{
			mTabHost.getTabWidget().getChildTabViewAt(i).getLayoutParams().width = (int) tabWidth;
		}

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		final double screenWidth = displaymetrics.widthPixels;

		final HorizontalScrollView mHorizontalScrollView = hs;
		// This replaces the TabHostListener set in initView, so it must keep syncing the pager as
		// well as scrolling.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId)
			{
				// Al Cambiar la pesta単a se cambia de ViewPage asi tambien
				int x = mTabHost.getCurrentTab();
				vp.setCurrentItem(x);
				
				// Multiply by 0.5 since only half of the last Tab should be shown at a
				// time:
				// Multiply back by 2 after rounding since we want only even number of
				// Tabs
				// visible
				int possibleTabsVisible = (int) (Math.floor(screenWidth / tabWidth) - 1);
				possibleTabsVisible = (int) (possibleTabsVisible * 0.5);
				possibleTabsVisible = possibleTabsVisible * 2;

				// We want an tabs that are displayed to be centered, so add 0.5 Tabs
				// to the one side before scrolling:
				int addForCenteringTabs = (int) ((screenWidth - tabWidth - (tabWidth
						* possibleTabsVisible)) / 2);
				// Scroll using the position before which we click multiplied by the
				// width of every Tab
				int scrollTo = (int) (mTabHost.getCurrentTab() * tabWidth);

				// Since we measure the position form the left when clicking, we don't need
				// to subtract the half shown Tab or at least, we want to 'subtract' half
				// of the Tabs that are visible. Happens to be half the previously
				// calculated value since we want only a even number of Tabs
				int subtract = (int) (possibleTabsVisible / 2 * tabWidth);

				// Finally center the Tabs for and scroll (subtract)
				int finalScroll = scrollTo - subtract - addForCenteringTabs;

				mHorizontalScrollView.scrollTo(finalScroll, 0);
			}

		});
	}

	// INICIAR VISTA
	private void initView()
	{
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setOnPageChangeListener(new ViewPagerListener());

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// The pager id is the tab host's content container. The pages themselves come from the
		// pager adapter.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.pager);
		// Cuando sea deslize se establecera un listener
		mTabHost.setOnTabChangedListener(new TabHostListener());

		// ASIGNAR CADA ARCHIVO DE VISTA A UNA CLASE INFLATE
		TabHost.TabSpec tab1 = mTabHost.newTabSpec(getResources().getString(R.string.barra2_enfermedad))
				.setIndicator(getResources().getString(R.string.barra2_enfermedad));
		// The tab order here must match the fragment order in initPager, since tab and page are
		// synced by index.
		mTabHost.addTab(tab1, Fragment_View_enfermedad.class, null);
		
		TabHost.TabSpec tab2 = mTabHost.newTabSpec(getResources().getString(R.string.barra2_tratamientos))
				.setIndicator(getResources().getString(R.string.barra2_tratamientos));
		mTabHost.addTab(tab2, Fragment_tratamientos.class, null);

		TabWidget tw = (TabWidget) findViewById(android.R.id.tabs);
		// The tab strip is wrapped in a horizontal scroll view so tabs wider than the screen can
		// scroll.
		LinearLayout ll = (LinearLayout) tw.getParent();

		hs = new HorizontalScrollView(this);
		hs.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// A view can have only one parent, so the strip is removed from its layout before being
		// added to the scroll view. The scroll view takes its old first slot.
		ll.addView(hs, 0);
		ll.removeView(tw);
		hs.addView(tw);

		hs.setHorizontalScrollBarEnabled(false);

	}

	// INCIALIZAR VIEWPAGER,AGREGAR VISTAS AL LISTADO
	private void initPager()
	{
		Fragment_View_enfermedad pve = new Fragment_View_enfermedad();
		Fragment_tratamientos pt = new Fragment_tratamientos();
		
		// Index 0 is the disease view and index 1 the treatments, matching the tabs.
		list.add(pve);
		list.add(pt);

		vp.setAdapter(new MyAdapter(getSupportFragmentManager()));

	}

	// The disease tab shows the view screen's layout, whose edit button calls this
	public void goToEdit(View view) {
		startActivity(new Intent(this, EditarEnfermedadActivity.class));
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

	// Al hacer clic en el boton de ir hacia arriba o atras
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// CLASE PARA HACER EL ADAPTADOR DEL VIEWPAGER
	class MyAdapter extends FragmentPagerAdapter
	{
		public MyAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Returns the fragments built in initPager rather than new ones, so the list must be
			// filled before the adapter is set.
			return list.get(position);
		}

		@Override
		public int getCount()
		{
			return list.size();
		}
	}

	// CLASE PARA CAPTURAR LOS CAMBIOS EN EL TAPHOST
	private class TabHostListener implements TabHost.OnTabChangeListener
	{
		@Override
		public void onTabChanged(String tabId)
		{
			int position = mTabHost.getCurrentTab();
			vp.setCurrentItem(position);
		}
	}

	// CAPTURA DE DESLISAR VIEWPAGER
	class ViewPagerListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int index)
		{
			TabWidget widget = mTabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();

			// Tab views are blocked from taking focus while the tab is switched from a swipe, then
			// the previous setting is restored.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			// Selecting the tab fires the tab listener, which asks the pager for the page it
			// already shows.
			mTabHost.setCurrentTab(index);
			// The tab tag is the title string it was created with, so the subtitle follows the
			// visible page.
			actionBar.setSubtitle(mTabHost.getCurrentTabTag());
			widget.setDescendantFocusability(oldFocusability);
		}
	}
}
