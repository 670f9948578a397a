package com.android.base_lib.bean;

/**
 * One file of a folder listing: name, path, creation time and size, all as display text.
 */
public class FileInfo {
    private String name;
    private String path;
    private String createTime;
    private String size;

    /**
     * Every value is already display text, so sizes and times can't be sorted or summed from here.
     */
    public FileInfo(String name, String path, String createTime, String size) {
        this.name = name;
        this.path = path;
        this.createTime = createTime;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }
}
