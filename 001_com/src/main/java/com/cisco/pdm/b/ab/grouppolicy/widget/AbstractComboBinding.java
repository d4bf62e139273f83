/*
 * Keeps a combo box, and an optional action button, in step with one string or int Setting of a
 * group policy. The constructors read the default policy's value into savedItem and fill the combo
 * through the subclass's reloadItems. While the base check box is selected, onCheckChanged
 * disables the widgets, shows a blank entry and keeps the real choice in savedItem. loadState and
 * saveState move values between combo and Setting only for non-inherited or enabled state. The
 * action button runs pickItem, rebuilds the list and reselects the picked item.
 */
package com.cisco.pdm.b.ab.grouppolicy.widget;

import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Abstract binding from a combo's user interface
 * to a PDM Setting object.
 * The object can be either a string or an int.
 * (A value of NONE_VALUE (-9999) in an int setting
 * is interpreted as "no value".)
 */

public abstract class AbstractComboBinding extends AbstractCheckBoxBinding {

    protected JComboBox comboBox;
    protected JButton actionButton;
    /**
     * Selection held back while the combo is disabled and restored when it is enabled again;
     * starts as the default policy's value, or null for other Setting types.
     */
    protected Object savedItem;

    protected static final String NONE_LABEL = "-- None --";
    protected static final String UNRESTRICTED_LABEL = "-- Unrestricted --";
    protected static final int NONE_VALUE = -9999;

    public AbstractComboBinding(JCheckBox baseCheckBox, JComboBox combo, JButton actionButton, ManagerApplet context) {
        this(baseCheckBox, combo, context);

        this.actionButton = actionButton;
        if (actionButton != null) {
            actionButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        onActionClicked();
                    }
                }
            );
        }

        if (actionButton != null) addComponent(actionButton);
    }

    public AbstractComboBinding(JCheckBox baseCheckBox, JComboBox comboBox, ManagerApplet context) {
        super(baseCheckBox, context);

        this.comboBox = comboBox;

        // Initialize comboBox
        Setting att = selectState(GroupPolicyList.DEFAULT_POLICY);
        if (att instanceof Setting.StringSetting) {
            savedItem = ((Setting.StringSetting) att).getString();
        } else if (att instanceof Setting.IntSetting) {
            savedItem = new Integer(((Setting.IntSetting) att).getInt());
        }

        addComponent(comboBox);
        // reloadItems is abstract and runs here before the subclass constructor finishes, so
        // subclass fields still hold their defaults during this first fill.
        reloadItems();
    }

    protected abstract void reloadItems();

    protected void onActionClicked() {
        Object currentItem = comboBox.getSelectedItem();
        Object newItem = pickItem(currentItem);
        // Rebuilds the list after the picker, which may have changed the available objects, then
        // reselects the picked item; a null result leaves the selection as the reload left it.
        reloadItems();
        if (newItem != null) {
            comboBox.setSelectedItem(newItem);
        }
    }

    protected Object pickItem(Object currentItem) {
        return null;
    }

    public JComponent getCheckBox() {
        if (baseCheckBox.isSelected()) return super.getCheckBox();
        if (comboBox.isEditable()) {
            return (JComponent) comboBox.getEditor().getEditorComponent();
        }
        return comboBox;
    }

    protected void onCheckChanged(boolean state) {
        comboBox.setEnabled(!state);
        if (actionButton != null) actionButton.setEnabled(!state);

        // Empty object is None
        try {
            // Drops any blank entry first so repeated disables never stack more than one; the
            // catch ignores a model that rejects the removal.
            comboBox.removeItem("");
        } catch (Exception ex) {
            // no item ""
        }
        // Example: with "acl1" selected, checking the base box saves "acl1" and shows the blank;
        // clearing it removes the blank and reselects "acl1".
        if (!comboBox.isEnabled()) {
            // Hide existing selection, and by adding "" we select None
            savedItem = comboBox.getSelectedItem();
            comboBox.addItem("");
            comboBox.setSelectedItem("");
        } else {
            // Restore saved selection
            comboBox.setSelectedItem(savedItem);
        }
    }

    protected void loadState(Setting att) {
        super.loadState(att);

        if (!att.isInherited()) {
            Object item = null;
            if (att instanceof Setting.StringSetting) {
                item = ((Setting.StringSetting) att).getString();
            } else if (att instanceof Setting.IntSetting) {
                // An int setting marked none leaves item null, so the combo keeps its current
                // selection.
                boolean none = ((Setting.IntSetting) att).isNone();
                if (!none) {
                    item = new Integer(((Setting.IntSetting) att).getInt());
                }
            }
            if (item != null) {
                comboBox.setSelectedItem(item);
            }
            // Read back from the combo, which may keep its old selection when item is not among
            // the loaded entries; it must be set before onCheckChanged restores it.
            savedItem = comboBox.getSelectedItem();
        }
        onCheckChanged(baseCheckBox.isSelected());
    }

    protected void saveState(Setting att) {
        super.saveState(att);
        // Nothing is written while the combo is disabled, that is while the base check box is
        // selected, so the blank placeholder is never stored.
        if (comboBox.isEnabled()) {
            Object item = comboBox.getSelectedItem();
            if (att instanceof Setting.StringSetting) {
                // Both placeholder labels are stored as a null string, e.g. choosing "-- None --"
                // clears the value.
                if (item.equals(NONE_LABEL) || item.equals(UNRESTRICTED_LABEL)) {
                    ((Setting.StringSetting) att).setString(null);
                } else {
                    ((Setting.StringSetting) att).setString((String) item);
                }
            } else if (att instanceof Setting.IntSetting) {
                int value = ((Integer) item).intValue();
                if (value == NONE_VALUE) {
                    ((Setting.IntSetting) att).setNone();
                } else {
                    ((Setting.IntSetting) att).setInt(value);
                }
            }
        }
    }

}
