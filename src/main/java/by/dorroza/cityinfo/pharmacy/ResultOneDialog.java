/*
 * Shows extra details for one search result in a title-less dialog: the pharmacy count, country,
 * firm, the nlec_name field and whether a prescription is needed. The record is handed in through
 * setResultOneJSON before show. A recreated fragment gets no such call, so every field is
 * flattened into a string array in onSaveInstanceState and rebuilt from it in onCreate.
 */
package by.dorroza.cityinfo.pharmacy;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import by.dorroza.cityinfo.R;

//диалог с подробной информацией о препарате
public class ResultOneDialog extends DialogFragment implements View.OnClickListener{

    /**
     * Must be set before the view is created, either by setResultOneJSON or by restoring saved
     * state.
     */
    private ResultOneJSON resultOneJSON;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The indices here must match the order written in onSaveInstanceState; ls_num and
            // apt_cnt travel as decimal strings and are parsed back to ints.
            resultOneJSON = new ResultOneJSON();
            String[] values = savedInstanceState.getStringArray("values");
            if (values != null) {
                resultOneJSON.ls_num = Integer.parseInt(values[0]);
                resultOneJSON.ls_name = values[1];
                resultOneJSON.tar_name = values[2];
                resultOneJSON.firm_name = values[3];
                resultOneJSON.country_name = values[4];
                resultOneJSON.otc_rx = values[5];
                resultOneJSON.nlec_name = values[6];
                resultOneJSON.price_min = values[7];
                resultOneJSON.price_max = values[8];
                resultOneJSON.apt_cnt = Integer.parseInt(values[9]);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.phar_result_one_dialog, container, false);

        TextView apt_cnt = (TextView)view.findViewById(R.id.apt_cnt);
        // Concatenating an empty string turns the int count into text; passing the int directly to
        // setText would be read as a string resource id.
        apt_cnt.setText(resultOneJSON.apt_cnt + "");

        TextView country_name = (TextView)view.findViewById(R.id.country_name);
        country_name.setText(resultOneJSON.country_name);

        TextView firm_name = (TextView)view.findViewById(R.id.firm_name);
        firm_name.setText(resultOneJSON.firm_name);

        TextView nlec_name = (TextView)view.findViewById(R.id.nlec_name);
        nlec_name.setText(resultOneJSON.nlec_name);

        TextView otc_rx = (TextView)view.findViewById(R.id.otc_rx);
        otc_rx.setText(updateOtcRx(resultOneJSON.otc_rx));

        TextView cancel = (TextView)view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        // The title feature has to be requested before the dialog receives its content view, which
        // happens after onCreateView returns.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    public void setResultOneJSON(ResultOneJSON resultOneJSON) {
        this.resultOneJSON = resultOneJSON;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Ten values in a fixed order that onCreate reads back by index; price_min and price_max
        // are saved too, although this dialog does not display them.
        String [] values = {
                    resultOneJSON.ls_num + "",
                    resultOneJSON.ls_name,
                    resultOneJSON.tar_name,
                    resultOneJSON.firm_name,
                    resultOneJSON.country_name,
                    resultOneJSON.otc_rx,
                    resultOneJSON.nlec_name,
                    resultOneJSON.price_min,
                    resultOneJSON.price_max,
                    resultOneJSON.apt_cnt + ""
        };
        outState.putStringArray("values", values);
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

    private String updateOtcRx(String temp) {
        // Only the exact lowercase value "rx" maps to the prescription label; any other value
        // shows the non-prescription one.
        return temp.equals("rx") ? "По рецепту" : "Без рецепта";
    }
}
