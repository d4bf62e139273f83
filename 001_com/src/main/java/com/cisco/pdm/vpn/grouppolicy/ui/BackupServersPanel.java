/*
 * Edits a group policy's backup servers setting through a check box, a combo of three fixed
 * options and a free-text server list. Only the first option makes the list editable. Loading
 * spreads the stored space-separated list over separate lines, while saving and validation both
 * collapse the typed text back into one space-separated string. updateServerListState keeps the
 * field's enabled state, and a stash of its text, in step with the combo and check box.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractComboBinding;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.MappedListCellRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

public class BackupServersPanel extends AbstractComboBinding {

    private JLabel backupLabel;
    private JLabel entriesLabel;
    private JTextComponent serverListField;
    /**
     * Holds the last non-blank list text that was cleared when the field was disabled, so
     * re-enabling can restore it; it stays null until such text has been cleared.
     */
    private String lastServerList;

    /**
     * Maps each combo item value to its displayed label, so the renderer shows the label while the
     * stored keyword stays the item.
     */
    private static Map optionLabels;

    static {
        optionLabels = new HashMap();
        optionLabels.put("-- None --", "Use the Backup Servers Below");
        optionLabels.put("keep-client-config", "Keep Client Configuration");
        optionLabels.put("clear-client-config", "Clear Client Configuration");
    }

    public BackupServersPanel(JCheckBox checkBox, JLabel backupLabel,
                              JComboBox combo,   JLabel entriesLabel,
                              JTextComponent serverListField, ManagerApplet applet){
        super(checkBox, combo, applet);

        this.backupLabel = backupLabel;
        this.entriesLabel = entriesLabel;
        this.serverListField = serverListField;
        
        combo.setRenderer(new MappedListCellRenderer(combo.getRenderer(), optionLabels));
        
        combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateServerListState();
            }
        });
        
        addComponent(backupLabel); // disabled when checkbox is checked.
        addComponent(entriesLabel);
        addComponent(serverListField);
    }

    @Override
    protected void onCheckChanged(boolean checked) {
        super.onCheckChanged(checked);
        // updateServerListState reads comboBox.isEnabled() to decide whether the list may be
        // edited, so it runs after the base handler.
        backupLabel.setEnabled(!checked);
        updateServerListState();
    }

    @Override
    protected Setting selectState(Object state) {
        GroupPolicy policy = (GroupPolicy)state;
        return policy.getRequiredAttributes().getClientAttributes().getBackupServers();
    }

    @Override
    protected void reloadItems() {
        // Item order matters: index 0 must be the none entry, because loading, saving, validation
        // and updateServerListState all treat index 0 as meaning the list below is used.
        comboBox.removeAllItems();
        comboBox.addItem("-- None --");
        comboBox.addItem("keep-client-config");
        comboBox.addItem("clear-client-config");        
    }

    @Override
    protected void loadState(Setting setting) {
        super.loadState(setting);

        if (setting.isInherited()) {
            return;
        }

        if (comboBox.getSelectedIndex() == 0) {
            String servers = toMultiLine(((Setting.StringSetting)setting).getString());
            serverListField.setText(servers);
        }
    }

    @Override
    protected void saveState(Setting setting) {
        super.saveState(setting);

        if (setting.isInherited()) {
            return;
        }

        if (comboBox.getSelectedIndex() == 0) {
            ((Setting.StringSetting)setting).setString(
                    normalizeEntries(serverListField.getText()));
        }
    }

    @Override
    protected boolean validateState(Setting setting) {
        // A selected check box, or any option but the first, skips the list check and passes.
        if (checkBox.isSelected()) {
            return true;
        }

        if (comboBox.getSelectedIndex() != 0) {
            return true;
        }

        int status = ((Setting.StringSetting)setting).validateLength(
                normalizeEntries(serverListField.getText()));

        String errorMessage = null;
        // Only statuses 2, 16 and 7 produce a message; any other status leaves errorMessage null
        // and validation passes.
        switch (status) {
        case 2:
            errorMessage = "Backup Server IP Addresses field must have at least one entry.";
            break;
        case 16:
            errorMessage = "Backup Server IP Addresses cannot have more than 10 entries";
            break;
        case 7:
            errorMessage = "Backup Server IP Addresses field has invalid IP address or hostname.";
            break;
        }

        if (errorMessage != null) {
            showMessage(errorMessage);
            serverListField.requestFocus();
            return false;
        }

        return true;
    }

    private static String toMultiLine(String list) {
        return list.trim().replaceAll(" ", "\n");
    }

    private static String normalizeEntries(String list) {
        // Trims, then replaces every run of spaces, commas, semicolons, newlines or tabs with one
        // space; for example " a,\n b; c " becomes "a b c".
        return list.trim().replaceAll("[ ,;\n\t]+", " ");
    }

    private void updateServerListState() {
        boolean enable = comboBox.isEnabled() && comboBox.getSelectedIndex() == 0;
        boolean wasEnabled = serverListField.isEnabled();
        entriesLabel.setEnabled(enable);
        serverListField.setEditable(enable);
        serverListField.setEnabled(enable);

        // When disabling, only non-blank text is stashed before the field is cleared, so clearing
        // an already blank field never overwrites the stash.
        if (!serverListField.isEnabled()) {
            if (serverListField.getText().trim().length()!=0) {
                lastServerList = serverListField.getText();
            }
            serverListField.setText("");
        }
        else if (!wasEnabled) {
            serverListField.setText(lastServerList);
        }
    }

}
