package beltevio.app.Agenda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import beltevio.app.Agenda.DatosAnimal.DatosAnimalDataSource;
import beltevio.app.GlobalVariableClass;

/** Test helper: an animal row selected in GlobalVariableClass, and the agenda forms' pickers. */
public final class TestAgenda {
    private TestAgenda() {
    }

    public static GlobalVariableClass animal() {
        GlobalVariableClass gvc = (GlobalVariableClass) RuntimeEnvironment.getApplication();
        DatosAnimalDataSource dads = new DatosAnimalDataSource(gvc);
        dads.open();
        dads.crearDatosAnimal(null, "Toby", "01/02/2010", "perro", "Beagle", "macho", "marron");
        gvc.setID_ANIMAL(dads.getAllDatosAnimal().get(0).getID());
        gvc.setNombreAnimal("Toby");
        return gvc;
    }

    /** Starts the screen the previous one asked for, with that one paused behind it. */
    public static <T extends Activity> ActivityController<T> abrir(ActivityController<?> desde, Class<T> clase) {
        Intent i = shadowOf(desde.get()).getNextStartedActivity();
        assertEquals(clase.getName(), i.getComponent().getClassName());
        desde.pause();
        return Robolectric.buildActivity(clase, i).setup();
    }

    /** Taps the date button, picks the date (month zero-based) and accepts. */
    public static void fecha(Activity a, int boton, int anio, int mes, int dia) {
        a.findViewById(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(anio, mes, dia);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void hora(Activity a, int boton, int h, int m) {
        a.findViewById(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, m);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the first row and confirms the delete dialog. */
    public static void borrarPrimero(ListView lv) {
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void aceptar(Activity a) {
        a.findViewById(beltevio.app.R.id.btnAceptar).performClick();
    }

    public static void escribir(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    public static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
