/*
 * Holds one pharmacy record: number, name, address, phones, hours per weekday, coordinates, and
 * region number and name.
 */
package by.dorroza.cityinfo.pharmacy;

public class PharmacyJSON {
    int USR_NUM;
    String USR_NAME;
    String USR_ADR;
    String PHONES;
    String mon;
    String tue;
    String wed;
    String thu;
    String fri;
    String sat;
    String san;
    String geo_x;
    String geo_y;
    int REG_NUM;
    String REG_NAME;
}
