/*
 * Clears the private static mOpenHelper of GestorDB_AGENDA by reflection; call it before a test
 * touches the database so the next open builds a helper for the current application.
 */
package beltevio.app;

import java.lang.reflect.Field;

import beltevio.app.Agenda.GestorDB_AGENDA;

/** Test helper: each Robolectric test has a new application, so the shared helper is dropped. */
public final class TestDb {
    private TestDb() {
    }

    public static void reset() throws Exception {
        Field f = GestorDB_AGENDA.class.getDeclaredField("mOpenHelper");
        f.setAccessible(true);
        f.set(null, null);
    }
}
