/*
 * Answer of the Qr_image call: a status in response and an image url.
 */
package com.open.pk.model;

public class QrModule {
    String response;
    String url;

    public String getResponse() {
        return response;
    }

    public String getUrl() {
        return url;
    }
}
