/*
 * Builds the two result adapters straight from hand-filled JSON objects, with no server and no
 * list, and checks the text of the single row each one returns.
 */
package by.dorroza.cityinfo.pharmacy;

import static by.dorroza.cityinfo.Screens.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import by.dorroza.cityinfo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules by which the result rows show what the server sends. */
@RunWith(RobolectricTestRunner.class)
public class ResultAdaptersTest {

    /**
     * Built but never set up; it serves only as the adapters' context.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(ResultTwoActivity.class).get();

    @Test
    public void aPriceKnownOnlyAsItsMaximumShowsUpTo() {
        ResultOneJSON drug = new ResultOneJSON();
        drug.tar_name = "таб. N10";
        // With price_min at 999999999, only the maximum is shown, and "7.00" loses its zero
        // decimals.
        drug.price_min = "999999999";
        drug.price_max = "7.00";
        ArrayList<ResultOneJSON> drugs = new ArrayList<>();
        drugs.add(drug);
        View row = new ResultOneAdapter(activity, drugs, "88").getView(0, null, null);
        assertEquals("до 7", text(row, R.id.price));
        // The tablet abbreviation and "N10" are spelled out as the dosage form and the pack count.
        assertEquals("таблетки. (в упаковке: 10 шт)", text(row, R.id.tar_name));
    }

    private View pharmacyRow(String count, String price, long updated) {
        ResultTwoJSON stock = new ResultTwoJSON();
        stock.LS_CNT = count;
        stock.LS_PRICE = price;
        // LS_DATE takes the yyyy-MM-dd form, built from the given time so that today and yesterday
        // follow the clock.
        stock.LS_DATE = new SimpleDateFormat("yyyy-MM-dd").format(new Date(updated));
        stock.LS_TIME = "09:05:00";
        ArrayList<ResultTwoJSON> rows = new ArrayList<>();
        rows.add(stock);
        return new ResultTwoAdapter(activity, rows).getView(0, null, null);
    }

    @Test
    public void aPharmacyRowTellsUnknownsAndRecentUpdates() {
        View today = pharmacyRow("0.000", "999999999", System.currentTimeMillis());
        assertEquals("Уточняйте", text(today, R.id.LS_CNT));
        assertEquals("Уточняйте", text(today, R.id.LS_PRICE));
        // Seconds are dropped from LS_TIME, and a date equal to today reads as сегодня.
        assertEquals("Обновлено сегодня в 09:05", text(today, R.id.LS_DATE_and_LS_TIME));

        View yesterday = pharmacyRow("2.500", "4.05", System.currentTimeMillis() - 24 * 3600 * 1000);
        // "2.500" shows as "2": the fraction is cut off, not rounded.
        assertEquals("2", text(yesterday, R.id.LS_CNT));
        assertEquals("4.05", text(yesterday, R.id.LS_PRICE));
        assertEquals("Обновлено вчера в 09:05", text(yesterday, R.id.LS_DATE_and_LS_TIME));
    }
}
