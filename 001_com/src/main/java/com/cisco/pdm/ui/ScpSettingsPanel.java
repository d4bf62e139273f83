/*
 * Builds the SCP server settings form with a description and an enable checkbox, and adds a
 * trusted SSH host table with Add, Edit and Delete buttons plus a new-host-key checkbox only when
 * the current device has feature 257. The check runs once during construction, so the panel's
 * shape is fixed at that point; the widgets are package-private fields that other code in the
 * package can reach.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ScpSettingsPanel extends JPanel
{

    /**
     * These stay null unless the feature branch below runs, so users of this panel must check for
     * null; enableScpCheckBox is set whenever layout gets that far.
     */
    JButton addButton = null;
    JButton deleteButton = null;
    JButton editButton = null;
    JCheckBox enableScpCheckBox = null;
    JCheckBox informNewKeyCheckBox = null;
    EnhancedTable hostKeyTable = null;

    public ScpSettingsPanel()
    {
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildLayout()
        throws Exception
    {
        enableScpCheckBox = new JCheckBox("Enable SCP server");

        // Two columns, so the description and the enable checkbox span both.
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder(
                "indent, default:grow",
                this);


        mainBuilder.appendLineWithSpan(
            new WrappingLabel(MessageDialogs.formatWithProductName("Configure the Secure Copy Protocol (SCP) server for transferring files to and from the device.  Only clients which are allowed to access the {0} using Secure Shell (SSH) can transfer files using SCP.")), 2);
        mainBuilder.appendParagraphGap();

        mainBuilder.appendLineWithSpan(enableScpCheckBox, 2);

        if (MainFrameController.currentDevice().hasFeature(257))
        {
            mainBuilder.appendLineGap();
            mainBuilder.appendSeparator("Trusted SSH Hosts");

            mainBuilder.appendLineAll();
            mainBuilder.indent();

            addButton = new JButton("Add");
            editButton = new JButton("Edit");
            deleteButton = new JButton("Delete");

            hostKeyTable = new EnhancedTable();

            // The table sits in a scroll pane joined with the three buttons by
            // ScrollPaneFormBuilder.
            ScrollPaneFormBuilder scrollPaneBuilder = new ScrollPaneFormBuilder(
                    new JScrollPane(hostKeyTable),
                    addButton, editButton, deleteButton);

            mainBuilder.appendLine(scrollPaneBuilder.getPanel());

            mainBuilder.appendLineGap();
            informNewKeyCheckBox = new JCheckBox("Inform me when a new host key is detected");
            mainBuilder.appendLine(informNewKeyCheckBox);
        }
        mainBuilder.appendLineGap();
    }

}
