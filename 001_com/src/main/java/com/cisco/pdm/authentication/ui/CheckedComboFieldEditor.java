/*
 * Adds a second check box to the group-policy panel, whose state mirrors one protocol entry, named
 * by fieldKey, of the selected group policy. For internal groups, reading loads the check box from
 * that entry in edit mode, and writing stores it back after the parent has written its own fields.
 * The check box's enabled state and tooltip follow the tunnel-protocol check box.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class CheckedComboFieldEditor extends GroupPolicyPanel
{
    protected JCheckBox autoCheck;

    protected String fieldKey;

    public CheckedComboFieldEditor(JComboBox combo, JButton button, String title, String fieldKey, JCheckBox useCheck, JCheckBox autoCheck, JTextField globalField, JTextField defaultField, JTextField groupField, boolean isEditMode, int protocol, ManagerApplet context)
    {
        super(title, combo, button, useCheck, globalField, defaultField, groupField, isEditMode, protocol, context);

        this.autoCheck = autoCheck;
        this.fieldKey = fieldKey;
    }

    public CheckedComboFieldEditor(JComboBox combo, JButton button, String title, String fieldKey, JCheckBox useCheck, JCheckBox autoCheck, boolean isEditMode, int protocol, ManagerApplet context)
    {
        super(title, combo, button, useCheck, isEditMode, protocol, context);

        this.autoCheck = autoCheck;
        this.fieldKey = fieldKey;
    }

    @Override
    public void readFromPolicy(TunnelGroup policy)
    {
        super.readFromPolicy(policy);

        // This assumes the combo always has a selection. External groups leave autoCheck as it is.
        String groupString = groupCombo.getSelectedItem().toString();

        if (findOrCreateGroup(groupString).isInternal())
        {
            boolean useAuto = false;

            // In create mode the user's current tick is kept. Only in edit mode is it loaded from
            // the stored group policy.
            if (!isEditMode)
            {
                useAuto = autoCheck.isSelected();
            }
            else
            {
                useAuto = isProtocolEnabled(groupString, fieldKey);
            }

            autoCheck.setSelected(useAuto);
        }
    }

    @Override
    public void writeToPolicy(TunnelGroup policy)
    {
        super.writeToPolicy(policy);

        String groupString = (String) groupCombo.getSelectedItem();

        // The protocol is written only for an internal group (an external one holds no
        // attributes) and only when a tunnel protocol
        // checkbox exists.
        if (findOrCreateGroup(groupString).isInternal() && tunnelProtocolCheckBox != null)
        {
            updateProtocol(groupString, fieldKey, autoCheck.isSelected());
        }
    }

    @Override
    protected void updateCheckBoxState()
    {
        super.updateCheckBoxState();

        // Copying happens after the parent has set the tunnel-protocol box, which keeps the two
        // boxes in step. tunnelProtocolCheckBox must be non-null here, unlike in writeToPolicy,
        // which checks it.
        autoCheck.setEnabled(tunnelProtocolCheckBox.isEnabled());
        autoCheck.setToolTipText(tunnelProtocolCheckBox.getToolTipText());
    }

}
