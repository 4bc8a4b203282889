/*
 * Shows the results of a drug search as a list, driven by a single ResultOneLoader. The screen
 * switches between four mutually exclusive views: a progress bar, the result list, a generic error
 * panel with a reload button, and a server-message text. The search text, region number and inn
 * flag come from the launching intent or, after recreation, from saved state, and are passed to
 * the loader when it is created. updateScreen is the one decision point. It runs from onResume,
 * when loading finishes and after a reload, and it reads the loader's public result and code
 * fields.
 */
package by.dorroza.cityinfo.pharmacy;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import by.dorroza.cityinfo.R;

import java.util.ArrayList;

public class ResultOneActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<ArrayList<ResultOneJSON>>, View.OnClickListener {

    private ProgressBar progressBar;
    private ListView list;
    private LinearLayout error;
    private TextView typeError;
    private TextView serverError;
    /**
     * Search text, sent to the loader as the ls value and shown as the toolbar title.
     */
    private String ls = "";
    private String regnum = "";
    private boolean inn = false;

    /**
     * Kept so the activity can read result and code directly; initLoader hands back the existing
     * loader after a configuration change, so fetched results survive rotation.
     */
    ResultOneLoader resultOneLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.delay);
        setContentView(R.layout.phar_result_one);
        Intent intent = getIntent();
        ls = intent.getStringExtra("ls");
        regnum = intent.getStringExtra("regnum");
        inn = intent.getBooleanExtra("inn", false);
        initToolbar();

        // Saved values take precedence over the intent extras; initToolbar has already run, so the
        // title still comes from the intent's ls.
        if (savedInstanceState != null) {
            ls = savedInstanceState.getString("ls");
            regnum = savedInstanceState.getString("regnum");
            inn = savedInstanceState.getBoolean("inn");
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        list = (ListView) findViewById(R.id.list);
        serverError = (TextView) findViewById(R.id.server_error);

        error = (LinearLayout) findViewById(R.id.error);
        typeError = (TextView) findViewById(R.id.type_error);

        TextView reload = (TextView) findViewById(R.id.reload);
        reload.setOnClickListener(this);

        // Loader id 1 is the only loader here; creation goes through onCreateLoader, which reads
        // ls, regnum and inn, so those must be set before this call.
        resultOneLoader = (ResultOneLoader) getLoaderManager().initLoader(1, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateScreen();
    }

    /**
     * Checks run in this order: any results win; otherwise code 0 means nothing has been fetched
     * yet (a fresh loader or one just reset), so a load starts if online; otherwise the stored
     * code picks a message. Example: when offline with no results, the internet error always
     * shows, even if code is 0.
     */
    public void updateScreen() {
        if (resultOneLoader.result.size() > 0) {
            screenResult();
        } else {
            if (resultOneLoader.code == 0 && isOnline()) {
                screenLoad();
                // ResultOneLoader does not override onStartLoading, so nothing is fetched until
                // forceLoad is called.
                resultOneLoader.forceLoad();
            } else {
                if (isOnline()) {
                    screenResultError(resultOneLoader.code);
                } else {
                    typeError.setText(getResources().getString(R.string.internetError));
                    screenError();
                }
            }
        }
    }

    private void screenResult() {
        progressBar.setVisibility(View.INVISIBLE);
        list.setVisibility(View.VISIBLE);
        error.setVisibility(View.INVISIBLE);
        serverError.setVisibility(View.INVISIBLE);
        // A new adapter is built on each call, and it keeps a reference to the loader's list.
        ResultOneAdapter resultOneAdapter = new ResultOneAdapter(this, resultOneLoader.result, regnum);
        list.setAdapter(resultOneAdapter);
    }

    private void screenResultError(int code) {
        progressBar.setVisibility(View.INVISIBLE);
        list.setVisibility(View.INVISIBLE);
        error.setVisibility(View.INVISIBLE);
        serverError.setVisibility(View.VISIBLE);

        // Codes 501, 502, 504 and 505 get a specific text in the server-message view. Any other
        // code switches to the generic error panel with a no-response message; this includes 100
        // from a failed request and 500 with an empty list.
        switch (code) {
            case 501:
                serverError.setText("Короткая строка\n" + "(менее 3-ех букв)");
                break;
            case 502:
                serverError.setText("Препарат есть в справочнике, но отсутствует во всех аптеках Беларуси");
                break;
            case 504:
                serverError.setText("В справочнике не найдено соответствий\n" + "(неверное наименование)");
                break;
            case 505:
                serverError.setText("В заданном регионе препарат отсутствует\n" + "(рекомендуем поиск во всех регионах)");
                break;
            default:
                typeError.setText("Сервер не отвечает. Повторите попытку позже");
                screenError();
                break;
        }
    }

    public void screenLoad() {
        progressBar.setVisibility(View.VISIBLE);
        list.setVisibility(View.INVISIBLE);
        error.setVisibility(View.INVISIBLE);
        serverError.setVisibility(View.INVISIBLE);
    }

    public void screenError() {
        progressBar.setVisibility(View.INVISIBLE);
        list.setVisibility(View.INVISIBLE);
        error.setVisibility(View.VISIBLE);
        serverError.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the default exit transition; the toolbar's up button also routes here, so both
     * exits animate the same way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.off_anim, R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload:
                // Resetting returns the loader's code to 0 and empties its list, so updateScreen
                // treats this as a fresh start and fetches again if online.
                resultOneLoader.reset();
                updateScreen();
                break;
            default:
                break;
        }
    }

    @Override
    public Loader<ArrayList<ResultOneJSON>> onCreateLoader(int id, Bundle args) {
        return new ResultOneLoader(this, ls, regnum, inn);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ResultOneJSON>> loader, ArrayList<ResultOneJSON> data) {
        // The data argument is ignored because loadInBackground has already filled the loader
        // fields that updateScreen reads.
        updateScreen();
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ResultOneJSON>> loader) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onCreate, where they override the intent extras.
        outState.putString("ls", ls);
        outState.putString("regnum", regnum);
        outState.putBoolean("inn", inn);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(ls);
        }
    }

    /**
     * Reports offline when there is no active network, in which case getActiveNetworkInfo returns
     * null.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
