/*
 * Shows the main screen: a navigation drawer, a cover image the user can replace from the camera
 * or the gallery, an ad banner, and an action-bar flag that opens a language picker. onCreate
 * opens ConfiguracionDataSource, creates the stored configuration on first run, then calls cargar,
 * which builds the whole UI. cargar runs again after each language change so every label is
 * reloaded. The data source stays open until onDestroy and holds the chosen language and cover
 * path. The two dialogs built in cargar pass their choices on either through onActivityResult or
 * straight to the data source and GlobalVariableClass.updateLanguage.
 */
package beltevio.app;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableRow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import beltevio.app.Agenda.DatosAnimal.ArrayAdapterWithIcon;
import beltevio.app.Agenda.Usuario.ActivityUsuario;
import beltevio.app.Alojamiento.Mapa_Alojamiento;
import beltevio.app.Configuracion.Configuracion;
import beltevio.app.Configuracion.ConfiguracionDataSource;
import beltevio.app.FAQs.FAQS;
import beltevio.app.Galeria.ActivityGaleria;
import beltevio.app.Market.ActivityMarket;
import beltevio.app.Ocio.ActivityCiudades;
import beltevio.app.Ocio.ActivityMantrailing;
import beltevio.app.Ocio.Playas.Mapas_Playas;
import beltevio.app.Patologias.Patalogia;
import beltevio.app.Sanidad.Veterinarias.Mapas_Veterinarias;
import beltevio.app.Sanidad.Viajes.ActivityViajes;

public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener{
	
	private DrawerLayout cajon;
	private ListView mDrawerList;
	private String[] navMenuTitulos;
	private TypedArray navMenuIconos;
	private ArrayList<NavDrawerItem> navDrawerItems;
	/**
	 * Rebuilt by every cargar call from the current drawer titles and icons.
	 */
	private NavDrawerListAdapter adapter;
	private ActionBarDrawerToggle toggle;
	private GlobalVariableClass gvc;
	/**
	 * Last chosen cover path; written to the configuration after every result that is not
	 * cancelled.
	 */
	private String selectedImagePath="";
	private ImageView iPortada;
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
	 */
	private final int PICK_IMAGE=1;
	private final int CAPTURE_IMAGE=2;
	private Configuracion configuracion;
	private ConfiguracionDataSource dataSource;
	private Vibrator myVib;
	/**
	 * Target file of the pending camera capture; setImageUri sets it before the camera starts, and
	 * it is read back when the result arrives.
	 */
	private String imgPath="";
	private AlertDialog dialogCF;
	private AlertDialog dialogCI;
	/**
	 * Null until onCreateOptionsMenu runs, which happens after the first cargar; kept so the flag
	 * icon can be refreshed later.
	 */
	private Menu menu_=null;
	private AdView adView;
	private TableRow publicidad;
	
	//BelteVio
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Throws ClassCastException unless the app's Application object is a GlobalVariableClass.
		gvc=((GlobalVariableClass)getApplicationContext());
		
		dataSource=new ConfiguracionDataSource(this);
		// open must come before any getConfiguracion call; the source stays open for the
		// activity's whole life and is closed in onDestroy.
		dataSource.open();
		configuracion=dataSource.getConfiguracion();
		
		// On first run no configuration exists yet, so it is created, read again, and its language
		// applied, so that cargar builds the UI in that language.
		if(!configuracion.getCreated()){
			dataSource.crearConfiguracion();
			configuracion=dataSource.getConfiguracion();
			GlobalVariableClass.updateLanguage(getApplicationContext(),configuracion.getIdioma());
		}
		
		cargar();
		
		// Fetched after cargar; the goTo* handlers use it for a short buzz.
		myVib=(Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
	}
	
	@Override
	protected void onDestroy() {
		// adView is always created by cargar through publicidad, so it is set once onCreate has
		// finished.
		adView.destroy();
		dataSource.close();
		super.onDestroy();
	}
	
	//Publicidad
	private void publicidad(){
		// A new AdView is created each time, after the previous one is destroyed. This is safe
		// across reloads because cargar has just replaced the content view, so the row is fresh.
		if(adView!=null){
			adView.destroy();
		}
		// The banner goes into the publicidad row of the layout that cargar has just set.
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.BANNER);
		publicidad = (TableRow) findViewById(R.id.publicidad);
		publicidad.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	//Cargar
	@SuppressWarnings("deprecation")
	private void cargar() {
		// Replacing the content view throws away all earlier views, so every findViewById, adapter
		// and listener below is set up again on each call.
		setContentView(R.layout.activity_main);
		
		navMenuTitulos=getResources().getStringArray(R.array.cajon);
		navMenuIconos=getResources().obtainTypedArray(R.array.cajon_iconos);
		
		cajon=(DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList=(ListView) findViewById(R.id.left_drawer);
		
		navDrawerItems=new ArrayList<NavDrawerItem>();
		
		for(int i=0;i<navMenuTitulos.length;i++){
			// Titles and icons are paired by index; a missing icon entry gives resource id -1.
			navDrawerItems.add(new NavDrawerItem(navMenuTitulos[i], navMenuIconos.getResourceId(i, -1)));
		}
		
		// Recycle the typed array
		navMenuIconos.recycle();
		
		adapter=new NavDrawerListAdapter(getApplicationContext(),navDrawerItems);
		mDrawerList.setAdapter(adapter);
		
		mDrawerList.setOnItemClickListener(this);
		
		// The drawer callbacks switch the action bar's title, subtitle and icon between the open
		// and closed states and refresh the flag from the stored language; invalidateOptionsMenu
		// is called only on API 11 and up, where Activity provides it.
		toggle = new ActionBarDrawerToggle(this, cajon, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle("BelteVio");
				getSupportActionBar().setSubtitle("All in one!");
				getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.ic_launcher));
				menu_.getItem(0).setIcon(getResources().getDrawable(gvc.getBandera(dataSource.getConfiguracion().getIdioma())));
		            
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					invalidateOptionsMenu();
				}
			}
	
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle("Menu");
				getSupportActionBar().setSubtitle("BelteVio - All in one!");
				getSupportActionBar().setIcon(getResources().getDrawable(R.drawable.settings));
				menu_.getItem(0).setIcon(getResources().getDrawable(gvc.getBandera(dataSource.getConfiguracion().getIdioma())));
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					invalidateOptionsMenu();
				}
			}
		};
		
		cajon.setDrawerListener(toggle);
		getSupportActionBar().setTitle("BelteVio");
		getSupportActionBar().setSubtitle("All in one!");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		//Imagen Portada
		iPortada=(ImageView) findViewById(R.id.imagenPortada);
		// Read again so the latest stored cover path is used; the value sinFoto means no cover was
		// chosen, and the layout's default image stays.
		configuracion=dataSource.getConfiguracion();
		String path = configuracion.getFoto_portada();
		if(!path.equals("sinFoto")){
			iPortada.setImageBitmap(decodeFile(path));
		}
		
		// On the first call the menu does not exist yet and onCreateOptionsMenu sets the flag; on
		// later calls the flag is updated here.
		if(menu_!=null){
			menu_.getItem(0).setIcon(getResources().getDrawable(gvc.getBandera(dataSource.getConfiguracion().getIdioma())));
		}
		
		// The dialogs are rebuilt each time so their titles and item labels come from the current
		// language.
		dialogoCambiarFoto();
		dialogoCambiarIdioma();
		
		//Publicidad
		publicidad();
	}

	//Crea el dialogo para cambiar la foto
	private void dialogoCambiarFoto() {
		//Items
		String[] items={getResources().getString(R.string.menu_camara),getResources().getString(R.string.menu_galeria)};
		//Iconos
		Integer[] icons={R.drawable.camara_48,R.drawable.galeria_48};		 
		
		// Icons are matched to items by position, so the two arrays must keep the same length and
		// order.
		ListAdapter adapter=new ArrayAdapterWithIcon(this,items,icons);		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.dialogo_seleccionar));
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {	
			public void onClick(DialogInterface dialog, int item){
				// Camera: setImageUri supplies the output file Uri and also records imgPath for
				// onActivityResult; the camera writes the photo to that file, so the result
				// intent's data is not needed.
				if(item==0){
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,setImageUri());	
					startActivityForResult(intent,CAPTURE_IMAGE);
				}
				else if(item==1){
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);						
					startActivityForResult(Intent.createChooser(intent, ""), PICK_IMAGE);
				}			}
		});
		//Crea el dialogo
		dialogCF=builder.create();
	}
	
	//Crea el nombre de la foto
	public Uri setImageUri() {
		// The file name carries the current time in milliseconds, so successive captures get
		// different names unless they fall in the same millisecond.
		File file=new File(Environment.getExternalStorageDirectory()+"/DCIM/","image"+new Date().getTime()+".png");
		Uri imgUri=Uri.fromFile(file);
		this.imgPath=file.getAbsolutePath();
		return imgUri;
	}
	
	//Crea el dialogo para cambiar el idioma
	private void dialogoCambiarIdioma() {
		//Items
		String[] items={getResources().getString(R.string.idioma_deutsch),getResources().getString(R.string.idioma_english),getResources().getString(R.string.idioma_español),
				getResources().getString(R.string.idioma_italiano),getResources().getString(R.string.idioma_leton),getResources().getString(R.string.idioma_ruso)};
		//Iconos
		Integer[] icons={R.drawable.flag_germany_48,R.drawable.flag_united_kingdom_48,R.drawable.flag_spain_48,R.drawable.flag_italy_48,R.drawable.flag_latvia_48,R.drawable.flag_russia_48};		 
		
		ListAdapter adapter=new ArrayAdapterWithIcon(this,items,icons);		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.dialogo_seleccionar));
		builder.setIcon(R.drawable.the_world_48);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {	
			public void onClick(DialogInterface dialog, int item){
				// Positions 0 to 5 follow the order of the items and icons above; en covers any
				// other position.
				String idioma="en";
				if(item==0){
					idioma="de";
				}
				else if(item==1){
					idioma="en";
				}
				else if(item==2){
					idioma="es";
				}
				else if(item==3){
					idioma="it";
				}
				else if(item==4){
					idioma="lv";
				}
				else if(item==5){
					idioma="ru";
				}
				
				// Order matters: the locale is applied, then saved to the configuration, then
				// cargar rebuilds the screen so the new strings show without restarting the
				// activity.
				GlobalVariableClass.updateLanguage(getApplicationContext(),idioma);
				dataSource.ActualizarIdioma(configuracion.getID(),idioma);
				cargar();
			}
		});
		//Crea el dialogo
		dialogCI=builder.create();
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Positions are indexes into the drawer list built from R.array.cajon, so this switch must
		// follow that array's order; a position with no case only closes the drawer.
		switch(position){
			case 0:
				// Opens the page in whichever app handles ACTION_VIEW for this Uri.
				String url="http://www.companion-app.example";
			    Intent i = new Intent(Intent.ACTION_VIEW);
			    i.setData(Uri.parse(url));
			    startActivity(i);
				break;
			case 1:
				dialogCI.show();
				break;
			case 2:
				dialogCF.show();
				break;
			case 3:
				startActivity(new Intent(this,ActivityViajes.class));
				break;
			case 4:
				startActivity(new Intent(this,Mapas_Veterinarias.class));
				break;
			case 5:
				startActivity(new Intent(this,Mapas_Playas.class));
				break;
			case 6:
				startActivity(new Intent(this,ActivityMantrailing.class));
				break;
			case 7:
				startActivity(new Intent(this,ActivityCiudades.class));
				break;
			case 8:
				startActivity(new Intent(this,Mapa_Alojamiento.class));
				break;
			case 9:
				startActivity(new Intent(this,Patalogia.class));
				break;
			case 10:
				startActivity(new Intent(this,ActivityUsuario.class));
				break;
			case 11:
				startActivity(new Intent(this,ActivityGaleria.class));
				break;
			case 12:
				startActivity(new Intent(this,FAQS.class));
				break;
			case 13:
				startActivity(new Intent(this,ActivityMarket.class));
				break;
	
		}
		cajon.closeDrawer(mDrawerList);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	    // Sync the toggle state after onRestoreInstanceState has occurred.
	    toggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);

	    // Lets the toggle adjust its drawer indicator to the new configuration.
	    toggle.onConfigurationChanged(newConfig);
	}
	
	/**
	 * The View parameter matches the signature Android needs for layout onClick handlers; each of
	 * these four starts one screen and vibrates for 80 ms.
	 */
	public void goToAgenda(View view) {		
		startActivity(new Intent(this,ActivityUsuario.class));
		myVib.vibrate(80);
	}
	
	public void goToGaleria(View view) {
		startActivity(new Intent(this, ActivityGaleria.class));
		myVib.vibrate(80);
	}
	
	public void goToFAQs(View view) {
		startActivity(new Intent(this, FAQS.class));
		myVib.vibrate(80);
	}
	
	public void goToMarket(View view) {
		startActivity(new Intent(this, ActivityMarket.class));
		myVib.vibrate(80);
	}
	
	public String getImagePath(){
		return imgPath;
	}

	//Camara y galeria
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for every result except a cancel, including request codes other than the two above,
		// and always ends by writing selectedImagePath to the configuration.
		if (resultCode != RESULT_CANCELED) {    		 	        
    		if (requestCode == PICK_IMAGE) {
    			//Uri de la foto elegida en la galeria
    			Uri selectedImageUri = data.getData();
    			//Guardamos su ruta
    			String ruta=getAbsolutePath(selectedImageUri);
    			// A picture with no file path leaves the cover image and the stored path untouched.
    			if(ruta==null){
    				return;
    			}
    			selectedImagePath=ruta;
    			//Cargamos la foto en la imagen
    			iPortada.setImageBitmap(decodeFile(selectedImagePath));
    		} 
    		else if(requestCode==CAPTURE_IMAGE){
    			//Guardamos la ruta de la foto hecha con la camara
    			selectedImagePath=getImagePath();
    			//Cargamos la foto en la imagen
    			iPortada.setImageBitmap(decodeFile(selectedImagePath));
    		} 
    		else {
    			super.onActivityResult(requestCode, resultCode, data);
    		}
    		// Stores whatever selectedImagePath holds; for any other request code that is the
    		// previous choice, or the empty string if none was made.
    		dataSource.ActualizarFoto(configuracion.getID(),selectedImagePath);
    	}
	}

	/**
	 * Decodes the file subsampled by a power of two while both halved sides stay at least 1000
	 * pixels; for example, 4000x3000 halves once to 2000x1500 (scale 2), and a second halving
	 * would bring the height to 750, so scale stays 2.
	 */
	public Bitmap decodeFile(String path) {//you can provide file path here
		Bitmap bitmap=null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass only reads the dimensions into o, without allocating pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);
			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 1000;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// If the bounds could not be read, outWidth is negative, the first check breaks, and
			// scale stays 1.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			bitmap = BitmapFactory.decodeFile(path, o2);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Resolves a content Uri to a file path through the DATA column. Returns null when the query
	 * gives no cursor, no DATA column or no row.
	 */
	public String getAbsolutePath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index != -1 && cursor.moveToFirst())
				return cursor.getString(column_index);
		}
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean shown=false;
		// The hardware menu key toggles the drawer and is reported as handled; every other key
		// gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (!cajon.isDrawerOpen(Gravity.LEFT)) {
				cajon.openDrawer(Gravity.LEFT);
			} else {
				cajon.closeDrawer(Gravity.LEFT);
			}
			shown=true;
		} else {
			shown=super.onKeyDown(keyCode, event);
		}
		return shown;
	}
	
	//Idioma en la barra de accion
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so cargar and the drawer callbacks can refresh the flag later; item 0 of
		// R.menu.idioma is the flag.
		menu_=menu;
	    MenuInflater inflater = getMenuInflater();
	    //Infla la vista
	    inflater.inflate(R.menu.idioma, menu);	    
	    
	    //Ponemos la bandera
		menu.getItem(0).setIcon(getResources().getDrawable(gvc.getBandera(dataSource.getConfiguracion().getIdioma())));
	    
	    return super.onCreateOptionsMenu(menu);
	}
	
	//Si pinchan la bandera se muestra el dialogo de idioma
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    boolean returnValue = true;
	    // The toggle gets the first chance so the home button opens and closes the drawer; only
	    // items it does not handle reach the language check.
	    if (!toggle.onOptionsItemSelected(item)) {
	    	if(item.getItemId()==R.id.idioma)
	    	{
	    		dialogCI.show();
	    	}	    	
	    	else
	    	{
	    		returnValue = super.onOptionsItemSelected(item);
	    	}
	    }
	  
	    return returnValue;
	}
}
