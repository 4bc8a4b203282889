/*
 * Checks TaxiActivity under Robolectric by tapping through it with the shared Screens helpers. It
 * covers the list of taxi services, the dialog of numbers that a tapped service opens, and what
 * tapping one of those numbers leads to. Rows are read through row() and text() by view id, so the
 * layout ids primary, secondary and alertTitle are part of what these tests pin down.
 */
package by.dorroza.cityinfo.taxi;

import static by.dorroza.cityinfo.Screens.dialog;
import static by.dorroza.cityinfo.Screens.noApps;
import static by.dorroza.cityinfo.Screens.row;
import static by.dorroza.cityinfo.Screens.started;
import static by.dorroza.cityinfo.Screens.tapRow;
import static by.dorroza.cityinfo.Screens.text;
import static by.dorroza.cityinfo.Screens.toast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import by.dorroza.cityinfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaxiActivityTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity,
     * already taken through setup() to the resumed state.
     */
    private final TaxiActivity taxi = Robolectric.buildActivity(TaxiActivity.class).setup().get();
    private final ListView list = (ListView) taxi.findViewById(R.id.list);

    @Test
    public void listsServicesAndCallsTheTappedNumber() {
        // Three services are expected, and the secondary line of a service names the operators of
        // its numbers, joined by commas.
        assertEquals(3, list.getCount());
        assertEquals("Такси Город", text(row(list, 0), R.id.primary));
        assertEquals("Velcom, MTS, Life", text(row(list, 0), R.id.secondary));

        // Tapping row 1 is expected to open an AlertDialog titled with that service. It holds one
        // row per number, with the number as primary text and its operator label as secondary
        // text.
        tapRow(list, 1);
        AlertDialog numbers = (AlertDialog) dialog();
        assertEquals("Такси Экспресс", text(numbers.getWindow().getDecorView(), R.id.alertTitle));
        ListView numberList = numbers.getListView();
        assertEquals(2, numberList.getCount());
        assertEquals("7107", text(row(numberList, 0), R.id.primary));
        assertEquals("Единый", text(row(numberList, 0), R.id.secondary));
        assertEquals("+375292220202", text(row(numberList, 1), R.id.primary));
        assertEquals("Velcom", text(row(numberList, 1), R.id.secondary));

        tapRow(numberList, 1);
        // The chosen number goes unchanged into a tel: URI with ACTION_CALL, so +375292220202
        // becomes tel:+375292220202.
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+375292220202", call.getDataString());
    }

    @Test
    public void everyOperatorKeyHasItsLabel() {
        // Service 0 has one number per operator, in the same order its secondary text lists them.
        tapRow(list, 0);
        ListView numberList = ((AlertDialog) dialog()).getListView();
        assertEquals("Velcom", text(row(numberList, 0), R.id.secondary));
        assertEquals("MTS", text(row(numberList, 1), R.id.secondary));
        assertEquals("Life", text(row(numberList, 2), R.id.secondary));
    }

    @Test
    public void aToastTellsWhenNoAppCalls() {
        // noApps() runs before any tap, so whatever it sets up is already in place when the number
        // is tapped and the call would start.
        noApps();
        tapRow(list, 2);
        tapRow(((AlertDialog) dialog()).getListView(), 0);
        assertEquals("Приложение для звонков не установлено", toast());
    }
}
