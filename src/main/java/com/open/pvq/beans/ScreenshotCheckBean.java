package com.open.pvq.beans;

import com.open.pvq.db.table.Screenshot;

/**
 * A photo of the list with its check mark.
 */
public class ScreenshotCheckBean extends Screenshot {
    /**
     * Being a Screenshot, a checked row can go wherever a Screenshot is expected.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
