/*
 * Serves as the app's start screen. It sets up a toolbar with a navigation drawer toggle and sends
 * taps on its image tiles and footer rows either to other screens or to external apps. onCreate
 * builds the three in-app intents once and registers this activity as the one click listener for
 * six views. onClick then dispatches by view id. External links use implicit intents, and each is
 * guarded so that a missing handler app shows a short toast, while the store link is tried only
 * when isOnline reports a network.
 */
package by.dorroza.cityinfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import by.dorroza.cityinfo.pharmacy.PharmacyActivity;
import by.dorroza.cityinfo.taxi.TaxiActivity;
import by.dorroza.cityinfo.timetable.Timetable1Activity;

public class CityInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are built once in onCreate and reused for every tap, so onClick depends on onCreate
     * having assigned them first.
     */
    private Intent timetableIntent;
    private Intent pharmacyIntent;
    private Intent taxiIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.city_info);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button, and as the drawer
        // listener it keeps that icon in step while the drawer slides.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // syncState runs after the action bar is configured, so the navigation icon matches the
        // drawer's current open or closed state from the start.
        mDrawerToggle.syncState();

        timetableIntent = new Intent(this, Timetable1Activity.class);

        pharmacyIntent = new Intent(this, PharmacyActivity.class);

        taxiIntent = new Intent(this, TaxiActivity.class);

        // Each of the six views below routes its clicks to onClick, which tells them apart only by
        // view id.
        ImageView taxi = (ImageView) findViewById(R.id.taxi);
        taxi.setOnClickListener(this);

        ImageView timetable = (ImageView) findViewById(R.id.timetable);
        timetable.setOnClickListener(this);

        ImageView pharmacy = (ImageView) findViewById(R.id.pharmacy);
        pharmacy.setOnClickListener(this);

        LinearLayout moreApps = (LinearLayout) findViewById(R.id.more_apps);
        moreApps.setOnClickListener(this);

        LinearLayout email = (LinearLayout) findViewById(R.id.email);
        email.setOnClickListener(this);

        LinearLayout vk = (LinearLayout) findViewById(R.id.vk);
        vk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the six ids registered in onCreate are handled, and any other id passes through the
        // switch with no effect.
        switch (v.getId()) {
            case R.id.taxi:
                startActivity(taxiIntent);
                break;
            case R.id.timetable:
                startActivity(timetableIntent);
                break;
            case R.id.pharmacy:
                startActivity(pharmacyIntent);
                break;
            case R.id.more_apps:
                // The store page is opened only when a network is present. Offline, a snackbar
                // with the internet error text is shown instead and no intent is sent.
                if (isOnline()) {
                    Intent playMarket = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                    // If no app can handle the URL, startActivity throws
                    // ActivityNotFoundException, which is turned into a short toast saying the
                    // store app is not installed.
                    try {
                        startActivity(playMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(CityInfoActivity.this,
                                "Не установлен Play Маркет",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar snackbar = Snackbar
                            .make(v, getResources().getString(R.string.internetError), Snackbar.LENGTH_LONG);
                    View snackView = snackbar.getView();
                    // The snackbar's text view is found by the support design library's own id so
                    // that its text colour can be forced to white.
                    TextView tv = (TextView) snackView.findViewById(android.support.design.R.id.snackbar_text);
                    tv.setTextColor(Color.WHITE);
                    snackbar.show();
                }
                break;
            case R.id.email:
                // ACTION_SEND with the message/rfc822 type asks for apps that handle email, and
                // the recipient goes into EXTRA_EMAIL as a one-element array because that extra
                // takes a string array.
                Intent mail = new Intent(Intent.ACTION_SEND);
                mail.setType("message/rfc822");
                mail.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@app.example"});
                try {
                    startActivity(mail);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(CityInfoActivity.this,
                            "Не установлен почтовый клиент",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.vk:
                // Opens a social network page in whatever app handles web URLs. Without such an
                // app, the toast says no browser is installed.
                Intent vk = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://vk.com/example.page"));
                try {
                    startActivity(vk);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(CityInfoActivity.this,
                            "Не установлен браузер",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's home button acts like the back button and the event is reported as
            // consumed, while other items get the default handling.
            case android.R.id.home:
                this.onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Returns true when a network is connected or connecting. getActiveNetworkInfo returns null
     * when there is no active network, which gives false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
