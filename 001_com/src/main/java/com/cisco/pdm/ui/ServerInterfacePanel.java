package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Provides a panel for entering the server IP address and
 * choosing a source interface for the server.
 */
public class ServerInterfacePanel extends JPanel
{
    /**
     * The server IP address.
     */
    JTextField serverAddressField = new JTextField( 10 );
    /**
     * The source interface.
     */
    JComboBox<String> sourceInterfaceCombo = new JComboBox<>();
  
    /**
     * Creates and initializes the panel.
     */
    public ServerInterfacePanel()
    {
        // The labels go in the first column and the fields in the third, after the label gap.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
            "pref, lgap, pref", this);
        builder.appendLabelledLine("Server IP Address:", serverAddressField);
        builder.appendLabelledLine("Source Interface:", sourceInterfaceCombo);
    }
}
