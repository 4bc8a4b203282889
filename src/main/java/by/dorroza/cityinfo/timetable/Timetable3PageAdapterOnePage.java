/*
 * Single-page pager for routes with one timetable. Its page is a Timetable3OneDay given the keys
 * from setKeys, and its tab title depends on the route: 4. and 7. are labelled as daily, while
 * bus200Park, 6а., 7в. and 8. are labelled as weekdays.
 */
package by.dorroza.cityinfo.timetable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/*
** Одна вкладка для автобусов с единым расписанием
 */
public class Timetable3PageAdapterOnePage extends FragmentPagerAdapter {

    private String key_bus;
    private String key_bus_stop;
    private String bus_number;
    private String bus_napravlenie;
    private String bus_stop;

    private static final int COUNT_PAGE = 1;

    public Timetable3PageAdapterOnePage(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int item) {
        // Creates a new fragment on each call and gives it the current keys.
        Timetable3OneDay fragment = new Timetable3OneDay();
        fragment.setKeys(key_bus, key_bus_stop, bus_number, bus_napravlenie, bus_stop);
        return fragment;
    }

    @Override
    public int getCount() {
        return COUNT_PAGE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        // Reads bus_number and key_bus, so setKeys must already have run; a route in neither list
        // gets "ERROR".
        if (bus_number.equals("4.") || bus_number.equals("7.")) {
            title = "ЕЖЕДНЕВНО";
        } else if (key_bus.equals("bus200Park") || bus_number.equals("6а.") ||
                bus_number.equals("7в.") || bus_number.equals("8.")) {
            title = "БУДНИ";
        } else title = "ERROR";
        return title;
    }

    public void setKeys(String key_bus, String key_bus_stop, String bus_number, String bus_napravlenie, String bus_stop) {
        this.key_bus = key_bus;
        this.key_bus_stop = key_bus_stop;
        this.bus_number = bus_number;
        this.bus_napravlenie = bus_napravlenie;
        this.bus_stop = bus_stop;
    }
}
