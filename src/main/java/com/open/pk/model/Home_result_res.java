/*
 * Answer of the Home_result and month_result calls: a status in response and the list of result
 * rows.
 */
package com.open.pk.model;

import java.util.List;

public class Home_result_res {
    String response;
    List<Home_result_data> data;

    public String getResponse() {
        return response;
    }

    public List<Home_result_data> getData() {
        return data;
    }
}
