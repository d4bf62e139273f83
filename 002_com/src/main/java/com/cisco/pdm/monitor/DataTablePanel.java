/*
 * Stacks a title label, a data view and a view-selector panel in a border layout. The mode passed
 * to the constructor picks a GraphPanel for MODE_PRIMARY or a TableView for MODE_SECONDARY as the
 * view. The public methods forward to that view, and refreshes pass along the mode currently
 * chosen in the selector.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.ui.UiFonts;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DataTablePanel
    extends JPanel
{

    public static final int MODE_PRIMARY = 0;
    public static final int MODE_SECONDARY = 1;

    protected String title;
    protected ViewSelectorPanel optionsPanel;
    private DetailPanelBase dataView; // It can be a table or a graph
    private int mode;

    /**
     * Builds no children, so title, view and options panel stay unset; the forwarding methods rely
     * on the other constructor.
     */
    public DataTablePanel()
    {
        super();
    }

    public DataTablePanel(String title, String[] columnNames,
                          String rwKey, String rwKeyColumn,
                          Measure acState, String[] panelModes,
                          int mode)
    {
        this.title = title;
        setLayout(new BorderLayout(5, 5));
        JLabel h = new JLabel(title);
        h.setFont(UiFonts.titleFont);
        add(h, BorderLayout.NORTH);

        this.mode = mode;

        // mode must be one of the two constants for a view to exist before it is added below.
        if (mode == MODE_PRIMARY)
            dataView = new GraphPanel(title, columnNames,
                    rwKey, rwKeyColumn,
                    acState, panelModes);
        else if (mode == MODE_SECONDARY)
            dataView = new TableView(title, columnNames,
                    rwKey, rwKeyColumn,
                    acState, panelModes);

        add(dataView, BorderLayout.CENTER);

        // The same panelModes array configures both the view and this selector.
        optionsPanel = new ViewSelectorPanel(panelModes);
        add(optionsPanel, BorderLayout.SOUTH);
    }

    public String getTitle()
    {
        return title;
    }

    public ViewSelectorPanel getOptionsPanel()
    {
        return optionsPanel;
    }

    public void expandAll()
    {
        // Forwards to the view's busy flag, always with true.
        dataView.setBusy(true);
    }

    public void setExpanded(boolean enable)
    {
        dataView.setBusy(enable);
    }

    public void refreshData(Vector dataForTable,
                            String[] columnNames,
                            Vector[] entryHandlers,
                            String pdState)
    {
        // Same as refreshDataFiltered with filterOnTitle false.
        refreshDataFiltered(dataForTable, columnNames, entryHandlers, pdState, false);
    }

    public void refreshDataFiltered(Vector dataForTable,
                            String[] columnNames, Vector[] entryHandlers,
                            String pdState, boolean filterOnTitle)
    {
        // The selector is read on every refresh, so a new selection takes effect at the next
        // refresh.
        String mode = optionsPanel.getSelectedMode();

        dataView.populate(dataForTable, mode, columnNames,
                entryHandlers, pdState, filterOnTitle);

    }

    public int getMode()
    {
        return mode;
    }

    public void setEditable(boolean b)
    {
        // Forwards the flag to the view's visibility handler.
        dataView.onVisibilityChanged(b);
    }

    public void onRowChanged(int rowNo)
    {
        dataView.onRowChanged(rowNo);
    }

    public void setRange(long lowValue, long highValue)
    {
        // The range is passed to the view as progress bounds.
        dataView.onProgress(lowValue, highValue);
    }

    public String[][] getTableData()
    {
        return dataView.getColumnNames();
    }

    public void clearData()
    {
        dataView.clearData();
    }

}
