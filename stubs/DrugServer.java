/*
 * Stand-in for the drug-search server (tab.api.php) that ResultOneLoader and ResultTwoLoader ask,
 * which can't be reached from here. JDK only; run from the project root:
 *
 *     java stubs/DrugServer.java PORT
 *
 * The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the
 * loaders' URLs stay as written: it answers by path and parameter, whatever the host. Its drugs,
 * pharmacies and stock are the tab-separated files beside it.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DrugServer {

    static final String UNKNOWN_PRICE = "999999999";

    static List<String[]> drugs, pharmacies, stock;

    public static void main(String[] args) throws IOException {
        drugs = read("stubs/drugs.tsv");
        pharmacies = read("stubs/pharmacies.tsv");
        stock = read("stubs/stock.tsv");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/api.2.0/tab.api.php", DrugServer::answer);
        server.start();
        System.out.println("DrugServer listening on " + args[0]);
    }

    static List<String[]> read(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(file))) {
            if (!line.startsWith("#") && !line.isEmpty()) rows.add(line.split("\t"));
        }
        return rows;
    }

    static void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = "{\"response\":404}";
        if (query != null) {
            int eq = query.indexOf('=');
            String name = URLDecoder.decode(query.substring(0, eq), StandardCharsets.UTF_8);
            String json = URLDecoder.decode(query.substring(eq + 1), StandardCharsets.UTF_8);
            if (name.equals("search.drugs")) body = searchDrugs(json);
            else if (name.equals("search.aptsearch")) body = searchPharmacies(json);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** {"ls":"…","regnum":N} with ,"inn":1 to search by the international name. */
    static String searchDrugs(String json) {
        String ls = field(json, "\"ls\":\"((?:[^\"\\\\]|\\\\.)*)\"").replaceAll("\\\\(.)", "$1");
        if (ls.length() < 3) return "{\"response\":501}";
        int regnum = Integer.parseInt(field(json, "\"regnum\":(\\d+)"));
        int column = field(json, "\"inn\":(1)").isEmpty() ? 1 : 6;

        List<String[]> found = new ArrayList<>();
        boolean stocked = false;
        for (String[] drug : drugs) {
            if (drug[column].toLowerCase(Locale.ROOT).contains(ls.toLowerCase(Locale.ROOT))) found.add(drug);
        }
        if (found.isEmpty()) return "{\"response\":504}";

        StringBuilder out = new StringBuilder("{\"response\":[500");
        int listed = 0;
        for (String[] drug : found) {
            String min = null, max = null;
            int count = 0;
            for (String[] row : stock) {
                if (!row[0].equals(drug[0])) continue;
                stocked = true;
                if (!inRegion(pharmacy(row[1]), regnum)) continue;
                count++;
                if (min == null || Double.parseDouble(row[3]) < Double.parseDouble(min)) min = row[3];
                if (max == null || Double.parseDouble(row[3]) > Double.parseDouble(max)) max = row[3];
            }
            if (count == 0) continue;
            listed++;
            out.append(",{\"ls_num\":").append(drug[0])
                    .append(",\"ls_name\":").append(quote(drug[1]))
                    .append(",\"tar_name\":").append(quote(drug[2]))
                    .append(",\"firm_name\":").append(quote(drug[3]))
                    .append(",\"country_name\":").append(quote(drug[4]))
                    .append(",\"otc_rx\":").append(quote(drug[5]))
                    .append(",\"nlec_name\":").append(quote(drug[6]))
                    .append(",\"price_min\":").append(quote(min))
                    .append(",\"price_max\":").append(quote(max))
                    .append(",\"apt_cnt\":").append(count).append('}');
        }
        if (!stocked) return "{\"response\":502}";
        if (listed == 0) return "{\"response\":505}";
        return out.append("]}").toString();
    }

    /** {"lsnum":L,"regnum":N,"bmp":1}: the pharmacies of region N that stock drug L. */
    static String searchPharmacies(String json) {
        String lsnum = field(json, "\"lsnum\":(\\d+)");
        int regnum = Integer.parseInt(field(json, "\"regnum\":(\\d+)"));
        StringBuilder out = new StringBuilder("{\"response\":[");
        for (String[] row : stock) {
            String[] pharmacy = pharmacy(row[1]);
            if (!row[0].equals(lsnum) || !inRegion(pharmacy, regnum)) continue;
            if (out.charAt(out.length() - 1) == '}') out.append(',');
            out.append("{\"LS_NUM\":").append(row[0])
                    .append(",\"REG_NUM\":").append(pharmacy[4])
                    .append(",\"USR_NUM\":").append(pharmacy[0])
                    .append(",\"LS_CNT\":").append(quote(row[2]))
                    .append(",\"LS_PRICE\":").append(quote(row[3]))
                    .append(",\"LS_DATE\":").append(quote(row[4]))
                    .append(",\"LS_TIME\":").append(quote(row[5]))
                    .append(",\"USR_NAME\":").append(quote(pharmacy[1]))
                    .append(",\"USR_ADR\":").append(quote(pharmacy[2]))
                    .append(",\"TOWN_NAME\":").append(quote(pharmacy[3]))
                    .append(",\"PHONES\":").append(quote(pharmacy[5]))
                    .append(",\"GEO_X\":").append(quote(pharmacy[6]))
                    .append(",\"GEO_Y\":").append(quote(pharmacy[7])).append('}');
        }
        return out.append("]}").toString();
    }

    static String[] pharmacy(String number) {
        for (String[] pharmacy : pharmacies) {
            if (pharmacy[0].equals(number)) return pharmacy;
        }
        throw new IllegalStateException("stock names a pharmacy that pharmacies.tsv lacks: " + number);
    }

    /** Region 1000 is every region. */
    static boolean inRegion(String[] pharmacy, int regnum) {
        return regnum == 1000 || Integer.parseInt(pharmacy[4]) == regnum;
    }

    static String field(String json, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(json);
        return matcher.find() ? matcher.group(1) : "";
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
