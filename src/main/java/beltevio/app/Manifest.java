/*
 * Holds one permission-name constant under this app's package.
 */
package beltevio.app;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "beltevio.app.permission.MAPS_RECEIVE";
    }
}
