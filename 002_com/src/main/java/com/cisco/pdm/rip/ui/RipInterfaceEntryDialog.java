/*
 * Edits one existing RIP interface entry in a RipInterfacePanel; adding entries is not supported.
 * setup copies an InterfaceConfig into the panel's checkboxes, version radios and key fields.
 * itemStateChanged keeps the dependent controls enabled or locked as the three checkboxes change.
 * validate checks the input and builds a new InterfaceConfig into edited, which getValue returns
 * and isModified compares against the original. setup must run before validate, and validate
 * before getValue, because each step reads state the step before it leaves.
 */
package com.cisco.pdm.rip.ui;

import com.cisco.pdm.pdmdata.rip.InterfaceConfig;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class RipInterfaceEntryDialog implements ConfigPage, ItemListener
{
    /**
     * The panel field is initialised before this constructor body runs, so its checkboxes already
     * exist when the listeners are attached here.
     */
    public RipInterfaceEntryDialog()
    {
        panel.receiveOverrideBox.addItemListener(this);
        panel.sendOverrideBox.addItemListener(this);
        panel.authBox.addItemListener(this);
    }

    @Override
    public Component getComponent()
    {
        return panel;
    }

    @Override
    public Object getValue()
    {
        return edited;
    }

    @Override
    public String getTitle()
    {
        return "Edit RIP Interface Entry";
    }

    /**
     * Left empty because validate builds the edited entry.
     */
    @Override
    public void buildEntry()
    {
    }

    @Override
    public boolean isModified()
    {
        // A failed validate leaves edited null, so the entry counts as modified whenever there is
        // no original or the last validation failed.
        return original == null
            || !original.equals(edited);
    }

    @Override
    public void setup(int mode, Object entry, Object listener)
    {
        // only edit mode (2) is supported
        if (mode != 2)
            throw new IllegalArgumentException(
                "Only editign allowed!");

        // A non-null entry that is not an InterfaceConfig fails here with a ClassCastException.
        original = (InterfaceConfig)entry;
        panel.nameField.setText(original.getObjectKey());
        panel.sendOverrideBox.setSelected(original
            .isSendEnabled());
        // The version radios are enabled only when the send override is on, matching what
        // itemStateChanged does when the box is toggled.
        panel.sendVersion1Radio.setEnabled(original
            .isSendEnabled());
        panel.sendVersion2Radio.setEnabled(original
            .isSendEnabled());
        panel.sendVersion12Radio
            .setEnabled(original.isSendEnabled());
        // Only the strings "1", "2" and "1 2" select a radio. Any other send version leaves none
        // selected, and validate then rejects the form while the override stays checked.
        if (original.isSendEnabled())
            if (original.getSendVersion().equals("1"))
                panel.sendVersion1Radio.setSelected(true);
            else if (original.getSendVersion().equals("2"))
                panel.sendVersion2Radio.setSelected(true);
            else if (original.getSendVersion().equals("1 2"))
                panel.sendVersion12Radio.setSelected(true);
        panel.receiveOverrideBox.setSelected(original
            .isReceiveEnabled());
        panel.receiveVersion1Radio.setEnabled(original
            .isReceiveEnabled());
        panel.receiveVersion2Radio.setEnabled(original
            .isReceiveEnabled());
        panel.receiveVersion12Radio
            .setEnabled(original.isReceiveEnabled());
        if (original.isReceiveEnabled())
            if (original.getReceiveVersion().equals("1"))
                panel.receiveVersion1Radio.setSelected(true);
            else if (original.getReceiveVersion().equals("2"))
                panel.receiveVersion2Radio.setSelected(true);
            else if (original.getReceiveVersion().equals("1 2"))
                panel.receiveVersion12Radio.setSelected(true);
        // An auth mode of 1 selects the text radio and 2 selects MD5. Any other value selects
        // neither, and validate would then store mode 1.
        if (original.getAuthMode() == 1)
            panel.authTextRadio.setSelected(true);
        else if (original.getAuthMode() == 2)
            panel.authMd5Radio.setSelected(true);
        panel.authBox.setSelected(original.isAuthEnabled());
        // Key values are loaded only when authentication is on; otherwise the key controls are
        // locked, just as they are when authBox is unchecked.
        if (original.isAuthEnabled())
        {
            panel.keyField.setText(original.getKey());
            panel.keyField.setKeyType(original.getKeyType());
            // Appending "" turns the numeric key ID into text for the field.
            panel.keyIdField.setText(original.getKeyId() + "");
        }
        else
        {
            panel.keyField.setEditable(false);
            panel.keyIdField.setEditable(false);
            panel.keyTypeBox.setEnabled(false);
            panel.keyIdBox.setEnabled(false);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Only the enabled state of dependent controls changes here; radio selections and field
        // text stay as they are, so a version chosen before unchecking a box is still selected
        // when it is rechecked.
        Object source = e.getSource();
        if (source == panel.receiveOverrideBox)
        {
            panel.receiveVersion1Radio
                .setEnabled(panel.receiveOverrideBox.isSelected());
            panel.receiveVersion2Radio
                .setEnabled(panel.receiveOverrideBox.isSelected());
            panel.receiveVersion12Radio
                .setEnabled(panel.receiveOverrideBox.isSelected());
        }
        else if (source == panel.sendOverrideBox)
        {
            panel.sendVersion1Radio.setEnabled(panel.sendOverrideBox
                .isSelected());
            panel.sendVersion2Radio.setEnabled(panel.sendOverrideBox
                .isSelected());
            panel.sendVersion12Radio.setEnabled(panel.sendOverrideBox
                .isSelected());
        }
        else if (source == panel.authBox)
        {
            panel.keyField.setEditable(panel.authBox.isSelected());
            panel.keyIdField.setEditable(panel.authBox.isSelected());
            panel.keyTypeBox.setEnabled(panel.authBox.isSelected());
            panel.keyIdBox.setEnabled(panel.authBox.isSelected());
        }
    }

    @Override
    public boolean validate()
    {
        InterfaceConfig entry = null;
        String name = panel.nameField.getText().trim();
        String sKey = null;
        int keyIdType = 0;
        int keyId = 0;
        // All key checks run only while authBox is checked; with authentication off, no key input
        // is read or validated.
        if (panel.authBox.isSelected())
        {
            // The password characters are copied into a String and trimmed, so a key of only
            // spaces counts as empty below.
            sKey = new String(panel.keyField.getPassword()).trim();
            keyIdType = panel.keyField.getKeyType();
            keyId = 0;
            // The checks run in a fixed order: key ID present, key ID numeric, key present, key
            // length, key ID range, key characters. The first failure shows its message, clears
            // edited and returns false.
            if (panel.keyIdField.getText().trim().length() == 0)
            {
                MessageDialogs.showMessage(this,
                    "Key ID field cannot be empty.",
                    2);
                edited = null;
                return false;
            }
            // If the text cannot be parsed, the stack trace is printed and validation fails.
            if (panel.keyIdField.getText().trim().length() > 0)
            {
                try
                {
                    keyId = Integer.parseInt(panel.keyIdField.getText()
                        .trim());
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    MessageDialogs.showMessage(this,
                        "Key ID must be a number.",
                        2);
                    edited = null;
                    return false;
                }
            }
            // sKey is non-null here because this block runs only when authBox is checked, and that
            // is where sKey was set.
            int keyLen = sKey.length();
            if (keyLen == 0)
            {
                MessageDialogs.showMessage(this,
                    "Key field cannot be empty.",
                    2);
                edited = null;
                return false;
            }
            // The length limit applies only to key type 0; other key types skip it.
            if (keyIdType == 0
                && keyLen > InterfaceConfig.RIP_INFINITY_METRIC)
            {
                MessageDialogs.showMessage(this,
                    "Key cannot exceed "
                        + InterfaceConfig.RIP_INFINITY_METRIC
                        + " characters.",
                    2);
                edited = null;
                return false;
            }
            // Both bounds are inclusive. A key ID equal to ZERO_VALUE or to MAX_BYTE_VALUE is
            // accepted; one step outside either bound is rejected.
            if (keyId < InterfaceConfig.ZERO_VALUE
                || keyId > InterfaceConfig.MAX_BYTE_VALUE)
            {
                MessageDialogs.showMessage(this,
                    "Key ID must be in the range of "
                        + InterfaceConfig.ZERO_VALUE
                        + " to "
                        + InterfaceConfig.MAX_BYTE_VALUE
                        + ".",
                    2);
                edited = null;
                return false;
            }
            // For key type 0, every character must pass Character.isLetterOrDigit. For example,
            // "abc-1" fails at '-'. Non-ASCII letters and digits also pass this test.
            if (keyIdType == 0)
            {
                for (int i = 0; i < keyLen; i++)
                {
                    if (!Character.isLetterOrDigit(sKey.charAt(i)))
                    {
                        MessageDialogs.showMessage(this,
                            "Key can contain only letters and numbers.",
                            2);
                        edited = null;
                        return false;
                    }
                }

            }
        }
        // An override that is checked must have one version chosen. This catches the case where
        // setup found an unrecognised version string.
        if (panel.sendOverrideBox.isSelected()
            && !panel.sendVersion1Radio.isSelected()
            && !panel.sendVersion2Radio.isSelected()
            && !panel.sendVersion12Radio.isSelected())
        {
            MessageDialogs.showMessage(this,
                "Select the send version.",
                2);
            edited = null;
            return false;
        }
        if (panel.receiveOverrideBox.isSelected()
            && !panel.receiveVersion1Radio.isSelected()
            && !panel.receiveVersion2Radio.isSelected()
            && !panel.receiveVersion12Radio.isSelected())
        {
            MessageDialogs.showMessage(this,
                "Select the receive version.",
                2);
            edited = null;
            return false;
        }
        // The new entry is keyed by the trimmed name from the panel.
        entry = new InterfaceConfig(name);
        entry.setSendVersionOverride(panel.sendOverrideBox
            .isSelected());
        if (panel.sendOverrideBox.isSelected())
        {
            if (panel.sendVersion1Radio.isSelected())
                entry.setSendVersion("1");
            else if (panel.sendVersion2Radio.isSelected())
                entry.setSendVersion("2");
            else if (panel.sendVersion12Radio.isSelected())
                entry.setSendVersion("1 2");
        }
        entry.setReceiveVersionOverride(panel.receiveOverrideBox
            .isSelected());
        if (panel.receiveOverrideBox.isSelected())
        {
            if (panel.receiveVersion1Radio.isSelected())
                entry.setReceiveVersion("1");
            else if (panel.receiveVersion2Radio.isSelected())
                entry.setReceiveVersion("2");
            else if (panel.receiveVersion12Radio.isSelected())
                entry.setReceiveVersion("1 2");
        }
        // The auth mode is recorded even when authentication is off: 2 if the MD5 radio is
        // selected, otherwise 1.
        entry
            .setAuthMode(panel.authMd5Radio.isSelected() ? 2 : 1);
        entry.setAuthEnabled(panel.authBox.isSelected());
        // Key, key ID and key type are stored only with authentication on, so an entry with
        // authentication off carries whatever defaults InterfaceConfig gives these values.
        if (panel.authBox.isSelected())
        {
            entry.setKeyId(keyId);
            entry.setKey(sKey);
            entry.setKeyType(keyIdType);
        }
        // edited is assigned only after every check passes, so getValue returns null after any
        // failed validation.
        edited = entry;
        return true;
    }

    @Override
    public boolean discard()
    {
        // Only the original is cleared; edited keeps the last entry that passed validation.
        original = null;
        return true;
    }

    @Override
    public String getHelpKey()
    {
        return "edit_rip_if_entry";
    }

    private RipInterfacePanel panel = new RipInterfacePanel();

    /**
     * The entry handed to setup; isModified compares edited against it.
     */
    private InterfaceConfig original;

    private InterfaceConfig edited;
}
