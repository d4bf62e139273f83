/*
 * One shared renderer for lists and tables that shows an AaaServerGroup by its group tag and any
 * other value unchanged. Both paths hand the chosen value to a stock Swing renderer and return
 * that renderer's component.
 */
package com.cisco.pdm.widgets;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public final class UnwrappingCellRenderer implements ListCellRenderer, TableCellRenderer {

    /**
     * The private constructor makes this the only instance, so every caller shares the two
     * delegates below. Each delegate returns the same component on every call, so a returned
     * component holds its content only until the next render call.
     */
    private static final UnwrappingCellRenderer instance = new UnwrappingCellRenderer();

    private final DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();
    private final DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer();

    private UnwrappingCellRenderer() {
    }

    public static UnwrappingCellRenderer getInstance() {
        return instance;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object cellValue = value instanceof AaaServerGroup ? ((AaaServerGroup) value).getGroupTag() : value;
        return listRenderer.getListCellRendererComponent(list, cellValue, index, isSelected, cellHasFocus);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Object cellValue = value instanceof AaaServerGroup ? ((AaaServerGroup) value).getGroupTag() : value;
        return tableRenderer.getTableCellRendererComponent(table, cellValue, isSelected, hasFocus, row, column);
    }
}
