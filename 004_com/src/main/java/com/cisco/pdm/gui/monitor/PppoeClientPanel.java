/*
 * Shows the PPPoE client output for the firewall's outside interface whenever refresh runs, from
 * the Refresh button or a direct call. refresh checks the interface's admin state, the CLI
 * privilege level and the isSlave flag. It then either runs the show command and displays the
 * interface name with its output, or clears the output and shows a status label saying why. The
 * status label shares its position with the interface label and field, so refresh adds one group
 * and removes the other.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

/**
  * Shows the PPPoE client information of the outside interface, as
  * printed by the command line.
  */
public class PppoeClientPanel extends symantec.itools.widgets.BorderedPanel
  implements ActionListener
{
    TextArea output = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
    Label interfaceLabel = new Label();
    Label statusLabel = new Label();
    TextField interfaceField = new TextField();
    Button refreshButton = new Button();

    public PppoeClientPanel ()
    {
        try
        {
            this.setTitle("PPPoE Client Information");
            // A vetoed property change is ignored, leaving the title or option unset.
            this.setOption(0);
        }
        catch (PropertyVetoException pve)
        {}

        setLayout (null);

        getInsets();
        setSize (575, 470);

        output.setEditable (false);
        add (output);
        output.setBounds (10, 60, 522, 300);

        interfaceLabel.setText("Interface:");
        interfaceLabel.setBounds (10, 12, 75, 25);

        // Same origin as interfaceLabel; only one of the two groups is added at a time.
        statusLabel.setBounds (10, 12, 300, 28);

        interfaceField.setBounds (100, 12, 100, 28);
        interfaceField.setEditable (false);

        refreshButton.setLabel("Refresh");
        add(refreshButton);
        refreshButton.setBounds (225, 370, 72, 28);

        refreshButton.addActionListener (this);
    }

    public void actionPerformed (ActionEvent evt)
    {
        refresh();
    }

    public void refresh ()
    {
        FirewallConfig config = FirewallConfig.getCurrentFirewall();
        Interface outside = config.getOutsideInterface();

        int privLevel = CliContext.getPrivilegeLevel();
        // True for every level other than 3.
        boolean notPrivileged = (privLevel != 3);

        // Runs when the interface is up and either the level is 3 or isSlave is true; an up
        // interface at another level that is not a slave falls to the "PPPoE is not configured"
        // text.
        if (outside.isAdminUp() && (!notPrivileged || outside.isSlave())) {

            remove (statusLabel);
            add (interfaceField);
            add (interfaceLabel);
            interfaceField.setText (outside.getNameIf());

            // The command runs synchronously on the calling thread, so the wait cursor covers it.
            setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

            // For an interface named outside this sends "show ip address outside pppoe".
            String clientInfo = config.executeCommand (
                    "show ip address "+outside.getNameIf()+" pppoe");
            output.setText (clientInfo);

            setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
        } else {
            remove (interfaceField);
            remove (interfaceLabel);
            output.setText("");

            // Admin state is checked first; every other case gets the not-configured text.
            if (!outside.isAdminUp()) {
                statusLabel.setText ("The " + outside.getNameIf() +
                        " interface is not enabled.");
            } else {
                statusLabel.setText (
                        "PPPoE is not configured on the " + outside.getNameIf() +
                        " interface.");
            }
            add (statusLabel);
        }
    }
}
