/*
 * Shared steps for agenda tests: opening the screen the previous one started, deleting the first
 * list row through its confirm dialog, and reading or typing text by view id. Picker and alarm
 * steps live in FormasAgenda.
 */
package beltevio.app.Agenda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper: moving between the agenda screens as a user does (pickers: FormasAgenda). */
public final class TestAgenda {
    private TestAgenda() {
    }

    /** Starts the screen the previous one asked for, with that one paused behind it. */
    public static <T extends Activity> ActivityController<T> abrir(ActivityController<?> desde, Class<T> clase) {
        // This call takes the started Intent off Robolectric's queue, so a second call sees the
        // next start. The assertion fails if the previous screen started a different class.
        Intent i = shadowOf(desde.get()).getNextStartedActivity();
        assertEquals(clase.getName(), i.getComponent().getClassName());
        // The caller's screen is paused before the new one is set up, in the order Android uses
        // when one screen covers another.
        desde.pause();
        return Robolectric.buildActivity(clase, i).setup();
    }

    /** Long-presses the first row and confirms the delete dialog. */
    public static void borrarPrimero(ListView lv) {
        // The row view is passed as null, so this works only while the listener reads the position
        // and not the view.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the confirm handler posted, so the list and database are updated
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the screen's Aceptar button, which must exist in the given screen's layout.
     */
    public static void aceptar(Activity a) {
        a.findViewById(beltevio.app.R.id.btnAceptar).performClick();
    }

    public static void escribir(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    /**
     * Returns the TextView's current text as a String, so it can be compared with assertEquals.
     */
    public static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
