/*
 * Fetches search results for one medicine and region number on a background thread and parses the
 * JSON reply with Gson. The list and the error flag are public fields that the activity reads
 * directly instead of the value delivered to onLoadFinished. onReset clears both so a later load
 * starts fresh.
 */
package by.dorroza.cityinfo.pharmacy;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ResultTwoLoader extends AsyncTaskLoader<ArrayList<ResultTwoJSON>> {
    public ArrayList<ResultTwoJSON> result = new ArrayList<>();
    public boolean error=false;

    private String lsnum = "";
    private String regnum = "";

    public ResultTwoLoader(Context context, String _lsnum, String _regnum) {
        super(context);
        this.lsnum = _lsnum;
        this.regnum = _regnum;
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Clearing error lets the activity treat the next updateScreen as a first launch.
        error=false;
        result = new ArrayList<>();
    }

    @Override
    public ArrayList<ResultTwoJSON> loadInBackground() {
        try {
            String link = "http://tab.by/api.2.0/tab.api.php";
            String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/535.2 (KHTML, like Gecko) Chrome/15.0.874.120 Safari/535.2";
            int timeout = 10000;

            // lsnum and regnum are placed unquoted in the JSON text, so they must be numeric
            // strings. A failure within the 10000 ms timeout ends in the catch.
            Document doc = Jsoup.connect(link)
                    .userAgent(userAgent)
                    .timeout(timeout)
                    .data("search.aptsearch", "{\"lsnum\":" + lsnum + ",\"regnum\":" + regnum + ",\"bmp\":1}")
                    .get();

            Gson gson = new Gson();
            // doc.text() takes the text of the parsed page, which is expected to be the raw JSON.
            Response response = gson.fromJson(doc.text(), Response.class);

            result = response.response;
        } catch (Exception e) {
            // On any exception the list keeps its previous value, which after a reset is empty.
            error=true;
        }
        // a reply without a "response" field leaves the list null
        if (result == null) result = new ArrayList<>();
        // An empty reply also counts as an error, so the activity shows the error screen instead
        // of starting another load.
        if (result.size() == 0) error = true;

        return result;
    }

    /**
     * Matches a top-level object whose "response" key holds the array of rows.
     */
    class Response {
        ArrayList<ResultTwoJSON> response;
    }
}
