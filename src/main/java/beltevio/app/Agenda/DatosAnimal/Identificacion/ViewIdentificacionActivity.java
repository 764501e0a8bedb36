/*
 * Shows, read-only, the identification record of the animal chosen in the shared application
 * state: chip number, implant date, chip location, place, tattoo number and tattoo date, with the
 * animal's name and photo. The record comes from an IdentificacionDataSource queried by animal id.
 * The source is opened in onCreate and onResume and closed in onPause, and cargar fills the views
 * while it is open. Since cargar also runs on each resume, changes saved in the edit screen opened
 * from the menu show up on return. A banner ad is placed in a table row and follows the activity's
 * pause, resume and destroy.
 */
package beltevio.app.Agenda.DatosAnimal.Identificacion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class ViewIdentificacionActivity extends ActionBarActivity {
    private ImageView iFoto;
    private TextView txtNombre;
    TextView txtNChip,txtFImplantacion,txtLocalizacion,txtLugar,txtNTatuaje,txtFTatuaje;
    private IdentificacionDataSource dataSource;
    private GlobalVariableClass gvc;

    private AdView adView;
    private TableRow publicidad;

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.activityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_identificacion);

        dataSource = new IdentificacionDataSource(this);
        // The source must be open before cargar queries it below.
        dataSource.open();

        gvc = (GlobalVariableClass) getApplicationContext();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.TA_identificacion));
        actionBar.setSubtitle(gvc.getNombreAnimal());
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Uses the animal's photo as the action bar icon when shared state holds one, otherwise a
        // generic picture icon.
        if(gvc.getFoto_BitmapDrawable()!=null)actionBar.setIcon(gvc.getFoto_BitmapDrawable());
        else actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));

        iFoto = (ImageView) findViewById(R.id.iFoto);
        txtNombre = (TextView) findViewById(R.id.txtNombrePerro);
        txtNChip = (TextView) findViewById(R.id.txtNMicroChip);
        txtFImplantacion = (TextView)findViewById(R.id.txtFechaI);
        txtLocalizacion = (TextView)findViewById(R.id.txtLocalizacion);
        txtLugar = (TextView)findViewById(R.id.txtLugar);
        txtNTatuaje = (TextView)findViewById(R.id.txtNTatuaje);
        txtFTatuaje = (TextView)findViewById(R.id.txtFechaT);
        // onResume runs right after onCreate and calls cargar again, so the first display is
        // loaded twice; the second pass matters on returning from another screen.
        cargar();

        publicidad();

    }
    private void publicidad(){
        adView = new AdView(this);
        //Id Publicidad
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);

        publicidad = (TableRow) findViewById(R.id.publicidad);

        // Anadir publicidad al anuncio
        publicidad.addView(adView);

        //Cargar publicidad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    @Override
    public void onPause() {
        adView.pause();
        // Closed on each pause; onResume reopens it before calling cargar, so the reload there
        // finds it open.
        dataSource.close();
        super.onPause();
    }
    @Override
    public void onResume() {
        dataSource.open();
        adView.resume();
        super.onResume();
        cargar();
    }
    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
    private void cargar() {
        // Looks up the record by the current animal id; the setters below use it with no null
        // check, so a record must exist for that animal.
        Identificacion identificacion = dataSource.encontrarIdentificacionWHERE(gvc.getID_ANIMAL_Long());
        Bitmap bitmap = gvc.getFoto_Bitmap();
        // With no photo in shared state, the image view keeps whatever the layout gives it.
        if (bitmap!=null) iFoto.setImageBitmap(bitmap);
        txtNombre.setText(gvc.getNombreAnimal());
        txtNChip.setText(identificacion.getNChip());
        txtFImplantacion.setText(identificacion.getFImplantacion());
        txtLocalizacion.setText(identificacion.getLocalizacion());
        txtLugar.setText(identificacion.getLugar());
        txtNTatuaje.setText(identificacion.getNTatuaje());
        txtFTatuaje.setText(identificacion.getFTatuaje());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.editar, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_editar:
                // No return here, so after starting the editor the call falls through to the
                // superclass handler.
                startActivity(new Intent(this, EditarIdentificacionActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
