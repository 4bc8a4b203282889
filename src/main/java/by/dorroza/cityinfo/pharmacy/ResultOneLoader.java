/*
 * Fetches drug search results over HTTP on a background thread. The response status goes into the
 * public code field and the parsed items into result, and the activity reads both directly. code
 * stays 0 until a fetch finishes and becomes 100 on any exception. onReset returns both fields to
 * their starting state.
 */
package by.dorroza.cityinfo.pharmacy;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ResultOneLoader extends AsyncTaskLoader<ArrayList<ResultOneJSON>> {

    private String ls = "";
    private String regnum = "";
    private boolean inn = false;

    public ArrayList<ResultOneJSON> result = new ArrayList<>();
    public int code = 0;

    public ResultOneLoader(Context context, String ls, String regnum, boolean inn) {
        super(context);
        this.ls = ls;
        this.regnum = regnum;
        this.inn = inn;
    }

    @Override
    protected void onReset() {
        super.onReset();
        code = 0;
        result = new ArrayList<>();
    }

    private static final int timeout = 10 * 1000;

    @Override
    public ArrayList<ResultOneJSON> loadInBackground() {
        try {
            String innString = "";
            if (inn)
                innString = ",\"inn\":1";
            // экранируем строку поиска для вставки в JSON
            String safeLs = ls == null ? null : ls.replace("\\", "\\\\").replace("\"", "\\\"");
            String url = "http://tabletka.by/api.2.0/tab.api.php";
            Document doc = Jsoup.connect(url)
                    .userAgent("Mozilla")
                    .timeout(timeout)
                    .data("search.drugs", "{\"ls\":\"" + safeLs + "\",\"regnum\":" + regnum + innString + "}")
                    .get();
            // Example: a body starting {"response":501} leaves "501" after the strips, and one
            // starting {"response":[500 leaves "500". A body shorter than 16 characters makes
            // substring throw, which ends in code 100.
            code = Integer.parseInt(doc.text().substring(0, 16)
                    .replace("{\"response\":", "")
                    .replace("[", "")
                    .replace("}", ""));
            if (code == 500) {
                String temp = doc.text();
                // Drops everything before the first '{' at index 3 or later and prepends a fresh
                // response-array opening, so Gson reads the items that follow as the response
                // list.
                temp = "{\"response\":[" + temp.substring(temp.indexOf("{", 3), temp.length());
                Gson gson = new Gson();
                Response response = gson.fromJson(temp,
                        Response.class);

                result = response.response;
            }
        } catch (Exception e) {
            code = 100;
        }

        return result;
    }

    class Response {
        ArrayList<ResultOneJSON> response;
    }
}
