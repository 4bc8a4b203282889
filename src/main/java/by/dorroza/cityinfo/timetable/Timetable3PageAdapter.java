/*
 * Supplies the two pages of a route that has separate timetables. Position 0 is Timetable3WeekDay
 * and position 1 is Timetable3WeekEnd, each given the keys stored by setKeys. Timetable3Activity
 * calls setKeys before attaching this adapter and selects page 1 on weekends.
 */
package by.dorroza.cityinfo.timetable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/*
** Создание вкладок для будней и выходных
 */
public class Timetable3PageAdapter extends FragmentPagerAdapter {

    private String key_bus;
    private String key_bus_stop;
    private String bus_number;
    private String bus_napravlenie;
    private String bus_stop;
    private static final int COUNT_PAGE = 2;

    public Timetable3PageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int item) {
        // Positions other than 0 and 1 return null; the pager asks only for positions below
        // getCount, which is 2.
        Fragment fragment = null;
        switch (item) {
            case 0:
                fragment = new Timetable3WeekDay();
                ((Timetable3WeekDay) fragment).setKeys(key_bus, key_bus_stop, bus_number, bus_napravlenie, bus_stop);
                break;

            case 1:
                fragment = new Timetable3WeekEnd();
                ((Timetable3WeekEnd) fragment).setKeys(key_bus, key_bus_stop, bus_number, bus_napravlenie, bus_stop);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return COUNT_PAGE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = "БУДНИ";
                break;
             case 1:
                 title = "ВЫХОДНЫЕ";
                 break;
            // Reached only for positions outside the two pages.
            default:
                title = "ERROR";
        }
        return title;
    }

    /**
     * The keys are copied into each page as it is created, so they must be set before the pager
     * asks for a page.
     */
    public void setKeys(String key_bus, String key_bus_stop, String bus_number, String bus_napravlenie, String bus_stop) {
        this.key_bus = key_bus;
        this.key_bus_stop = key_bus_stop;
        this.bus_number = bus_number;
        this.bus_napravlenie = bus_napravlenie;
        this.bus_stop = bus_stop;
    }
}
