package com.cisco.common.ui.widgets.editor;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Check-box editor for Boolean table cells, registered by docking/TableEditorRegistry in place of
 * the JIDE boolean cell editor. The box is centred like the check-box renderer.
 */
public class BooleanCellEditor extends DefaultCellEditor {

    public BooleanCellEditor() {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }
}
