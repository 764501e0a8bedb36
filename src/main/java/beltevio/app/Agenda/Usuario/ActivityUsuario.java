/*
 * Entry screen that decides between registering the app's user and going straight on to the
 * agenda. onCreate opens UsuarioDataSource and asks for the stored user; an id of -1 means none
 * exists, so the registration form and ad banner are shown. Otherwise entrar opens ActivityAgenda
 * and finishes this activity without ever setting a layout. In the form, the accept button starts
 * disabled and isClicked enables it only while the terms checkbox is ticked. A tap on the button
 * saves the user only when all three fields are filled and aceptado is true.
 */
package beltevio.app.Agenda.Usuario;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import beltevio.app.Agenda.ActivityAgenda;
import beltevio.app.Agenda.PoliticaCondiciones;
import beltevio.app.R;

public class ActivityUsuario extends ActionBarActivity {

    private EditText txtNombre, txtApellidos, txtEmail;
    private Button btnAceptar;
    private AdView adView;
    private UsuarioDataSource dataSource;
    private TableRow publicidad;
    /**
     * Mirrors the terms checkbox; isClicked sets it, and the accept handler checks it again before
     * saving.
     */
    private boolean aceptado = false;

    @Override
    public void onStart() {
        super.onStart();
        // Reports this screen's start and stop to Google Analytics through EasyTracker.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataSource = new UsuarioDataSource(this);
        dataSource.open();
        Usuario usuario = dataSource.getUsuario();

        // getUsuario signals that no user exists by returning one with id -1.
        if(usuario.getID() == -1) {
            // Mostrar la ventana de nuevo usuario
            añadirRegistro();

            publicidad();
        }
        else {
            // On this path no layout or banner is created, so adView stays null; onDestroy tests
            // for that.
            entrar();
        }
    }

    // Creamos un método para la creación de un Banner de anuncios de dimensiones
    // estándar 320x50
    private void publicidad() {

        adView = new AdView(this);     // Creamos un AdView mediante código, dentro de nuestro Layout.
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");   // Establecemos el Unit ID del AdView
        adView.setAdSize(AdSize.BANNER);   // Establecemos el tamaño del AdView

        // Añadimos el AdView
        publicidad = (TableRow) findViewById(R.id.publicidad);
        publicidad.addView(adView);

        // Creamos la petición para obtener un anuncio de AdMob
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);       // Comenzamos a cargar el anuncio
    }

    @Override
    protected void onPause() {
        adView.pause();
        dataSource.close();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    private void entrar() {
        Intent intent = new Intent(this, ActivityAgenda.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so going back from the agenda does not
        // return here.
        finish();
    }

    private void añadirRegistro() {
        setContentView(R.layout.activity_registro);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.registro));
        actionBar.setIcon(getResources().getDrawable(R.drawable.usuario));
        actionBar.setDisplayHomeAsUpEnabled(true);

        txtNombre = (EditText) findViewById(R.id.ed_NombreUsuario);
        txtApellidos = (EditText) findViewById(R.id.ed_ApellidosUsuario);
        txtEmail = (EditText) findViewById(R.id.ed_emailUsuario);

        btnAceptar = (Button) findViewById(R.id.btnAceptar);
        // The button is disabled until the terms box is ticked. The light background with dark
        // text is its disabled look, and isClicked swaps the two colours.
        btnAceptar.setEnabled(false);
        btnAceptar.setBackgroundColor(getResources().getColor(R.color.smoke_white));
        btnAceptar.setTextColor(getResources().getColor(R.color.dark_blue));
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nombre, apellidos, email;

                nombre = txtNombre.getText().toString();
                apellidos = txtApellidos.getText().toString();
                email = txtEmail.getText().toString();

                // Every field must be non-empty; text made only of spaces counts as filled.
                if(nombre.length() == 0 || apellidos.length() == 0 || email.length() == 0) {
                    faltanDatos();
                } else
                    if(aceptado) {
                        dataSource.crearUsuario(nombre, apellidos, email);
                        entrar();
                    }
            }
        });
    }

    public void goToPolitica (View view) {
        // Opens PoliticaCondiciones on top of the form, so the typed fields stay in place when the
        // user comes back.
        Intent intent = new Intent(this, PoliticaCondiciones.class);
        startActivity(intent);
    }

    /**
     * Expects the clicked view to be the terms CheckBox. Ticking it enables the accept button with
     * inverted colours, and unticking restores the disabled look.
     */
    public void isClicked(View v) {
        CheckBox checkBox = (CheckBox) v;

        if(checkBox.isChecked()) {
            aceptado = true;
            btnAceptar.setEnabled(true);
            btnAceptar.setBackgroundColor(getResources().getColor(R.color.dark_blue));
            btnAceptar.setTextColor(getResources().getColor(R.color.smoke_white));
        } else {
            aceptado = false;
            btnAceptar.setEnabled(false);
            btnAceptar.setBackgroundColor(getResources().getColor(R.color.smoke_white));
            btnAceptar.setTextColor(getResources().getColor(R.color.dark_blue));
        }
    }

    //funcion para mostrar un mensaje cuando faltan datos por introducir en el registro.
    private void faltanDatos() {
        Toast toast = Toast.makeText(this, getResources().getString(R.string.mensaje_faltanDatos), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resultado=true;
        switch (item.getItemId()) {
            case android.R.id.home: finish();
                return resultado;
            default: resultado = super.onOptionsItemSelected(item);
        }

        return resultado;
    }
}
