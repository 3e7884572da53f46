/*
 * A serializable image entry whose text form is its URL, tagged when type is 1.
 */
package com.obdafen.qzapp.adapter;

import java.io.Serializable;

/**
 * An image to share; type 1 marks the goods' main image.
 */
public class ImageItem implements Serializable {
    private String url;
    private int type;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Any type other than 1 prints the bare URL.
        return type == 1 ? url + " (主图)" : url;
    }
}
