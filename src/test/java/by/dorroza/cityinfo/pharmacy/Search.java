/*
 * Test helpers that drive the pharmacy screen as a user would and run the local server process
 * that the searches go to. startServer must run before any search. It records the server's port in
 * a shared static field and sets the JVM-wide proxy host and port; pointAt later moves the port to
 * cut the server off or restore it. Each search builds a fresh pharmacy screen, fills it, taps
 * search, and builds the result screen from the intent the tap started.
 */
package by.dorroza.cityinfo.pharmacy;

import static by.dorroza.cityinfo.Screens.dialog;
import static by.dorroza.cityinfo.Screens.row;
import static by.dorroza.cityinfo.Screens.started;
import static by.dorroza.cityinfo.Screens.tap;
import static by.dorroza.cityinfo.Screens.tapRow;
import static by.dorroza.cityinfo.Screens.text;
import static by.dorroza.cityinfo.Screens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import by.dorroza.cityinfo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.robolectric.Robolectric;

/** The drug search as a person makes it, against the drug-search stand-in in stubs/. */
final class Search {

    /**
     * The running server process, kept so that stopServer can destroy it.
     */
    private static Process server;
    /**
     * The port the server listens on; DrugSearchTest reads it to restore the proxy after a test
     * that moved it.
     */
    static int port;

    private Search() {
    }

    /** Starts stubs/DrugServer.java as the README says, and makes it the app's HTTP proxy. */
    static void startServer() throws IOException {
        port = freePort();
        // Uses the java launcher of the JVM running the tests, which runs the single source file
        // directly with the port as its argument.
        server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/DrugServer.java", "" + port).redirectErrorStream(true).start();
        // Blocks until the server prints its first line, so no search starts before the process
        // writes output; stderr is merged in, so an early error line also ends the wait.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // These are the JVM's standard proxy properties for http: URLs, so plain-HTTP connections
        // made through the JDK go to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        pointAt(port);
    }

    static void stopServer() {
        server.destroy();
    }

    static void pointAt(int proxyPort) {
        System.setProperty("http.proxyPort", "" + proxyPort);
    }

    static int freePort() throws IOException {
        // Port 0 lets the system pick a free port; the socket is closed on return, which leaves
        // that port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static void chooseRegion(PharmacyActivity pharmacy, String name) {
        tap(pharmacy.findViewById(R.id.region_layout));
        ListView regions = (ListView) dialog().findViewById(R.id.list);
        for (int i = 0; i < regions.getCount(); i++) {
            // Matches the dialog row by its shown text; the assert after the loop fails if no row
            // matched.
            if (text(row(regions, i), R.id.text).equals(name)) tapRow(regions, i);
        }
        assertEquals(name, text(pharmacy, R.id.region));
    }

    static PharmacyActivity pharmacyScreen() throws InterruptedException {
        PharmacyActivity pharmacy = Robolectric.buildActivity(PharmacyActivity.class).setup().get();
        // The list gets its adapter only once loading ends, so returning earlier would hand back
        // an empty screen.
        waitUntil(() -> ((ListView) pharmacy.findViewById(R.id.pharmacy)).getAdapter() != null);
        return pharmacy;
    }

    /** Types the drug, sets the checkbox and region, taps search and opens what it starts. */
    static ResultOneActivity search(String drug, String region, boolean inn) throws InterruptedException {
        PharmacyActivity pharmacy = pharmacyScreen();
        ((TextView) pharmacy.findViewById(R.id.name)).setText(drug);
        if (inn) tap(pharmacy.findViewById(R.id.checkbox));
        chooseRegion(pharmacy, region);
        tap(pharmacy.findViewById(R.id.search));
        // started() takes the intent the search button fired; null here means the search was
        // refused.
        return loaded(ResultOneActivity.class, started());
    }

    static <T extends Activity> T loaded(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The result screens show the progress bar while loading, so a hidden bar marks the end of
        // the load.
        waitUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return activity;
    }
}
