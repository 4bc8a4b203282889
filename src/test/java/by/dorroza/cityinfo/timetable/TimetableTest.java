/*
 * Walks the three timetable screens under Robolectric. Timetable1Activity lists routes whose
 * direction buttons are read after a route is tapped; a direction opens Timetable2Activity with
 * its stops and next departures; a stop opens Timetable3Activity with one tab and list page per
 * day type. Robolectric records started activities instead of launching them, so each step builds
 * the next activity from the Intent that started() returns. The expected departures and selected
 * tab change with the device clock, so tests call at() before building the screens they read.
 */
package by.dorroza.cityinfo.timetable;

import static by.dorroza.cityinfo.Screens.row;
import static by.dorroza.cityinfo.Screens.started;
import static by.dorroza.cityinfo.Screens.tap;
import static by.dorroza.cityinfo.Screens.tapRow;
import static by.dorroza.cityinfo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import by.dorroza.cityinfo.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    /**
     * The ten route containers. The exhaustive test taps each one and counts the Buttons it then
     * holds.
     */
    private static final int[] ROUTES = {R.id.scene_root_bus_1, R.id.scene_root_bus_200, R.id.scene_root_bus_3,
            R.id.scene_root_bus_4, R.id.scene_root_bus_5, R.id.scene_root_bus_6, R.id.scene_root_bus_6a,
            R.id.scene_root_bus_7, R.id.scene_root_bus_7b, R.id.scene_root_bus_8};

    /**
     * Built anew for each test, because JUnit creates a new instance per test method.
     */
    private final Timetable1Activity routes = Robolectric.buildActivity(Timetable1Activity.class).setup().get();

    /** Sets the device's clock to this local time; January 1970 began on a Thursday. */
    private static void at(int day, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        // clear() zeroes every field first, so seconds and milliseconds are 0 and the time is
        // local to the default time zone. With 1 January a Thursday, day 8 is a Thursday, day 9 a
        // Friday and day 10 a Saturday.
        time.clear();
        time.set(1970, Calendar.JANUARY, day, hour, minute);
        // Fails the test at once if the clock does not accept the new time.
        assertTrue(SystemClock.setCurrentTimeMillis(time.getTimeInMillis()));
    }

    /** Taps the route, then its direction button, and opens the stops that it starts. */
    private Timetable2Activity direction(int route, int button) {
        // The route is tapped first, the same order tappingARouteShowsItsDirections follows before
        // it reads that route's direction buttons.
        tap(routes.findViewById(route));
        tap(routes.findViewById(button));
        // Passing the recorded Intent hands the new activity the extras that
        // tappingARouteShowsItsDirections checks, such as key_bus.
        return Robolectric.buildActivity(Timetable2Activity.class, started()).setup().get();
    }

    private static ListView stops(Timetable2Activity stops) {
        return (ListView) stops.findViewById(R.id.fragment_2_listView);
    }

    private static String next(Timetable2Activity stops, int stop) {
        // Departures come as times each followed by three spaces, e.g. "10:00   10:20   10:40   ",
        // or as a status message in place of times.
        return text(row(stops(stops), stop), R.id.next_bus);
    }

    private static Timetable3Activity schedule(Timetable2Activity stops, int stop) {
        // Taps the stop row and builds from the recorded Intent, as direction() does one screen
        // earlier.
        tapRow(stops(stops), stop);
        return Robolectric.buildActivity(Timetable3Activity.class, started()).setup().get();
    }

    /** The schedule rows of tab position, each as its hour and its minutes. */
    private static ListView page(Timetable3Activity schedule, int position) {
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the fragment of that tab. Its root view is expected to be the ListView. A page the
        // pager has not created yet has no fragment under that tag.
        return (ListView) schedule.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fragment_3_viewPager + ":" + position).getView();
    }

    private static String hourAndMinutes(ListView page, int row) {
        // Joins a row's hour and minutes with a space: "5 00 20 40" is hour 5 with departures at
        // :00, :20 and :40.
        return text(row(page, row), R.id.primary) + " " + text(row(page, row), R.id.secondary);
    }

    private static String tabs(Timetable3Activity schedule) {
        TabLayout tabs = (TabLayout) schedule.findViewById(R.id.sliding_tabs);
        StringBuilder titles = new StringBuilder();
        // Each tab adds its title and ";", with "*" before the ";" on the selected tab. For
        // example, "БУДНИ*;ВЫХОДНЫЕ;" means two tabs with the first one selected.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(tabs.getTabAt(i).isSelected() ? "*;" : ";");
        }
        return titles.toString();
    }

    @Test
    public void tappingARouteShowsItsDirections() {
        ViewGroup route = (ViewGroup) routes.findViewById(R.id.scene_root_bus_200);
        // Route 200 has three directions; the third is tapped so that its extras can be checked.
        tap(route);
        assertEquals("Больница - Горошково", ((Button) route.findViewById(R.id.bus200)).getText().toString());
        assertEquals("Горошково - Больница", ((Button) route.findViewById(R.id.bus200Reverse)).getText().toString());
        assertEquals("Горошково - Метизный завод", ((Button) route.findViewById(R.id.bus200Park)).getText().toString());

        tap(route.findViewById(R.id.bus200Park));
        Intent intent = started();
        assertEquals(Timetable2Activity.class.getName(), intent.getComponent().getClassName());
        // key_bus is expected to be the button's id name, and bus_number the route number with a
        // trailing dot.
        assertEquals("bus200Park", intent.getStringExtra("key_bus"));
        assertEquals("200.", intent.getStringExtra("bus_number"));
        assertEquals("Горошково - Метизный завод", intent.getStringExtra("bus_napravlenie"));
    }

    @Test
    public void aDirectionListsItsStopsWithTheNextDepartures() {
        // Thursday 10:02: the first stop still lists 10:00, two minutes past, and each of the two
        // stops shows three departures.
        at(8, 10, 2);
        Timetable2Activity ring = direction(R.id.scene_root_bus_1, R.id.bus1);
        // The title joins bus_number and the direction name.
        assertEquals("1. Левое кольцо", ring.getSupportActionBar().getTitle());
        assertEquals(2, stops(ring).getCount());
        assertEquals("Вокзал", text(row(stops(ring), 0), R.id.data));
        assertEquals("Больница", text(row(stops(ring), 1), R.id.data));
        assertEquals("10:00   10:20   10:40   ", next(ring, 0));
        assertEquals("10:15   10:35   10:55   ", next(ring, 1));
    }

    @Test
    public void departuresCrossIntoLaterHoursPastMidnightThenEnd() {
        // Thursday 23:50: only the departures left before service ends are listed, so fewer than
        // three appear. They run on into hour 0, written 0:00.
        at(8, 23, 50);
        Timetable2Activity late = direction(R.id.scene_root_bus_1, R.id.bus1);
        assertEquals("0:00   ", next(late, 0));
        assertEquals("23:55   0:15   ", next(late, 1));

        // Friday 1:30 comes after the last departure, so the first stop shows the end-of-service
        // message instead of times.
        at(9, 1, 30);
        assertEquals("окончил движение", next(direction(R.id.scene_root_bus_1, R.id.bus1), 0));
    }

    @Test
    public void weekendsTakeTheWeekendScheduleOrNone() {
        // Saturday 10:05: route 1 uses its weekend times, the weekday-only directions show a
        // message instead of times, and route 7 still has a departure in the 10 o'clock hour.
        at(10, 10, 5);
        assertEquals("10:30   11:00   11:30   ", next(direction(R.id.scene_root_bus_1, R.id.bus1), 0));
        assertEquals("только по будням", next(direction(R.id.scene_root_bus_200, R.id.bus200Park), 0));
        assertEquals("только по будням", next(direction(R.id.scene_root_bus_6a, R.id.bus6a), 1));
        assertEquals("только по будням", next(direction(R.id.scene_root_bus_7b, R.id.bus7b), 0));
        assertEquals("только по будням", next(direction(R.id.scene_root_bus_8, R.id.bus8Park), 0));
        assertTrue(next(direction(R.id.scene_root_bus_7, R.id.bus7), 0).startsWith("10:"));
    }

    @Test
    public void aStopShowsItsScheduleWithTheDaysTabSelected() {
        // Thursday noon: the weekday tab is selected. Page 0 holds the weekday list and page 1 the
        // weekend one, and both start at hour 5 for the first stop.
        at(8, 12, 0);
        Timetable3Activity weekday = schedule(direction(R.id.scene_root_bus_1, R.id.bus1), 0);
        assertEquals("Вокзал", weekday.getSupportActionBar().getTitle());
        assertEquals("1. Левое кольцо", weekday.getSupportActionBar().getSubtitle());
        assertEquals("БУДНИ*;ВЫХОДНЫЕ;", tabs(weekday));
        assertEquals("5 00 20 40", hourAndMinutes(page(weekday, 0), 0));
        assertEquals("5 30", hourAndMinutes(page(weekday, 1), 0));

        // Route 4 has one daily timetable and route 8 only a weekday one, so each shows a single
        // tab, and that tab is selected.
        assertEquals("ЕЖЕДНЕВНО*;", tabs(schedule(direction(R.id.scene_root_bus_4, R.id.bus4), 1)));
        assertEquals("БУДНИ*;", tabs(schedule(direction(R.id.scene_root_bus_8, R.id.bus8), 0)));

        // On Saturday the same stop opens with its second, weekend, tab selected.
        at(10, 12, 0);
        assertEquals("БУДНИ;ВЫХОДНЫЕ*;", tabs(schedule(direction(R.id.scene_root_bus_1, R.id.bus1), 0)));
    }

    @Test
    public void everyDirectionOpensItsStopsAndSchedules() {
        // Thursday noon, so every stop of every direction is expected to show three upcoming times
        // and no status message.
        at(8, 12, 0);
        int directions = 0;
        for (int id : ROUTES) {
            ViewGroup route = (ViewGroup) routes.findViewById(id);
            tap(route);
            // getTouchables() can return views other than the direction buttons, so only Buttons
            // are counted and tapped.
            for (View button : route.getTouchables()) {
                if (!(button instanceof Button)) continue;
                directions++;
                tap(button);
                Timetable2Activity stops = Robolectric.buildActivity(Timetable2Activity.class, started()).setup().get();
                assertTrue(stops(stops).getCount() >= 2);
                for (int stop = 0; stop < stops(stops).getCount(); stop++) {
                    String next = next(stops, stop);
                    // The Button text in the failure message names the direction that broke.
                    assertTrue(((Button) button).getText() + ": " + next, next.matches("(\\d+:\\d\\d   ){3}"));
                    Timetable3Activity schedule = schedule(stops, stop);
                    ViewPager pages = (ViewPager) schedule.findViewById(R.id.fragment_3_viewPager);
                    // Every tab's page must hold at least one hour row.
                    for (int page = 0; page < pages.getAdapter().getCount(); page++) {
                        assertTrue(page(schedule, page).getCount() > 0);
                    }
                }
            }
        }
        // Twenty-five Buttons across the ten routes; adding or removing a direction changes this
        // count.
        assertEquals(25, directions);
    }
}
