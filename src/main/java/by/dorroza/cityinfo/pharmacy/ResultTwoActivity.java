/*
 * Shows the pharmacies returned for one medicine search and switches between a loading screen, a
 * result list and an error screen. The search names and numbers come from the starting intent, or
 * from saved state after recreation. The names become the toolbar title, and the numbers go to a
 * ResultTwoLoader. updateScreen picks the screen from the loader's public result list and error
 * flag and from connectivity. It runs on resume, when loading finishes and after the reload button
 * resets the loader.
 */
package by.dorroza.cityinfo.pharmacy;

import android.app.LoaderManager;
import android.content.Context;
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

public class ResultTwoActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<ArrayList<ResultTwoJSON>>, View.OnClickListener {
    private ResultTwoLoader resultTwoLoader;

    private TextView type_error;
    private ProgressBar progressBar;
    private ListView list;
    private LinearLayout error;

    private String ls_name, tar_name, lsnum, regnum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.delay);
        setContentView(R.layout.phar_result_two);

        // получаем данные из предыдущей акивити
        Intent intent = getIntent();
        ls_name = intent.getStringExtra("ls_name");
        tar_name = intent.getStringExtra("tar_name");
        lsnum = intent.getStringExtra("lsnum");
        regnum = intent.getStringExtra("regnum");

        // After recreation the saved values replace the intent extras, so the strings saved in
        // onSaveInstanceState are the ones used.
        if (savedInstanceState != null) {
            ls_name = savedInstanceState.getString("ls_name");
            tar_name = savedInstanceState.getString("tar_name");
            lsnum = savedInstanceState.getString("lsnum");
            regnum = savedInstanceState.getString("regnum");
        }

        // Must run after the names are read, because the toolbar title and subtitle are set from
        // them.
        initToolbar();

        // экран загрузки

        // progress bar while loading data
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // list view with our results
        list = (ListView) findViewById(R.id.list);

        // error screen
        error = (LinearLayout) findViewById(R.id.error);
        type_error=(TextView) findViewById(R.id.type_error);
        TextView reload = (TextView) findViewById(R.id.reload);
        reload.setOnClickListener(this);

        // initLoader returns the existing loader with id 1 if one survives a configuration change,
        // keeping its list. onCreateLoader is called only when there is none, so lsnum and regnum
        // must already be set here.
        resultTwoLoader = (ResultTwoLoader) getLoaderManager().initLoader(1, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the screen from whatever the loader already holds; on a first start the list is
        // empty, so this starts the download.
        updateScreen();
    }

    public void updateScreen() {
        // Three cases: a non-empty list shows the results; an empty list with no error while
        // online shows the spinner and starts a load; anything else shows an error, worded as a
        // server failure when online or a connection failure when offline.
        if (resultTwoLoader.result.size() > 0) screenResult(); // result ok!
        else {
            if (resultTwoLoader.error == false && isOnline()==true) {
                // first launch
                screenLoad();
                // loadInBackground runs off the main thread and onLoadFinished calls updateScreen
                // again. By then the list has items or error is true, because an empty reply sets
                // error, so this branch is not re-entered.
                resultTwoLoader.forceLoad();
            } else {
                if (isOnline()==true)
                    type_error.setText("Сервер не отвечает. Повторите попытку позже");
                else type_error.setText(getResources().getString(R.string.internetError));
                screenError();
            }
        }
    }

    public void screenResult() {
        progressBar.setVisibility(View.INVISIBLE);
        list.setVisibility(View.VISIBLE);
        error.setVisibility(View.INVISIBLE);

        // A new adapter is built on each call over the loader's current list, so the rows always
        // show the latest data.
        ResultTwoAdapter resultTwoAdapter = new ResultTwoAdapter(this, resultTwoLoader.result);
        list.setAdapter(resultTwoAdapter);
    }

    public void screenLoad() {
        progressBar.setVisibility(View.VISIBLE);
        list.setVisibility(View.INVISIBLE);
        error.setVisibility(View.INVISIBLE);
    }

    public void screenError() {
        progressBar.setVisibility(View.INVISIBLE);
        list.setVisibility(View.INVISIBLE);
        error.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so the closing animation replaces the default one.
        overridePendingTransition(R.anim.off_anim, R.anim.fade_out);
    }
    // кнопка В меню(Назад) + анимация
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch(item.getItemId()){
            // The toolbar up arrow behaves exactly like Back, including its animation.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // reload
            case R.id.reload:
                // reset() leads to the loader's onReset, which clears the error flag and the list.
                // updateScreen then takes the first-launch branch and downloads again if online.
                resultTwoLoader.reset();
                updateScreen();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ls_name",ls_name);
        outState.putString("tar_name",tar_name);
        outState.putString("lsnum",lsnum);
        outState.putString("regnum",regnum);
    }

    @Override
    public Loader<ArrayList<ResultTwoJSON>> onCreateLoader(int id, Bundle args) {
        // Uses the numbers read in onCreate; the names are only for the toolbar.
        return new ResultTwoLoader(this, lsnum, regnum);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ResultTwoJSON>> loader, ArrayList<ResultTwoJSON> data) {
        updateScreen();

    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ResultTwoJSON>> loader) {
    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(ls_name);
            actionBar.setSubtitle(tar_name);
        }
    }

    // Network connection
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no active network, which counts as offline.
        if (ni != null && ni.isConnectedOrConnecting()) return true;
        else return false;
    }


}
