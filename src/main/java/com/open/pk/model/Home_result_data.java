/*
 * One result row of Home_result_res; Gson fills g_name, result_date and result from the JSON keys
 * of the same names.
 */
package com.open.pk.model;

public class Home_result_data {
    String g_name;
    String result_date;
    String result;

    public String getgName() {
        return g_name;
    }

    public String getResult_date() {
        return result_date;
    }

    public String getResult() {
        return result;
    }
}
