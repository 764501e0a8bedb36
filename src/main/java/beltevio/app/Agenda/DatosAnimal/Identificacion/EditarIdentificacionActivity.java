/*
 * Screen for entering or editing an animal's identification record: chip number, implant date,
 * chip location, place, tattoo number and tattoo date. The animal is the one whose id is held in
 * the application-wide GlobalVariableClass. onCreate loads the record through
 * IdentificacionDataSource, and when one exists its values are shown as hints. On accept, each
 * empty field falls back to its hint, so only typed fields change, and the handler then updates or
 * inserts the row, returns RESULT_OK and finishes. Dates come from a shared date picker whose
 * callback depends on which button was pressed, and a banner ad is loaded into a table row.
 */
package beltevio.app.Agenda.DatosAnimal.Identificacion;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import beltevio.app.Agenda.DatePickerFragment;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

public class EditarIdentificacionActivity extends ActionBarActivity {

    private GlobalVariableClass gvc;
    private IdentificacionDataSource dataSource;

    private Bitmap bitmapPerfil;
    private ImageView iFoto;
    private TextView txtNombre, txtNChip, txtDD_I, txtMM_I, txtYYYY_I, txtLocalizacion, txtLugar, txtNTatuaje, txtDD_T, txtMM_T, txtYYYY_T;
    private Button btnAceptar;
    public static int resultCode = 10;
    /**
     * Whether a stored row was found at load time; it decides between update and insert on accept,
     * and whether the hints hold stored values.
     */
    private boolean created;

    private TableRow publicidad;
    private AdView adView;

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so the analytics tracker sees the span while this
        // screen is visible.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean onMenuItemSelected = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes without calling setResult, so the caller gets
                // RESULT_CANCELED and nothing is saved.
                finish();
                onMenuItemSelected = true;
                break;
            default:
                onMenuItemSelected = super.onOptionsItemSelected(item);
        }
        return onMenuItemSelected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_identificacion);

        dataSource = new IdentificacionDataSource(this);
        // Opened here before the lookup below; onPause closes it again, and the write methods
        // reopen it when needed.
        dataSource.open();

        gvc = ((GlobalVariableClass) getApplicationContext());

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.TA_EIdentificacion));
        actionBar.setSubtitle(gvc.getNombreAnimal());
        // Uses the cached animal photo as the action bar icon, or a generic picture icon when none
        // is cached.
        if(gvc.getFoto_BitmapDrawable() != null){
            actionBar.setIcon(gvc.getFoto_BitmapDrawable());
        }else{
            actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        //Definir variables
        iFoto = (ImageView) findViewById(R.id.iFoto);
        txtNombre = (TextView) findViewById(R.id.txtNombrePerro);
        txtNChip = (TextView) findViewById(R.id.ed_NChipPerro);
        txtDD_I = (TextView) findViewById(R.id.ed_dd_i);
        txtMM_I = (TextView) findViewById(R.id.ed_mm_i);
        txtYYYY_I = (TextView) findViewById(R.id.ed_yyyy_i);
        txtLocalizacion = (TextView) findViewById(R.id.ed_localizacion);
        txtLugar = (TextView) findViewById(R.id.ed_lugar);
        txtNTatuaje = (TextView) findViewById(R.id.ed_NumeroTatuajePerro);
        txtDD_T = (TextView) findViewById(R.id.ed_dd_t);
        txtMM_T = (TextView) findViewById(R.id.ed_mm_t);
        txtYYYY_T = (TextView) findViewById(R.id.ed_yyyy_t);
        btnAceptar = (Button) findViewById(R.id.btnAceptar);

        // Always returns an object; its created flag is false when the animal has no
        // identification row yet.
        Identificacion identificacion = dataSource.encontrarIdentificacionWHERE(gvc.getID_ANIMAL_Long());

        //Pone la imagen correspondiente
        Bitmap bitmap = gvc.getFoto_Bitmap();
        bitmapPerfil = bitmap;
        if (bitmap != null) {
            iFoto.setImageBitmap(bitmap);
        }
        txtNombre.setText(gvc.getNombreAnimal());

        created = identificacion.getCreated();

        // Stored values go into hints, not text, so the fields start empty and the accept handler
        // can tell typed input from untouched fields.
        if(created) {
            txtNChip.setHint(identificacion.getNChip());
            // Assumes the stored implant date is laid out as dd/mm/yyyy: for 07/03/2015,
            // substring(0,2) gives 07, substring(3,5) gives 03 and substring(6) gives 2015.
            String txtFI = identificacion.getFImplantacion();
            txtDD_I.setHint(txtFI.substring(0,2));
            txtMM_I.setHint(txtFI.substring(3,5));
            txtYYYY_I.setHint(txtFI.substring(6));
            txtLocalizacion.setHint(identificacion.getLocalizacion());
            txtLugar.setHint(identificacion.getLugar());
            txtNTatuaje.setHint(identificacion.getNTatuaje());
            String txtFT = identificacion.getFTatuaje();
            // A record created without a tattoo date stores the sinFecha text, which cannot be
            // split into parts, so generic placeholders are shown instead.
            if(txtFT.equals(getResources().getString(R.string.sinFecha))) {
                txtDD_T.setHint("dd");
                txtMM_T.setHint("mm");
                txtYYYY_T.setHint("yyyy");
            }else{
                txtDD_T.setHint(txtFT.substring(0, 2));
                txtMM_T.setHint(txtFT.substring(3, 5));
                txtYYYY_T.setHint(txtFT.substring(6));
            }
        }

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value starts from the stored value (the hint) when a record exists and is
                // replaced by typed text if there is any; for example, a stored chip 123 left
                // blank keeps 123, while typing 456 saves 456.
                String nChip = "";
                if(created) nChip = txtNChip.getHint().toString();
                if(txtNChip.getText().length() != 0) nChip = txtNChip.getText().toString();
                String fechaI = "";
                if(created) fechaI = txtDD_I.getHint().toString()+"/"+txtMM_I.getHint().toString()+"/"+txtYYYY_I.getHint().toString();
                // Only the day field is checked, so once a day is present the month and year texts
                // are used as they are, even if they are empty.
                if(txtDD_I.getText().length() != 0) fechaI = txtDD_I.getText().toString()+"/"+txtMM_I.getText().toString()+"/"+txtYYYY_I.getText().toString();
                String localizacion = "";
                if(created) localizacion = txtLocalizacion.getHint().toString();
                if(txtLocalizacion.getText().length() != 0) localizacion = txtLocalizacion.getText().toString();
                String lugar = "";
                if(created) lugar = txtLugar.getHint().toString();
                if(txtLugar.getText().length() != 0) lugar = txtLugar.getText().toString();
                String nTatuaje = "";
                if(created) nTatuaje = txtNTatuaje.getHint().toString();
                if(txtNTatuaje.getText().length() != 0) nTatuaje = txtNTatuaje.getText().toString();
                String fechaT = "";
                // The stored tattoo date itself, since its hints are placeholders when it is sinFecha.
                if(created) fechaT = identificacion.getFTatuaje();
                if(txtDD_T.getText().length() != 0) fechaT = txtDD_T.getText().toString()+"/"+txtMM_T.getText().toString()+"/"+txtYYYY_T.getText().toString();

                // Chip number and implant date are required; the other fields may stay empty.
                if(nChip.length() != 0 && fechaI.length() != 0){
                    if(created) {
                        dataSource.actualizarIdentificacion(gvc.getID_ANIMAL_String(), nChip, fechaI, localizacion, lugar, nTatuaje, fechaT);
                    }else{
                        // A new record stores placeholder texts for missing optional fields, and
                        // this sinFecha value is what onCreate compares against when the record is
                        // edited later.
                        if(localizacion.length() == 0) localizacion = getResources().getString(R.string.sinDato);
                        if(lugar.length() == 0) lugar = getResources().getString(R.string.sinDato);
                        if(nTatuaje.length() == 0) nTatuaje = getResources().getString(R.string.sinDato);
                        if(fechaT.length() == 0) fechaT = getResources().getString(R.string.sinFecha);
                        dataSource.crearIdentificacion(nChip, fechaI, localizacion, lugar, nTatuaje, fechaT, gvc.getID_ANIMAL_Long());
                    }
                    // Signals the caller that a save happened, unlike the up-navigation exit.
                    setResult(RESULT_OK);
                    finish();
                }else{
                    // A centered short toast reports missing data, and the screen stays open so
                    // the user can complete it.
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensaje_faltanDatos), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }//Acaba onClick
        });//Acaba listener de clicar enviar

        //Publicidad
        publicidad();
    }

    /**
     * Builds a banner AdView in code and adds it to the publicidad table row; adView must exist
     * before onPause, onResume and onDestroy use it.
     */
    private void publicidad(){
        //Creamos el adView
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.BANNER);

        //Añadimos el adView
        publicidad = (TableRow) findViewById(R.id.publicidad);
        publicidad.addView(adView);

        //Iniciar la peticion AdRequest
        AdRequest adRequest = new AdRequest.Builder().build();

        //Iniciar la carga de AdView con un AdRequest
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // After this close, the next write relies on the data source's isOpen check to reopen the
        // database.
        adView.pause();
        dataSource.close();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Releases the ad view's resources before the activity goes away.
        adView.destroy();
        super.onDestroy();
    }

    //Functions
    public void goToFI(View view) {
        showDatePicker("FI");
    }

    public void goToFT(View view) {
        showDatePicker("FT");
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the profile bitmap and the six date-part texts are written here.
        outState.putParcelable("IMAGEN", bitmapPerfil);
        outState.putString("txtDD_I", txtDD_I.getText().toString());
        outState.putString("txtMM_I", txtMM_I.getText().toString());
        outState.putString("txtYYYY_I", txtYYYY_I.getText().toString());
        outState.putString("txtDD_T", txtDD_T.getText().toString());
        outState.putString("txtMM_T", txtMM_T.getText().toString());
        outState.putString("txtYYYY_T", txtYYYY_T.getText().toString());
    }
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the restored date texts replace whatever onCreate left, and the
        // saved bitmap is shown again.
        Bitmap bitmap = savedInstanceState.getParcelable("IMAGEN");
        iFoto.setImageBitmap(bitmap);
        bitmapPerfil = bitmap;
        txtDD_I.setText(savedInstanceState.getString("txtDD_I"));
        txtMM_I.setText(savedInstanceState.getString("txtMM_I"));
        txtYYYY_I.setText(savedInstanceState.getString("txtYYYY_I"));
        txtDD_T.setText(savedInstanceState.getString("txtDD_T"));
        txtMM_T.setText(savedInstanceState.getString("txtMM_T"));
        txtYYYY_T.setText(savedInstanceState.getString("txtYYYY_T"));
    }
    private void showDatePicker(String fecha) {
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Bundle args = new Bundle();
        // Passes today's year, month (zero-based, as Calendar gives it) and day so the picker
        // opens on the current date.
        Calendar calender = Calendar.getInstance();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        if (fecha == "FI") { date.setCallBack(ondateFI); }
        else { date.setCallBack(ondateFT); }
        date.show(getSupportFragmentManager(), "Date Picker");
    }
    DatePickerDialog.OnDateSetListener ondateFI = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int año, int mes, int dia) {
            // Pads day and month to two digits and shifts the zero-based month by one: 5 March
            // arrives as dia 5 and mes 2, and is shown as 05 and 03, matching the dd/mm/yyyy
            // layout that onCreate splits.
            if(dia < 10) txtDD_I.setText("0"+String.valueOf(dia));
            else txtDD_I.setText(String.valueOf(dia));
            if((mes+1) < 10) txtMM_I.setText("0" + String.valueOf(mes + 1));
            else txtMM_I.setText(String.valueOf(mes+1));
            txtYYYY_I.setText(String.valueOf(año));
        }
    };
    /**
     * Same formatting as ondateFI, but it writes to the tattoo date fields.
     */
    DatePickerDialog.OnDateSetListener ondateFT = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int año, int mes, int dia) {
            if(dia < 10) txtDD_T.setText("0"+String.valueOf(dia));
            else txtDD_T.setText(String.valueOf(dia));
            if((mes+1) < 10) txtMM_T.setText("0" + String.valueOf(mes + 1));
            else txtMM_T.setText(String.valueOf(mes+1));
            txtYYYY_T.setText(String.valueOf(año));
        }
    };
}
