/*
 * Lists the stops of one bus route in one direction and, when a row is tapped, opens
 * Timetable3Activity for that stop. The route key, number and direction arrive as Intent extras,
 * and after a recreation all five values come back from the saved bundle instead. The stop names
 * come from the string-array resource named by key_bus. A parallel array named key_bus + "_key"
 * gives each stop's key at the same position, so the two arrays must keep the same length and
 * order. Timetable2BaseAdapter fills each row with the next departures from that stop.
 */
package by.dorroza.cityinfo.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import by.dorroza.cityinfo.R;

public class Timetable2Activity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    private String key_bus;
    /**
     * key_bus_stop and bus_stop stay null until a row is tapped; they are still saved with the
     * other keys, so a recreation keeps the last choice.
     */
    private String key_bus_stop;
    private String bus_number;
    private String bus_napravlenie;
    private String bus_stop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the entry animation; onBackPressed sets the matching exit animation.
        overridePendingTransition(R.anim.fade_in, R.anim.delay);

        Intent intent = getIntent();
        key_bus = intent.getStringExtra("key_bus");
        bus_number = intent.getStringExtra("bus_number");
        bus_napravlenie = intent.getStringExtra("bus_napravlenie");

        // Saved values replace the extras, read by index in the order onSaveInstanceState writes
        // them: route key, stop key, number, direction, stop name.
        if (savedInstanceState != null) {
            String array[] = savedInstanceState.getStringArray("array");
            key_bus = array[0];
            key_bus_stop = array[1];
            bus_number = array[2];
            bus_napravlenie = array[3];
            bus_stop = array[4];
        }

        setContentView(R.layout.timetable_2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(bus_number + " " + bus_napravlenie);
        }

        ListView listView = (ListView) findViewById(R.id.fragment_2_listView);
        // getIdentifier turns the route key into the id of its stop-name array at run time, so
        // every route shares this screen.
        String[] data = getResources().getStringArray(getResources().getIdentifier(key_bus, "array", getPackageName()));
        Timetable2BaseAdapter adapter = new Timetable2BaseAdapter(this, data, key_bus, bus_number);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    // обработчик при клике на элемент
    @Override
    public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
        // The tapped position indexes the parallel _key array, so row 0 gives the key of the first
        // stop in the name array.
        String[] bus_key = getResources().getStringArray(getResources().getIdentifier(key_bus + "_key", "array", getPackageName()));
        key_bus_stop = bus_key[position];
        bus_stop = parent.getItemAtPosition(position).toString();

        nextFragment();
    }

    // метод перехода на следующий экран
    private void nextFragment() {

        Intent intent = new Intent(this, Timetable3Activity.class);
        intent.putExtra("key_bus", key_bus);
        intent.putExtra("key_bus_stop", key_bus_stop);
        intent.putExtra("bus_number", bus_number);
        intent.putExtra("bus_napravlenie", bus_napravlenie);
        intent.putExtra("bus_stop", bus_stop);

        startActivity(intent);
    }

    // если поворот экрана (пересоздание activity), то записать ключи в bundle
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The slot order here must match the indices read back in onCreate.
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
        overridePendingTransition(R.anim.off_anim, R.anim.fade_out);
    }
}
