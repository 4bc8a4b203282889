/*
 * Shows the full timetable of one route at one stop in a tabbed ViewPager. The five keys arrive as
 * Intent extras from Timetable2Activity, or from the saved bundle after a recreation. Routes with
 * one schedule get a one-page pager built on Timetable3OneDay. All other routes get a weekday page
 * and a weekend page, and the pager opens on the page for the current day. Each pager gets the
 * keys through setKeys before setAdapter, because the pages it creates read them.
 */
package by.dorroza.cityinfo.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.view.MenuItem;

import by.dorroza.cityinfo.R;

/*
** Показывает расписание автобуса на выбранной остановке
 */
public class Timetable3Activity extends ActionBarActivity {

    private String key_bus;
    private String key_bus_stop;
    private String bus_number;
    private String bus_napravlenie;
    private String bus_stop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entry animation for this screen; onBackPressed sets the exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.delay);

        Intent intent = getIntent();
        key_bus = intent.getStringExtra("key_bus");
        key_bus_stop = intent.getStringExtra("key_bus_stop");
        bus_number = intent.getStringExtra("bus_number");
        bus_napravlenie = intent.getStringExtra("bus_napravlenie");
        bus_stop = intent.getStringExtra("bus_stop");

        // Saved values override the extras, read by index in the order onSaveInstanceState writes
        // them.
        if (savedInstanceState != null) {
            String array[] = savedInstanceState.getStringArray("array");
            key_bus = array[0];
            key_bus_stop = array[1];
            bus_number = array[2];
            bus_napravlenie = array[3];
            bus_stop = array[4];
        }

        setContentView(R.layout.timetable_3);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(bus_stop);
            actionBar.setSubtitle(bus_number + " " + bus_napravlenie);
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_3_viewPager);

        // автобусы с единым расписанием (без деления на будни и выходные)
        if (key_bus.equals("bus200Park") || bus_number.equals("4.") || bus_number.equals("6а.") || bus_number.equals("7.") ||
                bus_number.equals("7в.") || bus_number.equals("8.")) {
            Timetable3PageAdapterOnePage adapterOnePage = new Timetable3PageAdapterOnePage(getSupportFragmentManager());
            adapterOnePage.setKeys(key_bus, key_bus_stop, bus_number, bus_napravlenie, bus_stop);
            viewPager.setAdapter(adapterOnePage);

            // все остальные имеют расписание на будни и выходные
        } else {
            Timetable3PageAdapter pageAdapter = new Timetable3PageAdapter(getSupportFragmentManager());
            pageAdapter.setKeys(key_bus, key_bus_stop, bus_number, bus_napravlenie, bus_stop);
            viewPager.setAdapter(pageAdapter);

            // выходные считаются с субботы 03:00 до понедельника 03:00
            Time time = new Time();
            time.setToNow();
            // Page 1 is the weekend tab. weekDay counts from Sunday = 0, so the window runs from
            // Saturday 03:00 to Monday 03:00.
            if ((time.weekDay == 6 && time.hour >= 3) || time.weekDay == 0 || (time.weekDay == 1 && time.hour < 3)) {
                viewPager.setCurrentItem(1);
            } else viewPager.setCurrentItem(0);
        }

        // инициализация вкладок
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        // The tabs take their labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    // если поворот экрана (пересоздание activity), то записать ключии в bundle
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Uses the same five-slot order that onCreate reads back.
        String[] array = {key_bus, key_bus_stop, bus_number, bus_napravlenie, bus_stop};
        savedInstanceState.putStringArray("array", array);
    }

    // кнопка back в actionbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // анимация закрытия activity по кнопке
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so that the closing animation replaces the default one.
        overridePendingTransition(R.anim.off_anim, R.anim.fade_out);
    }
}
