package com.cisco.pdm.ui.db;

/**
 * A page that checks a choice before a file browser accepts it (FlashFileBrowser.setValidator): the
 * browser refuses the choice when canShowTip() is false.
 */
public interface TipSource {
    /**
     * Whether the current choice may be accepted.
     */
    public boolean canShowTip();
}
