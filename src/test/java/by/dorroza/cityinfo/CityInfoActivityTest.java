/*
 * Robolectric tests of the home screen. They check that the manifest launches it, that its three
 * tiles open the taxi, timetable and pharmacy screens, and that those screens close on the up
 * arrow. They also check that the drawer rows start the store, mail and web-page intents, or
 * report no network or no matching app. Screens supplies the tap, idle and intent-queue helpers
 * these tests rely on.
 */
package by.dorroza.cityinfo;

import static by.dorroza.cityinfo.Screens.app;
import static by.dorroza.cityinfo.Screens.idle;
import static by.dorroza.cityinfo.Screens.noApps;
import static by.dorroza.cityinfo.Screens.offline;
import static by.dorroza.cityinfo.Screens.started;
import static by.dorroza.cityinfo.Screens.tap;
import static by.dorroza.cityinfo.Screens.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import by.dorroza.cityinfo.pharmacy.PharmacyActivity;
import by.dorroza.cityinfo.taxi.TaxiActivity;
import by.dorroza.cityinfo.timetable.Timetable1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityInfoActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a freshly created and resumed
     * home screen.
     */
    private final CityInfoActivity home = Robolectric.buildActivity(CityInfoActivity.class).setup().get();

    @Test
    public void appStartsOnTheHomeScreen() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launch intent comes from the manifest, so this checks that the home screen is the
        // app's entry point.
        assertEquals(CityInfoActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(home.findViewById(R.id.taxi).isShown());
        assertTrue(home.findViewById(R.id.timetable).isShown());
        assertTrue(home.findViewById(R.id.pharmacy).isShown());
    }

    @Test
    public void tilesOpenTheirScreensAndTheUpArrowGoesBack() {
        // Each tap is read back with started() before the next one, because started() takes
        // intents off the started-activity queue in order.
        tap(home.findViewById(R.id.taxi));
        assertEquals(TaxiActivity.class.getName(), started().getComponent().getClassName());
        tap(home.findViewById(R.id.timetable));
        assertEquals(Timetable1Activity.class.getName(), started().getComponent().getClassName());
        tap(home.findViewById(R.id.pharmacy));
        assertEquals(PharmacyActivity.class.getName(), started().getComponent().getClassName());

        for (Class<? extends Activity> screen : new Class[]{TaxiActivity.class, Timetable1Activity.class,
                PharmacyActivity.class}) {
            // Each screen is built on its own rather than from the tiles' intents, so only the
            // up-arrow handling is under test here.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // clickMenuItem returns what onOptionsItemSelected returned, so true means the screen
            // handled home itself.
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    private void openDrawer() {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
    }

    @Test
    public void drawerRowsOpenTheStoreMailAndPage() {
        openDrawer();
        tap(home.findViewById(R.id.more_apps));
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer"));

        tap(home.findViewById(R.id.email));
        Intent mail = started();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The mail intent must name exactly one recipient in EXTRA_EMAIL.
        assertArrayEquals(new String[]{"contact@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        tap(home.findViewById(R.id.vk));
        Intent vk = started();
        assertEquals(Intent.ACTION_VIEW, vk.getAction());
        assertEquals("https://vk.com/example.page", vk.getDataString());
    }

    @Test
    public void offlineTheStoreRowShowsASnackbar() {
        offline();
        openDrawer();
        tap(home.findViewById(R.id.more_apps));
        // Null means the store row started nothing while there was no network.
        assertNull(started());
        TextView snackbar = (TextView) home.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(home.getString(R.string.internetError), snackbar.getText().toString());
    }

    @Test
    public void aToastTellsWhenNoAppTakesTheIntent() {
        // With activity checking on, an intent that no installed app resolves throws
        // ActivityNotFoundException, so each row must catch it and show its own toast.
        noApps();
        openDrawer();
        tap(home.findViewById(R.id.more_apps));
        assertEquals("Не установлен Play Маркет", toast());
        tap(home.findViewById(R.id.email));
        assertEquals("Не установлен почтовый клиент", toast());
        tap(home.findViewById(R.id.vk));
        assertEquals("Не установлен браузер", toast());
    }
}
