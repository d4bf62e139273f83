/*
 * Builds a fixed-position AWT form with an IP address input and an optional port input, each with
 * a text label beside it. All placement happens once in the constructor through absolute bounds on
 * a null layout. The components have package access, so code in the same package can reach them
 * directly.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

public class AddressPortPanel extends Panel
{
    Label ipLabel = new Label();
    InputField ipField = new InputField();
    Label maskLabel = new Label();
    Label portLabel = new Label();
    InputField portField = new InputField(1);
    Label portHintLabel = new Label();
    
    public AddressPortPanel()
    {
        // Any exception thrown during layout is printed and swallowed, so the panel is still
        // constructed, possibly with only some of its components placed.
        try
        {
            layoutComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void layoutComponents() throws Exception
    {
        ipLabel.setText("IP Address:");
        ipLabel.setBounds(new Rectangle(8, 41, 100, 28));
        this.setLayout(null);
        this.setLocale(java.util.Locale.getDefault());
        this.setSize(new Dimension(400, 131));
        maskLabel.setText("Network Mask:");
        portLabel.setText("Port:");
        portLabel.setBounds(new Rectangle(8, 74, 107, 28));
        portField.setBounds(new Rectangle(130, 74, 85, 26));
        ipField.setBounds(new Rectangle(130, 42, 217, 26));
        portHintLabel.setBounds(new Rectangle(226, 74, 99, 28));
        portHintLabel.setText("(optional)");
        this.add(ipField, null);
        this.add(portLabel, null);
        this.add(portField, null);
        this.add(portHintLabel, null);
        this.add(ipLabel, null);
    }
}
