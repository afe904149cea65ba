/*
 * Answer of the notice call. Home_Activity copies notice, tc and terms into its static fields only
 * when result is "success".
 */
package com.open.pk.model;

public class Notice_Module {
    String result;
    String notice;
    String tc;
    String terms;

    public String getResult() {
        return result;
    }

    public String getNotice() {
        return notice;
    }

    public String getTc() {
        return tc;
    }

    public String getTerms() {
        return terms;
    }
}
