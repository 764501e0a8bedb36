package beltevio.app.Agenda.DatosAnimal;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;

import beltevio.app.Agenda.DatePickerFragment;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

/**
 * Screen to create or edit the profile of the animal set in GlobalVariableClass. When that id has
 * no profile a new one is created; otherwise the saved values are shown as hints, so a field left
 * empty keeps its stored value.
 */
public class EditarDatosAnimalActivity extends ActionBarActivity {

    private static final int CAPTURE_IMAGE = 1, PICK_IMAGE = 2;
    /** Species keys stored in the profile, in the order of the selection dialog. */
    private static final String[] ESPECIES = {"perro", "gato", "cobaya", "caballo"};

    private GlobalVariableClass gvc;
    private DatosAnimalDataSource dataSource;
    private DatosAnimal datosAnimal;
    private boolean created;

    private Bitmap bitmapPerfil;
    private String especie;
    private ImageView iFoto;
    private TextView txtNombre, txtDD_N, txtMM_N, txtYYYY_N, txtEspecie, txtRaza, txtSexo, txtColor;
    private Button btnAceptar;

    private TableRow publicidad;
    private AdView adView;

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onMenuItemSelected = false;

        switch (item.getItemId()) {
            case android.R.id.home:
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
        setContentView(R.layout.activity_editar_datos_animal);

        dataSource = new DatosAnimalDataSource(this);
        dataSource.open();

        gvc = ((GlobalVariableClass) getApplicationContext());

        // An empty profile (id 0) means the selected id has none yet, so one is created.
        datosAnimal = dataSource.encontrarDatosAnimal(gvc.getID_ANIMAL_Long());
        created = datosAnimal.getID() > 0;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(created ? R.string.TA_EDatosAnimal : R.string.TA_NDatosAnimal));
        if (created) {
            actionBar.setSubtitle(datosAnimal.getNombre());
        }
        if (created && gvc.getFoto_BitmapDrawable() != null) {
            actionBar.setIcon(gvc.getFoto_BitmapDrawable());
        } else {
            actionBar.setIcon(getResources().getDrawable(R.drawable.ic_action_picture));
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        iFoto = (ImageView) findViewById(R.id.iFoto);
        txtNombre = (TextView) findViewById(R.id.ed_NombrePerro);
        txtDD_N = (TextView) findViewById(R.id.ed_dd_n);
        txtMM_N = (TextView) findViewById(R.id.ed_mm_n);
        txtYYYY_N = (TextView) findViewById(R.id.ed_yyyy_n);
        txtEspecie = (TextView) findViewById(R.id.txtEspecie);
        txtRaza = (TextView) findViewById(R.id.ed_RazaPerro);
        txtSexo = (TextView) findViewById(R.id.ed_SexoPerro);
        txtColor = (TextView) findViewById(R.id.ed_ColorPerro);
        btnAceptar = (Button) findViewById(R.id.btnAceptar);

        if (created) {
            Bitmap bitmap = getBitmap(datosAnimal.getFoto_byte());
            if (bitmap != null) {
                iFoto.setImageBitmap(bitmap);
            }
            txtNombre.setHint(datosAnimal.getNombre());
            // Dates are stored as dd/mm/yyyy, the layout the accept handler and the picker produce.
            String txtFN = datosAnimal.getFNacimiento();
            txtDD_N.setHint(txtFN.substring(0, 2));
            txtMM_N.setHint(txtFN.substring(3, 5));
            txtYYYY_N.setHint(txtFN.substring(6));
            especie = datosAnimal.getEspecie();
            txtEspecie.setText(gvc.getAnimal(especie));
            txtRaza.setHint(datosAnimal.getRaza());
            txtSexo.setHint(datosAnimal.getSexo());
            txtColor.setHint(datosAnimal.getColor());
        }

        iFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogoFoto();
            }
        });

        txtEspecie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogoEspecie();
            }
        });

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed text wins over the stored value (the hint), and the stored value wins over
                // empty.
                String nombre = valor(txtNombre);
                String fechaN = "";
                if (created) fechaN = txtDD_N.getHint().toString() + "/" + txtMM_N.getHint().toString() + "/" + txtYYYY_N.getHint().toString();
                if (txtDD_N.getText().length() != 0) fechaN = txtDD_N.getText().toString() + "/" + txtMM_N.getText().toString() + "/" + txtYYYY_N.getText().toString();
                String raza = valor(txtRaza);
                String sexo = valor(txtSexo);
                String color = valor(txtColor);

                // Name, birth date and species are required. The other fields may be empty.
                if (nombre.length() != 0 && fechaN.length() != 0 && especie != null) {
                    byte[] foto = created ? datosAnimal.getFoto_byte() : null;
                    if (bitmapPerfil != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmapPerfil.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        foto = stream.toByteArray();
                    }
                    if (raza.length() == 0) raza = getResources().getString(R.string.sinDato);
                    if (sexo.length() == 0) sexo = getResources().getString(R.string.sinDato);
                    if (color.length() == 0) color = getResources().getString(R.string.sinDato);

                    if (created) {
                        dataSource.actualizarDatosAnimal(String.valueOf(datosAnimal.getID()), foto, nombre, fechaN, especie, raza, sexo, color);
                    } else {
                        dataSource.crearDatosAnimal(foto, nombre, fechaN, especie, raza, sexo, color);
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.mensaje_faltanDatos), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        publicidad();
    }

    /** The typed text, else the stored value kept in the hint, else empty. */
    private String valor(TextView campo) {
        String valor = "";
        if (created && campo.getHint() != null) valor = campo.getHint().toString();
        if (campo.getText().length() != 0) valor = campo.getText().toString();
        return valor;
    }

    private void publicidad() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.BANNER);

        publicidad = (TableRow) findViewById(R.id.publicidad);
        publicidad.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        adView.pause();
        dataSource.close();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    //Dialogo de especies: guarda la clave y muestra su nombre traducido
    private void dialogoEspecie() {
        String[] items = new String[ESPECIES.length];
        for (int i = 0; i < ESPECIES.length; i++) {
            items[i] = gvc.getAnimal(ESPECIES[i]);
        }
        Integer[] icons = {R.drawable.especie_perro, R.drawable.especie_gato, R.drawable.especie_cobaya, R.drawable.especie_caballo};

        ListAdapter adapter = new ArrayAdapterWithIcon(this, items, icons);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.especie));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                especie = ESPECIES[item];
                txtEspecie.setText(gvc.getAnimal(especie));
            }
        });
        builder.create().show();
    }

    //Dialogo de la foto: camara o galeria
    private void dialogoFoto() {
        String[] items = {getResources().getString(R.string.menu_camara), getResources().getString(R.string.menu_galeria)};
        Integer[] icons = {R.drawable.camara_48, R.drawable.galeria_48};

        ListAdapter adapter = new ArrayAdapterWithIcon(this, items, icons);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.dialogo_seleccionar));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_IMAGE);
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, ""), PICK_IMAGE);
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;

        Bitmap bitmap = null;
        if (requestCode == CAPTURE_IMAGE && data.getExtras() != null) {
            // Without EXTRA_OUTPUT the camera hands back a small bitmap in "data".
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == PICK_IMAGE && data.getData() != null) {
            try {
                InputStream stream = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                bitmap = null;
            }
        }
        if (bitmap != null) {
            // The photo is kept small, because it is stored in the database and used as an icon.
            int lado = 256;
            if (bitmap.getWidth() > lado || bitmap.getHeight() > lado) {
                float escala = Math.min((float) lado / bitmap.getWidth(), (float) lado / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * escala), Math.round(bitmap.getHeight() * escala), true);
            }
            bitmapPerfil = bitmap;
            iFoto.setImageBitmap(bitmap);
        }
    }

    private Bitmap getBitmap(byte[] byteImagen) {
        if (byteImagen == null) return null;
        return BitmapFactory.decodeByteArray(byteImagen, 0, byteImagen.length);
    }

    public void goToFN(View view) {
        DatePickerFragment date = new DatePickerFragment();
        Bundle args = new Bundle();
        Calendar calender = Calendar.getInstance();
        args.putInt("year", calender.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, and the listener adds 1 before display.
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        date.setCallBack(ondateFN);
        date.show(getSupportFragmentManager(), "Date Picker");
    }

    /**
     * Writes the picked birth date zero-padded, so it splits back as dd/mm/yyyy.
     */
    DatePickerDialog.OnDateSetListener ondateFN = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int año, int mes, int dia) {
            if (dia < 10) txtDD_N.setText("0" + String.valueOf(dia));
            else txtDD_N.setText(String.valueOf(dia));
            if ((mes + 1) < 10) txtMM_N.setText("0" + String.valueOf(mes + 1));
            else txtMM_N.setText(String.valueOf(mes + 1));
            txtYYYY_N.setText(String.valueOf(año));
        }
    };

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("IMAGEN", bitmapPerfil);
        outState.putString("especie", especie);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        bitmapPerfil = savedInstanceState.getParcelable("IMAGEN");
        if (bitmapPerfil != null) iFoto.setImageBitmap(bitmapPerfil);
        especie = savedInstanceState.getString("especie");
        if (especie != null) txtEspecie.setText(gvc.getAnimal(especie));
    }
}
