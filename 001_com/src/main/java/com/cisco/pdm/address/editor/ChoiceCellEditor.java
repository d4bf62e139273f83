/*
 * Edits a rule-type table cell with a combo box whose choices are rebuilt on each edit. An access
 * permit or deny value offers just the access pair, and a per-session permit or deny value offers
 * just the per-session pair.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.nat.RuleType;
import com.cisco.pdm.policyview.ConfigListCellRenderer;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class ChoiceCellEditor extends DefaultCellEditor {

    public ChoiceCellEditor() {
        super(new JComboBox());
        setClickCountToStart(2);

        JComboBox jcb = (JComboBox) getComponent();
        jcb.setRenderer(ConfigListCellRenderer.instance);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JComboBox jcb = (JComboBox) getComponent();
        // Cleared first so choices from the row edited before don't linger; a value of any other
        // type leaves the list empty.
        jcb.removeAllItems();
        if (value == RuleType.ACCESS_PERMIT || value == RuleType.ACCESS_DENY) {
            jcb.addItem(RuleType.ACCESS_PERMIT);
            jcb.addItem(RuleType.ACCESS_DENY);
        } else if (value == RuleType.PER_SESSION_PERMIT || value == RuleType.PER_SESSION_DENY) {
            jcb.addItem(RuleType.PER_SESSION_PERMIT);
            jcb.addItem(RuleType.PER_SESSION_DENY);
        }

        // The list is filled before this call because the superclass editor selects the current
        // value among the items already present.
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
}
