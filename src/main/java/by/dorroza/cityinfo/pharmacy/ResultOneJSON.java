/*
 * Holds one search result; Gson fills its fields by matching them to JSON keys of the same names.
 */
package by.dorroza.cityinfo.pharmacy;

public class ResultOneJSON {

    int ls_num;
    String ls_name;
    String tar_name;
    String firm_name;
    String country_name;
    String otc_rx;
    String nlec_name;
    String price_min;
    String price_max;
    int apt_cnt;

}
