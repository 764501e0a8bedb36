/*
 * Tests the photo gallery against a real album folder, which is emptied and created before each
 * test and removed after it. Only image files appear in the grid. A tap opens the swipe viewer at
 * that photo, a confirmed long-press deletes the file, and the menu opens the camera. The camera
 * screen writes into the album, and it finishes once the camera returns a result.
 */
package beltevio.app.Galeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class ActivityGaleriaTest {
	/**
	 * The album lies under /sdcard plus the app's PHOTO_ALBUM path; the camera test expects its
	 * output file in this same folder.
	 */
	private final File album = new File("/sdcard" + AppConstant.PHOTO_ALBUM);

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
		vaciarAlbum();
		// mkdirs returns false when the folder already exists, so isDirectory covers that case;
		// the test stops at once if the folder cannot be made.
		assertTrue("album folder not writable: " + album, album.mkdirs() || album.isDirectory());
	}

	/**
	 * Runs before each test as well as after it, so files left by a failed run are cleared.
	 * listFiles returns null when the folder is missing, and the folder can only be deleted once
	 * it is empty.
	 */
	@After
	public void vaciarAlbum() {
		File[] files = album.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		album.delete();
	}

	private File foto(String nombre) throws Exception {
		File f = new File(album, nombre);
		// An empty file is enough; the gallery picks files by name, and the grid never decodes
		// them.
		f.createNewFile();
		return f;
	}

	private ActivityGaleria abrirGaleria() {
		return Robolectric.buildActivity(ActivityGaleria.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityGaleria.class)).setup().get();
	}

	@Test
	public void listsOnlyImagesOpensViewerDeletesOnConfirmAndOpensCamera() throws Exception {
		File a = foto("a.jpg");
		File b = foto("b.PNG");
		// The text file must be left out while b.PNG, with its upper-case extension, is still
		// listed, giving a count of 2.
		foto("notas.txt");
		ActivityGaleria galeria = abrirGaleria();
		GridView gv = (GridView) galeria.findViewById(R.id.gridview);
		assertEquals(2, gv.getAdapter().getCount());
		// Compared as sets, since the grid's order is not part of what is tested.
		assertEquals(new HashSet<Object>(Arrays.asList(a.getPath(), b.getPath())),
				new HashSet<Object>(Arrays.asList(gv.getAdapter().getItem(0), gv.getAdapter().getItem(1))));

		// tap -> viewer at that photo
		shadowOf(gv).performItemClick(1);
		Intent visor = shadowOf(galeria).getNextStartedActivity();
		assertEquals(SwipeImageActivity.class.getName(), visor.getComponent().getClassName());
		ViewPager pager = (ViewPager) Robolectric.buildActivity(SwipeImageActivity.class, visor).setup()
				.get().findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Tapping position 1 opens the viewer over both photos, starting at the same index.
		assertEquals(1, pager.getCurrentItem());

		// long-press -> confirm -> file deleted and grid reloaded
		String borrada = (String) gv.getAdapter().getItem(0);
		// Handled once the dialog shows, so the press does not also open the viewer.
		assertTrue(gv.getOnItemLongClickListener().onItemLongClick(gv, gv.getChildAt(0), 0, 0));
		AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the delete and the grid reload finish before the file and the count are
		// checked.
		ShadowLooper.idleMainLooper();
		assertFalse(new File(borrada).exists());
		assertEquals(1, gv.getAdapter().getCount());

		// camera item -> camera screen
		shadowOf(galeria).clickMenuItem(R.id.camara);
		assertEquals(ActivityCamera.class.getName(),
				shadowOf(galeria).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraSavesIntoAlbumAndReturnsWhenCameraAnswers() {
		Activity camara = Robolectric.buildActivity(ActivityCamera.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityCamera.class)).setup().get();
		// The camera screen starts the capture for a result and must still be open while it waits.
		Intent captura = shadowOf(camara).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captura.getAction());
		Uri salida = captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output file must lie directly in the album folder, so the new photo shows up in the
		// gallery.
		assertEquals(album, new File(salida.getPath()).getParentFile());
		assertFalse(camara.isFinishing());
		// A RESULT_OK with no data is enough to finish the screen; the photo's path comes from the
		// output extra, not from the result.
		shadowOf(camara).receiveResult(captura, Activity.RESULT_OK, null);
		assertTrue(camara.isFinishing());
	}

	@Test
	public void emptyAlbumShowsNoPhotosToast() {
		// The album is empty after setUp, so opening the gallery alone must show the toast.
		abrirGaleria();
		assertEquals("There are no photos", ShadowToast.getTextOfLatestToast());
	}
}
