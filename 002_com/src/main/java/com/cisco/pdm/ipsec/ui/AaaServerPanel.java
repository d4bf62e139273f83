/*
 * Builds a form for the Kerberos constrained delegation server: a description, a row with a server
 * group combo box and a New button, then a content area. The content area holds credential fields,
 * server group parameters and a server table. init builds all parts and then hides the content
 * area, and setContentVisible shows or hides it later. The widgets are package-visible fields, and
 * no listeners are attached to them here except inside ServerGroupPanel. There, the dead-time
 * field follows the Depletion radio button.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormAlignment;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.widgets.ButtonBar;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A component to configure the Kerberos Constrained Delegation server.
 */
public class AaaServerPanel extends JPanel
{
    JPasswordField passwordField = new JPasswordField(10);

    JTextField usernameField = new JTextField(10);

    JComboBox serverGroupCombo = new JComboBox();

    JButton newButton = new JButton("New");

    /**
     * Assigned in createContent during init; null until init has run.
     */
    ServerGroupPanel groupPanel;

    ServerTablePanel serverTablePanel;

    /**
     * Wraps the credential, group and table sections so that they can be shown or hidden together.
     */
    private JComponent container;

    /**
     * Laid out only when the device has capability 491, but the field always exists.
     */
    JCheckBox validateCertCheck = new JCheckBox("Validate Server Certificate");

    private static final String KCD_DESCRIPTION = "Configure the Microsoft Kerberos "
            + "Constrained Delegation (KCD) Server from where the service tickets can be "
            + "requested on behalf of end user.\n\nMicrosoft's Kerberos Constrained "
            + "Delegation allows Smartcard logon to Outlook Web Access (OWA) and other services "
            + "such as Sharepoint and IIS.";

    public AaaServerPanel()
    {
        // Any exception from init is only printed, which can leave the panel partly built and
        // container unassigned.
        try
        {
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void init() throws Exception
    {
        FormBuilder fb = new FormBuilder("pref:grow", this);
        WrappedLabel wl = new WrappedLabel(KCD_DESCRIPTION);
        fb.appendFullRow(wl);

        fb.appendGap();

        JComponent panel = createServerGroupPanel();
        fb.appendFullRow(panel);

        fb.appendGap();

        container = createContent();
        fb.appendFullRow(container);

        // Must come after container is assigned, because setContentVisible dereferences it; the
        // content starts hidden.
        setContentVisible(false);
    }

    private JPanel createServerGroupPanel()
    {
        // Three columns: the label, the combo box and the New button.
        FormBuilder fb = new FormBuilder("pref, lgap, pref, urgap, pref");

        fb.appendLabeledPair("Kerberos Server Group for Constrained Delegation:",
                serverGroupCombo, newButton);
        return fb.getPanel();
    }

    private JPanel createCredentialPanel()
    {
        FormBuilder fb = new FormBuilder("pref, lgap, pref, 15dlu, pref, lgap, "
                + "pref, 15dlu, pref, lgap, pref, filler");
        fb.append("Username:", usernameField);
        fb.append("Password:", passwordField);
        // The current device is used here without a null check, unlike in other panels; capability
        // 491 controls whether the certificate checkbox appears.
        if (MainFrameController.currentDevice().hasCapability(491))
        {
            fb.appendFullRow(validateCertCheck);
        }

        return fb.getPanel();
    }

    private JComponent createContent()
    {
        JPanel panel = new JPanel();
        FormBuilder fb = new FormBuilder("pref:grow", panel, true);

        fb.appendSeparator("Server access credential");

        JPanel p = createCredentialPanel();
        fb.appendFullRow(p);

        fb.appendSeparator("Server group configuration");
        // Uses the no-argument constructor, so the group name field is not laid out here.
        groupPanel = new ServerGroupPanel();
        fb.appendFullRow(groupPanel);

        fb.appendSeparator("Server table");
        serverTablePanel = new ServerTablePanel();
        fb.appendFullRow(serverTablePanel);
        return panel;
    }

    void setContentVisible(boolean visible)
    {
        // Only valid after init has assigned container.
        container.setVisible(visible);
    }

    /**
     * A subcomponent to display/modify server group parameters such as
     * reactivation mode, etc.
     */
    static class ServerGroupPanel extends JPanel
    {
        JRadioButton depletionButton = new JRadioButton("Depletion",
                true);

        JRadioButton timedButton = new JRadioButton("Timed");

        BoundedTextField maxFailedField = new BoundedTextField();

        BoundedTextField deadTimeField = new BoundedTextField();

        JTextField groupNameField = new JTextField(20);

        /**
         * Defaults to the layout without a group name row.
         */
        ServerGroupPanel()
        {
            this(false);
        }

        ServerGroupPanel(boolean withGroupName)
        {
            // A separate builder holds the dead-time label, field and unit row, which is then
            // nested into this panel's own layout.
            FormBuilder fb = new FormBuilder("pref, lgap, pref, lgap, pref");
            JLabel deadLabel = new JLabel("Dead time:");
            JLabel minLabel = new JLabel("minutes");
            fb.appendTriple(deadLabel, deadTimeField, minLabel);

            FormBuilder sgfb = new FormBuilder("pref, lgap, pref, lgap, "
                    + "pref, filler", this);
            if (withGroupName)
            {
                // The name field exists in every instance but is laid out only when withGroupName
                // is true.
                sgfb.appendSpanned("Server Group Name:", groupNameField, 3);
            }

            sgfb.appendLabeledPair("Reactivation Mode:", depletionButton,
                    timedButton);
            sgfb.nextRow();
            // The nested dead-time row spans all five columns, under the reactivation mode choice.
            sgfb.appendSpan(fb.getPanel(), 5);

            sgfb.appendRelatedGap();

            sgfb.appendGap();
            sgfb.appendSpanned("Max Failed Attempts:", maxFailedField, 3);
            maxFailedField.setHorizontalAlignment(JTextField.RIGHT);
            deadTimeField.setHorizontalAlignment(JTextField.RIGHT);
            deadTimeField.setColumns(5);

            // The dead-time field is enabled only while Depletion is selected; selecting Timed
            // fires DESELECTED here and disables it.
            depletionButton.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    boolean on = e.getStateChange() == ItemEvent.SELECTED;
                    FormBuilder.setEnabledState(deadTimeField, on);
                }
            });

            ButtonGroup bg = new ButtonGroup();
            bg.add(depletionButton);
            bg.add(timedButton);
            // Depletion was already created selected, so this call fires no item event, and the
            // listener does not run during construction.
            depletionButton.setSelected(true);
            // The dead time defaults to 10, in the minutes shown by the label.
            deadTimeField.setText("10");
        }
    }

    /**
     * Six buttons in a bar above a scrolled ListTable; none of them get actions here.
     */
    static class ServerTablePanel extends JPanel
    {
        ListTable table = new ListTable();

        JideButton addButton = new JideButton("Add");

        JideButton editButton = new JideButton("Edit");

        JideButton deleteButton = new JideButton("Delete");

        JideButton moveUpButton = new JideButton("Move up");

        JideButton moveDownButton = new JideButton("Move down");

        JideButton testButton = new JideButton("Test");

        ServerTablePanel()
        {
            JScrollPane scrollPane = new JScrollPane(table);
            // A preferred size of 500 by 100 pixels for the table area.
            scrollPane.setPreferredSize(new Dimension(500, 100));

            AbstractButton[] buttons = { addButton, editButton,
                    deleteButton, moveUpButton, moveDownButton, testButton };
            ButtonBar bb = new ButtonBar(buttons);

            FormBuilder fb = new FormBuilder("default:grow", this);
            fb.appendFullRow(bb);

            fb.append(scrollPane);
            fb.setRowAlignment(FormAlignment.FILL);
        }
    }
}
