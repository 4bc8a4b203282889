package by.dorroza.cityinfo.pharmacy;

import android.widget.ArrayAdapter;

import by.dorroza.cityinfo.R;

/**
 * List adapter of the region dialog, showing each region's name in the same row layout as the
 * drug name suggestions.
 */
public class RegionAdapter extends ArrayAdapter<String> {

    public RegionAdapter(PharmacyActivity activity, String[] region) {
        super(activity, R.layout.auto_complete_item, R.id.text, region);
    }
}
