/*
 * Abstract panel base for the chart and table views. Subclasses supply data update, reset, clear
 * and print, while the updating flag, row limit and table export default to doing nothing.
 */
package com.cisco.graph.ui;

import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base class for graph views.
 */
public abstract class AbstractGraphView extends JPanel {
    protected String title;

    /**
     * Row cap used by the table view, which drops its oldest row once it holds this many.
     */
    static final int MAX_ROWS = 60;

    public AbstractGraphView() {
        super();
    }

    public AbstractGraphView(String title) {
        super();
        this.title = title;
    }

    protected abstract void updateData(Vector timeData, String displayType,
            String[] seriesNames, Vector[] yData, String yLabel,
            boolean appendTableRow);

    public abstract void resetData();

    public abstract void clearData();

    public void setUpdating(boolean val) {
    }

    public void setLimit(int limit) {
    }

    public String[][] getTableData() {
        return null;
    }

    protected abstract void print2();
}
