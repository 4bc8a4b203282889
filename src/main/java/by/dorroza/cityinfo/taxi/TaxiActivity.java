/*
 * Shows the taxi services from a string-array resource in a list and, on a tap, offers that
 * service's phone numbers in a dialog whose rows each place a call. Each array entry is a
 * semicolon-separated list of key=value fields. The list adapter and the click handler read the
 * same entry by position, so the array order is the row order. The up arrow and the back key share
 * one exit path, so both leave with the same animation.
 */
package by.dorroza.cityinfo.taxi;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import by.dorroza.cityinfo.R;

import java.util.ArrayList;

//Пункт меню ТАКСИ - список служб такси, нажатие показывает их номера
public class TaxiActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Raw entries of the taxi array, kept so that onItemClick can parse the tapped row by its
     * position.
     */
    private String[] data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the entry animation for this screen; the matching exit animation is set in
        // onBackPressed.
        overridePendingTransition(R.anim.fade_in, R.anim.delay);
        setContentView(R.layout.taxi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        data = getResources().getStringArray(R.array.taxi);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(new TaxiAdapter(this, data));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every field but name and operators is one number, as "velcom=…", "mts=…", "life=…" or
        // "telephone=…".
        final ArrayList<String> numbers = new ArrayList<>();
        // A field that passes the filter is kept whole, key included; e.g.
        // "name=X;mts=155;life=177" gives ["mts=155", "life=177"], one dialog row each.
        for (String field : data[position].split(";")) {
            if (!field.startsWith("name=") && !field.startsWith("operators=")) numbers.add(field);
        }
        new AlertDialog.Builder(this)
                .setTitle(((TaxiAdapter.ViewHolder) view.getTag()).name.getText())
                .setAdapter(new TaxiDialogAdapter(this, numbers), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String number = numbers.get(which);
                        Intent call = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + number.substring(number.indexOf("=") + 1)));
                        try {
                            startActivity(call);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(TaxiActivity.this, "Приложение для звонков не установлено",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must come after super.onBackPressed(), which finishes the activity, so that this exit
        // animation replaces the default one.
        overridePendingTransition(R.anim.off_anim, R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Sends the toolbar's up arrow through onBackPressed so it finishes with the same
                // exit animation; true marks the item as handled.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
