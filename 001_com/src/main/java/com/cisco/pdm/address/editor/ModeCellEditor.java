/*
 * A table cell editor that edits a LogSettings value through a combo box listing Default, then
 * each entry of LoggingConfig.LEVEL_NAMES, then Disabled. When editing starts, log mode 1 is shown
 * as Disabled and mode 2 as the name of its log level; any other mode is shown as Default. When
 * editing ends, the selected index is turned back into a new LogSettings.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.pdmdata.acl.LogSettings;
import com.cisco.pdm.pdmdata.config.LoggingConfig;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * table-cell-editor for a log level
 */
public class ModeCellEditor extends DefaultCellEditor {
    public static final String DEFAULT_OPTION = "Default";
    public static final String DISABLED_OPTION = "Disabled";

    public ModeCellEditor() {
        super(new JComboBox());
        // Editing starts only on a double click.
        setClickCountToStart(2);

        JComboBox combo = (JComboBox) getComponent();

        // Add options.
        combo.addItem(DEFAULT_OPTION);
        for (int i = 0; i < LoggingConfig.LEVEL_NAMES.length; i++) {
            combo.addItem(LoggingConfig.LEVEL_NAMES[i]);
        }
        combo.addItem(DISABLED_OPTION);
    }

    /**
     * called in JTable.prepareEditor() => CellEditor.getTableCellEditorComponent
     *
     * @param table
     * @param value
     * @param isSelected
     * @param row
     * @param column
     * @return
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof LogSettings) {
            LogSettings settings = (LogSettings) value;
            if (settings.getLogMode() == 1) {
                value = DISABLED_OPTION;
            } else if (settings.getLogMode() == 2) {
                // The log level is used directly as an index into LEVEL_NAMES, so it must lie
                // within that array.
                value = LoggingConfig.LEVEL_NAMES[settings.getLogLevel()];
            } else {
                value = DEFAULT_OPTION;
            }
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * get the editor-value
     *
     * @return
     */
    @Override
    public Object getCellEditorValue() {
        JComboBox combo = (JComboBox) getComponent();
        LogSettings settings = new LogSettings();
        // With three level names, index 0 (Default) gives -1, and the settings stay as
        // constructed; index 2 gives level 1 with mode 2; index 4 (Disabled) gives 3, which sets
        // mode 1.
        int selectedItem = combo.getSelectedIndex() - 1;     // minus default
        if (selectedItem >= 0 && selectedItem < com.cisco.pdm.pdmdata.config.LoggingConfig.LEVEL_NAMES.length) {
            settings.setLogMode(2);
            settings.setLogLevel(selectedItem);
        } else if (selectedItem >= com.cisco.pdm.pdmdata.config.LoggingConfig.LEVEL_NAMES.length) {
            settings.setLogMode(1);
        }
        return settings;
    }
}
