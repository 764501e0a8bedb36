package beltevio.app.Agenda.DatosAnimal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.ByteArrayInputStream;

import beltevio.app.Agenda.DatosAnimal.Identificacion.EditarIdentificacionActivity;
import beltevio.app.Agenda.DatosAnimal.Identificacion.Identificacion;
import beltevio.app.Agenda.DatosAnimal.Identificacion.IdentificacionDataSource;
import beltevio.app.Agenda.DatosAnimal.Identificacion.ViewIdentificacionActivity;
import beltevio.app.Agenda.DatosAnimal.Propietarios.PropietarioActivity;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

/**
 * Shows the profile of the animal whose id is held in GlobalVariableClass. It reloads on every
 * resume, so edits made in other activities appear when the user comes back.
 */
public class Fragment_View_datosAnimal extends Fragment{

    private DatosAnimalDataSource dataSource;
    private View view;
    ImageView iFoto;
    TextView txtNombre, txtFNacimiento, txtEspecie, txtRaza, txtSexo, txtColor;
    private GlobalVariableClass gvc;

    /**
     * Inicializar los atributos del fragment
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Crear el fragment con su vista
     * @param inflater devuelve un objeto View asociado a un layout XML
     * @param container Si distintos fragmentos pueden estar en el mismo activity deberian
     *                  comenzar a instanciarse como hijos del activity al interior del ViewGroup container
     * @param savedInstanceState parte de la instancia
     * @return Devuelve una vista desplegada
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /** Obtener el layout del inflador */
        this.view = inflater.inflate(R.layout.pestana_view_perfil_animal, container, false);

        /*
         * Organizar todos los metodos utilizados dentro del codigo del fragment
         */
        encender(); // agregar el encendido de los módulos del activity

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Encender los componentes del fragment
     */
    private void encender() {
        // Alistar data source para que pueda usarse, y en consecuencia la base de datos
        dataSource = new DatosAnimalDataSource(getActivity());
        // The data source must be open before cargar() queries it below.
        dataSource.open();

        iFoto = (ImageView) view.findViewById(R.id.iFoto);
        txtNombre = (TextView) view.findViewById(R.id.txtNombrePerro);
        txtFNacimiento = (TextView) view.findViewById(R.id.txtFechaN);
        txtEspecie = (TextView) view.findViewById(R.id.txtEspeciePerro);
        txtRaza = (TextView) view.findViewById(R.id.txtRazaPerro);
        txtSexo = (TextView) view.findViewById(R.id.txtSexoPerro);
        txtColor = (TextView) view.findViewById(R.id.txtColorPerro);

        // Runs last because cargar() fills the views found just above.
        cargar();
    }

    private void cargar() {
        // Obtener las variables globales
        gvc = ((GlobalVariableClass) getActivity().getApplicationContext());

        // Obtener los datos del animal
        DatosAnimal datosAnimal = dataSource.encontrarDatosAnimal(gvc.getID_ANIMAL_Long());

        // convert byte array to Bitmap
        Bitmap bitmap = getBitmap(datosAnimal.getFoto_byte());
        // With no photo, or bytes that do not decode, the ImageView keeps whatever image it
        // already shows.
        if (bitmap != null)
            iFoto.setImageBitmap(bitmap);

        txtNombre.setText(datosAnimal.getNombre());
            // Name and photo are copied into GlobalVariableClass each time the profile loads, so
            // they follow the current row.
            gvc.setNombreAnimal(datosAnimal.getNombre());
            gvc.setFoto_byte(datosAnimal.getFoto_byte());

        txtFNacimiento.setText(datosAnimal.getFNacimiento());

        txtEspecie.setText(datosAnimal.getEspecie());
        txtRaza.setText(datosAnimal.getRaza());
        txtSexo.setText(datosAnimal.getSexo());
        txtColor.setText(datosAnimal.getColor());
    }

    /**
     * Metodo que se encarga de obtener el la imagen en formato bitmap desde un formato byte
     * @param byteImagen imagen en formato byte
     * @return imagen convertida en bitmap
     */
    private Bitmap getBitmap(byte[] byteImagen) {
        Bitmap bm = null;
        if (byteImagen != null) {
            ByteArrayInputStream imageStream = new ByteArrayInputStream(byteImagen);
            // BitmapFactory returns null when the bytes are not a decodable image.
            bm = BitmapFactory.decodeStream(imageStream);
        }
        return bm;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start the analytics tracking
        EasyTracker.getInstance(getActivity()).activityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop the analytics tracking
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
    }

    @Override
    public void onResume() {
        // Reopens before reading. On first display this means cargar() runs twice, once from
        // onCreateView and once here.
        dataSource.open();
        super.onResume();
        cargar();
    }

    /** Para los menu */
    /**
     * Inflar el menu
     * @param menu menu que se infla
     * @param inflater infla el menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items already in the menu, so only the datos_animal items are shown.
        menu.clear();
        inflater.inflate(R.menu.datos_animal, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = false;
        switch (item.getItemId()) {
            case R.id.menu_editar:
                startActivity(new Intent(getActivity(), EditarDatosAnimalActivity.class));
                b = true;
                break;
            case R.id.menu_propietarios:
                startActivity(new Intent(getActivity(), PropietarioActivity.class));
                b = true;
                break;
            case R.id.menu_identificacion:
                IdentificacionDataSource idDS = new IdentificacionDataSource(getActivity());
                // gvc is set in cargar(), which runs in onCreateView before the menu can be used.
                Identificacion i = idDS.encontrarIdentificacionWHERE(gvc.getID_ANIMAL_Long());

                Intent intent;
                // An existing identification opens the view screen. Otherwise the edit screen
                // opens so one can be created.
                if (i.getCreated())
                    intent = new Intent(getActivity(), ViewIdentificacionActivity.class);
                else
                    intent = new Intent(getActivity(), EditarIdentificacionActivity.class);

                startActivity(intent);
                b = true;
                break;
            default:
                // Items not handled here go to the default handling.
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }
}
