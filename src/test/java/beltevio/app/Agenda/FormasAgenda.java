/*
 * Helpers that drive the agenda forms the way a user does, on top of Robolectric. animalActual
 * stores one animal and sets it as the current one on the application object. elegirFecha and
 * elegirHora press a form button, take the dialog it opened, set a value and confirm it.
 * anadirAlarma presses the form's alarm button, runs the alarm screen through elegirAlarma, and
 * feeds that screen's result back into the still-paused form. The form must already be set up, and
 * its alarm button must start the alarm screen for a result.
 */
package beltevio.app.Agenda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import beltevio.app.Agenda.Alarma.ActivityAlarma;
import beltevio.app.Agenda.DatosAnimal.DatosAnimalDataSource;
import beltevio.app.GlobalVariableClass;
import beltevio.app.R;

/** Test support: an animal in the database and the pickers / alarm screen used as a user does. */
public final class FormasAgenda {
    private FormasAgenda() {
    }

    /** Stores an animal and makes it the current one, as opening it from the agenda does. */
    public static long animalActual() {
        // The caller must reset the database first, so that the animal created here is the only
        // row and index 0 below is this animal.
        DatosAnimalDataSource das = new DatosAnimalDataSource(RuntimeEnvironment.getApplication());
        das.open();
        das.crearDatosAnimal(null, "Rex", "01/02/2020", "perro", "Mestizo", "Macho", "Negro");
        long id = das.getAllDatosAnimal().get(0).getID();
        // The application object is the GlobalVariableClass; the current-animal id and name set
        // here are shared by every screen the test then builds.
        GlobalVariableClass gvc = (GlobalVariableClass) RuntimeEnvironment.getApplication();
        gvc.setID_ANIMAL(id);
        gvc.setNombreAnimal("Rex");
        return id;
    }

    /**
     * Idling the main looper lets the click finish showing its dialog, so the latest dialog is the
     * one this press opened.
     */
    private static Dialog pulsar(Activity a, int boton) {
        a.findViewById(boton).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * DatePickerDialog and TimePickerDialog both extend AlertDialog, so this cast reaches their
     * positive button; idling afterwards runs the work the listener posts.
     */
    private static void aceptar(Dialog d) {
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * mes is zero-based, as in Calendar: the call with 2030, 2, 1 ends up stored as 01/03/2030.
     */
    public static void elegirFecha(Activity a, int boton, int anio, int mes, int dia) {
        DatePickerDialog d = (DatePickerDialog) pulsar(a, boton);
        d.updateDate(anio, mes, dia);
        aceptar(d);
    }

    public static void elegirHora(Activity a, int boton, int hora, int minuto) {
        TimePickerDialog d = (TimePickerDialog) pulsar(a, boton);
        d.updateTime(hora, minuto);
        aceptar(d);
    }

    /** Sets the alarm screen's pickers to {@code c} and presses Aceptar; returns the screen. */
    public static ActivityAlarma elegirAlarma(Intent intent, Calendar c) {
        // setup() takes the screen through create, start and resume, so its pickers and buttons
        // exist before they are set.
        ActivityAlarma alarma = Robolectric.buildActivity(ActivityAlarma.class, intent).setup().get();
        ((DatePicker) alarma.findViewById(R.id.datepicker))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker tp = (TimePicker) alarma.findViewById(R.id.timepicker);
        tp.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        tp.setCurrentMinute(c.get(Calendar.MINUTE));
        alarma.findViewById(R.id.btnAceptar).performClick();
        // Aceptar must finish the screen; if it does not, there is no result for anadirAlarma to
        // hand back.
        assertTrue(alarma.isFinishing());
        return alarma;
    }

    /** Presses the form's alarm button, picks {@code c} in the alarm screen and hands its result back. */
    public static void anadirAlarma(ActivityController<? extends Activity> form, Calendar c) {
        ShadowActivity sf = shadowOf(form.get());
        form.get().findViewById(R.id.ibtnAlarma).performClick();
        // The form has to start the alarm screen for a result; otherwise there is no pending
        // request here.
        Intent intent = sf.getNextStartedActivityForResult().intent;
        // The form is paused while the alarm screen runs and resumed once receiveResult has
        // delivered the code and data to it, matching the lifecycle of a real return.
        form.pause();
        ShadowActivity sa = shadowOf(elegirAlarma(intent, c));
        sf.receiveResult(intent, sa.getResultCode(), sa.getResultIntent());
        form.resume();
    }

    /** Tomorrow at 10:30. */
    public static Calendar manana() {
        // Only the day, hour and minute are moved; seconds and milliseconds keep the current
        // time's values. Because the date is one day ahead, the alarm always lies in the future.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 30);
        return c;
    }
}
