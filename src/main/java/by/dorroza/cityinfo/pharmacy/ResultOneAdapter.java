/*
 * Binds each search result to a list row and formats its package description and price range for
 * display. Each row has two actions: one opens a ResultOneDialog with the row's details, the other
 * starts ResultTwoActivity with the drug name, formatted package, drug number and the region
 * number given at construction. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package by.dorroza.cityinfo.pharmacy;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import by.dorroza.cityinfo.R;

import java.util.ArrayList;

public class ResultOneAdapter extends BaseAdapter {

    private ArrayList<ResultOneJSON> result;
    private LayoutInflater lInflater;
    private AppCompatActivity activity;
    private String regnum = "";

    public ResultOneAdapter(AppCompatActivity activity, ArrayList<ResultOneJSON> result, String regnum) {
        this.activity = activity;
        this.regnum = regnum;
        lInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is held by reference, so rows reflect whatever the caller's list contains when
        // the ListView asks for them.
        this.result = result;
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
        // Positions double as ids.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;

        // используем созданные, но не используемые view
        if (view == null) {
            view = lInflater.inflate(R.layout.phar_result_one_item, parent, false);
            holder = new ViewHolder();
            holder.ls_name = (TextView) view.findViewById(R.id.ls_name);
            holder.tar_name = (TextView) view.findViewById(R.id.tar_name);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.more_info = (TextView) view.findViewById(R.id.more_info);
            holder.pharmacy = (TextView) view.findViewById(R.id.pharmacy);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // The final local is captured by both click listeners, and the listeners are replaced on
        // every bind, so a recycled row always acts on the item it currently shows.
        final ResultOneJSON result = this.result.get(position);

        holder.ls_name.setText(result.ls_name);
        // Example: a tar_name of "X N20" becomes "X N20 шт" and then "X (в упаковке: 20 шт)".
        holder.tar_name.setText(updateTarName(result.tar_name + " шт"));
        holder.price.setText(updatePrice(result.price_min, result.price_max));

        holder.more_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                ResultOneDialog resultOneDialog = new ResultOneDialog();
                resultOneDialog.setResultOneJSON(result);
                resultOneDialog.show(fragmentManager, null);
            }
        });

        holder.pharmacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultTwo = new Intent(activity, ResultTwoActivity.class);
                resultTwo.putExtra("ls_name", result.ls_name);
                resultTwo.putExtra("tar_name", updateTarName(result.tar_name + " шт"));
                // The number is sent as a string extra, so the receiver has to read it with
                // getStringExtra.
                resultTwo.putExtra("lsnum", result.ls_num + "");
                resultTwo.putExtra("regnum", regnum);
                activity.startActivity(resultTwo);
            }
        });

        return view;
    }

    static class ViewHolder {
        public TextView ls_name;
        public TextView tar_name;
        public TextView price;
        public TextView more_info;
        public TextView pharmacy;
    }

    /**
     * Every occurrence of both substrings is replaced, and a closing parenthesis is always
     * appended, even when no " N" was present.
     */
    private String updateTarName(String tarName) {
        return tarName.replace(" N", " (в упаковке: ").replace("таб", "таблетки") + ")";
    }

    /**
     * Later checks override earlier ones, so the 999999999 cases take precedence over the
     * equal-values case. Examples: "12.00" and "15.50" give "12 - 15.50"; "8.00" and "8.00" give
     * "8"; "5.00" and "999999999" give "от 5"; both "999999999" give "Уточняйте".
     */
    private String updatePrice(String min, String max) {
        min = min.replace(".00", "");
        max = max.replace(".00", "");
        String temp = min + " - " + max;
        if (min.equals(max))
            temp = min;
        if (min.equals("999999999") && max.equals("999999999"))
            temp = "Уточняйте";
        if (!min.equals("999999999") && max.equals("999999999"))
            temp = "от " + min;
        if (min.equals("999999999") && !max.equals("999999999"))
            temp = "до " + max;
        return temp;
    }
}
