/*
 * Keeps two single-column tables of strings, an available list and a selected list, and moves
 * entries between them. setItems splits a full item list into the two sides. The Add and Remove
 * buttons, or an action fired by either table, move the highlighted rows across, and
 * getSelectedItems reads back the selected side. Selection changes enable each button only while
 * its source table has a highlighted row.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DualListPanel implements ActionListener, ListSelectionListener
{
    /**
     * Holds both tables and both buttons; buildPanels installs the two models below into its
     * tables.
     */
    ListTransferPanel panel;

    ListTableModel    availableModel;

    ListTableModel    selectedModel;

    String            availableTitle;

    String            selectedTitle;

    DualListPanel(String availableTitle, String selectedTitle)
    {
        this.availableTitle = availableTitle;
        this.selectedTitle = selectedTitle;
        buildPanels();
    }

    private void buildPanels()
    {
        panel = new ListTransferPanel();

        availableModel = new ListTableModel(availableTitle);
        selectedModel = new ListTableModel(selectedTitle);
        panel.availableList.setModel(availableModel);
        panel.selectedList.setModel(selectedModel);
        panel.addButton.addActionListener(this);
        panel.removeButton.addActionListener(this);
        panel.availableList.addActionListener(this);
        panel.selectedList.addActionListener(this);
        // Selection listeners are attached to the selection models, not the tables, which is why
        // valueChanged compares event sources against getSelectionModel().
        panel.availableList.getSelectionModel().addListSelectionListener(this);
        panel.selectedList.getSelectionModel().addListSelectionListener(this);
    }

    /**
     * Items keep their given order on the available side, and an item is left out when selected
     * contains an equal string. For items {A, B, C} and selected [B], the tables get [A, C] and
     * [B]. A null selected list makes every item available.
     */
    protected void setItems(String[] items, Vector selected)
    {
        if (selected == null)
            selected = new Vector(0);
        Vector available = new Vector(items.length - selected.size());
        String item;

        for (int i = 0; i < items.length; i++)
        {
            item = items[i];
            if (!selected.contains(item))
            {
                available.add(item);
            }
        }

        availableModel.setRows(available);
        selectedModel.setRows(selected);
        // Both buttons start disabled until valueChanged sees a highlighted row in their source
        // table.
        panel.addButton.setEnabled(false);
        panel.removeButton.setEnabled(false);
    }

    protected Vector getSelectedItems()
    {
        return selectedModel.getRows();
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object src = event.getSource();
        // An action fired by a table itself moves rows the same way as the matching button.
        if (src == panel.addButton || src == panel.availableList)
        {
            moveRows(panel.availableList, panel.selectedList);
        }
        else if (src == panel.removeButton || src == panel.selectedList)
        {
            moveRows(panel.selectedList, panel.availableList);
        }
    }

    /**
     * Rows are appended to the end of destTable in their source order. With selected rows [1, 3,
     * 4] the removal indices are 1, 3-1=2 and 4-2=2, and each one points at the next original row
     * once the earlier rows are gone. With no selection nothing moves, and the destination is
     * still scrolled to its current last row.
     */
    protected void moveRows(EnhancedTable srcTable, EnhancedTable destTable)
    {
        int[] selected = srcTable.getSelectedRows();
        int destRowCount = destTable.getRowCount();
        int row;
        String val;
        for (int i = 0; i < selected.length; i++, destRowCount++)
        {
            // each earlier removal shifts the remaining selected rows up by one
            row = selected[i] - i;
            val = (String) srcTable.getSortableModel().getValue(row);
            destTable.getSortableModel().insertRowAt(destRowCount, val);
            srcTable.getSortableModel().removeRowAt(row);
        }
        // destRowCount was advanced once per moved row, so one less is the index of the last row
        // appended.
        destTable.scrollToRow(destRowCount - 1);
    }

    public ListTransferPanel getPanel()
    {
        return panel;
    }

    /**
     * Fails only when the selected table has no rows, and then shows an error dialog focused on
     * that table.
     */
    public boolean validate()
    {
        if (panel.selectedList.getRowCount() == 0)
        {
            MessageDialogs.showErrorAndFocus(panel, panel.selectedList, "The selected list cannot be empty.");
            return false;
        }
        return true;
    }

    @Override
    public void valueChanged(ListSelectionEvent event)
    {
        // Events from the selected table's selection model fall to the else branch and update only
        // the Remove button.
        if (event.getSource() == panel.availableList.getSelectionModel())
            panel.addButton.setEnabled(panel.availableList.getSelectedRows().length > 0);
        else
            panel.removeButton.setEnabled(panel.selectedList.getSelectedRows().length > 0);
    }

    /**
     * Each row is one String; getValueAt casts it, so a row of any other type would throw
     * ClassCastException when read.
     */
    static class ListTableModel extends VectorTableModel
    {
        public static final int COLUMN_VALUE = 0;

        ListTableModel(String valueColTitle)
        {
            setColumnNames(valueColTitle);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            String value = (String) getRowAt(rowIndex);
            switch (columnIndex)
            {
                case COLUMN_VALUE:
                    return value;
            }
            // Any column other than COLUMN_VALUE reads as an empty string.
            return "";
        }
    }
}
