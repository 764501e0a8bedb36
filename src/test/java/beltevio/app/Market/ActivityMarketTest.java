/*
 * Checks the partner market screen with English stored. Tapping grid cell 2 must start a VIEW
 * intent for the third entry of icon_url, and the "Advertise here" button must start a chooser
 * around a mail intent and finish the screen.
 */
package beltevio.app.Market;

import static beltevio.app.PantallaInfo.guardarIdioma;
import static beltevio.app.FAQs.ActivityFAQsTest.tocarCelda;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import beltevio.app.R;
import beltevio.app.TestDb;

@RunWith(RobolectricTestRunner.class)
public class ActivityMarketTest {

	@Before
	public void setUp() throws Exception {
		TestDb.reset();
	}

	@Test
	public void tappedPartnerOpensItsUrlAndAdvertiseSendsMail() {
		// Stored before the build so the screen starts in English, which the text search for the
		// button depends on.
		guardarIdioma("en");
		ActivityMarket market = Robolectric.buildActivity(ActivityMarket.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityMarket.class)).setup().get();
		Intent web = tocarCelda(market, 2);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(market.getResources().getStringArray(R.array.icon_url)[2], web.getDataString());

		ArrayList<View> botones = new ArrayList<View>();
		market.getWindow().getDecorView().findViewsWithText(botones, "Advertise here", View.FIND_VIEWS_WITH_TEXT);
		// get(0) throws IndexOutOfBoundsException if no view contains the text.
		botones.get(0).performClick();
		Intent chooser = shadowOf(market).getNextStartedActivity();
		// The chooser carries the mail intent as its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The subject joins the button text and the screen name with an underscore.
		assertEquals("Advertise here_Market", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(market.isFinishing());
	}
}
