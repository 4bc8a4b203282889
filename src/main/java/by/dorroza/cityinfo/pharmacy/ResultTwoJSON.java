/*
 * Holds one result row, which Gson fills by matching field names to JSON keys.
 */
package by.dorroza.cityinfo.pharmacy;

public class ResultTwoJSON {

    int LS_NUM,REG_NUM,USR_NUM;
    String LS_CNT, LS_PRICE,GEO_X,GEO_Y,LS_TIME,LS_DATE,USR_NAME, USR_ADR, TOWN_NAME,PHONES,ASORT;

}
