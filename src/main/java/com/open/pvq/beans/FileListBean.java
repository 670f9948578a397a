/*
 * One captured file in a checkable list: its name, path and modification time, plus the check
 * flag.
 */
package com.open.pvq.beans;

/**
 * A capture of this session in the recent-captures list, with its check mark.
 */
public class FileListBean {
    private String name;
    private String path;
    private long lastModified;
    /**
     * Defaults to false, so new entries start unchecked until the list sets them.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
