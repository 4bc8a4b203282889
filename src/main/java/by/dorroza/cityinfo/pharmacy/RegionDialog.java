/*
 * Shows a title-less dialog listing the region names from a string-array resource, and reports the
 * tapped row's index to the hosting PharmacyActivity before closing. A cancel label closes it
 * without reporting anything. The host reference is captured in onAttach and used both to build
 * the adapter and to deliver the choice, so this dialog works only when attached to a
 * PharmacyActivity.
 */
package by.dorroza.cityinfo.pharmacy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import by.dorroza.cityinfo.R;

public class RegionDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    private PharmacyActivity pharmacyActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts this dialog.
        pharmacyActivity = (PharmacyActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phar_region_dialog, container, false);
        ListView listView = (ListView)view.findViewById(R.id.list);
        String[] region = getResources().getStringArray(R.array.region);
        RegionAdapter adapter = new RegionAdapter(pharmacyActivity, region);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        TextView cancel = (TextView)view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        Window window = getDialog().getWindow();
        // The title feature has to be requested before the dialog receives its content view, which
        // is why it happens here in onCreateView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is the index into the region string array; for example, tapping the third
        // row passes 2.
        pharmacyActivity.updateRegion(position);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                Dialog dialog = getDialog();
                if (dialog != null)
                    dialog.dismiss();
                break;
            default:break;
        }
    }
}
