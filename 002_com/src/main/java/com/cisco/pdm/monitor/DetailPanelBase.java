/*
 * Defines the base for panels shown in a detail dialog. Subclasses must supply how the panel is
 * filled from column and row data, refreshed, marked busy and cleared. The visibility, row-change
 * and progress hooks do nothing unless a subclass overrides them.
 */
package com.cisco.pdm.monitor;

import java.util.Vector;

import javax.swing.JPanel;

 /**
 * Base class for the panels shown in a detail dialog.
 */

public abstract class DetailPanelBase extends JPanel
{
    protected String title;
    static final int DEFAULT_HEIGHT = 60;

    public DetailPanelBase() {}

    /**
     * Creates a new <code>DetailPanelBase</code> instance.
     *
     * @param title title of the panel
     */
    public DetailPanelBase(String title)
    {
        this.title = title;
    }

    protected abstract void populate(Vector columns,
                           String columnNames,
                           String[] rowNames,
                           Vector[] rows,
                           String summary,
                           boolean showUpDownButtons);


    public abstract void refresh();


    public abstract void setBusy(boolean busy);


    protected abstract void clearData();

    public void onVisibilityChanged(boolean isVisible) {}

    /**
     * Returns null unless a subclass overrides it, so callers must allow for having no column
     * names.
     */
    public String[][] getColumnNames()
    {
        return null;
    }


    public void onRowChanged(int newRow) {}

    public void onProgress(long current, long total) {}
}
