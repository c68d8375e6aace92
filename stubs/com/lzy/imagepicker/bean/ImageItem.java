// Stand-in for ImagePicker (com.lzy.imagepicker): ImageItem, a picked image or video file.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Equality here is identity, while ImagePicker's ImageItem compares path and addTime.
 */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    public ImageItem() {
    }

    public ImageItem(String name, String path, long size, int width, int height, String mimeType, long addTime) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.width = width;
        this.height = height;
        this.mimeType = mimeType;
        this.addTime = addTime;
    }
}
