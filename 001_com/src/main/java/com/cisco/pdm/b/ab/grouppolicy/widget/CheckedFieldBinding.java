/*
 * Adds a second check box to an integer text-field binding for the security group tag, where
 * checking it means the setting has no value. When it is checked, the text field and label are
 * disabled, saving writes setNone and validation passes without reading the field. When it is
 * clear, loading, saving and validating fall through to RangedIntegerBinding. While the base check
 * box is selected, the secondary box is disabled and cleared, and its earlier state comes back
 * when the base box is cleared.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Extends RangedIntegerBinding to accommodate a secondary check box.
 */

public class CheckedFieldBinding extends RangedIntegerBinding {

    private JCheckBox checkBox;
    private JLabel label;
    private boolean savedChecked;

    public JComponent getCheckBox() {
        // The secondary box answers only when it is both enabled and checked; otherwise the text
        // field binding decides.
        if (checkBox.isEnabled() && checkBox.isSelected()) return checkBox;
        return super.getCheckBox();
    }

    public CheckedFieldBinding(JCheckBox baseCheckBox, JCheckBox checkBox, JTextField textField, JLabel label, ManagerApplet context) {
        super(baseCheckBox, textField, context);

        this.checkBox = checkBox;
        this.label = label;

        Setting.IntSetting s = (Setting.IntSetting) selectState(GroupPolicyList.DEFAULT_POLICY);
        savedChecked = s.isNone();
        if (!savedChecked) {
            // Seeds the inherited saved text with the default policy's number unless that value is
            // none.
            savedText = "" + s.getInt();
        }
        this.checkBox.setSelected(savedChecked);

        this.checkBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                applyCheckedState(e.getStateChange() == ItemEvent.SELECTED);
            }
        });

        addComponent(this.checkBox);
        addComponent(label);
    }

    protected void applyCheckedState(boolean state) {
        textField.setEnabled(!state);
        textField.setEditable(!state);
        label.setEnabled(!state);
        syncTextField();
    }

    protected void onCheckChanged(boolean state) {
        super.onCheckChanged(state);

        boolean enabled = !state;
        checkBox.setEnabled(enabled);
        if (!enabled) {
            savedChecked = checkBox.isSelected();
            checkBox.setSelected(false);
        } else {
            checkBox.setSelected(savedChecked);
        }

        // Example: base box clear and secondary box checked gives editable false, so the field
        // stays off.
        boolean editable = enabled && !checkBox.isSelected();
        textField.setEditable(editable);
        textField.setEnabled(editable);
        label.setEnabled(editable);

        syncTextField();
    }

    protected void loadState(Setting s) {
        if (!s.isInherited()) {
            checkBox.setEnabled(true);
            checkBox.setSelected(((Setting.IntSetting) s).isNone());
            applyCheckedState(checkBox.isSelected());

            // A none value returns before RangedIntegerBinding.loadState runs, so the text field
            // is not loaded from the setting.
            if (checkBox.isSelected()) return;
        }
        super.loadState(s);
    }

    protected void saveState(Setting s) {
        if (!baseCheckBox.isSelected() && checkBox.isSelected()) {
            ((Setting.IntSetting) s).setNone();
        } else {
            super.saveState(s);
        }
    }

    protected boolean validateState(Setting s) {
        if (!baseCheckBox.isSelected() && checkBox.isSelected()) {
            return true;
        }
        return super.validateState(s);
    }

    protected Setting selectState(Object o) {
        return getPolicyOf(o).getSecurityGroupTag();
    }
}
