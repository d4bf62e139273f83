/*
 * Edits one interface's EIGRP settings in a dialog. initialize copies the entry and fills the
 * form, isActive checks the fields, and reset writes the form back into the copy that
 * getEditedValue returns. Number fields map 0 to empty text and back, so a blank field stands for
 * an unset value. The original entry is never written; isModified3 compares the copy against it to
 * tell whether anything changed.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.eigrp.EigrpInterface;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Edits the EIGRP settings of one interface (EIGRP Interface page, Edit): AS, hello interval, hold
 * time, split horizon, delay and MD5 authentication. An empty number field leaves the setting
 * unset (0).
 */
class EigrpInterfaceEditor implements EditableItem {

    /**
     * The same panel is reused across initialize calls, so every field and the AS list are
     * refilled on each open.
     */
    private EigrpInterfacePanel2 panel = new EigrpInterfacePanel2();
    /**
     * The entry as it was passed in, kept only as the baseline for isModified3.
     */
    private EigrpInterface originalEntry;
    private EigrpInterface entry;
    private int mode;

    EigrpInterfaceEditor() {
        // Keeps the key fields enabled or disabled in step with the checkbox as the user toggles
        // it.
        panel.md5Checkbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updateKeyFields();
            }
        });
    }

    @Override
    public String getTitle() {
        return "Edit EIGRP Interface Entry";
    }

    @Override
    public Component getComponent2() {
        return panel;
    }

    @Override
    public Object getEditedValue() {
        return entry;
    }

    @Override
    public boolean isModified3() {
        return !entry.equals(originalEntry);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "rtg_eigrp_interface_edit";
    }

    @Override
    public void initialize(int mode_, Object entry_, Object reserved) {
        mode = mode_;
        originalEntry = (EigrpInterface)entry_;
        // Edits go to a clone, so a cancelled dialog leaves the caller's entry as it was.
        entry = (EigrpInterface)originalEntry.clone();

        panel.interfaceLabel.setText(originalEntry.getObjectKey());
        // Cleared first because the same combo is filled again on every open; an AS of 0 selects
        // no item explicitly.
        panel.asCombo.removeAllItems();
        String[] ids = MainFrameController.currentDevice().getEigrpManager().getProcessIds();
        for (int i = 0; i < ids.length; i++)
            panel.asCombo.addItem(ids[i]);
        if (originalEntry.getAsNumber() != 0)
            panel.asCombo.setSelectedItem(Integer.toString(originalEntry.getAsNumber()));

        panel.helloField.setText(textOf(originalEntry.getHelloInterval()));
        panel.holdField.setText(textOf(originalEntry.getHoldTime()));
        panel.splitHorizonBox.setSelected(originalEntry.isSplitHorizon());
        panel.delayField.setText(textOf(originalEntry.getDelay()));
        panel.md5Checkbox.setSelected(originalEntry.isAuthEnabled());
        panel.keyField.setText(originalEntry.getKeyChain());
        // The key ID is shown only when authentication is on, so an entry without it opens with an
        // empty field.
        panel.keyIdInput.setText(originalEntry.isAuthEnabled() ? "" + originalEntry.getKeyIdValue() : "");
        // Called directly because setSelected fires no item event when the box already had that
        // state, so the listener alone could leave the key fields enabled or disabled wrongly.
        updateKeyFields();
    }

    /**
     * 0 means unset and shows as an empty field; 30 shows as "30".
     */
    private static String textOf(int value) {
        return value == 0 ? "" : Integer.toString(value);
    }

    private void updateKeyFields() {
        boolean md5 = panel.md5Checkbox.isSelected();
        panel.keyLabel.setEnabled(md5);
        panel.keyField.setEnabled(md5);
        panel.keyIdLabel.setEnabled(md5);
        panel.keyIdInput.setEnabled(md5);
    }

    @Override
    public boolean isActive() {
        // Checks run in field order and stop at the first failure, focusing that field. A nonzero
        // result from the parse or range helpers counts as an error, and blank number fields pass
        // because they mean unset.
        if (panel.asCombo.getSelectedItem() == null) {
            MessageDialogs.showErrorAndFocus(this, panel.asCombo, "Incorrect EIGRP AS. Valid EIGRP AS value can be from 1 to 65535.");
            return false;
        }
        String hello = panel.helloField.getText().trim();
        if (hello.length() > 0 && EigrpInterface.parseHelloInterval(hello) != 0) {
            MessageDialogs.showErrorAndFocus(this, panel.helloField, "Hello Interval must be between "
                    + EigrpInterface.MIN_HELLO_INTERVAL + " and " + EigrpInterface.MAX_HELLO_INTERVAL + ".");
            return false;
        }
        String hold = panel.holdField.getText().trim();
        if (hold.length() > 0 && EigrpInterface.parseHoldTime(hold) != 0) {
            MessageDialogs.showErrorAndFocus(this, panel.holdField, "Hold Time must be between "
                    + EigrpInterface.MIN_HOLD_TIME + " and " + EigrpInterface.MAX_HOLD_TIME + ".");
            return false;
        }
        String delay = panel.delayField.getText().trim();
        if (delay.length() > 0 && EigrpInterface.parseDelay(delay) != 0) {
            MessageDialogs.showErrorAndFocus(this, panel.delayField, "Delay must be between "
                    + EigrpInterface.MIN_DELAY + " and " + EigrpInterface.MAX_DELAY + ".");
            return false;
        }
        // The key chain and key ID are checked only with MD5 selected, matching the fields that
        // are enabled.
        if (panel.md5Checkbox.isSelected()) {
            if (panel.keyField.getTrimmedText().length() == 0) {
                MessageDialogs.showErrorAndFocus(this, panel.keyField, "Specify the authentication key.");
                return false;
            }
            if (ConfigObject.validateMinMaxValue(panel.keyIdInput.getText(), EigrpInterface.MIN_KEY_ID,
                    EigrpInterface.MAX_KEY_ID) != 0) {
                MessageDialogs.showErrorAndFocus(this, panel.keyIdInput, "Key ID must be between "
                        + EigrpInterface.MIN_KEY_ID + " and " + EigrpInterface.MAX_KEY_ID + ".");
                return false;
            }
        }
        return true;
    }

    @Override
    public void reset() {
        // Runs after isActive has passed, which ensures an AS is selected and the key ID is in
        // range before these parseInt calls.
        entry.setAsNumber(Integer.parseInt((String)panel.asCombo.getSelectedItem()));
        entry.setHelloInterval(valueOf(panel.helloField.getText()));
        entry.setHoldTime(valueOf(panel.holdField.getText()));
        entry.setSplitHorizon(panel.splitHorizonBox.isSelected());
        entry.setDelay(valueOf(panel.delayField.getText()));
        boolean md5 = panel.md5Checkbox.isSelected();
        entry.setAuthEnabled(md5);
        // With MD5 cleared only the flag changes; the key chain and key ID already in the copy are
        // left as they were.
        if (md5) {
            entry.setAuthType(EigrpInterface.AUTH_TYPE_MD5);
            entry.setKeyChain(panel.keyField.getTrimmedText());
            entry.setKeyId(Integer.parseInt(panel.keyIdInput.getText().trim()));
        }
    }

    /**
     * Inverse of textOf: " 15 " gives 15 and blank text gives 0 (unset).
     */
    private static int valueOf(String text) {
        String value = text.trim();
        return value.length() == 0 ? 0 : Integer.parseInt(value);
    }
}
