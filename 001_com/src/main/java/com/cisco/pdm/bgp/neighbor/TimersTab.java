/*
 * Drives the Timers tab of the neighbor editor: keepalive, hold time and minimum hold time, which
 * are editable only while the set-timers checkbox is checked. activate2 copies these values from
 * the edited BgpNeighbor, canDeactivate validates them, and deactivate writes them back. When the
 * checkbox is off, validation passes at once and only the flag is written, so the stored timer
 * values stay as they were.
 */
package com.cisco.pdm.bgp.neighbor;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.pdmdata.bgp.BgpNeighbor;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.Panel;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.panel.TreePanel;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TimersTab implements Panel {
    private final TimersPanel panel = new TimersPanel();
    private final TreePanel editor;

    TimersTab(TreePanel editor) {
        this.editor = editor;
        // These names appear in the messages built by validateInput, for example "The Hold time
        // must be greater than the Keepalive frequency."
        panel.keepaliveField.setName("Keepalive frequency");
        panel.holdTimeField.setName("Hold time");
        // populate also calls setFieldsEnabled directly, because setSelected fires an item event
        // only when the state actually changes.
        panel.setTimersCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent ev) {
                setFieldsEnabled(panel.setTimersCheckBox.isSelected());
            }
        });
    }

    @Override
    public ManagerApplet getContext() {
        return editor.getContext2();
    }

    @Override
    public String getHelpTopic() {
        return "ae_bgp_neighbor_timers";
    }

    @Override
    public Searchable2[] getSubItems() {
        return null;
    }

    @Override
    public Component getComponent() {
        return panel;
    }

    @Override
    public boolean canActivate() {
        return true;
    }

    @Override
    public boolean canDeactivate() {
        return validateInput();
    }

    @Override
    public void activate2() {
        populate();
    }

    @Override
    public void deactivate() {
        applyToModel();
    }

    private void populate() {
        BgpNeighbor model = getModel();

        if (model != null) {
            panel.keepaliveField.setText(model.getKeepaliveInterval());
            panel.holdTimeField.setText(model.getHoldTime());
            panel.minHoldTimeField.setText(model.getMinimumHoldTime());
            panel.setTimersCheckBox.setSelected(model.isTimersEnabled());
            setFieldsEnabled(model.isTimersEnabled());
        }
    }

    /**
     * Checks in order: presence of keepalive and hold time, the 0 to 65535 range of each filled
     * field, then the relations between them. The first failure returns false after showing a
     * message.
     */
    private boolean validateInput() {
        if (panel.setTimersCheckBox.isSelected()) {
            if (panel.keepaliveField.isEmpty2()) {
                MessageDialogs.showLevelOwned(this, "Keepalive frequency cannot be empty.", 2);
                return false;
            }
            if (panel.holdTimeField.isEmpty2()) {
                MessageDialogs.showLevelOwned(this, "Hold time cannot be empty.", 2);
                return false;
            }

            if (!panel.holdTimeField.isEmpty2() &&
                    !MessageDialogs.validateIntegerFieldWithDefault(panel, panel.holdTimeField, 0, 65535)
                    ) {
                return false;
            }

            if (!panel.keepaliveField.isEmpty2() &&
                    !MessageDialogs.validateIntegerFieldWithDefault(panel, panel.keepaliveField, 0, 65535)
                    ) {
                return false;
            }

            if (!panel.minHoldTimeField.isEmpty2() &&
                    !MessageDialogs.validateIntegerFieldWithDefault(panel, panel.minHoldTimeField, 0, 65535)
                    ) {
                return false;
            }

            int keepalive = panel.keepaliveField.getIntValue();
            int holdTime = panel.holdTimeField.getIntValue();
            int minHoldTime = panel.minHoldTimeField.getIntValue();

            // A zero keepalive is allowed only with a zero hold time. For example, keepalive 0
            // with hold 180 is rejected.
            if (keepalive == 0 && holdTime != 0) {
                MessageDialogs.showErrorAndFocus(panel, panel.keepaliveField, "The " + panel.keepaliveField.getName() + " cannot be zero when the " + panel.holdTimeField.getName() + " is non-zero.");
                return false;
            }

            // A non-zero hold time must exceed the keepalive: 60 and 60 is rejected, while 60 and
            // 180 passes.
            if (holdTime != 0 && holdTime <= keepalive) {
                MessageDialogs.showErrorAndFocus(panel, panel.holdTimeField, "The " + panel.holdTimeField.getName() + " must be greater than the " + panel.keepaliveField.getName() + ".");
                return false;
            }

            // The minimum hold time may equal the hold time but may not exceed it; 200 with hold
            // 180 is rejected.
            if (minHoldTime > holdTime) {
                String msg = "The " + panel.minHoldTimeField.getName() + " must be less than or equal " +
                        "to the " + panel.holdTimeField.getName() + ".";
                MessageDialogs.showErrorAndFocus(panel, panel.minHoldTimeField, msg);
                return false;
            }

            // Every value below 20 triggers the warning, including a hold time of 0. For 15,
            // answering anything but "Yes" returns false and refocuses the hold-time field.
            if (holdTime < 20) {
                String name = panel.holdTimeField.getName();
                String msg = "A " + name + " of less than 20 seconds " +
                        "increases the chances of peer flapping.\n" +
                        "Do you want to " + "continue?";
                int res = ConfirmDialog.showOptionResultButtons(panel, name + " Warning", msg,
                        "Yes", "No", 1);
                if (res != ConfirmDialog.RESULT_OK) {
                    MessageDialogs.focusAndSelectText(panel.holdTimeField);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The three timer texts are stored only while the checkbox is checked.
     */
    private void applyToModel() {
        BgpNeighbor model = getModel();

        model.setTimersEnabled(panel.setTimersCheckBox.isSelected());

        if (panel.setTimersCheckBox.isSelected()) {
            model.setKeepaliveInterval(panel.keepaliveField.getText());
            model.setHoldTime(panel.holdTimeField.getText());
            model.setMinimumHoldTime(panel.minHoldTimeField.getText());
        }
    }

    /**
     * Enables or disables the row of each of the three timer fields together.
     */
    private void setFieldsEnabled(boolean enabled) {
        ExtendedFormBuilder.setRowEnabled(panel.keepaliveField, enabled);
        ExtendedFormBuilder.setRowEnabled(panel.holdTimeField, enabled);
        ExtendedFormBuilder.setRowEnabled(panel.minHoldTimeField, enabled);
    }

    private BgpNeighbor getModel() {
        return (BgpNeighbor) editor.getEditedValue();
    }
}
