/*
 * Shows user license information as a dialog with four labels at fixed positions, each labelled
 * with a text prefix: interface, licenses available, licenses in use and denied connections.
 */
package com.cisco.pdm.monitor;

import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * Displays the User License info.
 */
public class UserLicensePanel extends com.cisco.ui.help.BaseDialog
{
    /**
     * Package-private, so code in the same package can set these label texts directly.
     */
    JLabel licensesInUseLabel = new JLabel();

    JLabel licensesAvailableLabel = new JLabel();

    JLabel deniedConnectionsLabel = new JLabel();

    JLabel interfaceLabel = new JLabel();

    /**
     * A failure while building the layout is printed, and the dialog is still constructed.
     */
    public UserLicensePanel()
    {

        try
        {
            initComponents();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception
    {

        content.setText("User Licenses");
        // With a null layout, each label shows only at the bounds set below.
        setLayout(null);

        setSize(580, 404);

        interfaceLabel.setBounds(new Rectangle(16, 26, 700, 28));
        interfaceLabel.setText("Internet interface: ");

        licensesAvailableLabel.setBounds(new Rectangle(16, 62, 300, 28));

        licensesInUseLabel.setBounds(new Rectangle(16, 98, 300, 28));
        licensesInUseLabel.setText("Number of Licenses in Use: ");

        deniedConnectionsLabel.setText("Number of denied Connections: ");
        deniedConnectionsLabel.setBounds(new Rectangle(16, 136, 500, 28));

        this.add(interfaceLabel);
        this.add(licensesInUseLabel);
        this.add(licensesAvailableLabel);
        this.add(deniedConnectionsLabel);

        // This text is set after the label is added; the label shows the same result either way.
        this.licensesAvailableLabel.setText("Number of Licenses Available: ");
    }
}
