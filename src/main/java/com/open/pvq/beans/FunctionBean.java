package com.open.pvq.beans;

/**
 * A tile of the function menu: the code its tap reports, its texts and its icon.
 */
public class FunctionBean {
    /**
     * The value DirMenuAdapter reports when the tile is tapped.
     */
    private final int code;
    private final String title;
    private final String desc;
    private final String tag;
    /**
     * A drawable resource id, passed to setImageResource.
     */
    private final int icon;

    public FunctionBean(int code, String title, String desc, String tag, int icon) {
        this.code = code;
        this.title = title;
        this.desc = desc;
        this.tag = tag;
        this.icon = icon;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }
}
