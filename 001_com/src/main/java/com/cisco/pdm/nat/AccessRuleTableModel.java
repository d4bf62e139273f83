/*
 * Table model that shows one SettingRow per active unit of the current device, in three string
 * columns: interface, inbound ACL name and per-user override. Every cell query, edit, editor
 * context and cell class is passed to the SettingRow at that row index, so the row objects decide
 * values and editability. loadRows fills the list from MainFrameController.currentDevice(), and
 * commitRows asks each row in order to commit.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class AccessRuleTableModel extends AbstractTableModel implements ContextSensitiveTableModel {
    static final String[] COLUMN_NAMES = {"Interface", "Inbound ACL Name", "Per User Override"};
    /**
     * Raw list that holds only SettingRow objects; every accessor casts its element back to
     * SettingRow.
     */
    ArrayList rows = new ArrayList();


    /**
     * Appends without clearing, so a second call adds each interface again.
     */
    public void loadRows() {
        FirewallInterface[] intfs = MainFrameController.currentDevice().getActiveUnits();

        for (int i = 0; i < intfs.length; i++) {
            rows.add(new SettingRow(intfs[i]));
        }
    }

    public void commitRows() {
        for (int i = 0; i < rows.size(); i++) {
            SettingRow setting = (SettingRow)rows.get(i);
            setting.commit();
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Every column reports String, while getCellClassAt lets each row report a class per cell.
        return String.class;
    }


    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // A row index outside 0 to size-1 makes the list lookup throw, as in the other per-row
        // methods.
        SettingRow setting = (SettingRow)rows.get(rowIndex);
        return setting.isCellEditable(columnIndex);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        SettingRow setting = (SettingRow)rows.get(rowIndex);
        return setting.getValueAt(columnIndex);
    }


    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        SettingRow setting = (SettingRow)rows.get(rowIndex);
        setting.setValueAt(aValue, columnIndex);
    }


    @Override
    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        // No converter context is supplied for any cell.
        return null;
    }


    @Override
    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        SettingRow setting = (SettingRow)rows.get(rowIndex);
        return setting.getCellEditorContext(columnIndex);
    }


    @Override
    public Class getCellClassAt(int rowIndex, int columnIndex) {
        SettingRow setting = (SettingRow)rows.get(rowIndex);
        return setting.getCellClassAt(columnIndex);
    }
}
