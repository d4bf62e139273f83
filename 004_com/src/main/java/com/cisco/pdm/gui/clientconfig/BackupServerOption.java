/*
 * Binds the policy's backup-servers setting to an inherit check box, a three-choice combo box and
 * a server address field. One stored string holds either a fixed action keyword or, when the first
 * choice is picked, the server list itself. mapValue converts in both directions and moves the
 * list into or out of the text field. itemStateChanged enables the hint label and field only while
 * the combo is enabled on its first entry, and it remembers typed servers so that switching
 * choices does not lose them.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.pdm.gui.binding.MappedComboBoxBinding;
import com.cisco.pdm.gui.binding.TextFieldBinding;
import com.cisco.pdm.gui.binding.ValueBinding;
import com.cisco.pdm.pdmdata.grouppolicy.DefaultGroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;

import java.awt.event.ItemEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Backup Server row, combined with MappedComboBoxBinding.
 */
class BackupServerOption
    extends MappedComboBoxBinding
    implements ValueBinding
{

    /**
     * Stored values, matched by index to ACTION_LABELS. The null first entry stands for the
     * server-list choice, whose stored value is the list text rather than a keyword.
     */
    private static final String[] ACTION_VALUES = {
                    null,
                    "keep-client-config",
                    "clear-client-config"};

    private static final String[] ACTION_LABELS = {
                    "Use the Backup Servers Below",
                    "Keep Client Configuration",
                    "Clear Client Configuration"};

    private JLabel backupLabel;

    private JLabel hintLabel;

    private JTextField serverField;

    /**
     * Last non-blank server text, kept so that the field can be refilled when the user returns to
     * the first choice.
     */
    private String lastServers;

    BackupServerOption(ClientConfigPanel panel)
    {
        super(panel.backupServersInherit,
              panel.serverGroupCombo,
              ACTION_LABELS);
        this.values = ACTION_VALUES;
        this.displayNames = ACTION_LABELS;

        backupLabel = panel.serverConfigLabel;
        hintLabel = panel.serverAddressesLabel;
        serverField = panel.serverAddressesField;

        this.comboBox.addItemListener(this);
        // The starting lastValue is the default policy's backup-servers value, mapped to its
        // display label.
        GroupPolicy policy = DefaultGroupPolicy.DEFAULT_POLICY;
        String action = policy.getAttributes()
                        .getClientAttributes()
                        .getBackupServers()
                        .getString();
        this.lastValue = mapValue(action, ACTION_VALUES, ACTION_LABELS);
    } //BackupServerOption()

    public void itemStateChanged(ItemEvent e)
    {
        super.itemStateChanged(e);

        // The config label follows the inherit box, so it is enabled only while the row is edited
        // locally.
        backupLabel.setEnabled(!checkBox.isSelected());

        boolean usingBackupServers =
                        comboBox.isEnabled()
                                        && (comboBox.getSelectedIndex() == 0);
        hintLabel.setEnabled(usingBackupServers);
        serverField.setEditable(usingBackupServers);
        serverField.setEnabled(usingBackupServers);

        // Non-blank text is saved before a disabled field is cleared. For example, typing "a b"
        // and then picking Keep Client Configuration saves "a b" and empties the field; picking
        // the first entry again puts "a b" back. Blank text does not overwrite an earlier saved
        // value.
        if (!serverField.isEnabled()) {
            if (serverField.getText().trim().length() != 0) {
                lastServers = serverField.getText();
            }
            serverField.setText("");
        } else {
            serverField.setText(lastServers);
        }
    } //itemStateChanged

    public void save(GroupPolicyAttributeList gpa)
    {
        saveValue(gpa.getClientAttributes()
                        .getBackupServers());
    } //save()

    public void load(GroupPolicyAttributeList gpa)
    {
        loadValue(gpa.getClientAttributes()
                        .getBackupServers());
    } //load()

    public String validate(GroupPolicyAttributeList gpa)
    {
        // Servers are checked only when they will be saved, that is, with the combo enabled and
        // its first entry selected. Otherwise the method returns null.
        if (comboBox.isEnabled() && (comboBox.getSelectedIndex() == 0)) {
            String servers = TextFieldBinding.normalizeSpaces(serverField.getText(
                                                                                  ));
            String msg;
            // validateLength returns a code. Each of the three handled codes maps to a user
            // message, and any other code is accepted.
            int n = gpa.getClientAttributes()
                            .getBackupServers().validateLength(servers);
            switch (n) {
                case 2:
                    msg =
                                    "Backup Server IP Addresses field must have at least one entry.";
                    break;
                case 7:
                    msg =
                                    "Backup Server IP Addresses field has invalid IP address or hostname.";
                    break;
                case 16:
                    msg =
                                    "Backup Server IP Addresses cannot have more than 10 entries";
                    break;
                default:
                    msg = null;
                    break;
            } //switch
            // Focus moves to the field only on failure, so the user can correct the entry
            // directly.
            if (msg != null) {
                serverField.requestFocus();
            }
            return msg;
        } //if

        return null;
    } //validate()

    protected String mapValue(String val, String[] valueList,
                              String[] displayList)
    {
        String selectedItem = super.mapValue(val, valueList, displayList);
        // ACTION_VALUES as the list means a stored value is being turned into a label. Any other
        // list means a label is being turned into the stored value.
        if (valueList == ACTION_VALUES) {
            if (selectedItem == null) { //no fixed action: the value is the server list itself
                selectedItem = ACTION_LABELS[0];
                // Here the stored string is the server list, so it is shown in the field and also
                // kept as lastServers.
                serverField.setText(val);
                lastServers = serverField.getText();
            }
        } else if (val == ACTION_LABELS[0]) {
            selectedItem = TextFieldBinding.normalizeSpaces(
                            serverField.getText());
        } //use the server list typed into the text field

        return selectedItem;
    } //mapValue()

} //class BackupServerOption
