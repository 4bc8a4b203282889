/*
 * Shows one pharmacy's details in a dialog: name, address, phone, opening hours for each weekday,
 * and actions to open its location in a map app, call it or close. The caller passes the entry
 * through setPharmacyJSON before showing the dialog. After recreation, onCreate rebuilds the entry
 * from the string array written by onSaveInstanceState, so both must keep the same field order.
 * Hours and phone text are cleaned with replace rules like those in the list.
 */
package by.dorroza.cityinfo.pharmacy;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import by.dorroza.cityinfo.R;

public class PharmacyDialog extends DialogFragment implements View.OnClickListener {

    /**
     * This must be set before onCreateView runs, since every view and action reads from it.
     */
    private PharmacyJSON pharmacyJSON;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation, the entry passed by the caller is not carried over, so it is rebuilt from
        // the saved array. Indices 0 to 14 follow the order written in onSaveInstanceState, and
        // the two int fields are parsed back from their string form.
        if (savedInstanceState != null) {
            pharmacyJSON = new PharmacyJSON();
            String[] values = savedInstanceState.getStringArray("values");
            if (values != null) {
                pharmacyJSON.USR_NUM = Integer.parseInt(values[0]);
                pharmacyJSON.USR_NAME = values[1];
                pharmacyJSON.USR_ADR = values[2];
                pharmacyJSON.PHONES = values[3];
                pharmacyJSON.geo_x = values[4];
                pharmacyJSON.geo_y = values[5];
                pharmacyJSON.mon = values[6];
                pharmacyJSON.tue = values[7];
                pharmacyJSON.wed = values[8];
                pharmacyJSON.thu = values[9];
                pharmacyJSON.fri = values[10];
                pharmacyJSON.sat = values[11];
                pharmacyJSON.san = values[12];
                pharmacyJSON.REG_NUM = Integer.parseInt(values[13]);
                pharmacyJSON.REG_NAME = values[14];
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phar_dialog, container, false);

        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(pharmacyJSON.USR_NAME);

        TextView address = (TextView) view.findViewById(R.id.address);
        address.setText(pharmacyJSON.USR_ADR);

        TextView map = (TextView) view.findViewById(R.id.map);
        map.setOnClickListener(this);

        TextView call = (TextView) view.findViewById(R.id.call);
        call.setOnClickListener(this);
        TextView phone = (TextView) view.findViewById(R.id.phone);
        // Semicolons are stripped first. If nothing remains, the field shows the word for "absent"
        // and the call action is hidden, so no empty tel: URI is offered.
        String temp = updatePhone(pharmacyJSON.PHONES);
        if (temp.length() == 0) {
            temp = "Отсутствует";
            call.setVisibility(View.GONE);
        }
        phone.setText(temp);

        TextView mon = (TextView) view.findViewById(R.id.mon);
        mon.setText(updateTime(pharmacyJSON.mon));
        TextView tue = (TextView) view.findViewById(R.id.tue);
        tue.setText(updateTime(pharmacyJSON.tue));
        TextView wed = (TextView) view.findViewById(R.id.wed);
        wed.setText(updateTime(pharmacyJSON.wed));
        TextView thu = (TextView) view.findViewById(R.id.thu);
        thu.setText(updateTime(pharmacyJSON.thu));
        TextView fri = (TextView) view.findViewById(R.id.fri);
        fri.setText(updateTime(pharmacyJSON.fri));
        TextView sat = (TextView) view.findViewById(R.id.sat);
        sat.setText(updateTime(pharmacyJSON.sat));
        TextView san = (TextView) view.findViewById(R.id.san);
        san.setText(updateTime(pharmacyJSON.san));

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        // The title bar is removed and the window background made transparent so that only the
        // inflated layout shows. The no-title feature is requested here, before the dialog's
        // content is set.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    public void setPharmacyJSON (PharmacyJSON pharmacyJson) {
        this.pharmacyJSON = pharmacyJson;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every field goes into one string array in a fixed order, with the two ints turned into
        // strings, and onCreate reads it back by these same indices.
        String[] values = {"" + pharmacyJSON.USR_NUM, pharmacyJSON.USR_NAME, pharmacyJSON.USR_ADR,
                pharmacyJSON.PHONES, pharmacyJSON.geo_x, pharmacyJSON.geo_y, pharmacyJSON.mon, pharmacyJSON.tue,
                pharmacyJSON.wed, pharmacyJSON.thu, pharmacyJSON.fri, pharmacyJSON.sat, pharmacyJSON.san,
                "" + pharmacyJSON.REG_NUM, pharmacyJSON.REG_NAME};
        outState.putStringArray("values", values);
    }

    /**
     * Removes every ';', so "123;456" becomes "123456". The result is used both for display and
     * for the tel: URI.
     */
    private String updatePhone (String temp) {
        return temp.replace(";", "");
    }

    /**
     * Uses the same rewriting as the list adapter but with lowercase words. The order matters
     * because the special patterns contain '-' and '.'.
     */
    private String updateTime (String temp) {
        return temp.replace("1000-1000", "выходной").replace("8.00-8.00",
                "круглосуточно").replace("-", " - ").replace(".", ":");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map:
                // geo_y goes first, in the latitude slot, and geo_x second. The same pair is
                // repeated in the q parameter so that a map app marks that point.
                Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + pharmacyJSON.geo_y
                        + "," + pharmacyJSON.geo_x + "?q=" + pharmacyJSON.geo_y + "," + pharmacyJSON.geo_x));
                try {
                    startActivity(geo);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Google Карты не установлены", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.call:
                // ACTION_CALL places the call straight to the cleaned phone string rather than
                // opening a dialer screen.
                Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + updatePhone(pharmacyJSON.PHONES)));
                try {
                    startActivity(call);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "Приложение для звонков не установлено", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancel:
                // getDialog can return null when the fragment is not shown as a dialog, so
                // dismissal is guarded.
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }
}
