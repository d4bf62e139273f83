/*
 * Abstract Swing panel base for monitor tables that holds an optional title. Subclasses must
 * supply the data loading, refresh, loading-state and clearing steps, while the remaining hooks do
 * nothing and table export yields null unless overridden.
 */
package com.cisco.pdm.monitor;

import java.util.Vector;

import javax.swing.JPanel;

public abstract class AbstractTablePanel extends JPanel
{

	protected String title;
    public AbstractTablePanel()
    {
    }

    public AbstractTablePanel(String title)
    {
        this.title = title;
    }

    protected abstract void populate(Vector vector, String s, String as[], Vector avector[], String s1, boolean flag);

    public abstract void refresh();

    public abstract void setLoading(boolean flag);

    protected abstract void clearData();

    public void setShowDetails(boolean flag)
    {
    }

    public String[][] getTableData()
    {
        return (String[][])null;
    }

    public void setSelectedRow(int i)
    {
    }

    public void updateProgress(long l, long l1)
    {
    }

    static final int DEFAULT_HEIGHT = 60;
}
