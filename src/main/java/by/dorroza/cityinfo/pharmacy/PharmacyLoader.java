/*
 * Parses a bundled JSON string resource into a list of pharmacy records with Gson on a background
 * thread, falling back to an empty list if anything throws.
 */
package by.dorroza.cityinfo.pharmacy;

import android.content.AsyncTaskLoader;
import android.content.Context;

import by.dorroza.cityinfo.R;

import com.google.gson.Gson;

import java.util.ArrayList;

public class PharmacyLoader extends AsyncTaskLoader<ArrayList<PharmacyJSON>> {

    public ArrayList<PharmacyJSON> pharmacyJSONs = new ArrayList<>();

    public PharmacyLoader(Context context) {
        super(context);
    }

    @Override
    public ArrayList<PharmacyJSON> loadInBackground() {
        try {
            Gson gson = new Gson();
            PharmacyListJSON pharmacyListJSON = gson.fromJson(getContext().getResources().getString(R.string.aptlist),
                    PharmacyListJSON.class);
            pharmacyJSONs = pharmacyListJSON.aptlist;
        } catch (Exception e) {
            pharmacyJSONs = new ArrayList<>();
        }

        return pharmacyJSONs;
    }

    /**
     * Gson target whose aptlist field matches the top-level key of the resource JSON.
     */
    class PharmacyListJSON {
        ArrayList<PharmacyJSON> aptlist;
    }
}
