package beltevio.app.Agenda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import beltevio.app.Agenda.DatosAnimal.DatosAnimal;
import beltevio.app.Agenda.DatosAnimal.EditarDatosAnimalActivity;
import beltevio.app.Agenda.Usuario.EditarUsuarioActivity;
import beltevio.app.Agenda.Usuario.Usuario;
import beltevio.app.Agenda.Usuario.UsuarioDataSource;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

/**
 * Agenda home: the user's animals. A tap opens the animal's profile, a long-press deletes the
 * animal with all its records after a confirm. The list is read again whenever the screen returns.
 */
public class ActivityAgenda extends BorrarDB {

    private GlobalVariableClass gvc;
    private UsuarioDataSource uds;
    private ListView lista;
    private List<DatosAnimal> animales;
    private AdView adView;
    private TableRow publicidad;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda);

        gvc = (GlobalVariableClass) getApplicationContext();
        uds = new UsuarioDataSource(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.agenda));
        actionBar.setIcon(getResources().getDrawable(R.drawable.usuario));
        actionBar.setDisplayHomeAsUpEnabled(true);

        lista = (ListView) findViewById(R.id.lista_animales);
        lista.setEmptyView(findViewById(R.id.txt_sinAnimales));
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gvc.setID_ANIMAL(animales.get(position).getID());
                startActivity(new Intent(ActivityAgenda.this, AnimalGallery.class));
            }
        });
        lista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final DatosAnimal animal = animales.get(position);
                new AlertDialog.Builder(ActivityAgenda.this)
                        .setTitle(getResources().getString(R.string.borrar_foto))
                        .setMessage(animal.getNombre() + "\n" + getResources().getString(R.string.borrar_foto_mensaje))
                        .setPositiveButton(getResources().getString(R.string.btnAceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                eliminarDatosAnimal(animal.getID());
                                cargar();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.btnCancelar), null)
                        .show();
                return true;
            }
        });

        publicidad();
    }

    /** Reads the animals again and shows each name, with its photo where there is one. */
    private void cargar() {
        dads.open();
        animales = dads.getAllDatosAnimal();
        lista.setAdapter(new ArrayAdapter<DatosAnimal>(this, android.R.layout.activity_list_item, android.R.id.text1, animales) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                DatosAnimal animal = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(animal.getNombre());
                byte[] foto = animal.getFoto_byte();
                Bitmap bitmap = foto == null ? null : BitmapFactory.decodeByteArray(foto, 0, foto.length);
                ((ImageView) view.findViewById(android.R.id.icon)).setImageBitmap(bitmap);
                return view;
            }
        });
    }

    private void publicidad() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);

        publicidad = (TableRow) findViewById(R.id.publicidad);
        publicidad.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
        cargar();
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.agenda, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resultado = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_nuevo_animal:
                // No profile has this id, so the form creates a new animal.
                gvc.setID_ANIMAL(-1);
                startActivity(new Intent(this, EditarDatosAnimalActivity.class));
                break;
            case R.id.menu_editar_usuario:
                startActivity(new Intent(this, EditarUsuarioActivity.class));
                break;
            case R.id.menu_copia_seguridad:
                uds.open();
                Usuario usuario = uds.getUsuario();
                Intent intent = new Intent(this, LeerDB.class);
                intent.putExtra("nombre", usuario.getNombre());
                intent.putExtra("apellidos", usuario.getApellidos());
                intent.putExtra("destinatario", usuario.getEmail());
                startActivity(intent);
                break;
            default:
                resultado = super.onOptionsItemSelected(item);
        }
        return resultado;
    }
}
