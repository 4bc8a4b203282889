/*
 * Page for routes with a single timetable. It lists every departure stored in the string-array
 * named key_bus, an underscore and the stop key, with no day suffix. Timetable3PageAdapterOnePage
 * passes the keys in through setKeys when it creates the page. A fragment rebuilt by the framework
 * does not get that call, so onCreate takes the keys from the bundle written by
 * onSaveInstanceState. The host activity kept in onAttach supplies the resources when the view is
 * built.
 */
package by.dorroza.cityinfo.timetable;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import by.dorroza.cityinfo.R;

/*
** Фрагмент, который используется для 4., 7., на маршруте 200Парк 6а. 7в. 8.
 */
public class Timetable3OneDay extends Fragment {

    private Activity activity;
    private String key_bus;
    private String key_bus_stop;
    private String bus_number;
    private String bus_napravlenie;
    private String bus_stop;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A rebuilt fragment gets its keys here, in the order key_bus, key_bus_stop, bus_number,
        // bus_napravlenie, bus_stop.
        if (savedInstanceState != null) {
            String array[] = savedInstanceState.getStringArray("array");
            key_bus = array[0];
            key_bus_stop = array[1];
            bus_number = array[2];
            bus_napravlenie = array[3];
            bus_stop = array[4];
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.timetable_3_child, container, false);
        ListView listView = (ListView) v.findViewById(R.id.fragment_3_child_listView);

        // Only key_bus and key_bus_stop form the array name; the other keys are just kept and
        // saved.
        String data[] = activity.getResources().getStringArray(activity.getResources().getIdentifier(key_bus + "_" +
                key_bus_stop, "array", activity.getPackageName()));
        Timetable3ChildBaseAdapter adapter = new Timetable3ChildBaseAdapter(activity, data);
        listView.setAdapter(adapter);

        return v;
    }

    /**
     * Must run before onCreateView, as the pager adapter does right after it creates the fragment.
     */
    public void setKeys(String key_bus, String key_bus_stop, String bus_number, String bus_napravlenie, String bus_stop) {
        this.key_bus = key_bus;
        this.key_bus_stop = key_bus_stop;
        this.bus_number = bus_number;
        this.bus_napravlenie = bus_napravlenie;
        this.bus_stop = bus_stop;
    }

    // если поворот экрана (пересоздание activity), то записать ключии в bundle
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        String[] array = {key_bus, key_bus_stop, bus_number, bus_napravlenie, bus_stop};
        savedInstanceState.putStringArray("array", array);
    }
}
