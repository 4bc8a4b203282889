/*
 * Turns each search result into a list row and formats the raw count, price and update time for
 * display. Rows are recycled through a ViewHolder kept in the view tag. Today's and yesterday's
 * dates are computed once when the adapter is built. Tapping a row's pharmacy link looks up the
 * pharmacy by USR_NUM in PharmacyActivity's static list, then shows a PharmacyDialog, or a toast
 * if no entry matches.
 */
package by.dorroza.cityinfo.pharmacy;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import by.dorroza.cityinfo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ResultTwoAdapter extends BaseAdapter {
    private LayoutInflater lInflater;
    private ArrayList<ResultTwoJSON> result;
    private AppCompatActivity activity;
    /**
     * Held as yyyy-MM-dd text so they compare directly with the LS_DATE strings. They are fixed at
     * construction time.
     */
    private String today="",yesterday="";

    public ResultTwoAdapter(final AppCompatActivity activity, ArrayList<ResultTwoJSON> result) {
        this.activity = activity;
        this.result = result;
        this.lInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // create a curent day string
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        today=dateFormat.format(cal.getTime());

        // create a yesterday day string
        cal.add(Calendar.DATE, -1);
        // Calendar.add rolls across month and year boundaries, so the first of a month yields the
        // last day of the previous month.
        yesterday=dateFormat.format(cal.getTime());
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return result.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return result.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final ResultTwoJSON result;

        // A recycled row already carries its holder in the tag. Only a new row is inflated and has
        // its views looked up once.
        if (convertView != null) holder = (ViewHolder) convertView.getTag();
        else {
            convertView = lInflater.inflate(R.layout.phar_result_two_item, parent, false);
            holder = new ViewHolder();
            holder.USR_NAME = (TextView) convertView.findViewById(R.id.USR_NAME);
            holder.USR_ADR_and_TOWN_NAME = (TextView) convertView.findViewById(R.id.USR_ADR_and_TOWN_NAME);
            holder.LS_CNT = (TextView) convertView.findViewById(R.id.LS_CNT);
            holder.LS_PRICE = (TextView) convertView.findViewById(R.id.LS_PRICE);
            holder.LS_DATE_and_LS_TIME = (TextView) convertView.findViewById(R.id.LS_DATE_and_LS_TIME);
            holder.aboutPharmacy = (TextView) convertView.findViewById(R.id.about_pharmacy);
            convertView.setTag(holder);
        }
        // This local shadows the field and is final so the click listener below captures this
        // row's item rather than a position.
        result = this.result.get(position);
        holder.USR_NAME.setText(result.USR_NAME);
        holder.USR_ADR_and_TOWN_NAME.setText(result.USR_ADR + " (" + result.TOWN_NAME+ ")");
        holder.LS_CNT.setText(updateCount(result.LS_CNT));
        holder.LS_PRICE.setText(updatePrice(result.LS_PRICE));
        holder.LS_DATE_and_LS_TIME.setText(updateLS_DATE_and_LS_TIME(result.LS_DATE, result.LS_TIME));

        // A fresh listener is set on every bind, replacing the one left by the recycled row's
        // previous item.
        holder.aboutPharmacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            int USR_NUM = result.USR_NUM;

                // If the static list is null the tap does nothing, not even a toast.
                ArrayList<PharmacyJSON> pharmacyJSONs = PharmacyActivity.pharmacyJSONs;
                if (pharmacyJSONs != null) {
                    int k=-1;
                    // Linear search that stops at the first pharmacy with the same USR_NUM; k
                    // stays -1 when none matches.
                    for (int i = 0; i < pharmacyJSONs.size(); i++) {
                        if (USR_NUM == pharmacyJSONs.get(i).USR_NUM) {
                            k=i;
                            break;
                        }
                    }
                    if (k!=-1){
                        // show pharmacy details
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        PharmacyDialog pharmacyDialog = new PharmacyDialog();
                        pharmacyDialog.setPharmacyJSON(pharmacyJSONs.get(k));
                        pharmacyDialog.show(fragmentManager, null);
                    }else{
                        // error
                        Toast.makeText(activity, "Нет данных о аптеке", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        return convertView;
    }


    private String updatePrice(String LS_PRICE){
        // Removes every ".00", so "12.00" becomes "12" while "12.50" is left unchanged.
        LS_PRICE = LS_PRICE.replace(".00","");

        // After stripping, exactly this one value is shown as fixed text instead of a number.
        if (LS_PRICE.equals("999999999")) LS_PRICE = "Уточняйте";
        return LS_PRICE;
    }

    private String updateCount(String LS_CNT){
        // Cuts at the first dot, so "5.000" becomes "5"; a count that ends up "0" is then shown as
        // fixed text.
        if (LS_CNT.contains(".")){
            int pos = LS_CNT.indexOf(".");
            LS_CNT = LS_CNT.substring(0,pos);
        }

        if (LS_CNT.equals("0")) LS_CNT = "Уточняйте";
        return LS_CNT;
    }

    private String updateLS_DATE_and_LS_TIME(String LS_DATE, String LS_TIME){
        // Drops the last three characters, so "14:35:10" becomes "14:35"; the time must have at
        // least three characters.
        LS_TIME = LS_TIME.substring(0, LS_TIME.length() - 3);

        // Compared before the dashes are replaced, because today and yesterday keep the dashed
        // form. Other dates come out in a yyyy.MM.dd pattern.
        if (LS_DATE.equals(today)) LS_DATE="сегодня";
        else if (LS_DATE.equals(yesterday)) LS_DATE="вчера";
        LS_DATE = LS_DATE.replace("-", ".");

        return "Обновлено " + LS_DATE+" в "+LS_TIME;
    }

    static class ViewHolder {
        public TextView USR_NAME, USR_ADR_and_TOWN_NAME , LS_CNT, LS_PRICE, LS_DATE_and_LS_TIME, aboutPharmacy;

    }
}
