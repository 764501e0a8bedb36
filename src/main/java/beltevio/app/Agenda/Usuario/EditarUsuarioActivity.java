/*
 * Lets the stored user change their name, surnames and email. onCreate loads the single user from
 * UsuarioDataSource, keeps its id, and shows the current values in the fields as hints rather than
 * text. On accept, each field falls back to its hint when left empty, so only the fields the user
 * typed into change. actualizarUsuario then writes the row by id and the screen closes. The ad
 * banner follows the activity lifecycle through onPause, onResume and onDestroy.
 */
package beltevio.app.Agenda.Usuario;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import beltevio.app.R;

public class EditarUsuarioActivity extends ActionBarActivity {

    private EditText txtNombre, txtApellidos, txtEmail;
    private Button btnAceptar;
    private UsuarioDataSource dataSource;
    private AdView adView;
    private TableRow publicidad;
    /**
     * Row id of the user being edited, read once in onCreate and passed to actualizarUsuario as a
     * string.
     */
    private long id;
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
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean resultado=true;

        switch (item.getItemId()) {
            // The action bar's up arrow closes the screen without saving and reports the item as
            // handled.
            case android.R.id.home: finish();
                return resultado;
            default: resultado = super.onOptionsItemSelected(item);
        } return resultado;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_usuario);

        dataSource = new UsuarioDataSource(this);
        dataSource.open();

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(getResources().getString(R.string.TA_EUsuario));
        actionBar.setIcon(getResources().getDrawable(R.drawable.usuario));
        actionBar.setDisplayHomeAsUpEnabled(true);

        txtNombre = (EditText) findViewById(R.id.ed_NombreUsuario);
        txtApellidos = (EditText) findViewById(R.id.ed_ApellidosUsuario);
        txtEmail = (EditText) findViewById(R.id.ed_emailUsuario);

        // Recoger la información del usuario
        Usuario usuario = dataSource.getUsuario();

        // Se establece el hint de los campos
        id = usuario.getID();
        // Hints show the current values while the fields stay empty, so a field the user does not
        // touch still returns empty text.
        txtNombre.setHint(usuario.getNombre());
        txtApellidos.setHint(usuario.getApellidos());
        txtEmail.setHint(usuario.getEmail());

        btnAceptar = (Button) findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nombre, apellidos, email;

                // For example, with the stored name in the hint and the field left empty, the
                // stored name is kept; any typed text replaces it, even text made only of spaces.
                nombre = txtNombre.getHint().toString();
                if(txtNombre.getText().length() != 0)
                    nombre = txtNombre.getText().toString();

                apellidos = txtApellidos.getHint().toString();
                if(txtApellidos.getText().length() != 0)
                    apellidos = txtApellidos.getText().toString();

                email = txtEmail.getHint().toString();
                if(txtEmail.getText().length() != 0)
                    email = txtEmail.getText().toString();

                // The id goes in as a string, and all three values are written whether or not they
                // changed.
                dataSource.actualizarUsuario(String.valueOf(id), nombre, apellidos, email);
                finish();
            }
        });

        publicidad();
    }

    // Creamos un método para la creación de un Banner de anuncios de dimensiones
    // estándar 320x50
    private void publicidad() {

        // Creamos un AdView mediante código, dentro de nuestro Layout.
        adView = new AdView(this);

        // Establecemos el Unit ID del AdView
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Establecemos el tamaño del AdView
        adView.setAdSize(AdSize.BANNER);

        // Añadimos el AdView
        publicidad = (TableRow) findViewById(R.id.publicidad);
        publicidad.addView(adView);

        // Creamos la petición para obtener un anuncio de AdMob
        AdRequest adRequest = new AdRequest.Builder().build();

        // Comenzamos a cargar el anuncio
        adView.loadAd(adRequest);
    }

    @Override
    protected void onPause() {
        // The data source is closed here and not reopened in onResume, so it is expected to close
        // before leaving the screen.
        adView.pause();
        dataSource.close();
        super.onPause();
    }

    @Override
    protected void onResume() {
        adView.resume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    public void isClicked(View v) {
        CheckBox checkBox = (CheckBox) v;

        if(checkBox.isChecked()) {
            aceptado = true;
        } else {
            aceptado = false;
        }
    }
}
