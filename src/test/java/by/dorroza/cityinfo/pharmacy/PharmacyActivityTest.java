/*
 * Robolectric tests of the pharmacy screen. They cover the pharmacy list for the default region
 * with today's hours, the region dialog that relists it, and the pharmacy dialog with its map and
 * call intents. They also cover the length check that guards the drug search. Each test opens a
 * fresh screen and waits until the list has its adapter.
 */
package by.dorroza.cityinfo.pharmacy;

import static by.dorroza.cityinfo.Screens.dialog;
import static by.dorroza.cityinfo.Screens.row;
import static by.dorroza.cityinfo.Screens.started;
import static by.dorroza.cityinfo.Screens.tap;
import static by.dorroza.cityinfo.Screens.tapRow;
import static by.dorroza.cityinfo.Screens.text;
import static by.dorroza.cityinfo.pharmacy.Search.chooseRegion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import by.dorroza.cityinfo.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PharmacyActivityTest {

    private PharmacyActivity pharmacy;
    private ListView list;

    @Before
    public void open() throws InterruptedException {
        pharmacy = Search.pharmacyScreen();
        list = (ListView) pharmacy.findViewById(R.id.pharmacy);
    }

    /**
     * Joins each row's name with a trailing ";", e.g. three rows give "Аптека №1;Аптека №2;Аптека
     * №3;".
     */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) names.append(text(row(list, i), R.id.primary)).append(";");
        return names.toString();
    }

    @Test
    public void listsRechitsaWithTodaysHours() {
        assertEquals("Речица", text(pharmacy, R.id.region));
        // Once loading is done, the bar is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, pharmacy.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Аптека №1;Аптека №2;Аптека №3;", names());
        assertEquals("8:00 - 20:00", text(row(list, 0), R.id.secondary));
        assertEquals("Круглосуточно", text(row(list, 1), R.id.secondary));
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        // Row hours follow today's weekday, so the expected text is worked out the same way: on
        // Saturday or Sunday the third pharmacy shows Выходной.
        assertEquals(weekend ? "Выходной" : "9:00 - 18:00", text(row(list, 2), R.id.secondary));
    }

    @Test
    public void choosingARegionRelists() {
        chooseRegion(pharmacy, "Все регионы");
        // Each region narrows the list: all regions give six pharmacies, Гомель и район two of
        // them, and Гомельский район one.
        assertEquals("Аптека №1;Аптека №2;Аптека №3;Аптека №10;Аптека №20;Аптека №30;", names());
        chooseRegion(pharmacy, "Гомель и район");
        assertEquals("Аптека №10;Аптека №20;", names());
        chooseRegion(pharmacy, "Гомельский район");
        assertEquals("Аптека №20;", names());
    }

    @Test
    public void aPharmacyOpensItsDialogWithMapAndCall() {
        // tapRow clicks through the list, so the activity's item listener is what opens the
        // dialog.
        tapRow(list, 0);
        View dialog = dialog().getWindow().getDecorView();
        assertEquals("Аптека №1", text(dialog, R.id.name));
        assertEquals("ул. Советская, 70", text(dialog, R.id.address));
        assertEquals("+375234012345", text(dialog, R.id.phone));
        assertEquals("8:00 - 20:00", text(dialog, R.id.mon));
        assertEquals("8:00 - 20:00", text(dialog, R.id.san));

        tap(dialog.findViewById(R.id.map));
        Intent geo = started();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The geo URI carries the pharmacy's coordinates both as the position and as the query.
        assertEquals("geo:52.3640,30.3931?q=52.3640,30.3931", geo.getDataString());

        tap(dialog.findViewById(R.id.call));
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent dials the phone number shown in the dialog.
        assertEquals("tel:+375234012345", call.getDataString());

        tap(dialog.findViewById(R.id.cancel));
        // cancel must dismiss the dialog, not just hide its content.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theDialogNamesDaysOffAndRoundTheClock() {
        tapRow(list, 2);
        View dialog = dialog().getWindow().getDecorView();
        // A pharmacy with no phone gets the Отсутствует label and no call button at all.
        assertEquals("Отсутствует", text(dialog, R.id.phone));
        assertEquals(View.GONE, dialog.findViewById(R.id.call).getVisibility());
        assertEquals("9:00 - 18:00", text(dialog, R.id.fri));
        // The dialog writes days off and round-the-clock hours in lower case, unlike the list
        // rows.
        assertEquals("выходной", text(dialog, R.id.sat));

        tap(dialog.findViewById(R.id.cancel));
        tapRow(list, 1);
        assertEquals("круглосуточно", text(dialog().getWindow().getDecorView(), R.id.wed));
    }

    @Test
    public void aDrugSearchNeedsThreeCharacters() {
        AutoCompleteTextView name = (AutoCompleteTextView) pharmacy.findViewById(R.id.name);
        name.setText("Но");
        tap(pharmacy.findViewById(R.id.search));
        // Two characters set an error on the field and start nothing.
        assertEquals("не менее 3-ёх символов", name.getError().toString());
        assertNull(started());

        name.setText("Но-шпа");
        tap(pharmacy.findViewById(R.id.checkbox));
        chooseRegion(pharmacy, "Гомельский район");
        tap(pharmacy.findViewById(R.id.search));
        // A valid search clears the earlier error.
        assertNull(name.getError());
        Intent search = started();
        assertEquals(ResultOneActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Но-шпа", search.getStringExtra("ls"));
        // The region goes out as a code, not a name: Гомельский район is sent as "58", and the
        // checkbox is sent as the boolean extra inn.
        assertEquals("58", search.getStringExtra("regnum"));
        assertTrue(search.getBooleanExtra("inn", false));
    }
}
