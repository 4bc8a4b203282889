/*
 * Drives the pharmacy search screen. The user types a drug name with autocomplete, toggles a
 * checkbox flag, picks a region through a dialog, and starts a search that opens
 * ResultOneActivity. A PharmacyLoader supplies the full pharmacy list, and updateList filters it
 * by the selected region number into the static pharmacyJSONs, shows it in a ListView, and a tap
 * on a row opens a PharmacyDialog for that entry. updateList runs from onResume, onLoadFinished
 * and updateRegion. The region, the typed text and the flag are saved in onSaveInstanceState and
 * restored in onCreate before the views are filled.
 */
package by.dorroza.cityinfo.pharmacy;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import by.dorroza.cityinfo.R;

import java.util.ArrayList;

public class PharmacyActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<ArrayList<PharmacyJSON>>,
        View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * This static list holds the currently filtered pharmacies. The adapter is built on this same
     * reference and onItemClick reads it by position, so a tapped row and the entry passed to the
     * dialog line up.
     */
    static ArrayList<PharmacyJSON> pharmacyJSONs = new ArrayList<>();
    private PharmacyLoader pharmacyLoader;

    private AutoCompleteTextView name;
    private String ls = "";
    private CheckBox innView;
    /**
     * Defaults for the selected region are its number, used for filtering and for the search, its
     * index into the region arrays, and its shown name. updateRegion changes all three together.
     */
    private int regnum = 88;
    private int regionPosition = 101;
    private String regionName = "Речица";
    private TextView region;
    private boolean inn = false;

    private ListView listApt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fade_in, R.anim.delay);

        setContentView(R.layout.phar);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Restored before the views below are filled, so the text field, the checkbox and the
        // region label show the values from before recreation.
        if (savedInstanceState != null) {
            regionPosition = savedInstanceState.getInt("regionPosition");
            regnum = savedInstanceState.getInt("regnum");
            regionName = savedInstanceState.getString("regionName");
            ls = savedInstanceState.getString("ls");
            inn = savedInstanceState.getBoolean("inn");
        }

        name = (AutoCompleteTextView) findViewById(R.id.name);
        name.setOnItemClickListener(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.auto_complete_item, R.id.text, getResources().getStringArray(R.array.drug));
        name.setAdapter(adapter);

        name.setText(ls);

        innView = (CheckBox) findViewById(R.id.checkbox);
        innView.setOnClickListener(this);
        innView.setChecked(inn);

        LinearLayout regionLayout = (LinearLayout) findViewById(R.id.region_layout);
        regionLayout.setOnClickListener(this);

        region = (TextView) findViewById(R.id.region);
        region.setText(regionName);

        FloatingActionButton search = (FloatingActionButton) findViewById(R.id.search);
        search.setOnClickListener(this);

        listApt = (ListView) findViewById(R.id.pharmacy);
        listApt.setOnItemClickListener(this);

        // initLoader returns the existing loader with id 1 if one is kept across recreation,
        // otherwise it calls onCreateLoader. updateList reads that loader's list directly.
        pharmacyLoader = (PharmacyLoader) getLoaderManager().initLoader(1, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so the list is refiltered from the loader's data, or
        // a load is started while that data is still empty.
        updateList();
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard();
        // Both the autocomplete field and the pharmacy list report to this listener. Only list
        // taps open the details dialog, while picking a suggestion just hides the keyboard.
        if (parent.getId() == R.id.pharmacy) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            PharmacyDialog pharmacyDialog = new PharmacyDialog();
            // position indexes the static filtered list, which is the list the current adapter was
            // built from.
            pharmacyDialog.setPharmacyJSON(pharmacyJSONs.get(position));
            pharmacyDialog.show(fragmentManager, null);
        }
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
        switch (v.getId()) {
            case R.id.checkbox:
                // The flag is only stored here, and it takes effect when the next search passes it
                // to ResultOneActivity.
                inn = innView.isChecked();
                break;

            case R.id.region_layout:
                FragmentManager manager = getSupportFragmentManager();
                RegionDialog regionDialog = new RegionDialog();
                regionDialog.show(manager, null);
                break;

            case R.id.search:
                ls = name.getText().toString();
                // At least three characters are needed. For example, "ab" sets an error on the
                // field and starts nothing. "abc" clears the error and starts the search with the
                // text, the region number as a string, and the flag.
                if (ls.length() > 2) {
                    name.setError(null);
                    Intent resultOne = new Intent(this, ResultOneActivity.class);
                    resultOne.putExtra("ls", ls);
                    resultOne.putExtra("regnum", "" + regnum);
                    resultOne.putExtra("inn", inn);
                    startActivity(resultOne);
                } else name.setError("не менее 3-ёх символов");
                break;

            default: break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the super call so that its animation replaces the default transition used on
        // finishing.
        overridePendingTransition(R.anim.off_anim, R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("regnum", regnum);
        outState.putInt("regionPosition", regionPosition);
        outState.putString("regionName", regionName);
        outState.putString("ls", ls);
        outState.putBoolean("inn", inn);
    }

    /**
     * Hides the soft keyboard for whichever view has focus, then clears the name field's focus.
     * Every click and list tap on this screen calls it first.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        name.clearFocus();
    }

    /**
     * position indexes the parallel region and reg_num arrays, so both resources must list regions
     * in the same order. For example, position 3 takes the name and the number from index 3 of
     * each. The list is then refiltered at once.
     */
    public void updateRegion (int position) {
        regionPosition = position;
        regionName = getResources().getStringArray(R.array.region)[position];
        region.setText(regionName);
        regnum = getResources().getIntArray(R.array.reg_num)[position];
        updateList();
    }

    public void updateList () {
        // An empty loader list means there is no data yet, so a load is forced instead. When it
        // finishes, onLoadFinished calls back into this method.
        if (pharmacyLoader.pharmacyJSONs.size() > 0) {
            pharmacyJSONs.clear();
            // regnum 1000 keeps every loaded entry. 23 keeps entries from a fixed set of ten
            // region numbers, 23 among them. Any other value keeps only entries whose REG_NUM
            // equals it exactly.
            if (regnum == 1000) {
                pharmacyJSONs = new ArrayList<>(pharmacyLoader.pharmacyJSONs);
            } else if (regnum == 23) {
                for (PharmacyJSON temp : pharmacyLoader.pharmacyJSONs) {
                    if (temp.REG_NUM == 23 || temp.REG_NUM == 58 || temp.REG_NUM == 49 || temp.REG_NUM == 54 ||
                            temp.REG_NUM == 60 || temp.REG_NUM == 45 || temp.REG_NUM == 44 || temp.REG_NUM == 7 ||
                            temp.REG_NUM == 2 || temp.REG_NUM == 61) {
                        pharmacyJSONs.add(temp);
                    }
                }
            } else {
                for (PharmacyJSON temp : pharmacyLoader.pharmacyJSONs) {
                    if (temp.REG_NUM == regnum) pharmacyJSONs.add(temp);
                }
            }


            // A new adapter is set on each call, so the list always shows the freshly filtered
            // entries, and the progress bar is hidden once data is shown.
            PharmacyAdapter pharmacyAdapter = new PharmacyAdapter(this, pharmacyJSONs);
            listApt.setAdapter(pharmacyAdapter);

            findViewById(R.id.progressBar).setVisibility(View.INVISIBLE);

        } else {
            pharmacyLoader.forceLoad();
        }
    }


    @Override
    public Loader<ArrayList<PharmacyJSON>> onCreateLoader(int id, Bundle args) {
        return new PharmacyLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<PharmacyJSON>> loader, ArrayList<PharmacyJSON> data) {
        updateList();
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<PharmacyJSON>> loader) {

    }
}
