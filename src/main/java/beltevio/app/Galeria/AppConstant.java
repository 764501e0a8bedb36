/*
 * Static state shared by the gallery screens: album path, file list, selection and grid sizing.
 */
package beltevio.app.Galeria;

import java.util.List;

public class AppConstant {

	public static int sizeScreen = -1;
	public static final String PHOTO_ALBUM = "/BelteVio - All in one!";
	public static int mSelected = 0;
	public static List<String> SD;
	public static int numColumn;
}
