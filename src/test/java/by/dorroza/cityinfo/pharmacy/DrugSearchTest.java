/*
 * End-to-end tests of the drug search. Each test fills in the pharmacy screen, taps search, and
 * checks the result screen, the details dialog or the pharmacy list, against a local server
 * process started once for the whole class. Search routes HTTP through that server with the JVM
 * proxy properties, so a test can cut the server off by moving the proxy port.
 */
package by.dorroza.cityinfo.pharmacy;

import static by.dorroza.cityinfo.Screens.dialog;
import static by.dorroza.cityinfo.Screens.idle;
import static by.dorroza.cityinfo.Screens.offline;
import static by.dorroza.cityinfo.Screens.row;
import static by.dorroza.cityinfo.Screens.started;
import static by.dorroza.cityinfo.Screens.tap;
import static by.dorroza.cityinfo.Screens.text;
import static by.dorroza.cityinfo.Screens.toast;
import static by.dorroza.cityinfo.Screens.waitUntil;
import static by.dorroza.cityinfo.pharmacy.Search.loaded;
import static by.dorroza.cityinfo.pharmacy.Search.search;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import by.dorroza.cityinfo.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrugSearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Search.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Search.stopServer();
    }

    @After
    public void pointBackAtServer() {
        // Runs after every test, even a failed one, so a test that pointed the proxy at a dead
        // port can't break the tests after it.
        Search.pointAt(Search.port);
    }

    private static ListView list(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        // Fails unless the list is visible, so row counts are never read from a hidden list.
        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    private static String serverError(String drug, String region) throws InterruptedException {
        // Leaves the checkbox unset and returns the text of the server_error view, which must be
        // visible.
        ResultOneActivity result = search(drug, region, false);
        assertEquals(View.VISIBLE, result.findViewById(R.id.server_error).getVisibility());
        return text(result, R.id.server_error);
    }

    @Test
    public void aSearchListsTheFoundDrugs() throws Exception {
        ResultOneActivity result = search("шпа", "Речица", false);
        // The action bar title is the typed query, not the found drug's full name.
        assertEquals("шпа", result.getSupportActionBar().getTitle());
        ListView list = list(result);
        assertEquals(1, list.getCount());
        View drug = row(list, 0);
        assertEquals("Но-шпа", text(drug, R.id.ls_name));
        assertEquals("таблетки. 40мг (в упаковке: 24 шт)", text(drug, R.id.tar_name));
        // The price cell shows the lowest and the highest price as a range.
        assertEquals("12.50 - 15", text(drug, R.id.price));
    }

    @Test
    public void pricesOverARegionsPharmacies() throws Exception {
        // These are three forms the price cell can take: a bare number, a lower bound after "от",
        // and "Уточняйте".
        assertEquals("5", text(row(list(search("аспирин", "Все регионы", false)), 0), R.id.price));
        assertEquals("от 3.20", text(row(list(search("ибупрофен", "Речица", false)), 0), R.id.price));
        assertEquals("Уточняйте", text(row(list(search("цитрамон", "Речица", false)), 0), R.id.price));
    }

    @Test
    public void everyServerAnswerShowsItsMessage() throws Exception {
        assertEquals("Препарат есть в справочнике, но отсутствует во всех аптеках Беларуси",
                serverError("кагоцел", "Речица"));
        assertEquals("В справочнике не найдено соответствий\n(неверное наименование)",
                serverError("аспаркам", "Речица"));
        assertEquals("В заданном регионе препарат отсутствует\n(рекомендуем поиск во всех регионах)",
                serverError("називин", "Речица"));
        // The same drug is found in another region, so the third message depends on the region,
        // not on the drug.
        assertEquals(1, list(search("називин", "Минск", false)).getCount());
    }

    @Test
    public void aServerThatDoesNotAnswerOffersReload() throws Exception {
        // A port from freePort has no listener once its probe socket is closed, so the request
        // can't connect.
        Search.pointAt(Search.freePort());
        ResultOneActivity result = search("шпа", "Речица", false);
        assertEquals(View.VISIBLE, result.findViewById(R.id.error).getVisibility());
        // An unreachable server shows the general error view with its reload button, not the
        // server_error text used for the server's own answers.
        assertEquals("Сервер не отвечает. Повторите попытку позже", text(result, R.id.type_error));

        Search.pointAt(Search.port);
        // Reload retries with the restored proxy port; the wait ends when the progress bar is
        // hidden again.
        tap(result.findViewById(R.id.reload));
        waitUntil(() -> result.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        assertEquals("Но-шпа", text(row(list(result), 0), R.id.ls_name));
    }

    @Test
    public void offlineTheSearchSaysSo() throws Exception {
        offline();
        ResultOneActivity result = search("шпа", "Речица", false);
        assertEquals(View.VISIBLE, result.findViewById(R.id.error).getVisibility());
        // With no active network, the same error view carries the no-internet string instead.
        assertEquals(result.getString(R.string.internetError), text(result, R.id.type_error));
    }

    @Test
    public void moreInfoShowsTheDrugsDetails() throws Exception {
        // more_info is a button inside the result row, so the dialog comes from that button, not
        // from a tap on the row.
        tap(row(list(search("шпа", "Речица", false)), 0).findViewById(R.id.more_info));
        View details = dialog().getWindow().getDecorView();
        assertEquals("3", text(details, R.id.apt_cnt));
        assertEquals("Венгрия", text(details, R.id.country_name));
        assertEquals("Хиноин", text(details, R.id.firm_name));
        assertEquals("Дротаверин", text(details, R.id.nlec_name));
        assertEquals("Без рецепта", text(details, R.id.otc_rx));

        tap(row(list(search("амоксициллин", "Речица", false)), 0).findViewById(R.id.more_info));
        // The same field shows the prescription label for a prescription drug.
        assertEquals("По рецепту", text(dialog().getWindow().getDecorView(), R.id.otc_rx));
    }

    @Test
    public void pharmacyListsWhereTheDrugIsAndAboutPharmacyOpensIt() throws Exception {
        tap(row(list(search("шпа", "Речица", false)), 0).findViewById(R.id.pharmacy));
        // The pharmacy button starts ResultTwoActivity; loaded builds it from that exact intent
        // and waits for its load to end.
        ResultTwoActivity where = loaded(ResultTwoActivity.class, started());
        assertEquals("Но-шпа", where.getSupportActionBar().getTitle());
        assertEquals("таблетки. 40мг (в упаковке: 24 шт)", where.getSupportActionBar().getSubtitle());
        ListView list = list(where);
        assertEquals(3, list.getCount());
        View first = row(list, 0);
        assertEquals("Аптека №1", text(first, R.id.USR_NAME));
        assertEquals("ул. Советская, 70 (Речица)", text(first, R.id.USR_ADR_and_TOWN_NAME));
        assertEquals("7", text(first, R.id.LS_CNT));
        assertEquals("12.50", text(first, R.id.LS_PRICE));
        assertEquals("Обновлено 2026.12.01 в 10:15", text(first, R.id.LS_DATE_and_LS_TIME));
        // The second pharmacy shows a different price, so each row's price comes from its own
        // data.
        assertEquals("15", text(row(list, 1), R.id.LS_PRICE));

        tap(first.findViewById(R.id.about_pharmacy));
        View pharmacy = dialog().getWindow().getDecorView();
        assertEquals("Аптека №1", text(pharmacy, R.id.name));
        assertEquals("+375234012345", text(pharmacy, R.id.phone));

        dialog().dismiss();
        // Scrolls so that the list itself lays out the third row; tap asserts isShown, which a row
        // drawn off-list by the adapter would fail.
        list.setSelection(2);
        idle();
        tap(row(list, 2).findViewById(R.id.about_pharmacy));
        // The third pharmacy has no details, so a toast takes the place of the dialog.
        assertEquals("Нет данных о аптеке", toast());
    }

    @Test
    public void noPharmacyWithTheDrugShowsTheErrorScreen() throws Exception {
        // The intent carries only lsnum and regnum, a pair for which no pharmacy holds the drug;
        // pharmacyScreen serves just as the context.
        Intent intent = new Intent(Search.pharmacyScreen(), ResultTwoActivity.class)
                .putExtra("lsnum", "7").putExtra("regnum", "88");
        ResultTwoActivity where = loaded(ResultTwoActivity.class, intent);
        assertEquals(View.VISIBLE, where.findViewById(R.id.error).getVisibility());
        // No pharmacy holding the drug ends on the same message as an unreachable server.
        assertEquals("Сервер не отвечает. Повторите попытку позже", text(where, R.id.type_error));
    }

    @Test
    public void theCheckboxSearchesByInternationalName() throws Exception {
        // With the checkbox on, an international name finds the trade-name product; without it,
        // the same word finds nothing.
        assertEquals("Но-шпа", text(row(list(search("дротаверин", "Речица", true)), 0), R.id.ls_name));
        assertEquals("В справочнике не найдено соответствий\n(неверное наименование)",
                serverError("дротаверин", "Речица"));
    }
}
